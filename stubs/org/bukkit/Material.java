/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit;

public enum Material {
    STONE, REPEATER, LIGHT_BLUE_STAINED_GLASS_PANE, PAPER, NOTE_BLOCK, BOOK, ENDER_EYE, MAP, PUFFERFISH, COMPASS,
    GREEN_DYE, RED_DYE, YELLOW_DYE;
}
