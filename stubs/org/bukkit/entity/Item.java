/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** An item lying in the world, such as one a player drops. */
public class Item {
    private final ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
