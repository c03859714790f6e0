package de.welrilor.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    Path plugins;
    TestServer test;

    @BeforeAll
    static void dropTable() throws Exception {
        TestServer.execute("DROP TABLE IF EXISTS menutest_players");
    }

    @AfterEach
    void stop() {
        test.server.shutdown();
    }

    @Test
    void rightClickAfterTwoSecondsAndCommandOpenTheMainMenu() throws Exception {
        test = new TestServer(plugins, "menutest");
        Player anna = test.join("anna");
        PlayerInteractEvent early = new PlayerInteractEvent(anna, Action.RIGHT_CLICK_AIR);
        test.server.getPluginManager().callEvent(early);
        assertTrue(early.isCancelled());
        assertNull(anna.getOpenInventory());

        Thread.sleep(2100);
        test.server.getPluginManager().callEvent(new PlayerInteractEvent(anna, Action.RIGHT_CLICK_AIR));
        assertEquals(test.plugin.getSettingsInventoryTitle(), anna.getOpenInventory().getTitle());

        anna.closeInventory();
        test.server.dispatchCommand(anna, "settings");
        assertEquals(test.plugin.getSettingsInventoryTitle(), anna.getOpenInventory().getTitle());

        List<String> console = new ArrayList<>();
        test.server.dispatchCommand(console::add, "settings");
        assertFalse(console.isEmpty());
    }
}
