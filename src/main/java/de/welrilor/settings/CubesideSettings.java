/*
 * Runs a Bukkit plugin that keeps each player's settings in memory, backed by a database, and lets
 * players change them through chest-style menus. onEnable must run first: it builds the config,
 * the database connection, the settings item, the listener, the service registration and the
 * command routing that the other methods rely on. loadPlayerSettings fills the UUID-keyed map, and
 * getSettings reads from it, so the menus and click handlers expect the player's settings to be
 * loaded. Each menu opener builds a framed inventory, records it on the player's settings with its
 * window kind, draws the toggle items and opens it. The click handlers map slot numbers back to
 * settings, cycle or flip the value, and redraw the same slots in place.
 */
package de.welrilor.settings;

import de.welrilor.cubesideutils.commands.CommandRouter;
import de.welrilor.settings.commands.AddAliasCommand;
import de.welrilor.settings.commands.ListAliasesCommand;
import de.welrilor.settings.commands.RemoveAliasCommand;
import de.welrilor.settings.commands.SettingsCommand;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class CubesideSettings extends JavaPlugin implements CubesideSettingsAPI {

    private PluginConfig pluginConfig;
    private SettingsDatabase settingsDatabase;
    private ItemStack settingsItem;
    /**
     * Keyed by player UUID, filled by loadPlayerSettings and emptied per player by
     * removeLoadedPlayerSettings. It is a concurrent map, so reads and writes from different
     * threads need no extra locking.
     */
    private ConcurrentHashMap<UUID, PlayerSettings> playerSettings;

    @Override
    public void onEnable() {
        // Writes the bundled default config only when none exists, so getConfig on the next lines
        // reads at least the defaults.
        saveDefaultConfig();
        this.playerSettings = new ConcurrentHashMap<>();
        this.pluginConfig = new PluginConfig(getConfig());
        // A failed connection is rethrown unchecked, which makes Bukkit abort enabling the plugin
        // instead of running it without storage.
        try {
            this.settingsDatabase = new SettingsDatabase(this, this.pluginConfig.getDatabaseConfig());
        } catch (SQLException e) {
            throw new RuntimeException("Could not connect to database", e);
        }
        // One shared stack: checkForSettingsItem uses it both to find the item in inventories and
        // to hand it out.
        this.settingsItem = new ItemStack(Material.REPEATER);
        ItemMeta meta = this.settingsItem.getItemMeta();
        meta.setDisplayName(ChatColor.BLUE.toString() + "Einstellungen");
        this.settingsItem.setItemMeta(meta);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        // Registering under the API interface lets other plugins get this instance through
        // Bukkit's services manager and call getSettings.
        getServer().getServicesManager().register(CubesideSettingsAPI.class, this, this, ServicePriority.Normal);

        CommandRouter commandRouter = new CommandRouter(getCommand("settings"));
        // The empty path maps the bare settings command to the menu, and the three named paths
        // handle the highlight subcommands.
        commandRouter.addCommandMapping(new SettingsCommand(this), new String[0]);
        commandRouter.addCommandMapping(new AddAliasCommand(this), "addhighlight");
        commandRouter.addCommandMapping(new RemoveAliasCommand(this), "removehighlight");
        commandRouter.addCommandMapping(new ListAliasesCommand(this), "listhighlights");
    }

    @Override
    public void onDisable() {
        this.settingsDatabase.disconnect();
    }

    public ItemStack getSettingsItem() {
        return this.settingsItem;
    }

    public String getSettingsInventoryTitle() {
        return ChatColor.BOLD + "Einstellungen";
    }

    public String getSettingsChatInventoryTitle() {
        return ChatColor.BOLD + "Einstellungen - Chat";
    }

    public String getSettingsSoundsInventoryTitle() {
        return ChatColor.BOLD + "Einstellungen - Sounds";
    }

    public String getSettingsAllgemeinInventoryTitle() {
        return ChatColor.BOLD + "Allgemeine Einstellungen";
    }

    /**
     * Builds rows content rows plus a top and a bottom frame row, 9 slots wide. With rows 2 that
     * is 36 slots: top row 0–8, bottom row 27–35, and side slots 9, 17, 18 and 26 are glass panes,
     * which leaves columns 1–7 of rows 1 and 2 free. Slot 0 holds backItem when it is given, and
     * the submenu click handlers treat that slot as the back button.
     */
    private Inventory createBaseInventory(Player p, int rows, String title, ItemStack backItem) {
        Inventory inv = Bukkit.createInventory(null, 9 * (rows + 2), title);
        // The pane's display name is only the bold formatting code, with no text.
        ItemStack frameSlot = createItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE, ChatColor.BOLD.toString());
        for (int i = 0; i < 9; ++i) {
            if (i == 0 && backItem != null) {
                inv.setItem(i, backItem);
            } else {
                inv.setItem(i, frameSlot);
            }
            // (rows + 1) * 9 is the first slot of the bottom frame row, e.g. 27 when rows is 2.
            inv.setItem(i + (rows + 1) * 9, frameSlot);
        }
        for (int i = 1; i < rows + 1; ++i) {
            inv.setItem(0 + i * 9, frameSlot);
            inv.setItem(8 + i * 9, frameSlot);
        }
        return inv;
    }

    public void openSettingsInventoryOnPlayer(Player p) {
        // Three content rows give 45 slots; the three buttons sit in the middle content row at
        // slots 20, 22 and 24, which are the slots handleSettingsInventoryClick checks.
        int rows = 3;
        Inventory inv = createBaseInventory(p, rows, getSettingsInventoryTitle(), null);
        PlayerSettings ps = getSettings(p);
        ps.setOpenSettingsInventory(inv, PlayerSettings.OpenSettingsWindow.MAIN);
        ItemStack stack = createItemStack(Material.PAPER,
                ChatColor.GREEN.toString() + ChatColor.BOLD + "Chateinstellungen");
        inv.setItem(2 * 9 + 2, stack);
        stack = createItemStack(Material.NOTE_BLOCK,
                ChatColor.GREEN.toString() + ChatColor.BOLD + "Soundeinstellungen");
        inv.setItem(2 * 9 + 4, stack);
        stack = createItemStack(Material.REPEATER, ChatColor.GREEN.toString() + ChatColor.BOLD + "Allgemeine Einstellungen");
        inv.setItem(2 * 9 + 6, stack);
        p.openInventory(inv);
    }

    public void openChatSettingsInventoryOnPlayer(Player p) {
        // Two content rows: each setting shows an icon in row 1 and a dye in row 2 of the same
        // column, e.g. public chat at slots 10 and 19.
        int rows = 2;
        Inventory inv = createBaseInventory(p, rows, getSettingsChatInventoryTitle(),
                createItemStack(Material.BOOK,
                        ChatColor.GREEN.toString() + ChatColor.BOLD + "zurück zu den Einstellungen"));
        PlayerSettings ps = getSettings(p);
        ps.setOpenSettingsInventory(inv, PlayerSettings.OpenSettingsWindow.CHAT);
        updateShowPublicChatItems(inv, ps);
        updateShowJoinQuitMessages(inv, ps);
        updateShowPrivateMessages(inv, ps);
        updateShowNewsticker(inv, ps);
        p.openInventory(inv);
    }

    public void openSoundsSettingsInventoryOnPlayer(Player p) {
        int rows = 2;
        Inventory inv = createBaseInventory(p, rows, getSettingsSoundsInventoryTitle(),
                createItemStack(Material.BOOK,
                        ChatColor.GREEN.toString() + ChatColor.BOLD + "zurück zu den Einstellungen"));
        PlayerSettings ps = getSettings(p);
        ps.setOpenSettingsInventory(inv, PlayerSettings.OpenSettingsWindow.SOUND);
        updateSoundOnPrivateMessageItems(inv, ps);
        updateSoundOnReferenceMessagesItems(inv, ps);
        p.openInventory(inv);
    }

    public void openAllgemeinSettingsInventoryOnPlayer(Player p) {
        // The general menu has a single setting, in column 1.
        int rows = 2;
        Inventory inv = createBaseInventory(p, rows, getSettingsAllgemeinInventoryTitle(),
                createItemStack(Material.BOOK,
                        ChatColor.GREEN.toString() + ChatColor.BOLD + "zurück zu den Einstellungen"));
        PlayerSettings ps = getSettings(p);
        ps.setOpenSettingsInventory(inv, PlayerSettings.OpenSettingsWindow.ALLGEMEIN);
        updateAllgemeinesShowCompassInSurvivalItems(inv, ps);
        p.openInventory(inv);
    }

    /**
     * Redraws both slots of one setting from its current value. It runs when the menu opens and
     * again after each click, so the open inventory shows the new value without being reopened.
     */
    private void updateShowPublicChatItems(Inventory inv, PlayerSettings ps) {
        PlayerSettings.YesNoNotInGames pc = ps.getShowPublicChat();
        ItemStack stack = createItemStack(Material.PAPER,
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Öffentlichen Chat anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        ItemStack stack2 = setItemStack(getYesNoNotInGamesToDyeStack(pc),
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Öffentlichen Chat anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        inv.setItem(1 * 9 + 1, stack);
        inv.setItem(2 * 9 + 1, stack2);
    }

    private void updateShowJoinQuitMessages(Inventory inv, PlayerSettings ps) {
        PlayerSettings.YesNoNotInGames pc = ps.getShowJoinAndQuitMessages();
        ItemStack stack = createItemStack(Material.ENDER_EYE,
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Join/Quit-Nachrichten anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        ItemStack stack2 = setItemStack(getYesNoNotInGamesToDyeStack(pc),
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Join/Quit-Nachrichten anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        inv.setItem(1 * 9 + 3, stack);
        inv.setItem(2 * 9 + 3, stack2);
    }

    private void updateShowPrivateMessages(Inventory inv, PlayerSettings ps) {
        // This setting is a boolean and is converted to the three-state type only for display, so
        // at most two of the three looks can appear.
        PlayerSettings.YesNoNotInGames pc = PlayerSettings.YesNoNotInGames
                .valueOf(ps.getShowPrivateMessages());
        ItemStack stack = createItemStack(Material.MAP,
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Private Nachrichten anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        ItemStack stack2 = setItemStack(getYesNoNotInGamesToDyeStack(pc),
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Private Nachrichten anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        inv.setItem(1 * 9 + 5, stack);
        inv.setItem(2 * 9 + 5, stack2);
    }

    private void updateShowNewsticker(Inventory inv, PlayerSettings ps) {
        PlayerSettings.YesNoNotInGames pc = ps.getShowNewsticker();
        ItemStack stack = createItemStack(Material.MAP,
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Newsticker anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        ItemStack stack2 = setItemStack(getYesNoNotInGamesToDyeStack(pc),
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Newsticker anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        inv.setItem(1 * 9 + 7, stack);
        inv.setItem(2 * 9 + 7, stack2);
    }

    private void updateSoundOnPrivateMessageItems(Inventory inv, PlayerSettings ps) {
        PlayerSettings.YesNoNotInGames pc = ps.getSoundOnPrivateMessage();
        ItemStack stack = createItemStack(Material.MAP,
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Sound bei privaten Nachrichten",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        ItemStack stack2 = setItemStack(getYesNoNotInGamesToDyeStack(pc),
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Sound bei privaten Nachrichten",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        // The sounds menu reuses columns 1 and 3, matching the slots in
        // handleSettingsSoundsInventoryClick.
        inv.setItem(1 * 9 + 1, stack);
        inv.setItem(2 * 9 + 1, stack2);
    }

    private void updateSoundOnReferenceMessagesItems(Inventory inv, PlayerSettings ps) {
        PlayerSettings.YesNoNotInGames pc = ps.getSoundOnReference();
        ItemStack stack = createItemStack(Material.PUFFERFISH,
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Sound bei Erwähnung im Chat",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        ItemStack stack2 = setItemStack(getYesNoNotInGamesToDyeStack(pc),
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Sound bei Erwähnung im Chat",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        inv.setItem(1 * 9 + 3, stack);
        inv.setItem(2 * 9 + 3, stack2);
    }

    private void updateAllgemeinesShowCompassInSurvivalItems(Inventory inv, PlayerSettings ps) {
        PlayerSettings.YesNoNotInGames pc = PlayerSettings.YesNoNotInGames
                .valueOf(ps.getShowCompassInSurvival());
        ItemStack stack = createItemStack(Material.COMPASS,
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Kompass in Bauwelten anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        ItemStack stack2 = setItemStack(getYesNoNotInGamesToDyeStack(pc),
                getYesNoNotInGamesToColor(pc) + ChatColor.BOLD + "Kompass in Bauwelten anzeigen",
                getYesNoNotInGamesToColorAndText(pc), "", ChatColor.WHITE + "Klicken zum Ändern");
        inv.setItem(1 * 9 + 1, stack);
        inv.setItem(2 * 9 + 1, stack2);
    }

    /**
     * Yes is green, No is red, and any other value, including null, is yellow.
     */
    public String getYesNoNotInGamesToColor(PlayerSettings.YesNoNotInGames value) {
        return value == PlayerSettings.YesNoNotInGames.Yes ? ChatColor.GREEN.toString() : value == PlayerSettings.YesNoNotInGames.No ? ChatColor.RED.toString() : ChatColor.YELLOW.toString();
    }

    /**
     * Picks the status text the same way as the colour and prefixes it with that colour code.
     */
    public String getYesNoNotInGamesToColorAndText(PlayerSettings.YesNoNotInGames value) {
        return getYesNoNotInGamesToColor(value)
                + (value == PlayerSettings.YesNoNotInGames.Yes ? "Aktiv" : value == PlayerSettings.YesNoNotInGames.No ? "Nicht aktiv" : "Nur ausserhalb von Spielrunden");
    }

    /**
     * Returns a new one-item dye stack on each call, so setItemStack can change its meta without
     * touching other items.
     */
    public ItemStack getYesNoNotInGamesToDyeStack(PlayerSettings.YesNoNotInGames value) {
        if (value == PlayerSettings.YesNoNotInGames.Yes) {
            return new ItemStack(Material.GREEN_DYE);
        } else if (value == PlayerSettings.YesNoNotInGames.No) {
            return new ItemStack(Material.RED_DYE);
        } else {
            return new ItemStack(Material.YELLOW_DYE);
        }
    }

    /**
     * Advances the ordinal by one and wraps after three values, looking the result up with valueOf
     * by index: ordinal 0 goes to 1, 1 goes to 2, and 2 goes back to 0.
     */
    public PlayerSettings.YesNoNotInGames nextYesNoNotInGames(PlayerSettings.YesNoNotInGames old) {
        return PlayerSettings.YesNoNotInGames.valueOf((old.ordinal() + 1) % 3);
    }

    /**
     * Overwrites the name and lore on the given stack and returns that same stack, unlike
     * createItemStack, which builds a fresh stack of amount 1.
     */
    public ItemStack setItemStack(ItemStack stack, String name, String... lore) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        // Each lore argument becomes one line; the empty string the callers pass gives a blank
        // line between the status and the click hint.
        meta.setLore(Arrays.asList(lore));
        stack.setItemMeta(meta);
        return stack;
    }

    public ItemStack createItemStack(Material material, String name, String... lore) {
        ItemStack stack = new ItemStack(material, 1);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * In the configured worlds it clears all copies of the settings item and puts one back; in
     * other worlds it only clears them.
     */
    public void checkForSettingsItem(Player p) {
        if (this.pluginConfig.getSettingsItemWorlds().contains(p.getWorld().getName())) {
            ItemStack settingsItem = getSettingsItem();
            // An amount of Integer.MAX_VALUE makes removeItem take every similar stack instead of
            // a single item.
            settingsItem.setAmount(Integer.MAX_VALUE);
            p.getInventory().removeItem(settingsItem);
            if (!p.getInventory().containsAtLeast(settingsItem, 1)) {
                settingsItem.setAmount(1);
                // A negative configured slot means no fixed slot, so the item goes to the first
                // free place through addItem.
                if (this.pluginConfig.getSettingsItemSlot() >= 0) {
                    p.getInventory().setItem(this.pluginConfig.getSettingsItemSlot(), settingsItem);
                } else {
                    p.getInventory().addItem(settingsItem);
                }
                // Sends the changed inventory to the client.
                p.updateInventory();
            }
        } else {
            ItemStack settingsItem = getSettingsItem();
            settingsItem.setAmount(Integer.MAX_VALUE);
            p.getInventory().removeItem(settingsItem);
        }
    }

    public SettingsDatabase getSettingsDatabase() {
        return this.settingsDatabase;
    }

    @Override
    public PlayerSettings getSettings(Player player) {
        return this.playerSettings.get(player.getUniqueId());
    }

    /**
     * On a database error the failure is logged and a fresh PlayerSettings for the UUID is stored
     * instead, so the player still has an entry.
     */
    public void loadPlayerSettings(Player player) {
        try {
            this.playerSettings.put(player.getUniqueId(),
                    this.settingsDatabase.getPlayerSettings(player.getUniqueId()));
        } catch (SQLException e) {
            getLogger().log(Level.SEVERE, "Could not load player settings for " + player.getName(), e);
            this.playerSettings.put(player.getUniqueId(), new PlayerSettings(this, player.getUniqueId()));
        }
    }

    public void removeLoadedPlayerSettings(Player player) {
        this.playerSettings.remove(player.getUniqueId());
    }

    /**
     * Slots 20, 22 and 24 match the buttons placed by openSettingsInventoryOnPlayer; any other
     * slot, including the frame, does nothing.
     */
    public void handleSettingsInventoryClick(Inventory inventory, Player p, int slot) {
        if (slot == 2 * 9 + 2) {
            openChatSettingsInventoryOnPlayer(p);
        }
        if (slot == 2 * 9 + 4) {
            openSoundsSettingsInventoryOnPlayer(p);
        }
        if (slot == 2 * 9 + 6) {
            openAllgemeinSettingsInventoryOnPlayer(p);
        }
    }

    public void handleSettingsChatInventoryClick(Inventory inventory, Player p, int slot) {
        // Slot 0 is the back button from createBaseInventory; returning early skips the toggle
        // checks below.
        if (slot == 0) {
            openSettingsInventoryOnPlayer(p);
            return;
        }
        PlayerSettings ps = getSettings(p);
        // The icon in row 1 and the dye in row 2 of the same column both toggle one setting:
        // column 1 is public chat, 3 join/quit, 5 private messages and 7 the newsticker.
        if ((slot == 1 * 9 + 1) || (slot == 2 * 9 + 1)) {
            // The new value is stored first, and the slots are then redrawn from the stored value.
            ps.setShowPublicChat(nextYesNoNotInGames(ps.getShowPublicChat()));
            updateShowPublicChatItems(inventory, ps);
        }
        if ((slot == 1 * 9 + 3) || (slot == 2 * 9 + 3)) {
            ps.setShowJoinAndQuitMessages(nextYesNoNotInGames(ps.getShowJoinAndQuitMessages()));
            updateShowJoinQuitMessages(inventory, ps);
        }
        if ((slot == 1 * 9 + 5) || (slot == 2 * 9 + 5)) {
            // Private messages are a boolean, so a click flips between two states instead of
            // cycling through three.
            ps.setShowPrivateMessages(!ps.getShowPrivateMessages());
            updateShowPrivateMessages(inventory, ps);
        }
        if ((slot == 1 * 9 + 7) || (slot == 2 * 9 + 7)) {
            ps.setShowNewsticker(nextYesNoNotInGames(ps.getShowNewsticker()));
            updateShowNewsticker(inventory, ps);
        }
    }

    public void handleSettingsSoundsInventoryClick(Inventory inventory, Player p, int slot) {
        if (slot == 0) {
            openSettingsInventoryOnPlayer(p);
            return;
        }
        PlayerSettings ps = getSettings(p);
        // Columns 1 and 3 cycle the private-message sound and the mention sound.
        if ((slot == 1 * 9 + 1) || (slot == 2 * 9 + 1)) {
            ps.setSoundOnPrivateMessage(nextYesNoNotInGames(ps.getSoundOnPrivateMessage()));
            updateSoundOnPrivateMessageItems(inventory, ps);
        }
        if ((slot == 1 * 9 + 3) || (slot == 2 * 9 + 3)) {
            ps.setSoundOnReference(nextYesNoNotInGames(ps.getSoundOnReference()));
            updateSoundOnReferenceMessagesItems(inventory, ps);
        }
    }

    public void handleAllgemeinesInventoryClick(Inventory inventory, Player p, int slot) {
        if (slot == 0) {
            openSettingsInventoryOnPlayer(p);
            return;
        }
        PlayerSettings ps = getSettings(p);
        if (slot == 1 * 9 + 1 || slot == 2 * 9 + 1) {
            // The compass setting is a boolean, so a click only flips it.
            ps.setShowCompassInSurvival(!ps.getShowCompassInSurvival());
            updateAllgemeinesShowCompassInSurvivalItems(inventory, ps);
        }
    }
}
