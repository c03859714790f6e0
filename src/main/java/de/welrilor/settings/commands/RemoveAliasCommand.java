/*
 * Removes one highlight name, given as the single argument, from the sending player's settings and
 * echoes the name back; without an argument only the usage text is sent.
 */
package de.welrilor.settings.commands;

import de.welrilor.cubesideutils.commands.ArgsParser;
import de.welrilor.cubesideutils.commands.SubCommand;
import de.welrilor.settings.CubesideSettings;
import de.welrilor.settings.PlayerSettings;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class RemoveAliasCommand extends SubCommand {

    private final CubesideSettings plugin;

    public RemoveAliasCommand(CubesideSettings plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean requiresPlayer() {
        return true;
    }

    @Override
    public String getUsage() {
        return "<alias>";
    }

    @Override
    public boolean onCommand(CommandSender sender, Command bukkitCommand, String alias, String commandString, ArgsParser args) {
        // A null fallback marks a missing argument, which the next check turns into the usage
        // reply.
        String aliasName = args.getNext(null);
        if (aliasName == null) {
            sender.sendMessage(commandString + getUsage());
            return true;
        }
        PlayerSettings ps = this.plugin.getSettings((Player) sender);

        // The reply below echoes the name exactly as the player typed it.
        ps.removeAliasName(aliasName);
        sender.sendMessage("Highlight entfernt für: " + aliasName);

        return true;
    }

}
