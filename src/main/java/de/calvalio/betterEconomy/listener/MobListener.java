/*
 * Applies coin rewards and penalties from Minecraft server events through the static Main balance
 * helpers. Each kill by a player adds or subtracts a fixed amount and shows it on a floating
 * hologram that is deleted 40 ticks later. A player's death takes half their balance and drops a
 * tagged gold nugget, and picking up such a nugget credits the number in its name.
 * Wolf-versus-player damage is changed only for one owner name and one player name.
 */
package de.calvalio.betterEconomy.listener;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import de.calvalio.betterEconomy.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Handlers share no fields, so each one works only from its event and the Main static helpers.
 */
public class MobListener implements Listener {

    /**
     * Checks types in order: horse, wolf, named turtle, then the reward groups. A zombie horse or
     * skeleton horse has its own type, so it misses the horse branch and earns the zombie or
     * skeleton reward instead.
     */
    @EventHandler
    public void onMobKill(EntityDeathEvent e) {
            // Deaths with no killing player, such as fall or lava deaths, change no balance and
            // show no hologram.
            if(e.getEntity().getKiller() == null)
                return;

            // A horse counts as owned when it is tamed or has a custom name. An owned horse costs
            // 50000 and any other horse costs 5000, so every horse kill is a penalty.
            if(e.getEntity().getType() == EntityType.HORSE){

                Player p = e.getEntity().getKiller();
                Horse horse = (Horse) e.getEntity();

                if(horse.isTamed() || horse.getCustomName() != null) {
                    // Adding a negative amount is how a penalty is charged. Main.addCoins is
                    // called with -50000 here, so a balance of 20000 would be passed the sum 20000
                    // + -50000.
                    int CoinsMinus50000 = -50000;
                    Main.addCoins(p, CoinsMinus50000);
                    Main.sendMessage(p, "Du hast§6 §l" + CoinsMinus50000 + " Coins§r §8verloren.");
                    // getOwner returns an AnimalTamer, and the owner is told only when that tamer
                    // is a Player.
                    if(horse.getOwner() instanceof Player)
                        Main.sendMessage(((Player) horse.getOwner()), "Der Spieler §l§3" + e.getEntity().getKiller().getName() + "§r§8 hat dein Pferd getötet.");

                    // The hologram appears at the dead mob's eye height, and the delayed task
                    // deletes it after 40 ticks, about two seconds at 20 ticks per second.
                    Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                    hologram.appendTextLine("§c§l-50000$");
                    // remove the hologram after two seconds
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                        @Override
                        public void run() {
                            hologram.delete();
                        }
                    }, 40L);
                } else {
                    int CoinsMinus5000 = -5000;
                    Main.addCoins(p, CoinsMinus5000);
                    Main.sendMessage(p, "Du hast§6 §l" + CoinsMinus5000 + " Coins§r §8verloren.");

                    Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                    hologram.appendTextLine("§c§l-5000$");
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                        @Override
                        public void run() {
                            hologram.delete();
                        }
                    }, 40L);
                }

            } else if(e.getEntity().getType() == EntityType.WOLF){

                Player p = e.getEntity().getKiller();
                Wolf wolf = (Wolf) e.getEntity();

                // Only a tamed or named wolf is handled here. An untamed, unnamed wolf drops out
                // of the else-if chain, so killing it changes nothing.
                if(wolf.isTamed() || wolf.getCustomName() != null) {
                    int CoinsMinus5000 = -5000;
                    Main.addCoins(p, CoinsMinus5000);
                    Main.sendMessage(p, "Du hast§6 §l" + CoinsMinus5000 + " Coins§r §8verloren.");
                    if(wolf.getOwner() instanceof Player)
                        Main.sendMessage(((Player) wolf.getOwner()), "Der Spieler §l§3" + e.getEntity().getKiller().getName() + "§r§8 hat deinen Wolf getötet.");

                    Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                    hologram.appendTextLine("§c§l-5000$");
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                        @Override
                        public void run() {
                            hologram.delete();
                        }
                    }, 40L);
                }

            } else if (e.getEntity().getType() == EntityType.TURTLE && e.getEntity().getCustomName() != null) {
                // This branch is reached only when the turtle has a custom name. An unnamed turtle
                // goes to the final else, matches none of the reward lists there, and earns
                // nothing.
                Player p = e.getEntity().getKiller();
                int CoinsMinus5000 = -5000;
                Main.addCoins(p, CoinsMinus5000);
                Main.sendMessage(p, "Du hast§6 §l" + CoinsMinus5000 + " Coins§r §8verloren.");

                Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                hologram.appendTextLine("§c§l-5000$");
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        hologram.delete();
                    }
                }, 40L);
            } else {

            // Every zombie variant listed earns 125. Unlike the penalties, rewards get no chat
            // message, only the green-gold hologram.
            if(e.getEntity().getType() == EntityType.ZOMBIE || e.getEntity().getType() == EntityType.ZOMBIE_HORSE || e.getEntity().getType() == EntityType.ZOMBIE_VILLAGER || e.getEntity().getType() == EntityType.PIG_ZOMBIE || e.getEntity().getType() == EntityType.DROWNED || e.getEntity().getType() == EntityType.HUSK) {
                Player p = e.getEntity().getKiller();
                int CoinsZombie = 125;
                Main.addCoins(p, CoinsZombie);

                Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                hologram.appendTextLine("§6§l+125$");
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        hologram.delete();
                    }
                }, 40L);
            } else if(e.getEntity().getType() == EntityType.SKELETON || e.getEntity().getType() == EntityType.SKELETON_HORSE) {
                // Skeletons and skeleton horses pay 150, slightly more than zombies, creepers and
                // spiders.
                Player p = e.getEntity().getKiller();
                int CoinsSkelleton = 150;
                Main.addCoins(p, CoinsSkelleton);

                Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                hologram.appendTextLine("§6§l+150$");
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        hologram.delete();
                    }
                }, 40L);
            } else if(e.getEntity().getType() == EntityType.CREEPER) {
                Player p = e.getEntity().getKiller();
                int CoinsCreeper = 125;
                Main.addCoins(p, CoinsCreeper);

                Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                hologram.appendTextLine("§6§l+125$");
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        hologram.delete();
                    }
                }, 40L);
            } else if(e.getEntity().getType() == EntityType.SPIDER || e.getEntity().getType() == EntityType.CAVE_SPIDER) {
                Player p = e.getEntity().getKiller();
                int CoinsSpider = 125;
                Main.addCoins(p, CoinsSpider);

                Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                hologram.appendTextLine("§6§l+125$");
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        hologram.delete();
                    }
                }, 40L);
            } else if(e.getEntity().getType() == EntityType.BAT || e.getEntity().getType() == EntityType.ELDER_GUARDIAN || e.getEntity().getType() == EntityType.ENDERMAN || e.getEntity().getType() == EntityType.GHAST || e.getEntity().getType() == EntityType.GIANT || e.getEntity().getType() == EntityType.GUARDIAN || e.getEntity().getType() == EntityType.PHANTOM || e.getEntity().getType() == EntityType.VEX
                    || e.getEntity().getType() == EntityType.WITHER_SKELETON || e.getEntity().getType() == EntityType.SLIME || e.getEntity().getType() == EntityType.SHULKER || e.getEntity().getType() == EntityType.SHULKER_BULLET || e.getEntity().getType() == EntityType.BLAZE || e.getEntity().getType() == EntityType.WITCH) {
                // This group pays 250 and includes SHULKER_BULLET, so the type check covers every
                // listed type, not only mobs.
                Player p = e.getEntity().getKiller();
                int Coins250 = 250;
                Main.addCoins(p, Coins250);

                Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
                hologram.appendTextLine("§6§l+250$");
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                    @Override
                    public void run() {
                        hologram.delete();
                    }
                }, 40L);
            }

        }
    }

    /**
     * Runs only when the balance is positive, so players with zero or negative coins lose nothing
     * and no nugget drops.
     */
    @EventHandler
    public void onDieEvent(PlayerDeathEvent e) {
        Player p = e.getEntity();
        if (Main.getCoins(p) > 0) {
            ItemStack coin = new ItemStack(Material.GOLD_NUGGET);
            ItemMeta coinmeta = coin.getItemMeta();
            coin.setType(Material.GOLD_NUGGET);
            // The nugget's name is the gold colour code followed by a quarter of the balance. For
            // 1000 coins that is Math.round((1000 / 2) * 0.5) = 250, so the name reads "§6250".
            coinmeta.setDisplayName(ChatColor.GOLD + "" + Math.round(((double) Main.getCoins(p) / 2) * 0.5));
            coin.setItemMeta(coinmeta);
            // The "COIN" metadata tag marks the nugget so that onCollectCoin can tell it apart
            // from ordinary gold nuggets.
            Bukkit.getServer().getWorld(p.getWorld().getName()).dropItem(p.getLocation(), coin).setMetadata("COIN", new FixedMetadataValue(Main.getPlugin(), true));
            e.setDeathMessage(e.getDeathMessage() + "§8(§6§l" + Main.getCoins(p) / 2 + "$§r§8)");
            // Integer division truncates toward zero. A balance of 7 gives -7 / 2 = -3, so the
            // player keeps 4, and 1000 gives -500.
            int CoinsMinusHalf = (-Main.getCoins(p) / 2);
            Main.addCoins(p, CoinsMinusHalf);
            // Multiplying by -1 shows the loss as a positive number, 500 for a balance of 1000,
            // while the hologram shows -500.
            Main.sendMessage(p, "Du hast§6 §l" + CoinsMinusHalf * -1 + " Coins§r §8verloren.");

            Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), e.getEntity().getEyeLocation());
            hologram.appendTextLine("§c§l" + CoinsMinusHalf + "$");
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                @Override
                public void run() {
                    hologram.delete();
                }
            }, 40L);
        }
    }

    /**
     * Credits coins only for gold nuggets that have a display name and the "COIN" metadata tag.
     * Other nuggets are picked up normally.
     */
    @EventHandler
    public void onCollectCoin(PlayerPickupItemEvent e) {
        if (e.getItem().getItemStack().getType() == Material.GOLD_NUGGET) {
            if (e.getItem().getItemStack().getItemMeta().getDisplayName() != null && !e.getItem().getMetadata("COIN").isEmpty()) {
                Player p = e.getPlayer();
                // strip the colour code "§6" and everything else that is not a digit
                String coinsToInt = e.getItem().getItemStack().getItemMeta().getDisplayName().replaceAll("[^\\d.]", "");
                // After the non-digit characters are stripped, "§6250" becomes "6250". Removing
                // the first "6", which comes from the colour code, leaves 250 to parse and credit.
                int coinsCollect = Integer.parseInt(coinsToInt.replaceFirst("6", ""));
                Main.sendMessage(p, "Du hast§6 §l" + coinsCollect + " Coins§r §8wiederhergestellt.");
                Main.addCoins(p, coinsCollect);
                // The item entity is removed and the pickup cancelled, so the nugget pays out once
                // and never enters the inventory.
                e.getItem().remove();
                e.setCancelled(true);
            }
        }
    }

    /**
     * The two checks are independent. The first handles a player hitting a wolf, and the second
     * handles any attacker hitting a player, filtered to wolves below.
     */
    @EventHandler
    public void onWolvesDamage(EntityDamageByEntityEvent e) {

        if (e.getEntity().getType() == EntityType.WOLF && (e.getDamager() instanceof Player)) {
            Wolf wolf = (Wolf) e.getEntity();
            Player p = (Player) e.getDamager();
            // Only wolves whose owner's name contains the fixed string in this check are affected.
            // Hits on every other wolf pass through unchanged.
            if(wolf.getOwner() != null && wolf.getOwner().getName().contains("ExampleOwner")) {
                // Raises the wolf's maximum health to 40, and the attacker loses 4 health points
                // each time the wolf is hit.
                wolf.setMaxHealth(40);
                p.setHealth(p.getHealth() - 4);
                Bukkit.getServer().broadcastMessage("§3[§bEconomy§3]§c Spieler " + p.getName() + " tut Wölfen weh!");

                // Renames the wolf only if it has no name, then sets a second name after 80 ticks.
                // Once it has a name, later hits never schedule a rename again. That name also
                // makes onMobKill treat it as an owned wolf, charging its killer 5000.
                if (wolf.getCustomName() == null) {
                    wolf.setCustomName("§cDon't fck with me, Sam!");
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() {
                        @Override
                        public void run() {
                            wolf.setCustomName("§aSurvivor");
                        }
                    }, 80L);
                }
            }
        }

            if(e.getEntity().getType() == EntityType.PLAYER) {
                Player p = (Player) e.getEntity();
                // For this one player name, every wolf hit does exactly 4 damage, whatever the
                // event's original damage was.
                if(p.getName().equalsIgnoreCase("ExampleUser") && (e.getDamager() instanceof Wolf)) {
                    e.setDamage(4);
                }
            }

    }

}
