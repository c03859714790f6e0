/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit.event;

/** Handlers run from the lowest to the highest priority. */
public enum EventPriority {
    NORMAL, HIGH;
}
