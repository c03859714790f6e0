/*
 * Stops players from moving the settings item into their off hand by cancelling the hand-swap
 * event when the item bound for the off hand matches the plugin's settings item.
 */
package de.welrilor.settings;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener19 implements Listener {
    private CubesideSettings plugin;

    public PlayerListener19(CubesideSettings plugin) {
	this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerSwapHandItems(PlayerSwapHandItemsEvent e) {
	// Let the player not put the settings item into the offhand
	ItemStack currentItem = e.getOffHandItem();
	// isSimilar ignores stack size, so a stack of any amount of the settings item is blocked.
	if (currentItem != null && currentItem.isSimilar(this.plugin.getSettingsItem())) {
	    e.setCancelled(true);
	    return;
	}
    }
}
