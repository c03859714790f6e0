package de.welrilor.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsItemTest {
    @TempDir
    Path plugins;
    TestServer test;

    @AfterEach
    void stop() {
        test.server.shutdown();
    }

    private List<Integer> slotsWithItem(Player p) {
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < p.getInventory().getSize(); slot++) {
            if (test.plugin.getSettingsItem().isSimilar(p.getInventory().getItem(slot))) {
                slots.add(slot);
            }
        }
        return slots;
    }

    private boolean cancelled(Event event) {
        test.server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void exactlyOneItemInItsSlotInListedWorldsOnly() throws Exception {
        test = new TestServer(plugins, "itemtest");
        Player anna = test.join("anna");
        anna.getInventory().setItem(0, new ItemStack(Material.STONE));
        anna.getInventory().setItem(5, test.plugin.getSettingsItem());
        anna.getInventory().setItem(20, test.plugin.getSettingsItem());
        test.server.tick(5);
        assertEquals(List.of(0), slotsWithItem(anna));
        assertEquals(1, anna.getInventory().getItem(0).getAmount());

        test.server.changeWorld(anna, test.server.getWorld("build"));
        assertEquals(List.of(), slotsWithItem(anna));
    }

    @Test
    void negativeSlotTakesTheFirstFreeOne() throws Exception {
        test = new TestServer(plugins, "itemtest", "settingsItemSlot: 0", "settingsItemSlot: -1");
        Player anna = test.join("anna");
        anna.getInventory().setItem(0, new ItemStack(Material.STONE));
        test.server.tick(5);
        assertEquals(List.of(1), slotsWithItem(anna));
    }

    @Test
    void itemCannotBeDroppedSwappedOrMovedOtherItemsCan() throws Exception {
        test = new TestServer(plugins, "itemtest");
        Player anna = test.join("anna");
        ItemStack item = anna.getInventory().getItem(0);
        ItemStack stone = new ItemStack(Material.STONE);
        anna.getInventory().setItem(5, stone);
        assertTrue(cancelled(new PlayerDropItemEvent(anna, new Item(item))));
        assertFalse(cancelled(new PlayerDropItemEvent(anna, new Item(stone))));
        assertTrue(cancelled(new PlayerSwapHandItemsEvent(anna, item)));
        assertFalse(cancelled(new PlayerSwapHandItemsEvent(anna, stone)));
        assertTrue(cancelled(new InventoryClickEvent(anna, 0, ClickType.LEFT, -1)));
        assertFalse(cancelled(new InventoryClickEvent(anna, 5, ClickType.LEFT, -1)));
        // With the item in the main hand any number key is refused.
        assertTrue(cancelled(new InventoryClickEvent(anna, 5, ClickType.NUMBER_KEY, 1)));

        anna.getInventory().setItem(3, item);
        anna.getInventory().setItem(0, null);
        assertTrue(cancelled(new InventoryClickEvent(anna, 5, ClickType.NUMBER_KEY, 3)));
        assertFalse(cancelled(new InventoryClickEvent(anna, 5, ClickType.NUMBER_KEY, 1)));
    }
}
