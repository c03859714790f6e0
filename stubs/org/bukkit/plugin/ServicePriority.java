/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.plugin;

/**
 * Only Normal; Bukkit also defines Lowest through Highest.
 */
public enum ServicePriority {
    Normal;
}
