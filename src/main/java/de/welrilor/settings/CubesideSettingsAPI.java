/*
 * Lets other plugins read a player's loaded settings through the registered service.
 */
package de.welrilor.settings;

import org.bukkit.entity.Player;

public interface CubesideSettingsAPI {
    public PlayerSettings getSettings(Player player);
}
