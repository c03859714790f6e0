/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.inventory;

/** The 36 slots a player carries; slots 0 to 8 are the hotbar. */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Inventory");
    }

    /** The stand-in's selected hotbar slot is always the first. */
    public ItemStack getItemInMainHand() {
        // An empty slot gives null; Bukkit gives air.
        return getItem(0);
    }
}
