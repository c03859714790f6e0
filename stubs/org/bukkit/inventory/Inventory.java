/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.inventory;

/** Slots that keep copies of the stacks put into them, as a server does. */
public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null ? null : item.clone();
    }

    /** Puts each stack into the first free slot. */
    public void addItem(ItemStack... items) {
        // Fills only empty slots and drops what fits nowhere; Bukkit tops up similar stacks and
        // returns the rest.
        for (ItemStack item : items) {
            for (int slot = 0; slot < contents.length; slot++) {
                if (contents[slot] == null) {
                    setItem(slot, item);
                    break;
                }
            }
        }
    }

    /** Takes away up to each stack's amount from the similar stacks. */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack != null && stack.isSimilar(item)) {
                    int taken = Math.min(left, stack.getAmount());
                    left -= taken;
                    stack.setAmount(stack.getAmount() - taken);
                    if (stack.getAmount() == 0) {
                        contents[slot] = null;
                    }
                }
            }
        }
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack stack : contents) {
            if (stack != null && stack.isSimilar(item)) {
                found += stack.getAmount();
            }
        }
        return found >= amount;
    }
}
