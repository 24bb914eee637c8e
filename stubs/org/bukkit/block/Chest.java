// Stand-in for Bukkit's Chest: the block's live 27-slot inventory, and a snapshot of it and of its custom name
// (the inventory's name) that update() writes back.
package org.bukkit.block;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    private final Inventory snapshot;
    private String customName;

    Chest(Block block) {
        super(block);
        if (block.inventory == null) {
            block.inventory = new Inventory(InventoryType.CHEST, 27, "Chest");
        }
        customName = block.inventory.getName();
        snapshot = new Inventory(InventoryType.CHEST, 27, customName);
        snapshot.setContents(block.inventory.getContents());
    }

    public Inventory getInventory() {
        return block.inventory;
    }

    public Inventory getSnapshotInventory() {
        return snapshot;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public boolean update() {
        // Unlike Bukkit, a new inventory: earlier getInventory results go stale.
        block.inventory = new Inventory(InventoryType.CHEST, 27, customName);
        block.inventory.setContents(snapshot.getContents());
        return true;
    }
}
