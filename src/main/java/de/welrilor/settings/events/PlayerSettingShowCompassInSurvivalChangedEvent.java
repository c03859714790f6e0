/*
 * Bukkit player event carrying the new value of the show-compass-in-survival setting for that
 * player.
 */
package de.welrilor.settings.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerSettingShowCompassInSurvivalChangedEvent extends PlayerEvent {

    /**
     * One static list serves both getHandlers and the static getHandlerList, which Bukkit looks up
     * when registering listeners.
     */
    private static final HandlerList handlers = new HandlerList();

    private final boolean value;

    public PlayerSettingShowCompassInSurvivalChangedEvent(Player who, boolean value) {
        super(who);
        this.value = value;
    }

    public boolean getNewValue() {
        return this.value;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
