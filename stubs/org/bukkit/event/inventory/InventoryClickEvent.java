/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A click in the inventory the player sees: the open one on top, or else the player's own. Raw
 * slots number the top inventory first; the raw slots below it are the player's inventory, its
 * slots 9 to 35 first and then its hotbar 0 to 8, as a client numbers them.
 */
public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory top;
    private final int rawSlot;
    private final ClickType click;
    private final int hotbarButton;

    /** hotbarButton is the number key 0 to 8 for a NUMBER_KEY click, else -1. */
    public InventoryClickEvent(Player whoClicked, int rawSlot, ClickType click, int hotbarButton) {
        this.whoClicked = whoClicked;
        this.top = whoClicked.getTopInventory();
        this.rawSlot = rawSlot;
        this.click = click;
        this.hotbarButton = hotbarButton;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return top;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        int below = rawSlot - top.getSize();
        return below < 27 ? below + 9 : below - 27;
    }

    public Inventory getClickedInventory() {
        // A negative raw slot counts as the top here; Bukkit gives null for clicks outside.
        return rawSlot < top.getSize() ? top : whoClicked.getInventory();
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory().getItem(getSlot());
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        return click == ClickType.NUMBER_KEY ? InventoryAction.HOTBAR_SWAP : InventoryAction.PICKUP_ALL;
    }

    public int getHotbarButton() {
        return hotbarButton;
    }
}
