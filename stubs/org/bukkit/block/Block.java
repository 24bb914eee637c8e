// Stand-in for Bukkit's Block: a place in the world with a type, metadata, and the data that its block state reads
// and writes back (a sign's lines, a chest's inventory, a spawner's type and delay).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

public class Block extends Metadatable {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    String[] lines = {"", "", "", ""};
    Inventory inventory;
    EntityType spawnedType;
    int delay;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        lines = new String[] {"", "", "", ""};
        inventory = null;
        spawnedType = null;
        delay = 0;
    }

    public BlockState getState() {
        switch (type) {
            case SIGN:
            case WALL_SIGN:
                return new Sign(this);
            case CHEST:
                return new Chest(this);
            case SPAWNER:
                return new CreatureSpawner(this);
            default:
                return new BlockState(this);
        }
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    /**
     * Drops one item of the block's own type, while Bukkit drops the block's usual drops, so stone
     * would give cobblestone.
     */
    public boolean breakNaturally() {
        if (type == Material.AIR) {
            return false;
        }
        world.dropItemNaturally(getLocation(), new ItemStack(type));
        setType(Material.AIR);
        return true;
    }
}
