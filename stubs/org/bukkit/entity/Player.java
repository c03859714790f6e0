/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> receivedMessages = new ArrayList<>();
    private World world;
    private Inventory openInventory;

    /** The same name always gets the same UUID, as on a server in offline mode. */
    public Player(String name, World world) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        receivedMessages.add(message);
    }

    /** What the player has been sent; the caller may clear it. */
    public List<String> getReceivedMessages() {
        return receivedMessages;
    }

    /** The open inventory above the player's own, or null. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** The top inventory of what the player sees: the open one, or else the player's own. */
    public Inventory getTopInventory() {
        // With nothing open, Bukkit's top inventory is the crafting grid, not this one.
        return openInventory != null ? openInventory : inventory;
    }

    /** Closes the open inventory first, with its close event, as a client does. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        this.openInventory = inventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            Inventory closed = openInventory;
            openInventory = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }

    /**
     * Does nothing here; Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
