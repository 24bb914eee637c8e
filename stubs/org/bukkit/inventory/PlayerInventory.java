// Stand-in for Bukkit's PlayerInventory: 36 slots, the main hand at slot 0, and four armour slots.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private final ItemStack[] armor = new ItemStack[4];

    public PlayerInventory() {
        super(InventoryType.PLAYER, 36, "Inventory");
    }

    public ItemStack getItemInMainHand() {
        ItemStack hand = getItem(0);
        return hand != null ? hand : new ItemStack(Material.AIR);
    }

    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }

    /**
     * Needs four or more items and ignores extras; Bukkit rejects more than four and empties the
     * slots that a shorter array omits.
     */
    public void setArmorContents(ItemStack[] items) {
        System.arraycopy(items, 0, armor, 0, armor.length);
    }

    public ItemStack getBoots() {
        return empty(armor[0]) ? null : armor[0];
    }

    public void setBoots(ItemStack item) {
        armor[0] = item;
    }

    public ItemStack getLeggings() {
        return empty(armor[1]) ? null : armor[1];
    }

    public void setLeggings(ItemStack item) {
        armor[1] = item;
    }

    public ItemStack getChestplate() {
        return empty(armor[2]) ? null : armor[2];
    }

    public void setChestplate(ItemStack item) {
        armor[2] = item;
    }

    public ItemStack getHelmet() {
        return empty(armor[3]) ? null : armor[3];
    }

    public void setHelmet(ItemStack item) {
        armor[3] = item;
    }
}
