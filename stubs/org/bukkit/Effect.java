// Stand-in for Bukkit's Effect: the effect the plugin plays.
package org.bukkit;

/**
 * One effect only, unlike Bukkit's Effect, which has many.
 */
public enum Effect {
    MOBSPAWNER_FLAMES
}
