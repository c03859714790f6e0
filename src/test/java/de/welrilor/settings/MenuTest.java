package de.welrilor.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welrilor.settings.events.PlayerSettingShowCompassInSurvivalChangedEvent;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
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

    @BeforeEach
    void start() throws Exception {
        test = new TestServer(plugins, "menutest");
    }

    @AfterEach
    void stop() {
        test.server.shutdown();
    }

    /** Every click in a menu is cancelled. */
    private Inventory click(Player p, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(p, rawSlot, ClickType.LEFT, -1);
        test.server.getPluginManager().callEvent(event);
        assertTrue(event.isCancelled());
        return p.getOpenInventory();
    }

    @Test
    void rightClickAfterTwoSecondsAndCommandOpenTheMainMenu() throws Exception {
        Player anna = test.join("anna");
        PlayerInteractEvent early = new PlayerInteractEvent(anna, Action.RIGHT_CLICK_AIR);
        test.server.getPluginManager().callEvent(early);
        assertTrue(early.isCancelled());
        assertNull(anna.getOpenInventory());

        Thread.sleep(2100);
        test.server.getPluginManager().callEvent(new PlayerInteractEvent(anna, Action.LEFT_CLICK_AIR));
        assertNull(anna.getOpenInventory());
        test.server.getPluginManager().callEvent(new PlayerInteractEvent(anna, Action.RIGHT_CLICK_AIR));
        assertEquals(test.plugin.getSettingsInventoryTitle(), anna.getOpenInventory().getTitle());

        anna.closeInventory();
        test.server.dispatchCommand(anna, "settings");
        assertEquals(test.plugin.getSettingsInventoryTitle(), anna.getOpenInventory().getTitle());

        List<String> console = new ArrayList<>();
        test.server.dispatchCommand(console::add, "settings");
        assertFalse(console.isEmpty());
    }

    @Test
    void chatMenuCyclesRedrawsAndSavesEachSetting() throws Exception {
        Player bert = test.join("bert");
        test.server.dispatchCommand(bert, "settings");
        assertEquals(test.plugin.getSettingsChatInventoryTitle(), click(bert, 20).getTitle());
        click(bert, 10);
        click(bert, 12);
        click(bert, 14);
        Inventory inv = click(bert, 25);
        for (int slot : new int[] {10, 12, 14, 16}) {
            assertTrue(inv.getItem(slot).getItemMeta().getDisplayName().startsWith("\u00A7c"));
            assertEquals(Material.RED_DYE, inv.getItem(slot + 9).getType());
        }
        assertEquals(Map.of("showPublicChat", 0, "showJoinAndQuitMessages", 0, "showPrivateMessages", 0, "showNewsticker", 0),
                columns(test.row(bert), "showPublicChat", "showJoinAndQuitMessages", "showPrivateMessages", "showNewsticker"));

        assertEquals(Material.GREEN_DYE, click(bert, 19).getItem(19).getType());
        assertEquals(Material.YELLOW_DYE, click(bert, 10).getItem(19).getType());
        assertEquals(Material.GREEN_DYE, click(bert, 23).getItem(23).getType());
        assertEquals(Map.of("showPublicChat", 2, "showPrivateMessages", 1),
                columns(test.row(bert), "showPublicChat", "showPrivateMessages"));
    }

    @Test
    void soundAndGeneralMenusSaveAndSlotZeroGoesBack() throws Exception {
        Player carl = test.join("carl");
        List<PlayerSettingShowCompassInSurvivalChangedEvent> events = new ArrayList<>();
        test.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onCompass(PlayerSettingShowCompassInSurvivalChangedEvent event) {
                events.add(event);
            }
        }, test.plugin);
        test.server.dispatchCommand(carl, "settings");
        assertEquals(test.plugin.getSettingsSoundsInventoryTitle(), click(carl, 22).getTitle());
        click(carl, 10);
        assertEquals(Material.YELLOW_DYE, click(carl, 21).getItem(21).getType());
        assertEquals(test.plugin.getSettingsInventoryTitle(), click(carl, 0).getTitle());
        assertEquals(test.plugin.getSettingsAllgemeinInventoryTitle(), click(carl, 24).getTitle());
        assertEquals(Material.RED_DYE, click(carl, 10).getItem(19).getType());
        assertEquals(1, events.size());
        assertSame(carl, events.get(0).getPlayer());
        assertFalse(events.get(0).getNewValue());
        assertEquals(Map.of("soundOnPrivateMessage", 2, "soundOnReference", 2, "showCompassInSurvival", 0),
                columns(test.row(carl), "soundOnPrivateMessage", "soundOnReference", "showCompassInSurvival"));
    }

    @Test
    void menuGuardCancelsDragsAndBottomClicksAndCloseClearsTheRecord() throws Exception {
        Player dora = test.join("dora");
        test.server.dispatchCommand(dora, "settings");
        InventoryDragEvent drag = new InventoryDragEvent(dora);
        test.server.getPluginManager().callEvent(drag);
        assertTrue(drag.isCancelled());
        // Raw slot 47 is the player's slot 11, below the 45 slots of the main menu.
        assertEquals(test.plugin.getSettingsInventoryTitle(), click(dora, 47).getTitle());

        dora.closeInventory();
        assertNull(test.plugin.getSettings(dora).getOpenSettingsWindow());
        drag = new InventoryDragEvent(dora);
        test.server.getPluginManager().callEvent(drag);
        assertFalse(drag.isCancelled());
    }

    private static Map<String, Object> columns(Map<String, Object> row, String... names) {
        Map<String, Object> picked = new HashMap<>();
        for (String name : names) {
            picked.put(name, row.get(name));
        }
        return picked;
    }
}
