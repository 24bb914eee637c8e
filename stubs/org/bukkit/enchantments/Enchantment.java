// Stand-in for Bukkit's Enchantment: the enchantments the plugin names.
package org.bukkit.enchantments;

public enum Enchantment {
    DAMAGE_ALL, DURABILITY, PROTECTION_ENVIRONMENTAL
}
