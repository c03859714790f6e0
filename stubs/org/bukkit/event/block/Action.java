/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_AIR, RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR;
}
