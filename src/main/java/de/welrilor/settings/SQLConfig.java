package de.welrilor.settings;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The database section of the config. A missing key yields null.
 */
public class SQLConfig {

	private String host;
	private String database;
	private String user;
	private String password;
	private String tablePrefix;

	public SQLConfig(ConfigurationSection section) {
		this.host = section.getString("host");
		this.database = section.getString("database");
		this.user = section.getString("user");
		this.password = section.getString("password");
		this.tablePrefix = section.getString("tablePrefix");
	}

	public String getHost() {
		return host;
	}

	public String getDatabase() {
		return database;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getTablePrefix() {
		return tablePrefix;
	}
}
