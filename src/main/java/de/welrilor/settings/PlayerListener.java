/*
 * Protects the plugin's settings item and drives the settings menu. It blocks dropping,
 * hand-swapping or moving the item, opens the menu when the item is right-clicked, and sends
 * clicks in an open settings inventory to the plugin's handler for the current window. Joining or
 * changing worlds runs the item check twice, once at once and once 5 ticks later, and stamps the
 * time in lastWorldChanges; onClick uses that stamp to ignore right-clicks for 2000 ms, and
 * quitting removes both the loaded settings and the stamp. Drag and click handling act only while
 * the event's inventory equals the one stored in the player's PlayerSettings, which
 * onInventoryClose clears.
 */
package de.welrilor.settings;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {

    private CubesideSettings plugin;
    /**
     * Player UUID to System.currentTimeMillis() at the last join or world change. It is read only
     * by onClick and removed on quit, so entries last only while the player is online.
     */
    private HashMap<UUID, Long> lastWorldChanges;

    public PlayerListener(CubesideSettings plugin) {
        this.plugin = plugin;
        this.lastWorldChanges = new HashMap<>();
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        // isSimilar ignores stack size, so dropping part of a stack of the item is cancelled as
        // well.
        ItemStack droppedItem = event.getItemDrop().getItemStack();
        if (droppedItem != null && droppedItem.isSimilar(plugin.getSettingsItem())) event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerSwapHandItems(PlayerSwapHandItemsEvent e) {
        // getOffHandItem is the item that would end up in the off hand, so this stops the settings
        // item from being moved there; ignoreCancelled skips swaps that are already cancelled.
        ItemStack currentItem = e.getOffHandItem();
        if (currentItem != null && currentItem.isSimilar(plugin.getSettingsItem())) {
            e.setCancelled(true); 
            return;
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        final Player player = event.getPlayer();
        // Settings are loaded before anything else, so the getSettings calls in the inventory
        // handlers find an entry instead of returning early on null.
        plugin.loadPlayerSettings(player);

        plugin.checkForSettingsItem(player);
        
        // The item check runs again 5 server ticks later on the main thread; the final player
        // variable is captured by the task.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

            @Override
            public void run() {
                plugin.checkForSettingsItem(player);
            }
        }, 5);

        // Starts the 2000 ms window in which onClick ignores right-clicks with the item.
        this.lastWorldChanges.put(player.getUniqueId(), System.currentTimeMillis());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.removeLoadedPlayerSettings(player);
        // Removing the stamp keeps the map limited to online players.
        this.lastWorldChanges.remove(player.getUniqueId());
    }

    @EventHandler
    public void onChangeWorld(PlayerChangedWorldEvent event) {
        final Player player = event.getPlayer();
        plugin.checkForSettingsItem(player);

        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

            @Override
            public void run() {
                plugin.checkForSettingsItem(player);
            }
        }, 5);

        // A world change restarts the same 2000 ms window as a join.
        this.lastWorldChanges.put(player.getUniqueId(), System.currentTimeMillis());
    }

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        // Only right-clicks count; left-clicks and physical actions pass through untouched.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
            Player p = event.getPlayer();
            ItemStack itemInHand = p.getInventory().getItemInMainHand();

            if (itemInHand != null && itemInHand.isSimilar(plugin.getSettingsItem())) {
                // The event is cancelled even inside the grace window, so the item's normal use
                // never runs.
                event.setCancelled(true);

                // This is null if no stamp is recorded, and then no grace window applies. Example:
                // a join at 10000 ms and a click at 11500 gives 1500 <= 2000, so the click is
                // ignored; a click at 12001 opens the menu, while one at exactly 12000 is still
                // ignored.
                Long lastWorldChange = lastWorldChanges.get(p.getUniqueId());

                // ignore clicks within two seconds after joining or changing worlds
                if (lastWorldChange != null && System.currentTimeMillis() - lastWorldChange <= 2000) {
                    return;
                }

                plugin.openSettingsInventoryOnPlayer(p);
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // getPlayer returns a HumanEntity; only Player instances have settings to look up.
        if (event.getPlayer() instanceof Player) {
            Player p = (Player) event.getPlayer();
            PlayerSettings ps = plugin.getSettings(p);
            if (ps == null) return;
            Inventory inv = ps.getOpenSettingsInventory();
            if (inv == null) return;
            // Comparing with the stored inventory means closing any other inventory leaves the
            // settings state alone.
            if (event.getInventory().equals(inv)) {
                // Clears the inventory and the window kind together, so the click handler stops
                // routing.
                ps.setOpenSettingsInventory(null, null);
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            Player p = (Player) event.getWhoClicked();
            PlayerSettings ps = plugin.getSettings(p);
            if (ps == null) return;
            Inventory inv = ps.getOpenSettingsInventory();
            if (inv == null) return;
            if (event.getInventory().equals(inv)) {
                // Every drag that touches the settings inventory is cancelled, so no items can be
                // placed into it.
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onClickOnItem(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            Player p = (Player) event.getWhoClicked();
            {
                // This check runs first and applies to every inventory: any click on a slot
                // holding the settings item is cancelled.
                ItemStack currentItem = event.getCurrentItem();
                if (currentItem != null && currentItem.isSimilar(plugin.getSettingsItem())) {
                    event.setCancelled(true);
                    return;
                }
            }
            if (event.getAction() == InventoryAction.HOTBAR_SWAP) {
                // The main-hand item is checked here; the number-key check below checks the hotbar
                // slot that the key names.
                ItemStack swap = p.getInventory().getItemInMainHand();
                if (swap != null && swap.isSimilar(plugin.getSettingsItem())) {
                    event.setCancelled(true);
                    return;
                }
            }
            if (event.getClick() == ClickType.NUMBER_KEY) {
                int slot = event.getHotbarButton();
                // Hotbar indices are 0 to 8; other values, such as the negative one when no number
                // key was used, skip the lookup.
                if (slot >= 0 && slot < 9) {
                    ItemStack swap = p.getInventory().getItem(slot);
                    if (swap != null && swap.isSimilar(plugin.getSettingsItem())) {
                        event.setCancelled(true);
                        return;
                    }
                }
            }
            PlayerSettings ps = plugin.getSettings(p);
            if (ps == null) return;
            Inventory inv = ps.getOpenSettingsInventory();
            if (inv == null) return;
            if (event.getInventory().equals(inv)) {
                // Every click in the settings inventory is cancelled, so nothing can be taken out,
                // even when no handler runs.
                event.setCancelled(true);

                // getSlot equals getRawSlot only for slots of the top inventory. In a 27-slot
                // view, the player's first storage slot has raw slot 27 but slot 9, so clicks in
                // the bottom inventory are not routed. Only one window kind is stored at a time,
                // so at most one handler runs, and each gets the raw slot.
                if (ps.getOpenSettingsWindow() == PlayerSettings.OpenSettingsWindow.MAIN
                        && event.getSlot() == event.getRawSlot()) {
                    this.plugin.handleSettingsInventoryClick(event.getClickedInventory(), p, event.getRawSlot());
                }
                if (ps.getOpenSettingsWindow() == PlayerSettings.OpenSettingsWindow.CHAT
                        && event.getSlot() == event.getRawSlot()) {
                    this.plugin.handleSettingsChatInventoryClick(event.getClickedInventory(), p, event.getRawSlot());
                }
                if (ps.getOpenSettingsWindow() == PlayerSettings.OpenSettingsWindow.SOUND
                        && event.getSlot() == event.getRawSlot()) {
                    this.plugin.handleSettingsSoundsInventoryClick(event.getClickedInventory(), p, event.getRawSlot());
                }
                if (ps.getOpenSettingsWindow() == PlayerSettings.OpenSettingsWindow.ALLGEMEIN
                        && event.getSlot() == event.getRawSlot()) {
                    this.plugin.handleAllgemeinesInventoryClick(event.getClickedInventory(), p, event.getRawSlot());
                }
            }
        }
    }

}
