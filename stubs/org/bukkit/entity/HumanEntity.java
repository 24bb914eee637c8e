// Stand-in for Bukkit's HumanEntity: the one who clicks in an inventory.
package org.bukkit.entity;

public abstract class HumanEntity extends LivingEntity {
    protected HumanEntity(EntityType type) {
        super(type);
    }
}
