package de.welrilor.settings.commands;

import de.welrilor.cubesideutils.commands.ArgsParser;
import de.welrilor.cubesideutils.commands.SubCommand;
import de.welrilor.settings.CubesideSettings;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SettingsCommand extends SubCommand {

    private final CubesideSettings plugin;

    public SettingsCommand(CubesideSettings plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean requiresPlayer() {
        return true;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command bukkitCommand, String alias, String commandString, ArgsParser args) {
        // The cast to Player depends on requiresPlayer() returning true.
        this.plugin.openSettingsInventoryOnPlayer((Player) sender);
        return true;
    }

}
