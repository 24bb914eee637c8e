// Stand-in for Bukkit's Firework: a rocket with its firework meta, detonated on demand.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();
    private boolean detonated;

    public Firework() {
        super(EntityType.FIREWORK);
    }

    public FireworkMeta getFireworkMeta() {
        return meta;
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta;
    }

    public void detonate() {
        detonated = true;
    }

    public boolean isDetonated() {
        return detonated;
    }
}
