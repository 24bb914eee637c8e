// Stand-in for Bukkit's PotionEffectType: the effects the plugin names.
package org.bukkit.potion;

public enum PotionEffectType {
    HUNGER, INCREASE_DAMAGE, REGENERATION, SPEED
}
