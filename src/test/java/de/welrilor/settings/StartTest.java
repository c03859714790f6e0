package de.welrilor.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welrilor.settings.PlayerSettings.YesNoNotInGames;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path plugins;

    @Test
    void enablingWritesConfigCreatesTableAndRegistersServiceDisablingDisconnects() throws Exception {
        Server server = new Server("world");
        CubesideSettings plugin = (CubesideSettings) server.loadPlugin(plugins.toFile());
        assertTrue(plugin.isEnabled());
        assertTrue(Files.exists(plugins.resolve("CubesideSettings/config.yml")));
        TestServer.execute("SELECT uuid, showPublicChat, showJoinAndQuitMessages, showPrivateMessages, showCompassInSurvival,"
                + " showNewsticker, soundOnPrivateMessage, soundOnReference, aliasNames FROM settings_players");
        assertSame(plugin, server.getServicesManager().load(CubesideSettingsAPI.class));

        server.shutdown();
        assertThrows(SQLException.class, () -> plugin.getSettingsDatabase().getPlayerSettings(UUID.randomUUID()));
    }

    @Test
    void unreachableDatabaseStopsEnabling() throws Exception {
        JavaPlugin plugin = new TestServer(plugins, "starttest", "host: localhost", "host: localhost:1").plugin;
        assertFalse(plugin.isEnabled());
        assertNull(plugin.getServer().getServicesManager().load(CubesideSettingsAPI.class));
    }

    /** Stored ordinals out of range read as NotInGames. */
    @Test
    void oldTableIsBroughtUpToDateAndKeepsItsRows() throws Exception {
        TestServer.execute("DROP TABLE IF EXISTS oldlayout_players");
        TestServer.execute("CREATE TABLE oldlayout_players (uuid char(36) NOT NULL,"
                + " showPublicChat tinyint(4) NOT NULL DEFAULT '2', showJoinAndQuitMessages tinyint(4) NOT NULL DEFAULT '2',"
                + " showPrivateMessages tinyint(4) NOT NULL DEFAULT '1', PRIMARY KEY (uuid))");
        UUID anna = new Player("anna", null).getUniqueId();
        TestServer.execute("INSERT INTO oldlayout_players VALUES (?, ?, ?, ?)", anna.toString(), 7, -1, 0);

        TestServer test = new TestServer(plugins, "oldlayout");
        PlayerSettings ps = test.plugin.getSettings(test.join("anna"));
        assertEquals(YesNoNotInGames.NotInGames, ps.getShowPublicChat());
        assertEquals(YesNoNotInGames.NotInGames, ps.getShowJoinAndQuitMessages());
        assertFalse(ps.getShowPrivateMessages());
        assertEquals(YesNoNotInGames.No, ps.getSoundOnPrivateMessage());
        assertEquals(YesNoNotInGames.No, ps.getSoundOnReference());
        assertEquals(YesNoNotInGames.NotInGames, ps.getShowNewsticker());
        assertTrue(ps.getShowCompassInSurvival());
        assertTrue(ps.getAliasNames().isEmpty());
        test.server.shutdown();
    }
}
