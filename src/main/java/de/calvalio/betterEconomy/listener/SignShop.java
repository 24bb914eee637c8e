/*
 * Turns signs into coin shops kept in the plugin config, and pays coins for mining and fishing.
 * onCreateSign reads a typed header and writes each sign's price, quantity, material and owner
 * under keys built from a prefix plus the block's location. onInteractSign reads those same keys
 * back when the sign is clicked, and which branch runs depends on the length of the formatted
 * first line. onPlaceBlock tags every placed block with "PLACED" metadata, and onMineItem checks
 * that tag so that only blocks not placed by players pay out.
 */
package de.calvalio.betterEconomy.listener;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import de.calvalio.betterEconomy.main.Main;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Registered as a Bukkit listener and holds no fields, so all shop state lives in the plugin
 * config, keyed per sign location.
 */
public class SignShop implements Listener {
	
	
    @SuppressWarnings("deprecation")
	@EventHandler
    public void onCreateSign(SignChangeEvent e) {
    	// Each key below is a prefix followed by the Location's string form, so two signs can
    	// never share an entry, and a broken sign's entries stay in the config.
    	FileConfiguration cfg = Main.getPlugin().getConfig();
    	
        Player p = e.getPlayer();
        
        // The chain checks headers in order, case-insensitively: "[SELL]" needs economy.sell,
        // "[BUY]" needs no permission, and "[BUY, SERVER]" needs sign.server.
        if(e.getLine(0).equalsIgnoreCase("[SELL]") && p.hasPermission("economy.sell")) {
    		// The header is replaced first, and this formatted text is 15 characters long. The
    		// length check in onInteractSign uses that length to recognise sell signs.
    		e.setLine(0, "§3[§dSell§3]§8 ");
    		try {
    		ItemStack item = new ItemStack(Material.getMaterial(e.getLine(1).toUpperCase()));
    		cfg.set("SellAnzahl" + e.getBlock().getLocation(), Integer.parseInt(e.getLine(3)));
    		cfg.set("SellMoney" + e.getBlock().getLocation(), Integer.parseInt(e.getLine(2)));
    		cfg.set("SellMaterial" + e.getBlock().getLocation(), item.getType());
    		e.setLine(2, "§7Coins: " + e.getLine(2));
    		e.setLine(3, "§7Anzahl: " + e.getLine(3));
    		
    		} catch(Exception e1) {
    			Main.sendMessage(p, e1.getMessage());
    		}
    		Main.sendMessage(p, "Du hast erfolgreich ein §3Sign§8 gesetzt.");
    		
    	} else if(e.getLine(0).equalsIgnoreCase("[BUY]")) {
    		// A player shop starts with a stock of 0. Buyers therefore get the sold-out branch
    		// until the owner restocks it by left-clicking.
    		cfg.set("Count" + e.getBlock().getLocation(), 0);
    		cfg.set("Anzahl" + e.getBlock().getLocation(), Integer.parseInt(e.getLine(3)));
    		cfg.set("Costs" + e.getBlock().getLocation(), Integer.parseInt(e.getLine(2)));
    		// The owner is stored by name, not UUID. Later owner checks and payouts look the
    		// player up by this name.
    		cfg.set("Owner" + e.getBlock().getLocation(), e.getPlayer().getName());
    		cfg.set("Material" + e.getBlock().getLocation(), e.getLine(1).toUpperCase());
    		e.setLine(0, "§3[§cBuy§3]§8");
    		
    		try {
    			new ItemStack(Material.getMaterial(e.getLine(1).toUpperCase()));
    			} catch (Exception e1) {
    			}
    			e.setLine(1, "§b" + e.getLine(1));
    			e.setLine(2, "§7Preis: §6§l" + e.getLine(2).replaceAll("$", "") + "$");
    			e.setLine(3, "§7Anzahl: " + e.getLine(3));
    			Main.sendMessage(p, "Du hast erfolgreich ein §3Sign§8 gesetzt.");
    		
    	} else if(e.getLine(0).equalsIgnoreCase("[BUY, SERVER]") && e.getPlayer().hasPermission("sign.server")) {
    		// Server signs store no Owner or Count, so their sales do not go through any stock
    		// bookkeeping.
    		cfg.set("Costs" + e.getBlock().getLocation(), Integer.parseInt(e.getLine(2)));
    		cfg.set("Material" + e.getBlock().getLocation(), e.getLine(1).toUpperCase());
    		
    		cfg.set("Anzahl" + e.getBlock().getLocation(), Integer.parseInt(e.getLine(3)));
    		
    		
    		e.setLine(0, "§3[§dServer§3]§8");
    		try {
    			new ItemStack(Material.getMaterial(e.getLine(1).toUpperCase()));

    			e.setLine(1, "§b" + e.getLine(1));
    		} catch (Exception e1) {
    			
    		}

    		e.setLine(2, "§7Preis: §6§l" + e.getLine(2).replaceAll("$", "") + "$");
    		e.setLine(3, "§7Anzahl: " + e.getLine(3));
    		
    		Main.sendMessage(p, "Du hast erfolgreich ein §3Sign§8 gesetzt.");
    	}
    	
    }
      
    /**
     * Handles one click through four independent sections. Sign header length (11, 14 or 15) and
     * the sneaking state keep the sections from acting on the same click.
     */
    @SuppressWarnings("deprecation")
	@EventHandler
    public void onInteractSign(PlayerInteractEvent e) {
    	FileConfiguration cfg = Main.getPlugin().getConfig();
    	if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().isSneaking() == false && (e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN)) {
    		Sign sign = (Sign) e.getClickedBlock().getState();
    		Player p = e.getPlayer();
    		// The buyer's balance must be strictly greater than the cost. With 50 coins, a 50-coin
    		// item is refused.
    		if(sign.getLine(0).length() == 11 && Main.getCoins(p) > cfg.getInt("Costs" + e.getClickedBlock().getLocation())) {
    			try {
    			if(cfg.getInt("Count" + e.getClickedBlock().getLocation()) >= cfg.getInt("Anzahl" + e.getClickedBlock().getLocation())) {

    				cfg.getString("Material" + sign.getLocation()).equalsIgnoreCase("potion");
    				ItemStack item = new ItemStack(Material.getMaterial(cfg.getString("Material" + sign.getLocation())), cfg.getInt("Anzahl" + sign.getLocation()));
    				p.getInventory().setItem(p.getInventory().firstEmpty(), item);
    				Main.sendMessage(p, "Du hast den Artikel von §a" + cfg.getString("Owner" + e.getClickedBlock().getLocation()) + "§8 für §6" + cfg.getInt("Costs" + e.getClickedBlock().getLocation()) + "$§8gekauft.");
    				p.updateInventory();
    				
    				// The buyer is charged only after the item has been placed in the inventory.
    				// An exception before this point skips the charge.
    				Main.setCoins(p, Main.getCoins(p) - cfg.getInt("Costs" + e.getClickedBlock().getLocation()));
    				
    				cfg.set("Count" + e.getClickedBlock().getLocation(), cfg.getInt("Count" + e.getClickedBlock().getLocation()) - cfg.getInt("Anzahl" + e.getClickedBlock().getLocation()));
    				
    				
    				// Bukkit.getPlayer finds only online players. An offline owner's earnings are
    				// instead added to a config entry keyed by their UUID string, and the config
    				// is saved.
    				Player owner = Bukkit.getPlayer(cfg.getString("Owner" + e.getClickedBlock().getLocation()));
    				if(owner != null) {
    				Main.sendMessage(owner, "Dein Artikel wurde soeben gekauft. §6§l" + cfg.getInt("Costs" + e.getClickedBlock().getLocation()) + "$");
    				Main.addCoins(owner, cfg.getInt("Costs" + e.getClickedBlock().getLocation()));
    				} else {
    					String ownerId = Bukkit.getOfflinePlayer(cfg.getString("Owner" + e.getClickedBlock().getLocation())).getUniqueId() + "";
    					cfg.set(ownerId, cfg.getInt(ownerId) + cfg.getInt("Costs" + e.getClickedBlock().getLocation()));
    					Main.getPlugin().saveConfig();
    				}
    	
    		} else {
    			sign.setLine(1, "§3[§cBuy§3]§8 §c(ausverkauft)");
    			Main.sendMessage(p, "Dieser Artikel ist zurzeit leider §causverkauft§8. Kontaktiere §3" + cfg.getString("Owner" + e.getClickedBlock().getLocation()) + "§8 bezüglich des Auffüllens.");
    	
    		}
    		} catch (Exception e1){
    			Main.sendMessage(p, e1.getMessage());
    		}
    		}
    	}
    	
    	// Restocking: only the online owner, matched by the stored name, can refill the sign, and
    	// only with a held stack of the sign's material.
    	if(e.getAction() == Action.LEFT_CLICK_BLOCK) {
    		Player p = e.getPlayer();
			if(e.getClickedBlock().getType() == Material.LEGACY_SIGN_POST || e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN || e.getClickedBlock().getType() == Material.LEGACY_SIGN || e.getClickedBlock().getType() == Material.LEGACY_WALL_SIGN) {
				
    			Sign sign = (Sign) e.getClickedBlock().getState();
    			String ownerName = cfg.getString("Owner" + e.getClickedBlock().getLocation());
    			Player owner = ownerName == null ? null : Bukkit.getPlayer(ownerName);
				if(sign.getLine(0).length() == 11 && owner != null && p.getName() == owner.getName()) {
					try {
						ItemStack item = new ItemStack(Material.getMaterial(cfg.getString("Material" + sign.getLocation())), cfg.getInt("Anzahl" + e.getClickedBlock().getLocation()));
						if(p.getInventory().getItemInMainHand().getType() == item.getType() && p.getInventory().getItemInMainHand() != null) {
							int amount = p.getInventory().getItemInMainHand().getAmount();
							// The whole held stack is consumed, not just one batch. Holding 32
							// items on a sign with Count 12 empties the hand and raises Count to
							// 44.
							p.getInventory().getItemInHand().setAmount(0);
							Main.sendMessage(p, "Du hast deinen Shop erfolgreich mit §d" + amount + " " + item.getItemMeta().getDisplayName() + "aufgefüllt.");

							cfg.set("Count" + e.getClickedBlock().getLocation(), cfg.getInt("Count" + e.getClickedBlock().getLocation()) + amount);
						}
			
							
					}catch (Exception e1){
						Main.sendMessage(p, e1.getMessage());
					}
				
				} else {

					Main.sendMessage(p, "Du bist §cnicht der Owner§8 dieses Schildes, darum kannst du es §cnicht auffüllen§8.");
				}
			}
    	}
    	
    	//Show the owner the stock of the sign
    	if(e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().isSneaking() && e.getPlayer().getName().equals(cfg.getString("Owner" + e.getClickedBlock().getState().getLocation())) && (e.getClickedBlock().getType() == Material.LEGACY_SIGN_POST || e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN || e.getClickedBlock().getType() == Material.LEGACY_SIGN || e.getClickedBlock().getType() == Material.LEGACY_WALL_SIGN)) {
			Sign sign = (Sign) e.getClickedBlock().getState();

			if(sign.getLine(0).length() == 11) {
				Hologram hologram = HologramsAPI.createHologram(Main.getPlugin(), sign.getLocation());
				hologram.appendTextLine("§3Verfügbar: §a" + cfg.getInt("Count" + sign.getLocation()));
				// The hologram is deleted by a task on the main thread after 40 ticks. Each new
				// click creates a new hologram.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable() { @Override public void run() { hologram.delete(); }}, 40L);
    	
			}
		}
    	
    	//Buy an item from a server sign or sell items to a sell sign
    	if(e.getAction() == Action.RIGHT_CLICK_BLOCK && Main.getCoins(e.getPlayer()) > -1000 && (e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN)) {
    		Sign sign = (Sign) e.getClickedBlock().getState();
    		Player p = e.getPlayer();
			if(sign.getLine(0).length() == 14 && Main.getCoins(p) > cfg.getInt("Costs" + e.getClickedBlock().getLocation())) {
				try {
    			// For server signs, the greedy regex strips everything up to the last '=', so a
    			// stored "ZOMBIE=SPAWNER" gives the material SPAWNER. A value without '=' is used
    			// unchanged.
    			ItemStack item = new ItemStack(Material.getMaterial((cfg.getString("Material" + sign.getLocation()).replaceAll(".+=", "").trim())), 1);
    			if(item.getType() == Material.SPAWNER) {
    				BlockStateMeta bMeta = (BlockStateMeta) item.getItemMeta();
    				CreatureSpawner spawner = (CreatureSpawner) bMeta.getBlockState();
    	    		// The part before the first '=' names the mob, so "ZOMBIE=SPAWNER" sets the
    	    		// spawned type to ZOMBIE. The name is read through the held item's
    	    		// BlockStateMeta and written back with setBlockState.
    	    		spawner.setSpawnedType(EntityType.fromName(cfg.getString("Material" + sign.getLocation()).substring(0, cfg.getString("Material" + sign.getLocation()).indexOf("=")).toUpperCase()));
    	    		bMeta.setBlockState(spawner);
    	    		bMeta.getBlockState().update();
    	    		
    	    		// The display name is what the buyer sees on the spawner item, for example
    	    		// "zombie Spawner".
    	    		bMeta.setDisplayName("§7" + spawner.getSpawnedType().toString().toLowerCase() + " Spawner");
    	    		
    	    		item.setItemMeta(bMeta);
    				
    				p.getInventory().setItem(p.getInventory().firstEmpty(), item);
    				Main.sendMessage(p, "Du hast den Artikel für §6" + cfg.getInt("Costs" + e.getClickedBlock().getLocation()) + "$§8gekauft.");
    				p.updateInventory();
    				
    				Main.setCoins(p, Main.getCoins(p) - cfg.getInt("Costs" + e.getClickedBlock().getLocation()));
    		
    				
    			} else {
    				// Non-spawner server items are handed out as one stack of the configured
    				// quantity, for the configured price.
    				item.setAmount(cfg.getInt("Anzahl" + e.getClickedBlock().getLocation()));
    				
    				p.getInventory().setItem(p.getInventory().firstEmpty(), item);
    				Main.sendMessage(p, "Du hast den Artikel für §6" + cfg.getInt("Costs" + e.getClickedBlock().getLocation()) + "$§8gekauft.");
    				p.updateInventory();
    				
    				Main.setCoins(p, Main.getCoins(p) - cfg.getInt("Costs" + e.getClickedBlock().getLocation()));
    			}
	
    		} catch (Exception e1){
    			Main.sendMessage(p, e1.getMessage());
    		}
    		} else if(sign.getLine(0).length() == 15) {
    			int Anzahl = cfg.getInt("SellAnzahl" + sign.getLocation());
    			int Money = cfg.getInt("SellMoney" + sign.getLocation());
    			String MaterialString = cfg.getString("SellMaterial" + sign.getLocation());
    			
    			// The held stack must hold at least one batch of the stored material. Holding 20
    			// with Anzahl 16 leaves 4 in hand and pays the stored coin amount once per click.
    			if(Anzahl <= p.getItemInHand().getAmount()) {
    				if(p.getItemInHand().getType() == Material.getMaterial(MaterialString)) {
    					p.getItemInHand().setAmount(p.getItemInHand().getAmount() - Anzahl);
    					Main.addCoins(p, Money);
    					
    					Main.sendMessage(p, "Du hast §3" + Anzahl + " " + MaterialString + " §8verkauft und §6" + Money +"$§8 erhalten.");
    				}
    			} else {
    				Main.sendMessage(p, "Du hast §cnicht genügend Materialien§8.");
    			}
    		}
    	}
    }
    
    /**
     * Pays coins for breaking natural blocks. Each tier is checked against the "PLACED" tag so
     * that blocks players placed earn nothing.
     */
    @EventHandler
    public void onMineItem(BlockBreakEvent e) {
    	Player p = e.getPlayer();
    	if(e.getBlock().getType() == Material.COAL_ORE) {
    		if(e.getBlock().getMetadata("PLACED").isEmpty()) {
    		Main.addCoins(p, 5);
    		}
    	} else if(e.getBlock().getType() == Material.IRON_ORE) {
    		if(e.getBlock().getMetadata("PLACED").isEmpty()) {
    			Main.addCoins(p, 15);
    		}
    	} else if(e.getBlock().getType() == Material.DIAMOND_ORE) {
    		if(e.getBlock().getMetadata("PLACED").isEmpty()) {
    			Main.addCoins(p, 100);
    		}
    	} else if(e.getBlock().getType() == Material.GOLD_ORE) {
    		if(e.getBlock().getMetadata("PLACED").isEmpty()) {
    			Main.addCoins(p, 50);
    		}
    	} else if(e.getBlock().getType() == Material.REDSTONE_ORE || e.getBlock().getType() == Material.LAPIS_ORE) {
    		if(e.getBlock().getMetadata("PLACED").isEmpty()) {
    			Main.addCoins(p, 15);
    		}
    	} else if(e.getBlock().getType() == Material.STONE || e.getBlock().getType() == Material.GRAVEL || e.getBlock().getType() == Material.ANDESITE || e.getBlock().getType() == Material.GRANITE || e.getBlock().getType() == Material.DIORITE) {
    		if(e.getBlock().getMetadata("PLACED").isEmpty()) {
    			Main.addCoins(p, 1);
    			
    			// nextInt(3) - 1 gives -1, 0 or 1 with equal odds, so the single experience orb
    			// drops on about one break in three.
    			Random random = ThreadLocalRandom.current();
    			int randomNumber = random.nextInt(3) - 1;
    			if(randomNumber == 1) {
    				ExperienceOrb orb = Bukkit.getWorld(p.getWorld().getName()).spawn(e.getBlock().getLocation(), ExperienceOrb.class);
    				orb.setExperience(1);
        			}
    		
    		}
    	} else if(e.getBlock().getType() == Material.ACACIA_LOG || e.getBlock().getType() == Material.BIRCH_LOG || e.getBlock().getType() == Material.DARK_OAK_LOG || e.getBlock().getType() == Material.JUNGLE_LOG || e.getBlock().getType() == Material.OAK_LOG || e.getBlock().getType() == Material.SPRUCE_LOG) {
    		if(e.getBlock().getMetadata("PLACED").isEmpty()) {
    			Main.addCoins(p, 8);
    			// Logs always drop one experience orb along with the 8 coins.
    			ExperienceOrb orb = Bukkit.getWorld(p.getWorld().getName()).spawn(e.getBlock().getLocation(), ExperienceOrb.class);
				orb.setExperience(1);
    		}
    	}
    }
    
    @EventHandler
    public void onFishItem(PlayerFishEvent e) {
    	Player p = e.getPlayer();
    	// Coins are paid only for the CAUGHT_FISH state, so other fishing states such as casting
    	// or reeling in earn nothing.
    	if(e.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
    		Main.addCoins(p, 60);
    	}
    }
    
    @EventHandler
    public void onPlaceBlock(BlockPlaceEvent e) {
		
		//Spawner
    	if(e.getBlock().getType() == Material.SPAWNER) {
    		// For spawners, the mob type is copied from the held item's stored block state onto
    		// the placed block. This carries a bought spawner's type into the world.
    		CreatureSpawner s = (CreatureSpawner) e.getBlock().getState();
    		
    		s.setSpawnedType(((CreatureSpawner) ((BlockStateMeta) e.getItemInHand().getItemMeta()).getBlockState()).getSpawnedType());
    		s.setDelay(5);
    		// Changes to a BlockState only reach the world when update() is called, so without it
    		// the type and delay would not apply.
    		s.update();
    		
    		}
		// Every placed block is tagged, whatever its type, and onMineItem skips rewards for any
		// block with this tag.
		e.getBlock().setMetadata("PLACED", new FixedMetadataValue(Main.getPlugin(), "byPlayer"));

    }
}
