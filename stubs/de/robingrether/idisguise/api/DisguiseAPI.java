// Stand-in for iDisguise's DisguiseAPI, which the iDisguise plugin registers with the server's ServicesManager:
// keeps each player's disguise.
package de.robingrether.idisguise.api;

import de.robingrether.idisguise.disguise.Disguise;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class DisguiseAPI {
    private final Map<UUID, Disguise> disguises = new HashMap<>();

    public boolean disguise(Player player, Disguise disguise) {
        disguises.put(player.getUniqueId(), disguise);
        return true;
    }

    public boolean undisguise(Player player) {
        return disguises.remove(player.getUniqueId()) != null;
    }

    public void undisguiseAll() {
        disguises.clear();
    }

    public Disguise getDisguise(Player player) {
        return disguises.get(player.getUniqueId());
    }
}
