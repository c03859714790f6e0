package de.welrilor.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welrilor.settings.PlayerSettings.YesNoNotInGames;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {
    @TempDir
    Path plugins;
    TestServer test;

    @BeforeAll
    static void dropTable() throws Exception {
        TestServer.execute("DROP TABLE IF EXISTS persisttest_players");
    }

    @BeforeEach
    void start() throws Exception {
        test = new TestServer(plugins, "persisttest");
    }

    @AfterEach
    void stop() {
        test.server.shutdown();
    }

    private static void assertDefaults(PlayerSettings ps) {
        assertEquals(YesNoNotInGames.NotInGames, ps.getShowPublicChat());
        assertEquals(YesNoNotInGames.Yes, ps.getSoundOnPrivateMessage());
        assertTrue(ps.getShowPrivateMessages());
    }

    @Test
    void changesComeBackAfterQuitAndRestart() throws Exception {
        Player anna = test.join("anna");
        assertDefaults(test.plugin.getSettings(anna));
        test.plugin.getSettings(anna).setShowNewsticker(YesNoNotInGames.Yes);
        test.server.quit(anna);
        assertNull(test.plugin.getSettings(anna));
        assertEquals(YesNoNotInGames.Yes, test.plugin.getSettings(test.join("anna")).getShowNewsticker());

        test.server.shutdown();
        test = new TestServer(plugins, "persisttest");
        assertEquals(YesNoNotInGames.Yes, test.plugin.getSettings(test.join("anna")).getShowNewsticker());
    }

    @Test
    void joinWithTheTableGoneLogsAndGivesDefaults() throws Exception {
        List<LogRecord> severe = new ArrayList<>();
        test.plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getLevel() == Level.SEVERE) {
                    severe.add(record);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        TestServer.execute("DROP TABLE persisttest_players");
        Player bert = test.join("bert");
        assertEquals(1, severe.size());
        assertDefaults(test.plugin.getSettings(bert));
    }

    @Test
    void otherPluginsReadAndChangeSettingsThroughTheService() throws Exception {
        CubesideSettingsAPI api = test.server.getServicesManager().load(CubesideSettingsAPI.class);
        Player carl = test.join("carl");
        assertNotNull(api.getSettings(carl));
        api.getSettings(carl).setShowPrivateMessages(false);
        assertEquals(0, test.row(carl).get("showPrivateMessages"));
        assertNull(api.getSettings(new Player("ghost", carl.getWorld())));
    }
}
