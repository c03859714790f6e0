/*
 * Keeps one player's settings in memory, either from passed-in stored values or from defaults.
 * Each setter updates the field and then writes the new value through the plugin's settings
 * database. A failed write is only logged, so the in-memory value stays changed for the rest of
 * the session. The class also keeps state that is never saved here: the minigame flag and the
 * settings inventory and window currently open, which PlayerListener reads.
 */
package de.welrilor.settings;

import de.welrilor.settings.events.PlayerSettingShowCompassInSurvivalChangedEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;

public class PlayerSettings {

	/**
	 * A three-state setting. valueOf(int) maps 0 to No, 1 to Yes and 2 to NotInGames by ordinal,
	 * so reordering the constants changes what stored numbers mean.
	 */
	public enum YesNoNotInGames {
		No, Yes, NotInGames;

		/**
		 * Cached because values() returns a new array on every call.
		 */
		private static YesNoNotInGames[] values = values();

		public static YesNoNotInGames valueOf(int ordinal) {
			// Out-of-range ordinals fall back to NotInGames, so both -1 and 5 yield NotInGames.
			if (ordinal < 0 || ordinal >= values.length) {
				return NotInGames;
			}
			return values[ordinal];
		}

		public static YesNoNotInGames valueOf(boolean bool) {
			return bool ? Yes : No;
		}
	}

	private final CubesideSettings plugin;
	private final UUID player;
	private YesNoNotInGames showPublicChat;
	private YesNoNotInGames showJoinAndQuitMessages;
	private boolean showPrivateMessages;
	private YesNoNotInGames showNewsticker;
	private YesNoNotInGames soundOnPrivateMessage;
	private YesNoNotInGames soundOnReference;
	/**
	 * Holds lowercase names with commas removed; the unmodifiable view below is what callers get,
	 * and it reflects later changes to this list.
	 */
	private final ArrayList<String> aliasNames;
	private final List<String> aliasNamesUnmodifiable;
	private boolean isInMinigame;
	private boolean showCompassInSurvival;
	
	/**
	 * This and openSettingsWindow are set together and are both null when no settings menu is
	 * open.
	 */
	private Inventory openSettingsInventory;
	private OpenSettingsWindow openSettingsWindow;
	
	public PlayerSettings(CubesideSettings plugin, UUID player, String[] aliasNamesArray, YesNoNotInGames showPublicChat,
			YesNoNotInGames showJoinAndQuitMessages, boolean showPrivateMessages, YesNoNotInGames showNewsticker,
			YesNoNotInGames soundOnPrivateMessage, YesNoNotInGames soundOnReference, boolean showCompassInSurvival) {
		this.plugin = plugin;
		this.player = player;
		this.showPublicChat = showPublicChat;
		this.showJoinAndQuitMessages = showJoinAndQuitMessages;
		this.showPrivateMessages = showPrivateMessages;
		this.showNewsticker = showNewsticker;
		this.soundOnPrivateMessage = soundOnPrivateMessage;
		this.soundOnReference = soundOnReference;
		this.showCompassInSurvival = showCompassInSurvival;
		// The contents are copied into a new ArrayList, so later changes to the caller's array
		// have no effect here; a null array throws.
		this.aliasNames = new ArrayList<>(Arrays.asList(aliasNamesArray.clone()));
		this.aliasNamesUnmodifiable = Collections.unmodifiableList(this.aliasNames);
	}

	/**
	 * Defaults for a player with no stored row; this constructor writes nothing to the database.
	 */
	public PlayerSettings(CubesideSettings plugin, UUID player) {
		this.plugin = plugin;
		this.player = player;
		this.showPublicChat = YesNoNotInGames.NotInGames;
		this.showJoinAndQuitMessages = YesNoNotInGames.NotInGames;
		this.showPrivateMessages = true;
		this.showNewsticker = YesNoNotInGames.NotInGames;
		this.soundOnPrivateMessage = YesNoNotInGames.Yes;
		this.soundOnReference = YesNoNotInGames.Yes;
		this.showCompassInSurvival = true;
		this.aliasNames = new ArrayList<>();
		this.aliasNamesUnmodifiable = Collections.unmodifiableList(this.aliasNames);
	}

	public UUID getPlayer() {
		return player;
	}
	
	public boolean getShowCompassInSurvival() {
		return showCompassInSurvival;
	}

	public void setShowCompassInSurvival(boolean value) {
		this.showCompassInSurvival = value;
		try {
			this.plugin.getSettingsDatabase().updateShowCompassInSurvival(player, value);
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateShowCompassInSurvival", e);
		}
		// The event fires even if the save failed. Bukkit.getPlayer returns null for an offline
		// player, so listeners may receive null.
		Bukkit.getPluginManager()
				.callEvent(new PlayerSettingShowCompassInSurvivalChangedEvent(Bukkit.getPlayer(player), value));
	}

	public YesNoNotInGames getShowPublicChat() {
		return showPublicChat;
	}

	public void setShowPublicChat(YesNoNotInGames value) {
		// Null is rejected before the field changes, so neither the field nor the database ever
		// gets null; the boolean setters need no such check.
		if (value == null) {
			throw new NullPointerException("value");
		}
		this.showPublicChat = value;
		try {
			this.plugin.getSettingsDatabase().updateShowPublicChat(player, value);
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateShowPublicChat", e);
		}
	}

	public YesNoNotInGames getShowJoinAndQuitMessages() {
		return showJoinAndQuitMessages;
	}

	public void setShowJoinAndQuitMessages(YesNoNotInGames value) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		this.showJoinAndQuitMessages = value;
		try {
			this.plugin.getSettingsDatabase().updateShowJoinAndQuitMessages(player, value);
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateShowJoinAndQuitMessages", e);
		}
	}

	public boolean getShowPrivateMessages() {
		return showPrivateMessages;
	}

	public void setShowPrivateMessages(boolean value) {
		this.showPrivateMessages = value;
		try {
			this.plugin.getSettingsDatabase().updateShowPrivateMessages(player, value);
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateShowPrivateMessages", e);
		}
	}

	public YesNoNotInGames getShowNewsticker() {
		return showNewsticker;
	}

	public void setShowNewsticker(YesNoNotInGames value) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		this.showNewsticker = value;
		try {
			this.plugin.getSettingsDatabase().updateShowNewsticker(player, value);
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateShowNewsticker", e);
		}
	}

	public YesNoNotInGames getSoundOnPrivateMessage() {
		return soundOnPrivateMessage;
	}

	public void setSoundOnPrivateMessage(YesNoNotInGames value) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		this.soundOnPrivateMessage = value;
		try {
			this.plugin.getSettingsDatabase().updateSoundOnPrivateMessage(player, value);
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateSoundOnPrivateMessage", e);
		}
	}

	public YesNoNotInGames getSoundOnReference() {
		return soundOnReference;
	}

	public void setSoundOnReference(YesNoNotInGames value) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		this.soundOnReference = value;
		try {
			this.plugin.getSettingsDatabase().updateSoundOnReference(player, value);
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateSoundOnReference", e);
		}
	}

	public List<String> getAliasNames() {
		return this.aliasNamesUnmodifiable;
	}

	public void addAliasName(String name) {
		// Normalizing makes "Max,Power" and "maxpower" the same alias. A duplicate after
		// normalizing is a no-op and triggers no save.
		name = name.replace(",", "").toLowerCase();
		if (!this.aliasNames.contains(name)) {
			this.aliasNames.add(name);
			this.saveAliasNames();
		}
	}

	public void removeAliasName(String name) {
		name = name.replace(",", "").toLowerCase();
		// Removal uses the same normalization, and the database is written only when a name was
		// actually removed.
		if (this.aliasNames.remove(name)) {
			this.saveAliasNames();
		}
	}

	private void saveAliasNames() {
		try {
			// Joins the names with commas, so ["a","b"] becomes "a,b" and an empty list saves "".
			// This works because names never contain commas.
			StringBuilder sb = new StringBuilder(this.aliasNames.size() == 0 ? "" : this.aliasNames.get(0));
			for (int i = 1; i < this.aliasNames.size(); i++) {
				sb.append(',').append(this.aliasNames.get(i));
			}
			this.plugin.getSettingsDatabase().updateAliasNames(player, sb.toString());
		} catch (SQLException e) {
			this.plugin.getLogger().log(Level.SEVERE, "Could not save setting updateAliasNames", e);
		}
	}

	public boolean isInMinigame() {
		return this.isInMinigame;
	}

	public void setInMinigame(boolean isInMinigame) {
		// Not persisted; it starts false in both constructors.
		this.isInMinigame = isInMinigame;
	}
	
	/**
	 * Package-private so that only classes in this package can change which menu is considered
	 * open.
	 */
	void setOpenSettingsInventory(Inventory inv, OpenSettingsWindow w) {
	    this.openSettingsInventory = inv;
	    this.openSettingsWindow = w;
	}
	
	Inventory getOpenSettingsInventory() {
	    return this.openSettingsInventory;
	}
	
	public OpenSettingsWindow getOpenSettingsWindow() {
	    return this.openSettingsWindow;
	}
	
	/**
	 * Which settings screen is showing; PlayerListener uses it to pick the click handler.
	 */
	enum OpenSettingsWindow {
	    MAIN,
	    ALLGEMEIN,
	    CHAT,
	    SOUND;
	}
}
