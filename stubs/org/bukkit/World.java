/* Stand-in for the Bukkit server API, which no registry here serves: only what the plug-in, its tests and the example console call. */
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
