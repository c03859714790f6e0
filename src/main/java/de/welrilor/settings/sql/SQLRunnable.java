/*
 * Callback for SQL work on a supplied connection, returning a T.
 */
package de.welrilor.settings.sql;

import java.sql.Connection;
import java.sql.SQLException;

public interface SQLRunnable<T> {

    T execute(Connection connection, SQLConnection sqlConnection) throws SQLException;

}
