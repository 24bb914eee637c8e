/*
 * Handles player joins and quits. On join, a returning player's Morphed flag is set to false in
 * the loaded config and their balance is shown. A first-time player instead gets a starting
 * balance, welcome messages and a delayed firework show. On quit, the flag is cleared again and
 * the player's disguise and morph state are reset through Main. The flag key is "Morphed" followed
 * directly by the player's UUID, with no separator.
 */
package de.calvalio.betterEconomy.listener;

import de.calvalio.betterEconomy.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.meta.FireworkMeta;

public class JoinEvent implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        final FileConfiguration cfg = Main.getPlugin().getConfig();
        if (p.hasPlayedBefore()) {
            cfg.set("Morphed" + p.getUniqueId(), false);
            Main.sendMessage(e.getPlayer(), "Deine Coins: " + "§6" + Main.getCoins(e.getPlayer()) + "$");
        } else {
            // Sets the starting balance for first-time players before their balance is shown, so
            // the message below reports the new value.
            Main.setCoins(p, 2500);
            Main.sendMessage(p, "§6Willkommen, §8du erhälst zum Start §35000$ gratis.");
            Main.sendMessage(e.getPlayer(), "Deine Coins:§l " + "§6" + Main.getCoins(e.getPlayer()) + "$");
            // A speed of 2 sets each firework's velocity to twice the player's unit look
            // direction.
            launchFirework(e.getPlayer(), 2);
        }

    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        Player p = e.getPlayer();

        final FileConfiguration cfg = Main.getPlugin().getConfig();
        cfg.set("Morphed" + p.getUniqueId(), false);


        // Removes any disguise before Main.MorphReset clears the player's remaining morph state.
        Main.api.undisguise(p);
        Main.MorphReset(p);
    }

    /**
     * Schedules one sync task 30 ticks later, about 1.5 seconds at the normal 20 ticks per second.
     * The task spawns three fireworks at the player's eye position, each with its own colours and
     * shape, and detonates each one straight away. Power falls from 3 to 1 across the three
     * fireworks.
     */
    public void launchFirework(Player p, int speed) {
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
            public void run() {
                // First firework
                Firework firework = p.getWorld().spawn(p.getEyeLocation(), Firework.class);
                FireworkMeta meta = firework.getFireworkMeta();
                meta.addEffect(FireworkEffect.builder().withColor(Color.RED).withFade(Color.RED).with(FireworkEffect.Type.BURST).trail(false).flicker(true).build());
                // Reads the player's facing when the task runs, not when it was scheduled.
                firework.setVelocity(p.getLocation().getDirection().multiply(speed));
                meta.setPower(3);
                firework.setFireworkMeta(meta);
                firework.detonate();

                // Second Firework
                Firework firework2 = p.getWorld().spawn(p.getEyeLocation(), Firework.class);
                FireworkMeta meta2 = firework2.getFireworkMeta();
                meta2.addEffect(FireworkEffect.builder().withColor(Color.GREEN).withFade(Color.BLUE).with(FireworkEffect.Type.STAR).trail(false).flicker(true).build());
                firework2.setVelocity(p.getLocation().getDirection().multiply(speed));
                meta2.setPower(2);
                firework2.setFireworkMeta(meta2);
                firework2.detonate();

                // Third Firework
                Firework firework3 = p.getWorld().spawn(p.getEyeLocation(), Firework.class);
                FireworkMeta meta3 = firework3.getFireworkMeta();
                meta3.addEffect(FireworkEffect.builder().withColor(Color.PURPLE).withFade(Color.LIME).with(FireworkEffect.Type.BURST).trail(false).flicker(true).build());
                firework3.setVelocity(p.getLocation().getDirection().multiply(speed));
                meta3.setPower(1);
                firework3.setFireworkMeta(meta3);
                firework3.detonate();

            }
        }, 30L);
    }


}
