// Stand-in for Bukkit's BlockState: a snapshot of a block that update() writes back.
package org.bukkit.block;

import org.bukkit.Location;

public class BlockState {
    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public boolean update() {
        return block != null;
    }
}
