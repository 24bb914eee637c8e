// Stand-in for Bukkit's PlayerToggleFlightEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleFlightEvent extends PlayerEvent {
    /**
     * Takes no flying state, unlike Bukkit's constructor.
     */
    public PlayerToggleFlightEvent(Player who) {
        super(who);
    }
}
