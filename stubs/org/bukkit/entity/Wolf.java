// Stand-in for Bukkit's Wolf.
package org.bukkit.entity;

public class Wolf extends Tameable {
    public Wolf() {
        super(EntityType.WOLF);
    }
}
