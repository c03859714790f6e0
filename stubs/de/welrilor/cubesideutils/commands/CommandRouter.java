/* Small working replacement of the outside command library (no registry serves it): only what the plug-in calls. */
package de.welrilor.cubesideutils.commands;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

/** Runs the sub command with the longest path of words that starts the command line. */
public class CommandRouter implements CommandExecutor {
    private final Map<List<String>, SubCommand> mappings = new HashMap<>();

    public CommandRouter(PluginCommand command) {
        command.setExecutor(this);
    }

    /** The empty path maps the bare command. */
    public void addCommandMapping(SubCommand command, String... path) {
        mappings.put(Arrays.stream(path).map(String::toLowerCase).toList(), command);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        for (int length = args.length; length >= 0; length--) {
            List<String> path = Arrays.stream(args, 0, length).map(String::toLowerCase).toList();
            SubCommand subCommand = mappings.get(path);
            if (subCommand == null) {
                continue;
            }
            if (subCommand.requiresPlayer() && !(sender instanceof Player)) {
                sender.sendMessage("Dieser Befehl kann nur von Spielern ausgeführt werden.");
                return true;
            }
            String commandString = "/" + label + " " + String.join("", path.stream().map(word -> word + " ").toList());
            return subCommand.onCommand(sender, command, label, commandString,
                    new ArgsParser(Arrays.copyOfRange(args, length, args.length)));
        }
        return false;
    }
}
