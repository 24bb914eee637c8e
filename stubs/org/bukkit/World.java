// Stand-in for Bukkit's World: blocks by integer coordinates (AIR until set), the entities in it and the effects played.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.ItemStack;

public class World {
    public final List<String> effects = new ArrayList<>();
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            return add(type.getDeclaredConstructor().newInstance(), location);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return add(type == EntityType.HORSE ? new Horse() : type == EntityType.WOLF ? new Wolf() : new LivingEntity(type), location);
    }

    public Item dropItem(Location location, ItemStack item) {
        return add(new Item(item), location);
    }

    /**
     * Drops at the exact location, where Bukkit adds a small random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        return dropItem(location, item);
    }

    /**
     * Only records the effect and location as text and ignores data; Bukkit shows the effect to
     * players.
     */
    public void playEffect(Location location, Effect effect, int data) {
        effects.add(effect + " at " + location);
    }

    private <T extends Entity> T add(T entity, Location location) {
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }

    @Override
    public String toString() {
        return "World{name=" + name + "}";
    }
}
