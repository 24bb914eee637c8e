/*
 * Operator command that turns the block at the player's position into a chest, but only if that
 * block is air. It saves the chest's block coordinates under Cosmetics.X, Y and Z in the plugin
 * config, and the block listeners read them back from there. The world is not stored, only the
 * three coordinates.
 */
package de.calvalio.betterEconomy.commands;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import de.calvalio.betterEconomy.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SetCosmeticChest implements CommandExecutor {

    int count = 0;
    static public Hologram hologram;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (sender instanceof Player) {
            Player p = (Player) sender;
            World world = Bukkit.getServer().getWorld(p.getWorld().getName());
            Location pLoc = p.getLocation();
            // Both checks share one failure message, so a player who is not an operator and a
            // blocked position get the same reply.
            if (world.getBlockAt(pLoc).getType() == Material.AIR && p.isOp()) {
                world.getBlockAt(pLoc).setType(Material.CHEST);

                final FileConfiguration cfg = Main.getPlugin().getConfig();
                cfg.set("Cosmetics.X", pLoc.getBlockX());
                cfg.set("Cosmetics.Y", pLoc.getBlockY());
                cfg.set("Cosmetics.Z", pLoc.getBlockZ());
                // Saves the configuration to disk so the position is still known after a restart.
                Main.getPlugin().saveConfig();

                Main.sendMessage(p, "Du hast §aerfolgreich §8eine§a CosmeticsChest§8 gesetzt.");
            } else {
                Main.sendMessage(p, "§cDieser Block muss aus Luft bestehen! Bitte versuche es erneut. Außerdem benötigst du Operator-Rechte!");
            }
        }
        return false;
    }
}
