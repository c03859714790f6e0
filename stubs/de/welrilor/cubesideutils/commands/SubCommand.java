/* Small working replacement of the outside command library (no registry serves it): only what the plug-in calls. */
package de.welrilor.cubesideutils.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class SubCommand {
    /** A sub command that returns true is refused for a sender who is not a player. */
    public boolean requiresPlayer() {
        return false;
    }

    public String getUsage() {
        return "";
    }

    /** commandString is the command line up to the arguments, such as "/settings addhighlight ". */
    public abstract boolean onCommand(CommandSender sender, Command command, String alias, String commandString,
            ArgsParser args);
}
