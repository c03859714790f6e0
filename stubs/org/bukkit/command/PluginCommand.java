/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.command;

/** A command that plugin.yml declares, run through the executor its plug-in sets. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Without an executor this gives false; Bukkit falls back to the plug-in.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
