// Stand-in for Bukkit's Horse.
package org.bukkit.entity;

public class Horse extends Tameable {
    public Horse() {
        super(EntityType.HORSE);
    }
}
