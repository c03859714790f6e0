/*
 * Stores per-player chat and display settings in a MySQL table named after a configured prefix
 * plus "_players", keyed by the player UUID as text. The constructor opens the connection, creates
 * or migrates the table, then builds one SELECT and one upsert SQL string per setting. Each public
 * method wraps its work in an SQLRunnable passed to the shared connection's runCommands and binds
 * parameters to a statement fetched by its SQL text. Three-state settings are written as enum
 * ordinals and read back through YesNoNotInGames.valueOf(int); boolean settings are written as 1
 * or 0.
 */
package de.welrilor.settings;

import de.welrilor.settings.sql.MySQLConnection;
import de.welrilor.settings.sql.SQLConnection;
import de.welrilor.settings.sql.SQLRunnable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

public class SettingsDatabase {
    /**
     * Shared by every method; each runCommands call hands its callback both the raw JDBC
     * Connection and this wrapper.
     */
    private SQLConnection connection;

    /**
     * Only passed on to the PlayerSettings objects built in getPlayerSettings.
     */
    private final CubesideSettings plugin;

    /**
     * SQL text built once in the constructor with the table prefix filled in; the methods pass
     * these strings to getOrCreateStatement.
     */
    private final String getPlayerSettings;
    private final String updateSettingShowPublicChat;
    private final String updateShowJoinAndQuitMessages;
    private final String updateShowPrivateMessages;
    private final String updateSoundOnPrivateMessage;
    private final String updateSoundOnReference;
    private final String updateAliasNames;
    private final String updateShowNewsticker;
    private final String updateShowCompassInSurvival;

    public SettingsDatabase(CubesideSettings plugin, SQLConfig config) throws SQLException {
        this.plugin = plugin;
        // The connection must exist before updateTables runs, because the schema work goes through
        // it; any SQLException here or in updateTables aborts construction.
        connection = new MySQLConnection(config.getHost(), config.getDatabase(), config.getUser(), config.getPassword());

        String prefix = config.getTablePrefix();

        // Schema creation and migrations finish before any query or update string can be used.
        updateTables(prefix);

        getPlayerSettings = "SELECT showPublicChat, showJoinAndQuitMessages, showPrivateMessages, showCompassInSurvival, "
                + "showNewsticker, soundOnPrivateMessage, soundOnReference, aliasNames FROM " + prefix
                + "_players WHERE uuid = ?";
        // MySQL upsert: uuid is the primary key, so the first write for a player inserts a row
        // with this column set and all other columns at their defaults, and later writes hit the
        // duplicate key and update only this column. The value is bound twice, once for the insert
        // and once for the update.
        updateSettingShowPublicChat = "INSERT INTO " + prefix
                + "_players (uuid, showPublicChat) VALUE (?, ?) ON DUPLICATE KEY UPDATE showPublicChat = ?";
        updateShowJoinAndQuitMessages = "INSERT INTO " + prefix
                + "_players (uuid, showJoinAndQuitMessages) VALUE (?, ?) ON DUPLICATE KEY UPDATE showJoinAndQuitMessages = ?";
        updateShowPrivateMessages = "INSERT INTO " + prefix
                + "_players (uuid, showPrivateMessages) VALUE (?, ?) ON DUPLICATE KEY UPDATE showPrivateMessages = ?";
        updateSoundOnPrivateMessage = "INSERT INTO " + prefix
                + "_players (uuid, soundOnPrivateMessage) VALUE (?, ?) ON DUPLICATE KEY UPDATE soundOnPrivateMessage = ?";
        updateSoundOnReference = "INSERT INTO " + prefix
                + "_players (uuid, soundOnReference) VALUE (?, ?) ON DUPLICATE KEY UPDATE soundOnReference = ?";
        updateShowNewsticker = "INSERT INTO " + prefix
                + "_players (uuid, showNewsticker) VALUE (?, ?) ON DUPLICATE KEY UPDATE showNewsticker = ?";
        updateShowCompassInSurvival = "INSERT INTO " + prefix
                + "_players (uuid, showCompassInSurvival) VALUE (?, ?) ON DUPLICATE KEY UPDATE showCompassInSurvival = ?";
        updateAliasNames = "INSERT INTO " + prefix
                + "_players (uuid, aliasNames) VALUE (?, ?) ON DUPLICATE KEY UPDATE aliasNames = ?";
    }

    /**
     * Brings the table to the current column set. Every step checks before it acts, so running it
     * on an existing, up-to-date table changes nothing.
     */
    private void updateTables(String prefix) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                try (Statement smt = connection.createStatement()) {

                    // CREATE TABLE, falls es noch nicht existiert
                    if (!sqlConnection.hasTable(prefix + "_players")) {
                        // A fresh table lacks showNewsticker and showCompassInSurvival; the last
                        // two migration steps below add them in this same run.
                        smt.executeUpdate("CREATE TABLE IF NOT EXISTS `" + prefix + "_players` ("
                                + " `uuid` char(36) NOT NULL,"
                                + " `showPublicChat` tinyint(4) NOT NULL DEFAULT '2',"
                                + " `showJoinAndQuitMessages` tinyint(4) NOT NULL DEFAULT '2',"
                                + " `showPrivateMessages` tinyint(4) NOT NULL DEFAULT '1',"
                                + " `soundOnPrivateMessage` tinyint(4) NOT NULL DEFAULT '1',"
                                + " `soundOnReference` tinyint(4) NOT NULL DEFAULT '1',"
                                + " `aliasNames` VARCHAR(10000) NOT NULL DEFAULT '',"
                                + " PRIMARY KEY (`uuid`)"
                                + " ) ENGINE=InnoDB DEFAULT CHARSET=utf8");
                    }

                    // migration: add soundOnPrivateMessage and soundOnReference, if not exists
                    if (!sqlConnection.hasColumn(prefix + "_players", "soundOnPrivateMessage")) {
                        // Only soundOnPrivateMessage is checked, yet both sound columns are added
                        // together. On a table that already exists, rows gain these columns with
                        // default 0, while a freshly created table declares default 1.
                        smt.executeUpdate("ALTER TABLE `" + prefix + "_players`"
                                + " ADD `soundOnPrivateMessage` tinyint(4) NOT NULL DEFAULT '0'");
                        smt.executeUpdate("ALTER TABLE `" + prefix + "_players` ADD `soundOnReference` tinyint(4) NOT NULL DEFAULT '0'");
                    }

                    // migration: add aliasNames, if not exists
                    if (!sqlConnection.hasColumn(prefix + "_players", "aliasNames")) {
                        smt.executeUpdate("ALTER TABLE `" + prefix + "_players`"
                                + " ADD `aliasNames` VARCHAR(10000) NOT NULL DEFAULT ''");
                    }
                
                    // migration: add showNewsticker, if not exists
                    if (!sqlConnection.hasColumn(prefix + "_players", "showNewsticker")) {
                        // AFTER showPrivateMessages sets the column position only. This step must
                        // come before the next one, which places its column after showNewsticker.
                        smt.executeUpdate("ALTER TABLE `" + prefix + "_players`"
                                + " ADD `showNewsticker` tinyint(4) NOT NULL DEFAULT '2' AFTER showPrivateMessages");
                    }
                
                    // migration: add showCompassInSurvival, if not exists
                    if (!sqlConnection.hasColumn(prefix + "_players", "showCompassInSurvival")) {
                        // On a brand-new table this runs right after the newsticker step in the
                        // same call, so showNewsticker already exists when it is referenced.
                        smt.executeUpdate("ALTER TABLE `" + prefix + "_players`"
                                + " ADD `showCompassInSurvival` tinyint(4) NOT NULL DEFAULT '1' AFTER showNewsticker");
                    }
                }

                return null;
            }
        });
    }

    /**
     * Closes the shared connection; the other methods depend on it and should not be used
     * afterwards.
     */
    public void disconnect() {
        connection.disconnect();
    }

    /**
     * Reads one player's row and builds a PlayerSettings from it. When no row exists, it returns
     * the defaults from PlayerSettings(plugin, player) and writes nothing; a row is only created
     * by the first update call.
     */
    public PlayerSettings getPlayerSettings(final UUID player) throws SQLException {
        return connection.runCommands(new SQLRunnable<PlayerSettings>() {
            @Override
            public PlayerSettings execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PlayerSettings rv = null;

                PreparedStatement smt = sqlConnection.getOrCreateStatement(getPlayerSettings);
                // The UUID is matched in its standard 36-character string form, the same form the
                // update methods write into the char(36) key.
                smt.setString(1, player.toString());

                ResultSet results = smt.executeQuery();

                // uuid is the primary key, so at most one row can match and a single next() is
                // enough.
                if (results.next()) {
                    // Three-state columns hold the ordinal written by the update methods, and
                    // valueOf(int) maps it back to the enum.
                    PlayerSettings.YesNoNotInGames showPublicChat = PlayerSettings.YesNoNotInGames.valueOf(results.getInt("showPublicChat"));
                    PlayerSettings.YesNoNotInGames showJoinAndQuitMessages = PlayerSettings.YesNoNotInGames.valueOf(results.getInt("showJoinAndQuitMessages"));
                    // JDBC getBoolean maps the stored tinyint 0 to false and any other value to
                    // true.
                    boolean showPrivateMessages = results.getBoolean("showPrivateMessages");
                    PlayerSettings.YesNoNotInGames showNewsticker = PlayerSettings.YesNoNotInGames.valueOf(results.getInt("showNewsticker"));
                    boolean showCompassInSurvival = results.getBoolean("showCompassInSurvival");
                    PlayerSettings.YesNoNotInGames soundOnPrivateMessage = PlayerSettings.YesNoNotInGames.valueOf(results.getInt("soundOnPrivateMessage"));
                    PlayerSettings.YesNoNotInGames soundOnReference = PlayerSettings.YesNoNotInGames.valueOf(results.getInt("soundOnReference"));
                    String aliasNames = results.getString("aliasNames");
                    // An empty string yields an empty array rather than [""], which is what split
                    // would return for "".
                    String[] aliasNamesArray = new String[0];
                    if (aliasNames != null && aliasNames.length() > 0) {
                        // Aliases are stored as one comma-separated string, so "foo,bar" becomes
                        // ["foo", "bar"]; String.split drops trailing empty entries, so "foo,"
                        // gives ["foo"].
                        aliasNamesArray = aliasNames.split(",");
                    }
                    rv = new PlayerSettings(plugin, player, aliasNamesArray, showPublicChat, showJoinAndQuitMessages, showPrivateMessages,
                            showNewsticker, soundOnPrivateMessage, soundOnReference, showCompassInSurvival);
                } else {
                    rv = new PlayerSettings(plugin, player);
                }

                // Closed before returning; the prepared statement itself is not closed here.
                results.close();
                return rv;
            }
        });
    }

    /**
     * Writes showPublicChat as the enum's ordinal. If the enum's constant order changed,
     * previously stored numbers would map to different values on read.
     */
    public void updateShowPublicChat(final UUID player, final PlayerSettings.YesNoNotInGames value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateSettingShowPublicChat);
                smt.setString(1, player.toString());
                smt.setInt(2, value.ordinal());
                smt.setInt(3, value.ordinal());
                smt.executeUpdate();

                return null;
            }
        });
    }

    /**
     * Same upsert pattern as updateShowPublicChat, for showJoinAndQuitMessages.
     */
    public void updateShowJoinAndQuitMessages(final UUID player, final PlayerSettings.YesNoNotInGames value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateShowJoinAndQuitMessages);
                smt.setString(1, player.toString());
                smt.setInt(2, value.ordinal());
                smt.setInt(3, value.ordinal());
                smt.executeUpdate();

                return null;
            }
        });
    }

    /**
     * Stores the boolean as 1 or 0 to fit the tinyint column that getPlayerSettings reads with
     * getBoolean.
     */
    public void updateShowPrivateMessages(final UUID player, final boolean value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateShowPrivateMessages);
                smt.setString(1, player.toString());
                smt.setInt(2, value ? 1 : 0);
                smt.setInt(3, value ? 1 : 0);
                smt.executeUpdate();

                return null;
            }
        });
    }

    /**
     * Stores the ordinal in showNewsticker, the column added by the newsticker migration.
     */
    public void updateShowNewsticker(final UUID player, final PlayerSettings.YesNoNotInGames value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateShowNewsticker);
                smt.setString(1, player.toString());
                smt.setInt(2, value.ordinal());
                smt.setInt(3, value.ordinal());
                smt.executeUpdate();

                return null;
            }
        });
    }

    /**
     * Stores the ordinal; a player row created by this upsert takes the declared defaults for
     * every other column.
     */
    public void updateSoundOnPrivateMessage(final UUID player, final PlayerSettings.YesNoNotInGames value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateSoundOnPrivateMessage);
                smt.setString(1, player.toString());
                smt.setInt(2, value.ordinal());
                smt.setInt(3, value.ordinal());
                smt.executeUpdate();

                return null;
            }
        });
    }

    /**
     * Same as updateSoundOnPrivateMessage, for the soundOnReference column.
     */
    public void updateSoundOnReference(final UUID player, final PlayerSettings.YesNoNotInGames value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateSoundOnReference);
                smt.setString(1, player.toString());
                smt.setInt(2, value.ordinal());
                smt.setInt(3, value.ordinal());
                smt.executeUpdate();

                return null;
            }
        });
    }

    /**
     * Boolean stored as 1 or 0, matching updateShowPrivateMessages.
     */
    public void updateShowCompassInSurvival(final UUID player, final boolean value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateShowCompassInSurvival);
                smt.setString(1, player.toString());
                smt.setInt(2, value ? 1 : 0);
                smt.setInt(3, value ? 1 : 0);
                smt.executeUpdate();

                return null;
            }
        });
    }

    /**
     * Stores the alias string unchanged. getPlayerSettings splits it on commas, so callers pass
     * the names already joined with ",", and the whole string must fit the VARCHAR(10000) column.
     */
    public void updateAliasNames(final UUID player, final String value) throws SQLException {
        connection.runCommands(new SQLRunnable<Void>() {
            @Override
            public Void execute(Connection connection, SQLConnection sqlConnection) throws SQLException {
                PreparedStatement smt = sqlConnection.getOrCreateStatement(updateAliasNames);
                smt.setString(1, player.toString());
                smt.setString(2, value);
                smt.setString(3, value);
                smt.executeUpdate();

                return null;
            }
        });
    }
}
