/*
 * Lets a player add one highlight name to their own settings: a missing argument gets the usage
 * text, a full list of 15 is refused, otherwise the name is added and confirmed.
 */
package de.welrilor.settings.commands;

import de.welrilor.cubesideutils.commands.ArgsParser;
import de.welrilor.cubesideutils.commands.SubCommand;
import de.welrilor.settings.CubesideSettings;
import de.welrilor.settings.PlayerSettings;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class AddAliasCommand extends SubCommand {

    private final CubesideSettings plugin;

    public AddAliasCommand(CubesideSettings plugin) {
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
        // Passing null as the fallback makes a missing argument detectable by the check below.
        String newAlias = args.getNext(null);
        if (newAlias == null) {
            sender.sendMessage(commandString + getUsage());
            return true;
        }
        PlayerSettings ps = this.plugin.getSettings((Player) sender);

        // The check runs before adding, so 14 stored names still allow a 15th, while 15 stop any
        // more.
        if (ps.getAliasNames().size() >= 15) {
            sender.sendMessage("Maximal 15 Highlights sind möglich.");
            return true;
        }

        ps.addAliasName(newAlias);
        sender.sendMessage("Neues Highlight hinzugefügt für: " + newAlias);

        return true;
    }

}
