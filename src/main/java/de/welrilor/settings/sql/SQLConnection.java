package de.welrilor.settings.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An open JDBC connection that runs units of work and keeps one PreparedStatement per SQL string.
 */
public abstract class SQLConnection {

    private final Connection connection;
    private final HashMap<String, PreparedStatement> statements = new HashMap<>();

    protected SQLConnection(Connection connection) {
        this.connection = connection;
    }

    public <T> T runCommands(SQLRunnable<T> runnable) throws SQLException {
        return runnable.execute(this.connection, this);
    }

    public boolean hasTable(String table) throws SQLException {
        DatabaseMetaData meta = this.connection.getMetaData();
        try (ResultSet tables = meta.getTables(this.connection.getCatalog(), null, table, null)) {
            return tables.next();
        }
    }

    public boolean hasColumn(String table, String column) throws SQLException {
        DatabaseMetaData meta = this.connection.getMetaData();
        try (ResultSet columns = meta.getColumns(this.connection.getCatalog(), null, table, column)) {
            return columns.next();
        }
    }

    public PreparedStatement getOrCreateStatement(String sql) throws SQLException {
        PreparedStatement statement = this.statements.get(sql);
        if (statement == null) {
            statement = this.connection.prepareStatement(sql);
            this.statements.put(sql, statement);
        }
        return statement;
    }

    /**
     * Closes the connection with its statements. A failure is only logged.
     */
    public void disconnect() {
        try {
            this.connection.close();
        } catch (SQLException e) {
            Logger.getLogger(SQLConnection.class.getName()).log(Level.WARNING, "Could not close the connection", e);
        }
    }
}
