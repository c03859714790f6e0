/* The example console: it does the server's part (loads the plug-in, delivers players' actions) and no more. Not part of the plug-in. */
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads one action a line (see README.md) and prints the messages players were sent, whether the
 * event was cancelled and the inventory each player concerned now sees.
 */
public class ExampleServer {
    private static final Server server = new Server("world", "build");
    private static final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = server.loadPlugin(new File("target/plugins"));
        if (!plugin.isEnabled()) {
            System.out.println("The plug-in could not be enabled.");
            return;
        }
        CommandSender console = message -> System.out.println("[console] " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Ready. Worlds: world, build.");
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            if (words[0].startsWith("/")) {
                server.dispatchCommand(console, line.trim().substring(1));
                printAll();
            } else if (words[0].equals("tick") && words.length > 1) {
                server.tick(Integer.parseInt(words[1]));
                printAll();
            } else if (words[0].equals("join") && words.length > 1) {
                World world = server.getWorld(words.length > 2 ? words[2] : "world");
                if (world == null) {
                    System.out.println("No such world.");
                } else {
                    players.put(words[1], server.join(words[1], world));
                    printAll();
                }
            } else if (players.containsKey(words[0]) && words.length > 1) {
                act(players.get(words[0]), words[1], words.length > 2 ? words[2] : "");
                printAll();
            } else {
                System.out.println("Unknown line: " + line);
            }
        }
        server.shutdown();
    }

    private static void act(Player p, String action, String rest) {
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        Event event = null;
        if (action.startsWith("/")) {
            server.dispatchCommand(p, (action + " " + rest).substring(1));
        } else if (action.equals("rightclick")) {
            event = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR);
        } else if (action.equals("click") && args.length > 0) {
            boolean numberKey = args.length > 1;
            event = new InventoryClickEvent(p, Integer.parseInt(args[0]), numberKey ? ClickType.NUMBER_KEY : ClickType.LEFT,
                    numberKey ? Integer.parseInt(args[1]) : -1);
        } else if (action.equals("drag")) {
            event = new InventoryDragEvent(p);
        } else if (action.equals("close")) {
            p.closeInventory();
        } else if (action.equals("drop")) {
            event = new PlayerDropItemEvent(p, new Item(p.getInventory().getItemInMainHand()));
        } else if (action.equals("swap")) {
            event = new PlayerSwapHandItemsEvent(p, p.getInventory().getItemInMainHand());
        } else if (action.equals("world") && server.getWorld(rest) != null) {
            server.changeWorld(p, server.getWorld(rest));
        } else if (action.equals("quit")) {
            server.quit(p);
            players.remove(p.getName());
        } else {
            System.out.println("Unknown action: " + action + " " + rest);
        }
        if (event != null) {
            server.getPluginManager().callEvent(event);
            System.out.println("cancelled: " + event.isCancelled());
        }
    }

    /** Prints what each online player was sent since the last line and the inventories they see. */
    private static void printAll() {
        for (Player p : players.values()) {
            for (String message : p.getReceivedMessages()) {
                System.out.println("[to " + p.getName() + "] " + message);
            }
            p.getReceivedMessages().clear();
            System.out.println(p.getName() + " is in " + p.getWorld().getName() + " and sees:");
            if (p.getOpenInventory() != null) {
                print(p.getOpenInventory());
            }
            print(p.getInventory());
        }
    }

    private static void print(Inventory inv) {
        System.out.println(" " + inv.getTitle());
        for (int slot = 0; slot < inv.getSize(); slot++) {
            ItemStack stack = inv.getItem(slot);
            if (stack == null) {
                continue;
            }
            // A run of equal items, such as a menu's frame, takes one line.
            int last = slot;
            while (last + 1 < inv.getSize() && stack.isSimilar(inv.getItem(last + 1))) {
                last++;
            }
            List<String> lore = stack.getItemMeta().getLore();
            System.out.println("  " + (last > slot ? slot + "-" + last : slot) + " " + stack.getType() + " "
                    + stack.getItemMeta().getDisplayName() + (lore == null || lore.isEmpty() ? "" : " " + lore));
            slot = last;
        }
    }
}
