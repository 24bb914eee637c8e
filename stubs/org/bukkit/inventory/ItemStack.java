// Stand-in for Bukkit's ItemStack: type, amount and meta (a SkullMeta for player heads, a BlockStateMeta holding a
// CreatureSpawner for spawners). A null type is refused, as on Bukkit.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
    }

    /**
     * Ignores the damage value, which Bukkit stores as the item's durability.
     */
    public ItemStack(Material type, int amount, short damage) {
        this(type, amount);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        switch (type) {
            case AIR:
                return null;
            case PLAYER_HEAD:
                return new SkullMeta();
            case SPAWNER:
                return new BlockStateMeta(new CreatureSpawner(null));
            default:
                return new ItemMeta();
        }
    }

    /**
     * Always returns true, without the check Bukkit makes that the meta suits the item's type.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta m = getItemMeta();
        m.addEnchant(enchantment, level, true);
        meta = m;
    }
}
