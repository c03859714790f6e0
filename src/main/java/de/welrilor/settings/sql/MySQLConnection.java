package de.welrilor.settings.sql;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A connection to a MySQL or MariaDB database through the JDBC driver the server provides.
 */
public class MySQLConnection extends SQLConnection {

    public MySQLConnection(String host, String database, String user, String password) throws SQLException {
        super(DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, user, password));
    }
}
