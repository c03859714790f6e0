/*
 * Sends the player the highlight names stored in their settings as one bracketed, comma-separated
 * line.
 */
package de.welrilor.settings.commands;

import de.welrilor.cubesideutils.commands.ArgsParser;
import de.welrilor.cubesideutils.commands.SubCommand;
import de.welrilor.settings.CubesideSettings;
import de.welrilor.settings.PlayerSettings;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class ListAliasesCommand extends SubCommand {

    private final CubesideSettings plugin;

    public ListAliasesCommand(CubesideSettings plugin) {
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
        // The cast relies on requiresPlayer returning true, so the sender is expected to be a
        // player.
        PlayerSettings ps = this.plugin.getSettings((Player) sender);

        // Copying into an array lets Arrays.toString format it; names a and b print as Highlights:
        // [a, b].
        sender.sendMessage("Highlights: " + Arrays.toString(ps.getAliasNames().toArray(new String[ps.getAliasNames().size()])));

        return true;
    }

}
