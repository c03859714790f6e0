/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The server's part: worlds, online players, the plug-in's life cycle, commands and ticks. It
 * becomes the server that {@link Bukkit} hands out.
 */
public class Server {
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager(logger);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(String... worldNames) {
        for (String name : worldNames) {
            worlds.put(name, new World(name));
        }
        // Each new server replaces the one before; Bukkit refuses to set its server a second time.
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in that plugin.yml on the class path names, with its data folder in the given
     * folder, and enables it. A plug-in whose onEnable throws is logged and stays disabled.
     */
    public JavaPlugin loadPlugin(File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
                .newInstance();
        Map<String, PluginCommand> pluginCommands = new HashMap<>();
        if (description.get("commands") instanceof Map<?, ?> declared) {
            for (Object command : declared.keySet()) {
                pluginCommands.put(command.toString(), new PluginCommand());
            }
        }
        commands.putAll(pluginCommands);
        plugin.init(this, new File(pluginsFolder, name), name, pluginCommands);
        plugins.add(plugin);
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + name, e);
        }
        return plugin;
    }

    /** Disables every enabled plug-in, as a stopping server does. */
    public void shutdown() {
        for (JavaPlugin plugin : plugins) {
            if (plugin.isEnabled()) {
                plugin.setEnabled(false);
            }
        }
    }

    public Player join(String name, World world) {
        Player player = new Player(name, world);
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    public void changeWorld(Player player, World world) {
        player.setWorld(world);
        pluginManager.callEvent(new PlayerChangedWorldEvent(player));
    }

    /** Runs a command line without its slash, such as "settings addhighlight bob". */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only names that plugin.yml declares resolve here; Bukkit also resolves aliases and the
        // plug-in-name prefix.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
