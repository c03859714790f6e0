/*
 * Reads the plugin configuration once, at construction: the "database" section into SQLConfig, the
 * item slot as an int, and the world names, from key "settingItemWorlds", into a set. Missing keys
 * give 0 and an empty set.
 */
package de.welrilor.settings;

import java.util.HashSet;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginConfig {

	private SQLConfig databaseConfig;
	private int settingsItemSlot;
	private HashSet<String> settingsItemWorlds;
	
	public PluginConfig(FileConfiguration config) {
		this.databaseConfig = new SQLConfig(config.getConfigurationSection("database"));
		this.settingsItemSlot = config.getInt("settingsItemSlot");
		this.settingsItemWorlds = new HashSet<>(config.getStringList("settingItemWorlds"));
	}
	
	public SQLConfig getDatabaseConfig() {
		return databaseConfig;
	}
	
	public int getSettingsItemSlot() {
	    return this.settingsItemSlot;
	}
	
	/**
	 * Returns the live set, not a copy, so changes made by callers alter this configuration.
	 */
	public HashSet<String> getSettingsItemWorlds() {
	    return this.settingsItemWorlds;
	}
}
