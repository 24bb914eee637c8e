// Stand-in for Bukkit's EntityType: the entity types that the plugin and the host name.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, DROPPED_ITEM, EXPERIENCE_ORB, FIREWORK, BAT, BLAZE, CAVE_SPIDER, CREEPER, DROWNED, ELDER_GUARDIAN, ENDERMAN,
    GHAST, GIANT, GUARDIAN, HORSE, HUSK, PHANTOM, PIG_ZOMBIE, SHULKER, SHULKER_BULLET, SKELETON, SKELETON_HORSE, SLIME,
    SPIDER, TURTLE, VEX, WITCH, WITHER_SKELETON, WOLF, ZOMBIE, ZOMBIE_HORSE, ZOMBIE_VILLAGER;

    public static EntityType fromName(String name) {
        for (EntityType t : values()) {
            if (t.name().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }
}
