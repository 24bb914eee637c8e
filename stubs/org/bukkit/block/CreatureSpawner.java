// Stand-in for Bukkit's CreatureSpawner: the spawned type and delay, of a placed spawner or of a spawner item.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType;
    private int delay;

    public CreatureSpawner(Block block) {
        super(block);
        if (block != null) {
            spawnedType = block.spawnedType;
            delay = block.delay;
        }
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType spawnedType) {
        this.spawnedType = spawnedType;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public boolean update() {
        if (block == null) {
            return false;
        }
        block.spawnedType = spawnedType;
        block.delay = delay;
        return true;
    }
}
