// Stand-in for Bukkit's OfflinePlayer: a player known by name, online or not, and the UUID that stays with the name.
package org.bukkit;

import java.util.UUID;

/**
 * Only the UUID here, unlike Bukkit's OfflinePlayer, which also gives a name and more.
 */
public interface OfflinePlayer {
    UUID getUniqueId();
}
