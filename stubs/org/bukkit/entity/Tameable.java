// Stand-in for Bukkit's Tameable: an animal that is tamed once it has an owner.
package org.bukkit.entity;

public class Tameable extends LivingEntity {
    private AnimalTamer owner;

    public Tameable(EntityType type) {
        super(type);
    }

    public boolean isTamed() {
        return owner != null;
    }

    public AnimalTamer getOwner() {
        return owner;
    }

    public void setOwner(AnimalTamer owner) {
        this.owner = owner;
    }
}
