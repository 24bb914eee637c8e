/*
 * Protects the cosmetics chest whose coordinates are saved in the config. Each handler builds the
 * saved location and the event block's location in the world named "world" and compares them, and
 * acts only when the block is a chest. Damage events on that chest are always cancelled. Break
 * events are cancelled too. Operators see the chest removed by hand and get a message, while other
 * players only get a refusal. Because getInt returns 0 for a missing key, position 0,0,0 counts as
 * the chest until one has been set.
 */
package de.calvalio.betterEconomy.listener;

import de.calvalio.betterEconomy.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;

public class DestroyBlockListener implements Listener {

    @EventHandler
    public void onDestroyBlock(BlockBreakEvent e) {
        Player p = e.getPlayer();

        final FileConfiguration cfg = Main.getPlugin().getConfig();
        int x = cfg.getInt("Cosmetics.X");
        int y = cfg.getInt("Cosmetics.Y");
        int z = cfg.getInt("Cosmetics.Z");

        Location loc = new Location(Bukkit.getWorld("world"), x, y, z);
        // Both locations use the same world, so equals depends only on the three integer
        // coordinates.
        Location blockLoc = new Location(Bukkit.getWorld("world"), e.getBlock().getX(), e.getBlock().getY(), e.getBlock().getZ());

        if (e.getBlock().getType() == Material.CHEST && loc.equals(blockLoc)) {
            if (p.isOp()) {
                // The chest is removed with setType, and the event is cancelled so the normal
                // break does not also run.
                Bukkit.getServer().getWorld(p.getWorld().getName()).getBlockAt(loc).setType(Material.AIR);
                e.setCancelled(true);
                Main.sendMessage(p, "Du hast soeben das §cCosmeticsMenu zerstört§8!");
            } else {
                Main.sendMessage(p, "Du hast §cnicht die nötigen Rechte §8diesen Block zu zerstören!");
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onBlockDamage(BlockDamageEvent e) {
        final FileConfiguration cfg = Main.getPlugin().getConfig();
        int x = cfg.getInt("Cosmetics.X");
        int y = cfg.getInt("Cosmetics.Y");
        int z = cfg.getInt("Cosmetics.Z");

        Location loc = new Location(Bukkit.getWorld("world"), x, y, z);
        Location blockLoc = new Location(Bukkit.getWorld("world"), e.getBlock().getX(), e.getBlock().getY(), e.getBlock().getZ());

        if (e.getBlock().getType() == Material.CHEST && loc.equals(blockLoc)) {
            // Cancelling the damage event stops the player from starting to break the chest.
            e.setCancelled(true);
        }
    }
}
