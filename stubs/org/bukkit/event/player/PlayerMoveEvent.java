// Stand-in for Bukkit's PlayerMoveEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
    /**
     * Takes no from and to locations, unlike Bukkit.
     */
    public PlayerMoveEvent(Player who) {
        super(who);
    }
}
