/*
 * Runs a cosmetics shop. Right-clicking a chest at configured coordinates fills it with category
 * icons, and those icons open generated 27-slot submenus. Clicks inside a submenu either charge
 * coins and grant a permission node by console command or, once the node is held, apply a morph, a
 * lore enchantment or a backpack. Ownership and active-morph state live in config flags keyed by a
 * prefix plus the player UUID, and in the Var maps that the flight, armor, movement and fall
 * handlers read. Menus are told apart only by inventory titles and item display names, so those
 * strings must match across handlers.
 */
package de.calvalio.betterEconomy.cosmetics;

import de.calvalio.betterEconomy.main.Main;
import de.calvalio.betterEconomy.main.Var;
import de.robingrether.idisguise.disguise.Disguise;
import de.robingrether.idisguise.disguise.DisguiseType;
import de.robingrether.idisguise.disguise.MobDisguise;
import de.robingrether.idisguise.disguise.SheepDisguise;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CosmeticsGUI implements Listener {

	/**
	 * Maps each player to the id of the repeating particle task started by onParticleMove.
	 * getTaskID reports -1 when nothing is stored, and onParticleRemove cancels the task and drops
	 * the entry. Keys are Player objects, so an entry stays until it is removed explicitly.
	 */
	static HashMap<Player, Integer> taskID = new HashMap<>();

	@EventHandler
	public void onOpenCosmeticsGUI(PlayerInteractEvent e) {
		// Acts only on a right-click of a chest block. The event is not cancelled, so the chest
		// still opens afterwards and shows the items written below.
		if (e.getClickedBlock() != null && e.getClickedBlock().getType() == Material.CHEST
				&& e.getAction() == Action.RIGHT_CLICK_BLOCK) {

			// Config is read on every right-click of any chest, so a changed position in the
			// config applies to the next click.
			FileConfiguration cfg = Main.getPlugin().getConfig();

			// Missing keys read as 0 through getInt, which would put the shop at 0, 0, 0.
			int x = cfg.getInt("Cosmetics.X");
			int y = cfg.getInt("Cosmetics.Y");
			int z = cfg.getInt("Cosmetics.Z");
			// Both locations use the world named "world" and have zero yaw and pitch, so equals
			// compares only world and block coordinates. For example, a click on the block at 100,
			// 64, -20 matches only when X, Y and Z in the config are 100, 64 and -20.
			Location loc = new Location(Bukkit.getWorld("world"), x, y, z);
			Location blockLoc = new Location(Bukkit.getWorld("world"),
					e.getClickedBlock().getX(), e.getClickedBlock().getY(), e.getClickedBlock().getZ());
			if (loc.equals(blockLoc)) {

				// The icons are rebuilt on every matching click; nothing is cached, so a changed
				// icon appears on the next click.
				ItemStack book = new ItemStack(Material.BOOK, 1);
				ItemMeta bookMeta = book.getItemMeta();
				bookMeta.setDisplayName(ChatColor.BLUE + "Enchantments");
				// An enchantment with its listing hidden by HIDE_ENCHANTS gives the book the
				// enchanted glint without showing any text. The true argument allows the level
				// regardless of the normal limits.
				bookMeta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
				bookMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				ArrayList<String> loreBook = new ArrayList<String>();
				loreBook.add("§dErweitere deine Tools!");
				bookMeta.setLore(loreBook);
				book.setItemMeta(bookMeta);

				ItemStack hats = new ItemStack(Material.PLAYER_HEAD);
				SkullMeta meta = (SkullMeta) hats.getItemMeta();
				meta.setOwner("NightmareSteve");
				meta.setDisplayName(ChatColor.BLUE + "Hats");
				ArrayList<String> loreHats = new ArrayList<String>();
				loreHats.add("§dTrage deinen Lieblingskopf!");
				meta.setLore(loreHats);
				hats.setItemMeta(meta);

				ItemStack ballons = new ItemStack(Material.CLAY, 1, DyeColor.LIGHT_BLUE.getDyeData());
				ItemMeta ballonsMeta = ballons.getItemMeta();
				ballonsMeta.setDisplayName(ChatColor.BLUE + "Ballons");
				ArrayList<String> loreBallons = new ArrayList<String>();
				loreBallons.add("§dEquipe einen netten Ballon!");
				ballonsMeta.setLore(loreBallons);
				ballons.setItemMeta(ballonsMeta);


				ItemStack morphs = new ItemStack(Material.REDSTONE, 1);
				ItemMeta morphsMeta = morphs.getItemMeta();
				morphsMeta.setDisplayName(ChatColor.BLUE + "Morphs");
				ArrayList<String> loreMorphs = new ArrayList<String>();
				loreMorphs.add("§dVerkleide dich als Entity!");
				morphsMeta.setLore(loreMorphs);
				morphs.setItemMeta(morphsMeta);

				ItemStack backpacks = new ItemStack(Material.ENDER_CHEST, 1);
				ItemMeta backpacksMeta = morphs.getItemMeta();
				backpacksMeta.setDisplayName(ChatColor.BLUE + "Backpacks");
				ArrayList<String> lore = new ArrayList<String>();
				lore.add("§dSammle mehr Items und verstaue sie!");
				backpacksMeta.setLore(lore);
				backpacks.setItemMeta(backpacksMeta);

				ItemStack utilWeapon = new ItemStack(Material.MELON, 1);
				ItemMeta utilWeaponMeta = morphs.getItemMeta();
				utilWeaponMeta.setDisplayName(ChatColor.BLUE + "Utility Weapons");
				ArrayList<String> loreUtilWeapon = new ArrayList<String>();
				loreUtilWeapon.add("§dEquipe lustige Waffen und trolle deine Mitspieler!");
				utilWeaponMeta.setLore(loreUtilWeapon);
				utilWeapon.setItemMeta(utilWeaponMeta);

				ItemStack glass = new ItemStack(Material.WHITE_STAINED_GLASS_PANE, 1);
				ItemMeta glassMeta = glass.getItemMeta();
				glassMeta.setDisplayName(ChatColor.WHITE + "Platzhalter");
				glass.setItemMeta(glassMeta);

				// getState returns a snapshot of the chest. Items written to getSnapshotInventory
				// and the custom name reach the world block only when update() is called, so
				// update must stay after all writes.
				Chest chest = (Chest) e.getClickedBlock().getState();
				Inventory inv = chest.getSnapshotInventory();
				
				// The title is 13 characters long: two two-character format codes plus the nine
				// letters of Cosmetics. onInteractGUI recognises the shop by exactly that length,
				// so changing this text changes which inventories that handler treats as the shop.
				chest.setCustomName("§6§lCosmetics");

				// The chest has 27 slots, three rows of nine. Backpacks go in the middle of the
				// top row (4), four categories sit on the middle row at 10, 12, 14 and 16, and
				// utility weapons go in the middle of the bottom row (22). The other 21 slots all
				// receive the glass filler.
				inv.setItem(4, backpacks);

				inv.setItem(10, book);
				inv.setItem(12, hats);
				inv.setItem(14, ballons);
				inv.setItem(16, morphs);
				inv.setItem(22, utilWeapon);

				inv.setItem(0, glass);
				inv.setItem(1, glass);
				inv.setItem(2, glass);
				inv.setItem(3, glass);
				inv.setItem(5, glass);
				inv.setItem(6, glass);
				inv.setItem(7, glass);
				inv.setItem(8, glass);
				inv.setItem(9, glass);
				inv.setItem(11, glass);
				inv.setItem(13, glass);
				inv.setItem(15, glass);
				inv.setItem(17, glass);
				inv.setItem(18, glass);
				inv.setItem(19, glass);
				inv.setItem(20, glass);
				inv.setItem(21, glass);
				inv.setItem(23, glass);
				inv.setItem(24, glass);
				inv.setItem(25, glass);
				inv.setItem(26, glass);
				
				// Writes the snapshot back to the block; without this call the chest keeps its
				// previous contents and name.
				chest.update();

			}
		} 
	}


	@EventHandler
	public void onInteractGUI(InventoryClickEvent e) {
		// The cast assumes the clicker is a Player, as do the other click handlers.
		Player p = (Player) e.getWhoClicked();

		// Any chest-type inventory whose title is exactly 13 characters passes. The Backpacks
		// submenu title (colour code, bold code and Backpacks) is also 13 characters, so its
		// clicks run through this chain as well. There slots 11, 13 and 15 fall to the final else
		// and are cancelled, while onInvClick handles the purchase.
		if (e.getInventory().getType() == InventoryType.CHEST
				&& e.getInventory().getName().length() == 13) {

			// Each category slot follows the same pattern. The pickup and shift-move actions
			// produced by clicking an item open the submenu; any other action on that slot is
			// cancelled with a hint message. The cancel comes before opening the menu, so the icon
			// stays in the shop chest.
			if (e.getSlot() == 10) {
				if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
						|| e.getAction() == InventoryAction.PICKUP_ONE
						|| e.getAction() == InventoryAction.PICKUP_HALF
						|| e.getAction() == InventoryAction.PICKUP_ALL
						|| e.getAction() == InventoryAction.PICKUP_SOME) {
					e.setCancelled(true);
					// The shop chest is closed before the new view opens. Submenus are created
					// with no holder, so later handlers can recognise them only by their titles.
					p.closeInventory();
					// The title contains "Enchantments", the word onInvClick uses to route clicks
					// to the enchantment purchases.
					Inventory inv = Bukkit.createInventory(null, 27, ChatColor.BLUE + "§lEnchantments");
					ItemStack timber = new ItemStack(Material.BOOK);
					ItemMeta timberMeta = timber.getItemMeta();
					timberMeta.setDisplayName("§cTimber");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("§dFälle den Baum mit einem Schlag!");
					// Chance and price here are display text only. The charged amount is set in
					// onInvClick, and the roll chances are the arguments passed in onEnchantEvent,
					// so all three places must be changed together.
					lore.add("§9Nur für Diamant Äxte. (10% Chance)");
					lore.add("§aPreis: 50 000$");
					timberMeta.setLore(lore);
					timber.setItemMeta(timberMeta);

					ItemStack autoSmelt = new ItemStack(Material.BOOK);
					ItemMeta autoSmeltMeta = autoSmelt.getItemMeta();
					autoSmeltMeta.setDisplayName("§cAuto Smelt");
					ArrayList<String> loreAutoSmelt = new ArrayList<String>();
					loreAutoSmelt.add("§dSchmelze deine Erze direkt!");
					loreAutoSmelt.add("§9Nur für Diamant Spitzhacken. (7% Chance)");
					loreAutoSmelt.add("§aPreis: 50 000$");
					autoSmeltMeta.setLore(loreAutoSmelt);
					autoSmelt.setItemMeta(autoSmeltMeta);

					ItemStack aoeMiner = new ItemStack(Material.BOOK);
					ItemMeta aoeMinerMeta = aoeMiner.getItemMeta();
					aoeMinerMeta.setDisplayName("§c3x3 Mining");
					ArrayList<String> loreaoeMiner = new ArrayList<String>();
					loreaoeMiner.add("§dBaue mit einem Mal bis zu 18 Blöcke ab!");
					loreaoeMiner.add("§9Nur für Diamant Spitzhacken. (7% Chance)");
					loreaoeMiner.add("§aPreis: 50 000$");
					aoeMinerMeta.setLore(loreaoeMiner);
					aoeMiner.setItemMeta(aoeMinerMeta);

					// onInvClick reacts to display names, not positions, so these slot numbers
					// matter only for layout.
					inv.setItem(13, timber);
					inv.setItem(11, autoSmelt);
					inv.setItem(15, aoeMiner);
					p.playSound(p.getLocation(), Sound.BLOCK_ENDER_CHEST_OPEN, 2, 3);
					p.openInventory(inv);
				} else {
					e.setCancelled(true);
					Main.sendMessage(p, "§cBitte wähle eine §3Enchantment§c aus.");
				}
			} else if (e.getSlot() == 12) {
				if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
						|| e.getAction() == InventoryAction.PICKUP_ONE
						|| e.getAction() == InventoryAction.PICKUP_HALF
						|| e.getAction() == InventoryAction.PICKUP_ALL
						|| e.getAction() == InventoryAction.PICKUP_SOME) {
					e.setCancelled(true);
					p.closeInventory();

					ItemStack comingSoon = new ItemStack(Material.RED_STAINED_GLASS_PANE);
					ItemMeta comingSoonMeta = comingSoon.getItemMeta();
					comingSoonMeta.setDisplayName("§cComing soon");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("§dBitte warte noch bis zum 25.11.2018");
					comingSoonMeta.setLore(lore);
					comingSoon.setItemMeta(comingSoonMeta);

					// The title keeps the word Hats, which onInvClick checks.
					Inventory inv = Bukkit.createInventory(null, 27, ChatColor.BLUE + "§lHats");
					// Fills all 27 slots, 0 through 26, with the same placeholder. Clicks on any
					// item whose name contains "Coming soon" are cancelled by onInvClick.
					for (int i = 0; i <= 26; i++) {
						inv.setItem(i, comingSoon);
					}
					p.openInventory(inv);
				} else {
					e.setCancelled(true);
					Main.sendMessage(p, "§cBitte wähle einen §3Hut§c aus.");
				}
			} else if (e.getSlot() == 14) {
				if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
						|| e.getAction() == InventoryAction.PICKUP_ONE
						|| e.getAction() == InventoryAction.PICKUP_HALF
						|| e.getAction() == InventoryAction.PICKUP_ALL
						|| e.getAction() == InventoryAction.PICKUP_SOME) {

					ItemStack comingSoon = new ItemStack(Material.RED_STAINED_GLASS_PANE);
					ItemMeta comingSoonMeta = comingSoon.getItemMeta();
					comingSoonMeta.setDisplayName("§cComing soon");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("§dBitte warte noch bis zum 25.11.2018");
					comingSoonMeta.setLore(lore);
					comingSoon.setItemMeta(comingSoonMeta);

					// The title keeps the word Ballons, which onInvClick checks before cancelling
					// placeholder clicks.
					Inventory inv = Bukkit.createInventory(null, 27, ChatColor.BLUE + "§lBallons");
					for (int i = 0; i <= 26; i++) {
						inv.setItem(i, comingSoon);
					}
					p.openInventory(inv);
				} else {
					e.setCancelled(true);
					Main.sendMessage(p, "§cBitte wähle einen §3Ballon§c aus.");
				}
			} else if (e.getSlot() == 16) {
				if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
						|| e.getAction() == InventoryAction.PICKUP_ONE
						|| e.getAction() == InventoryAction.PICKUP_HALF
						|| e.getAction() == InventoryAction.PICKUP_ALL
						|| e.getAction() == InventoryAction.PICKUP_SOME) {
					e.setCancelled(true);
					p.closeInventory();

					// Display names set below, colour code included, are compared in onInvClick
					// with equalsIgnoreCase, so renaming an egg here requires the same change
					// there.
					ItemStack chicken = new ItemStack(Material.CHICKEN_SPAWN_EGG);
					ItemMeta chickenMeta = chicken.getItemMeta();
					chickenMeta.setDisplayName("§6Chicken");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("§dWelches Haustier hat nur ein Bein?");
					lore.add("§9Ein halbes Hähnchen!");
					lore.add("§aPreis: 100 000$");
					chickenMeta.setLore(lore);
					chicken.setItemMeta(chickenMeta);

					ItemStack cow = new ItemStack(Material.COW_SPAWN_EGG);
					ItemMeta cowMeta = cow.getItemMeta();
					cowMeta.setDisplayName("§6Cow");
					ArrayList<String> loreCow = new ArrayList<String>();
					loreCow.add("§dWoran merkt man, dass man nach Ostfriesland kommt?");
					loreCow.add("§9Die Kühe werden hübscher als die Mädchen!");
					loreCow.add("§aPreis: 100 000$");
					cowMeta.setLore(loreCow);
					cow.setItemMeta(cowMeta);

					ItemStack sheep = new ItemStack(Material.SHEEP_SPAWN_EGG);
					ItemMeta sheepMeta = sheep.getItemMeta();
					sheepMeta.setDisplayName("§6Sheep");
					ArrayList<String> loreSheep = new ArrayList<String>();
					loreSheep.add("§dKein Bock mehr?");
					loreSheep.add("§aPreis: 100 000$");
					sheepMeta.setLore(loreSheep);
					sheep.setItemMeta(sheepMeta);

					ItemStack horse = new ItemStack(Material.HORSE_SPAWN_EGG);
					ItemMeta horseMeta = horse.getItemMeta();
					horseMeta.setDisplayName("§6Horse");
					ArrayList<String> loreHorse = new ArrayList<String>();
					loreHorse.add("§dChuck Norris reitet nicht,");
					loreHorse.add("§9er ist ohne schneller!");
					loreHorse.add("§aPreis: 100 000$");

					horseMeta.setLore(loreHorse);
					horse.setItemMeta(horseMeta);

					ItemStack zombie = new ItemStack(Material.ZOMBIE_SPAWN_EGG);
					ItemMeta zombieMeta = zombie.getItemMeta();
					zombieMeta.setDisplayName("§6Zombie");
					ArrayList<String> loreZombie = new ArrayList<String>();
					loreZombie.add("§dWarum stinken die Zombies in Minecraft?");
					loreZombie.add("§9Weil sie sich nicht alle Ecken waschen können!");
					loreZombie.add("§aPreis: 100 000$");
					zombieMeta.setLore(loreZombie);
					zombie.setItemMeta(zombieMeta);

					ItemStack bat = new ItemStack(Material.BAT_SPAWN_EGG);
					ItemMeta batMeta = bat.getItemMeta();
					batMeta.setDisplayName("§6Bat");
					ArrayList<String> loreBat = new ArrayList<String>();
					loreBat.add("§dSpuken Geister hier ums Haus,");
					loreBat.add("§9gib einfach schnell was Süßes raus!");
					loreBat.add("§aPreis: 100 000$");
					batMeta.setLore(loreBat);
					bat.setItemMeta(batMeta);

					ItemStack skelleton = new ItemStack(Material.SKELETON_SPAWN_EGG);
					ItemMeta skelletonMeta = skelleton.getItemMeta();
					skelletonMeta.setDisplayName("§6Skeleton");
					ArrayList<String> loreSkeleton = new ArrayList<String>();
					loreSkeleton.add("§dWas ruft ein Skelett zum Leichenwagen?");
					loreSkeleton.add("§9\"Hallo Taxi!\"");
					loreSkeleton.add("§aPreis: 100 000$");
					skelletonMeta.setLore(loreSkeleton);
					skelleton.setItemMeta(skelletonMeta);

					ItemStack back = new ItemStack(Material.BARRIER);
					ItemMeta backMeta = back.getItemMeta();
					backMeta.setDisplayName("§cMorph back");
					ArrayList<String> loreBack = new ArrayList<String>();
					loreBack.add("§dAm schönsten ist es doch Zuhaus");
					backMeta.setLore(loreBack);
					back.setItemMeta(backMeta);

					// The title contains "Morphs", the key onInvClick uses to send clicks to the
					// morph purchase and apply logic.
					Inventory inv = Bukkit.createInventory(null, 27, ChatColor.BLUE + "§lMorphs");
					// The seven eggs fill slots 10 to 16 of the middle row. The barrier that
					// undoes a morph sits in the last slot, 26, bottom right.
					inv.setItem(10, chicken);
					inv.setItem(11, cow);
					inv.setItem(12, sheep);
					inv.setItem(13, horse);
					inv.setItem(14, zombie);
					inv.setItem(15, bat);
					inv.setItem(16, skelleton);
					inv.setItem(26, back);
					p.playSound(p.getLocation(), Sound.BLOCK_CHEST_OPEN, 2, 3);
					p.openInventory(inv);
				} else {
					e.setCancelled(true);
					Main.sendMessage(p, "§cBitte wähle ein §3Morph§c aus.");
				}
			} else if (e.getSlot() == 22) {
				if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
						|| e.getAction() == InventoryAction.PICKUP_ONE
						|| e.getAction() == InventoryAction.PICKUP_HALF
						|| e.getAction() == InventoryAction.PICKUP_ALL
						|| e.getAction() == InventoryAction.PICKUP_SOME) {
					e.setCancelled(true);
					p.closeInventory();

					ItemStack comingSoon = new ItemStack(Material.RED_STAINED_GLASS_PANE);
					ItemMeta comingSoonMeta = comingSoon.getItemMeta();
					comingSoonMeta.setDisplayName("§cComing soon");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("§dBitte warte noch bis zum 25.11.2018");
					comingSoonMeta.setLore(lore);
					comingSoon.setItemMeta(comingSoonMeta);

					// The title contains "Utility Waffen", which onInvClick matches for its
					// placeholder check.
					Inventory inv = Bukkit.createInventory(null, 27, ChatColor.BLUE + "§lUtility Waffen");
					for (int i = 0; i <= 26; i++) {
						inv.setItem(i, comingSoon);
					}
					p.playSound(p.getLocation(), Sound.BLOCK_CHEST_OPEN, 2, 3);
					p.openInventory(inv);
				} else {
					e.setCancelled(true);
					Main.sendMessage(p, "§cBitte wähle eine §3Utility Waffe§c aus.");
				}
			} else if (e.getSlot() == 4) {
				if (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
						|| e.getAction() == InventoryAction.PICKUP_ONE
						|| e.getAction() == InventoryAction.PICKUP_HALF
						|| e.getAction() == InventoryAction.PICKUP_ALL
						|| e.getAction() == InventoryAction.PICKUP_SOME) {
					e.setCancelled(true);
					p.closeInventory();

					ItemStack smallBackpack = new ItemStack(Material.ENDER_CHEST);
					ItemMeta smallBackpackMeta = smallBackpack.getItemMeta();
					smallBackpackMeta.setDisplayName("§cSmall Backpack");
					ArrayList<String> lore = new ArrayList<String>();
					lore.add("§dEin kleiner Rucksack,");
					lore.add("§9um Items aufzubewahren. (18 Slots)");
					lore.add(ChatColor.GREEN + "Preis: 50 000$");
					smallBackpackMeta.setLore(lore);
					smallBackpack.setItemMeta(smallBackpackMeta);

					ItemStack mediumBackpack = new ItemStack(Material.ENDER_CHEST);
					ItemMeta mediumBackpackMeta = mediumBackpack.getItemMeta();
					mediumBackpackMeta.setDisplayName("§cMedium Backpack");
					ArrayList<String> loreMediumBackpack = new ArrayList<String>();
					loreMediumBackpack.add("§dEin mittelgroßer Rucksack,");
					loreMediumBackpack.add("§9um Items aufzubewahren. (36 Slots)");
					loreMediumBackpack.add(ChatColor.GREEN + "Preis: 100 000$");
					mediumBackpackMeta.setLore(loreMediumBackpack);
					mediumBackpack.setItemMeta(mediumBackpackMeta);

					ItemStack largeBackpack = new ItemStack(Material.ENDER_CHEST);
					ItemMeta largeBackpackMeta = largeBackpack.getItemMeta();
					largeBackpackMeta.setDisplayName("§cLarge Backpack");
					ArrayList<String> loreLargeBackpack = new ArrayList<String>();
					loreLargeBackpack.add("§dEin großer Rucksack,");
					loreLargeBackpack.add("§9um Items aufzubewahren. (54 Slots)");
					loreLargeBackpack.add(ChatColor.GREEN + "Preis: 150 000$");
					largeBackpackMeta.setLore(loreLargeBackpack);
					largeBackpack.setItemMeta(largeBackpackMeta);

					// The amounts in this lore (50 000, 100 000, 150 000) are kept separately from
					// the amounts onInvClick actually compares and deducts.
					Inventory inv = Bukkit.createInventory(null, 27, ChatColor.BLUE + "§lBackpacks");


					inv.setItem(11, smallBackpack);
					inv.setItem(13, mediumBackpack);
					inv.setItem(15, largeBackpack);
					p.playSound(p.getLocation(), Sound.BLOCK_CHEST_OPEN, 2, 3);
					p.openInventory(inv);
				} else {
					e.setCancelled(true);
					Main.sendMessage(p, "§cBitte wähle eine §3Utility Waffe§c aus.");
				}
			}else {
				// Clicks on every other slot of the shop chest, glass panes included, are
				// cancelled, so nothing can be taken out or put in.
				e.setCancelled(true);
			}

		}
	}

	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// Another cast to Player, as in the other click handlers.
		Player p = (Player) e.getWhoClicked();

		// Flags read and written here live on the plugin's config object. No save call is made in
		// this class.
		FileConfiguration cfg = Main.getPlugin().getConfig();
		// e.getInventory() is the top inventory of the open view. While a submenu is open, clicks
		// in the player's own inventory are routed here too and tested by their item names.
		if (e.getInventory().getType() == InventoryType.CHEST) {
			// Empty slots give a null item or a null meta. The resulting exception lands in the
			// catch of this branch, which cancels the click.
			if (e.getInventory().getName().contains("Morphs")) {
				try {


					// Names are compared case-insensitively, including the colour code set when
					// the Morphs menu was built.
					if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Bat")) {
						// Each morph has two stages: without the Morph.X node the click is a
						// purchase, and with it the click applies the disguise. The "Morphed" flag
						// blocks both stages while any morph is active, so the player must use
						// Morph back first.
						if (!cfg.getBoolean("Morphed" + p.getUniqueId())) {
							if (p.hasPermission("Morph.Bat")) {
								e.setCancelled(true);

								p.closeInventory();

								// The disguise carries a custom name of the mob type plus the
								// player name and is shown to everyone through the plugin's
								// disguise API.
								MobDisguise bat = new MobDisguise(DisguiseType.BAT);
								bat.setCustomName("§7BAT | " + p.getName());
								bat.setVisibility(Disguise.Visibility.EVERYONE);
								Main.api.disguise(p, bat);

								// The key is "Morphed" joined directly to the UUID string with no
								// separator. The same key is read at the top of every morph branch
								// and by Morph back.
								cfg.set("Morphed" + p.getUniqueId(), true);

								// The bat wears full leather armor with Unbreaking at
								// Integer.MAX_VALUE and Protection I. addUnsafeEnchantment is
								// needed because these levels exceed normal limits.
								// onInventoryClickEvent then stops the player from taking the
								// pieces off.
								ItemStack helmet = new ItemStack(Material.LEATHER_HELMET, 1);
								helmet.addUnsafeEnchantment(Enchantment.DURABILITY, Integer.MAX_VALUE);
								helmet.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
								ItemStack boots = new ItemStack(Material.LEATHER_BOOTS, 1);
								boots.addUnsafeEnchantment(Enchantment.DURABILITY, Integer.MAX_VALUE);
								boots.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
								ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
								chestplate.addUnsafeEnchantment(Enchantment.DURABILITY, Integer.MAX_VALUE);
								chestplate.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
								ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS, 1);
								leggings.addUnsafeEnchantment(Enchantment.DURABILITY, Integer.MAX_VALUE);
								leggings.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);

								// Each worn piece is copied into the main inventory first. addItem
								// returns the stacks that did not fit, and those are dropped at
								// the player's feet, so the player keeps them before
								// setArmorContents overwrites the slots.
								if (p.getInventory().getHelmet() != null) {
									ItemStack helmetPlayer = p.getInventory().getHelmet();
									for (ItemStack rest : p.getInventory().addItem(helmetPlayer).values()) p.getWorld().dropItemNaturally(p.getLocation(), rest);
								}
								if (p.getInventory().getBoots() != null) {
									ItemStack bootsPlayer = p.getInventory().getBoots();
									for (ItemStack rest : p.getInventory().addItem(bootsPlayer).values()) p.getWorld().dropItemNaturally(p.getLocation(), rest);
								}
								if (p.getInventory().getChestplate() != null) {
									ItemStack chestplatePlayer = p.getInventory().getChestplate();
									for (ItemStack rest : p.getInventory().addItem(chestplatePlayer).values()) p.getWorld().dropItemNaturally(p.getLocation(), rest);
								}
								if (p.getInventory().getLeggings() != null) {
									ItemStack leggingsPlayer = p.getInventory().getLeggings();
									for (ItemStack rest : p.getInventory().addItem(leggingsPlayer).values()) p.getWorld().dropItemNaturally(p.getLocation(), rest);
								}
								// Bukkit's armor array order is boots, leggings, chestplate,
								// helmet.
								p.getInventory().setArmorContents(new ItemStack[] { boots, leggings, chestplate, helmet });

								// Flight is allowed so that a double jump fires
								// PlayerToggleFlightEvent, which onFlightAttempt turns into a
								// leap.
								p.setAllowFlight(true);
								// Health is set to 6 before the maximum is lowered to 6. This
								// works whenever the old maximum is at least 6, such as the
								// default 20, because health may never exceed the current maximum.
								p.setHealth(6);
								p.setMaxHealth(6);
								p.playSound(p.getLocation(), Sound.ENTITY_BAT_DEATH, 2, 3);

								// A Var.batMorph entry for the player is what onFlightAttempt and
								// onInventoryClickEvent look for.
								Var.batMorph.put(p, true);
								Main.sendMessage(p, "Du hast dich §aerfolgreich als Fledermaus verwandelt§8.");
							} else {
								// The check requires strictly more coins than the price, so a
								// player with exactly 100000 coins is told they lack coins. The
								// permission is granted by a console command. Once the node is
								// present, the next click on this egg takes the apply branch
								// instead.
								if (Main.getCoins(p) > 100000) {
									int coins = Main.getCoins(p);
									Main.setCoins(p, coins - 100000);
									Main.sendMessage(p, "Du hast den §3Morph Fledermaus§8 erfolgreich gekauft.");
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											"pex user " + p.getName() + " add Morph.Bat");
									e.setCancelled(true);
								} else {
									Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
									e.setCancelled(true);
								}
							}
						} else {
							e.setCancelled(true);
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Skeleton")) {
						if (!cfg.getBoolean("Morphed" + p.getUniqueId())) {
							if (p.hasPermission("Morph.Skeleton")) {
								e.setCancelled(true);
								p.closeInventory();
								MobDisguise skeleton = new MobDisguise(DisguiseType.SKELETON);
								skeleton.setCustomName("§7Skeleton | " + p.getName());
								skeleton.setVisibility(Disguise.Visibility.EVERYONE);
								Main.api.disguise(p, skeleton);

								cfg.set("Morphed" + p.getUniqueId(), true);
								// The maximum is raised to 30 before health is set to 30, since
								// health may not exceed the current maximum.
								p.setMaxHealth(30);
								p.setHealth(30);
								p.playSound(p.getLocation(), Sound.ENTITY_SKELETON_DEATH, 2, 3);
								Main.sendMessage(p, "Du hast dich §aerfolgreich als Skelett verwandelt§8.");
							} else {
								if (Main.getCoins(p) > 100000) {
									int coins = Main.getCoins(p);
									Main.setCoins(p, coins - 100000);
									Main.sendMessage(p, "Du hast den §3Morph Skelett§8 erfolgreich gekauft.");
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											"pex user " + p.getName() + " add Morph.Skeleton");
									e.setCancelled(true);
								} else {
									Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
									e.setCancelled(true);
								}
							}
						} else {
							e.setCancelled(true);
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Zombie")) {
						if (!cfg.getBoolean("Morphed" + p.getUniqueId())) {
							if (p.hasPermission("Morph.Zombie")) {
								e.setCancelled(true);
								p.closeInventory();
								MobDisguise zombie = new MobDisguise(DisguiseType.ZOMBIE);
								zombie.setCustomName("§7Zombie | " + p.getName());
								zombie.setVisibility(Disguise.Visibility.EVERYONE);
								Main.api.disguise(p, zombie);

								cfg.set("Morphed" + p.getUniqueId(), true);
								p.playSound(p.getLocation(), Sound.ENTITY_ZOMBIE_DEATH, 2, 3);

								p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, Integer.MAX_VALUE, 1, false), true);
								p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, Integer.MAX_VALUE, 0, false), true);
								p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 0, false), true);

								Main.sendMessage(p, "Du hast dich §aerfolgreich als Zombie verwandelt§8.");
							} else {
								if (Main.getCoins(p) > 100000) {
									int coins = Main.getCoins(p);
									Main.setCoins(p, coins - 100000);
									Main.sendMessage(p, "Du hast den §3Morph Zombie§8 erfolgreich gekauft.");
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											"pex user " + p.getName() + " add Morph.Zombie");
									e.setCancelled(true);
								} else {
									Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
									e.setCancelled(true);
								}
							}
						} else {
							e.setCancelled(true);
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Horse")) {
						if (!cfg.getBoolean("Morphed" + p.getUniqueId())) {
							if (p.hasPermission("Morph.Horse")) {
								e.setCancelled(true);
								p.closeInventory();
								MobDisguise horse = new MobDisguise(DisguiseType.HORSE);
								horse.setCustomName("§7Horse | " + p.getName());
								horse.setVisibility(Disguise.Visibility.EVERYONE);
								horse.setCustomNameVisible(true);
								Main.api.disguise(p, horse);

								cfg.set("Morphed" + p.getUniqueId(), true);
								p.playSound(p.getLocation(), Sound.ENTITY_HORSE_BREATHE, 2, 3);
								p.setMaxHealth(30);
								p.setHealth(30);
								// Amplifier 2 gives Speed III, for the same near-unlimited
								// duration.
								p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 2, false), true);
								Main.sendMessage(p, "Du hast dich §aerfolgreich als Pferd verwandelt§8.");
							} else {
								if (Main.getCoins(p) > 100000) {
									int coins = Main.getCoins(p);
									Main.setCoins(p, coins - 100000);
									Main.sendMessage(p, "Du hast den §3Morph Pferd§8 erfolgreich gekauft.");
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											"pex user " + p.getName() + " add Morph.Horse");
									e.setCancelled(true);
								} else {
									Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
									e.setCancelled(true);
								}
							}
						} else {
							e.setCancelled(true);
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Cow")) {
						if (!cfg.getBoolean("Morphed" + p.getUniqueId())) {
							if (p.hasPermission("Morph.Cow")) {
								e.setCancelled(true);
								p.closeInventory();
								MobDisguise cow = new MobDisguise(DisguiseType.COW);
								cow.setCustomName("§7Cow | " + p.getName());
								cow.setVisibility(Disguise.Visibility.EVERYONE);
								cow.setCustomNameVisible(true);
								Main.api.disguise(p, cow);

								cfg.set("Morphed" + p.getUniqueId(), true);
								p.playSound(p.getLocation(), Sound.ENTITY_COW_AMBIENT, 2, 3);
								Main.sendMessage(p, "Du hast dich §aerfolgreich als Kuh verwandelt§8.");
							} else {
								if (Main.getCoins(p) > 100000) {
									int coins = Main.getCoins(p);
									Main.setCoins(p, coins - 100000);
									Main.sendMessage(p, "Du hast den §3Morph Kuh§8 erfolgreich gekauft.");
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											"pex user " + p.getName() + " add Morph.Cow");
									e.setCancelled(true);
								} else {
									Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
									e.setCancelled(true);
								}
							}
						} else {
							e.setCancelled(true);
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Sheep")) {
						if (!cfg.getBoolean("Morphed" + p.getUniqueId())) {
							if (p.hasPermission("Morph.Sheep")) {
								e.setCancelled(true);
								p.closeInventory();

								SheepDisguise sheep = new SheepDisguise();
								sheep.setCustomName("§7Sheep | " + p.getName());
								sheep.setVisibility(Disguise.Visibility.EVERYONE);
								sheep.setCustomNameVisible(true);

								Random random = ThreadLocalRandom.current();
								// nextInt(17) returns 0 to 16, so randomNumber ranges from 1 to
								// 17, and each value selects a wool colour in the chain below.
								int randomNumber = random.nextInt(17) + 1;

								if (randomNumber == 1) {
									sheep.setColor(DyeColor.BLACK);
								} else if (randomNumber == 2) {
									sheep.setColor(DyeColor.BLUE);
								} else if (randomNumber == 3) {
									sheep.setColor(DyeColor.BROWN);
								} else if (randomNumber == 4) {
									sheep.setColor(DyeColor.CYAN);
								} else if (randomNumber == 5) {
									sheep.setColor(DyeColor.GRAY);
								} else if (randomNumber == 6) {
									sheep.setColor(DyeColor.GREEN);
								} else if (randomNumber == 7) {
									sheep.setColor(DyeColor.LIGHT_BLUE);
								} else if (randomNumber == 8) {
									sheep.setColor(DyeColor.LIGHT_GRAY);
								} else if (randomNumber == 9) {
									sheep.setColor(DyeColor.LIME);
								} else if (randomNumber == 10) {
									sheep.setColor(DyeColor.MAGENTA);
								} else if (randomNumber == 11) {
									sheep.setColor(DyeColor.ORANGE);
								} else if (randomNumber == 12) {
									sheep.setColor(DyeColor.PINK);
								} else if (randomNumber == 13) {
									sheep.setColor(DyeColor.PURPLE);
								} else if (randomNumber == 14) {
									sheep.setColor(DyeColor.RED);
								} else if (randomNumber == 15) {
									sheep.setColor(DyeColor.WHITE);
								} else if (randomNumber == 16) {
									sheep.setColor(DyeColor.YELLOW);
								} else if (randomNumber == 17) {
									sheep.setColor(DyeColor.BLACK);
								}

								Main.api.disguise(p, sheep);

								cfg.set("Morphed" + p.getUniqueId(), true);
								p.playSound(p.getLocation(), Sound.ENTITY_SHEEP_AMBIENT, 2, 3);
								Main.sendMessage(p, "Du hast dich §aerfolgreich als Schaf verwandelt§8.");
							} else {
								if (Main.getCoins(p) > 100000) {
									int coins = Main.getCoins(p);
									Main.setCoins(p, coins - 100000);
									Main.sendMessage(p, "Du hast den §3Morph Schaf§8 erfolgreich gekauft.");
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											"pex user " + p.getName() + " add Morph.Sheep");
									e.setCancelled(true);
								} else {
									Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
									e.setCancelled(true);
								}
							}
						} else {
							e.setCancelled(true);
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6Chicken")) {
						if (!cfg.getBoolean("Morphed" + p.getUniqueId())) {
							if (p.hasPermission("Morph.Chicken")) {
								e.setCancelled(true);
								p.closeInventory();

								MobDisguise chicken = new MobDisguise(DisguiseType.CHICKEN);
								chicken.setCustomName("§7Chicken | " + p.getName());
								chicken.setVisibility(Disguise.Visibility.EVERYONE);
								chicken.setCustomNameVisible(true);
								Main.api.disguise(p, chicken);

								cfg.set("Morphed" + p.getUniqueId(), true);
								p.playSound(p.getLocation(), Sound.ENTITY_CHICKEN_AMBIENT, 2, 3);
								// The chickenMorph entry turns on gliding in onPlayerMoveChicken
								// and the fall-damage cancel in onFallDamage. onParticleMove
								// starts a repeating flame effect and records its id in taskID.
								Var.chickenMorph.put(p, true);
								onParticleMove(p, Effect.MOBSPAWNER_FLAMES);
								Main.sendMessage(p, "Du hast dich §aerfolgreich als Chicken verwandelt§8.");
							} else {
								if (Main.getCoins(p) > 100000) {
									int coins = Main.getCoins(p);
									Main.setCoins(p, coins - 100000);
									Main.sendMessage(p, "Du hast den §3Morph Chicken§8 erfolgreich gekauft.");
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
											"pex user " + p.getName() + " add Morph.Chicken");
									e.setCancelled(true);
								} else {
									Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
									e.setCancelled(true);
								}
							}
						} else {
							e.setCancelled(true);
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cMorph back")) {
						// Undoing works only while the Morphed flag is set. Otherwise the click is
						// just cancelled.
						if (cfg.getBoolean("Morphed" + p.getUniqueId())) {
							e.setCancelled(true);
							p.closeInventory();
							// Removes the disguise first; the rest of the reset is left to
							// Main.MorphReset.
							Main.api.undisguise(p);
							Main.MorphReset(p);
						} else {
							e.setCancelled(true);
						}

					} else {
						// Any other named item in this view, including items from the player's own
						// inventory, is cancelled with a missing-rights message.
						e.setCancelled(true);
						Main.sendMessage(p, "§cDu hast nicht die nötigen Rechte!");
					}

				} catch (Exception e1) {
					// Any exception in the morph branch cancels the click instead of reaching the
					// server.
					e.setCancelled(true);
				}
			} else if (e.getInventory().getName().contains("Enchantments")) {
				
				// Only buys the node. The lore itself is added later by onEnchantEvent when a
				// matching diamond tool is enchanted. A player who already holds the node gets a
				// hint to enchant that tool instead.
				if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cTimber")) {
					if (!p.hasPermission("Enchantment.Timber")) {
						int price = 50000;
						// More than 50000 coins are required. A balance of exactly 50000 is
						// refused.
						if (Main.getCoins(p) > price) {
							int coins = Main.getCoins(p);
							Main.setCoins(p, coins - price);
							Main.sendMessage(p, "Du hast das §3Enchantment Timber§8 erfolgreich gekauft.");
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
									"pex user " + p.getName() + " add Enchantment.Timber");
							e.setCancelled(true);
						} else {
							Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
							e.setCancelled(true);
						}
					} else {
						e.setCancelled(true);
						Main.sendMessage(p, "§cDu hast dieses Enchantment bereits gekauft. Versuche einfach eine Diamant Axt zu verzaubern.");
					}
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§cAuto Smelt")) {
					if (!p.hasPermission("Enchantment.AutoSmelt")) {
						int price = 50000;
						if (Main.getCoins(p) > price) {
							int coins = Main.getCoins(p);
							Main.setCoins(p, coins - price);
							Main.sendMessage(p, "Du hast das §3Enchantment AutoSmelt§8 erfolgreich gekauft.");
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
									"pex user " + p.getName() + " add Enchantment.AutoSmelt");
							e.setCancelled(true);
						} else {
							Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
							e.setCancelled(true);
						}
					} else {
						e.setCancelled(true);
						Main.sendMessage(p, "§cDu hast dieses Enchantment bereits gekauft. Versuche einfach eine Diamant Spitzhacke zu verzaubern.");
					}
				} else if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§c3x3 Mining")) {
					if (!p.hasPermission("Enchantment.aoeMiner")) {
						int price = 50000;
						if (Main.getCoins(p) > price) {
							int coins = Main.getCoins(p);
							Main.setCoins(p, coins - price);
							Main.sendMessage(p, "Du hast das §3Enchantment AOE Mining§8 erfolgreich gekauft.");
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
									"pex user " + p.getName() + " add Enchantment.aoeMiner");
							e.setCancelled(true);
						} else {
							Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
							e.setCancelled(true);
						}
					} else {
						e.setCancelled(true);
						Main.sendMessage(p, "§cDu hast dieses Enchantment bereits gekauft. Versuche einfach eine Diamant Spitzhacke zu verzaubern.");
					}
				}
			} else if (e.getInventory().getName().contains("Utility Waffen")) {
				// Only items whose name contains "Coming soon" are cancelled, so clicks in the
				// player's own inventory behind this menu still work.
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Coming soon")) {
					e.setCancelled(true);
				}
			}  else if (e.getInventory().getName().contains("Hats")) {
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Coming soon")) {
					e.setCancelled(true);
				}
			} else if (e.getInventory().getName().contains("Ballons")) {
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Coming soon")) {
					e.setCancelled(true);
				}
			}else if (e.getInventory().getName().contains("Backpacks")) {
				
				// An exception in the backpack branch, for example from an empty slot with no
				// meta, is absorbed by the empty catch, and that click is left as it was.
				try {
					if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Small Backpack")) {
						e.setCancelled(true);
						
						// A player gets at most one backpack: owning any of the three size flags
						// blocks every purchase, whatever the size.
						if (cfg.getBoolean("BackPackSmall" + p.getUniqueId()) || cfg.getBoolean("BackPackMedium" + p.getUniqueId())
								|| cfg.getBoolean("BackPackLarge" + p.getUniqueId())) {
							
							Main.sendMessage(p, "§cDu hast bereits einen BackPack in deinem Inventar.");
						} else if (Main.getCoins(p) > 50000) {
							// The shop item and the given item share the name text, but the given
							// one is light purple and carries no lore.
							ItemStack smallBackPack = new ItemStack(Material.ENDER_CHEST);
							ItemMeta smallBackPackMeta = smallBackPack.getItemMeta();
							smallBackPackMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							smallBackPackMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Small Backpack");
							smallBackPack.setItemMeta(smallBackPackMeta);

							// firstEmpty finds the first free slot of the player inventory. The
							// flag and the charge come after setItem, so an exception while
							// placing the item leaves both unchanged.
							p.getInventory().setItem(p.getInventory().firstEmpty(), smallBackPack);
							cfg.set("BackPackSmall" + p.getUniqueId(), true);
							// The balance is read again at the moment of deduction rather than
							// reused from the check above.
							Main.setCoins(p, Main.getCoins(p) - 50000);
						} else {
							Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Medium Backpack")) {
						
						if (cfg.getBoolean("BackPackSmall" + p.getUniqueId()) || cfg.getBoolean("BackPackMedium" + p.getUniqueId())
								|| cfg.getBoolean("BackPackLarge" + p.getUniqueId())) {
							
							Main.sendMessage(p, "§cDu hast bereits einen BackPack in deinem Inventar.");
						} else if (Main.getCoins(p) > 100000) {
							ItemStack mediumBackPack = new ItemStack(Material.ENDER_CHEST);
							ItemMeta mediumBackPackMeta = mediumBackPack.getItemMeta();
							mediumBackPackMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							mediumBackPackMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Medium Backpack");
							mediumBackPack.setItemMeta(mediumBackPackMeta);

							p.getInventory().setItem(p.getInventory().firstEmpty(), mediumBackPack);
							cfg.set("BackPackMedium" + p.getUniqueId(), true);
							Main.setCoins(p, Main.getCoins(p) - 100000);
						} else {
							Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
						}
					} else if (e.getCurrentItem().getItemMeta().getDisplayName().contains("Large Backpack")) {
						
						if (cfg.getBoolean("BackPackSmall" + p.getUniqueId()) || cfg.getBoolean("BackPackMedium" + p.getUniqueId())
								|| cfg.getBoolean("BackPackLarge" + p.getUniqueId())) {
							
							Main.sendMessage(p, "§cDu hast bereits einen BackPack in deinem Inventar.");
						} else if (Main.getCoins(p) > 150000) {
							ItemStack largeBackPack = new ItemStack(Material.ENDER_CHEST);
							ItemMeta largeBackPackMeta = largeBackPack.getItemMeta();
							largeBackPackMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							largeBackPackMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Large Backpack");
							largeBackPack.setItemMeta(largeBackPackMeta);

							p.getInventory().setItem(p.getInventory().firstEmpty(), largeBackPack);
							cfg.set("BackPackLarge" + p.getUniqueId(), true);
							Main.setCoins(p, Main.getCoins(p) - 150000);
						} else {
							Main.sendMessage(p, "§cDu hast nicht genügend Coins.");
						}
					} 
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * Schedules a synchronous repeating task starting 20 ticks later and then every 30 ticks (one
	 * second, then every 1.5 seconds at 20 ticks per second). put replaces any id already stored
	 * for the player, and only the stored id can be found again through getTaskID.
	 */
	public static void onParticleMove(final Player p, final Effect e) {
		taskID.put(p, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {
			@Override
			public void run() {
				// Calculate kreis x y stuff
				double radians = Math.toRadians(360);
				double x = Math.cos(radians);
				double z = Math.sin(radians);
				p.getLocation().add(x, 0, z);
				// Each run plays the given effect with data 1 at the player's current location, so
				// the effect follows the player.
				p.getLocation().getWorld().playEffect(p.getLocation(), e, 1);
				p.getLocation().subtract(x, 0, z);

			}
		}, 20, 30));
	}

	/**
	 * The id is passed in rather than read from the map, so callers supply it, for example from
	 * getTaskID. The map entry is removed whatever id is given.
	 */
	public static void onParticleRemove(Player p, int id) {

		Bukkit.getServer().getScheduler().cancelTask(id);
		taskID.remove(p);
	}


	/**
	 * Returns -1 for a player with no stored task.
	 */
	public static int getTaskID(Player p) {
		return taskID.getOrDefault(p, -1);
	}


	/*
	 * MORPH HANDLERS
	 */


	//BAT
	@EventHandler
	public void onFlightAttempt(PlayerToggleFlightEvent event) {

		Player p = event.getPlayer();
		// Creative players keep normal creative flight; only other game modes get the leap.
		if (p.getGameMode() != GameMode.CREATIVE) {
			// Only an entry that is exactly TRUE counts; a missing entry gives null, which does
			// not equal TRUE.
			if (Boolean.TRUE.equals(Var.batMorph.get(p))) {
				p.playSound(p.getLocation(), Sound.ENTITY_IRON_GOLEM_ATTACK, 10, -10);
				// Cancelling the toggle keeps the player out of flight mode. Instead the velocity
				// becomes the look direction with Y forced to 1. Looking due north gives (0, 1,
				// -1), a jump forward and up on every double jump.
				event.setCancelled(true);
				Vector v = p.getLocation().getDirection().multiply(1).setY(1);
				p.setVelocity(v);
			}
		}

	}

	@EventHandler
	public void onInventoryClickEvent(InventoryClickEvent e) {
		// Any entry, true or false, activates the lock.
		if (Var.batMorph.get(e.getWhoClicked()) != null) {
			// In the player's own inventory view (type CRAFTING), raw slots 5 to 8 are the helmet,
			// chestplate, leggings and boots slots. Clicks there are cancelled so the bat armor
			// stays on. Other views number their slots differently and have a different type, so
			// they are not affected.
			if (e.getRawSlot() == 7 || e.getRawSlot() == 8 || e.getRawSlot() == 6 || e.getRawSlot() == 5) {
				if (e.getInventory().getType() == InventoryType.CRAFTING) {
					e.setCancelled(true);
					Main.sendMessage((Player)e.getWhoClicked(), "§cDu kannst als Fledermaus deine Rüstung nicht ausziehen!");
				}

			}
		}
	}


	//Enchantments

	@EventHandler
	public void onEnchantEvent(EnchantItemEvent event) {

		// The three checks are independent. A diamond pickaxe with both pickaxe nodes gets two
		// rolls, AutoSmelt first. Each success replaces the whole lore with one line, so if both
		// succeed only the AOE Mining line remains, and if only the first succeeds its line is
		// kept.
		ItemStack item = event.getItem();

		Material mat = item.getType();

		if (mat == Material.DIAMOND_AXE && event.getEnchanter().hasPermission("Enchantment.Timber")) {

			// Timber rolls with chance 10 and maxLevel 1; the experience-level cost of the
			// enchantment becomes the xp argument.
			item.setItemMeta(addEnchantment(item, "Timber", event.getExpLevelCost(), 10, 1));
		}
		if (mat == Material.DIAMOND_PICKAXE && event.getEnchanter().hasPermission("Enchantment.AutoSmelt")) {
			item.setItemMeta(addEnchantment(item, "AutoSmelt", event.getExpLevelCost(), 7, 1));
		}
		if (mat == Material.DIAMOND_PICKAXE && event.getEnchanter().hasPermission("Enchantment.aoeMiner")) {
			item.setItemMeta(addEnchantment(item, "AOE Mining", event.getExpLevelCost(), 7, 1));
		}
	}

	public static int getXPForLevel(int lvl)
	{
		// Piecewise curve. Up to 15 it is 17 per level (10 gives 170). From 16 to 30 it is
		// 1.5·lvl² − 29.5·lvl + 360 (20 gives 600 − 590 + 360 = 370). Above 30 it is 3.5·lvl² −
		// 151.5·lvl + 2220 (31 gives 3363.5 − 4696.5 + 2220 = 887). The int cast truncates toward
		// zero, and negative levels take the first branch, giving negative results.
		if( lvl <= 15)
		{
			return lvl*17;
		}
		else if( lvl > 15 && lvl < 31) 
			return (int) ((1.5 * (Math.pow(lvl,2))) - 29.5*lvl + 360);
		else if( lvl > 30)
			return (int) ((3.5 * (Math.pow(lvl,2))) - 151.5*lvl + 2220);
		else
			return 0;
	}

	/**
	 * Returns a meta for the caller to set back on the item, or null when item or name is null. On
	 * success the lore becomes the single line "name level" with a blue prefix, which onBlockBreak
	 * reads back by stripping colour and taking the first word. On failure the item's current meta
	 * is returned.
	 */
	public ItemMeta addEnchantment(ItemStack item, String enchantmentName, int xp, int chance, int maxLevel) {

		if (item == null || enchantmentName == null) {
			return null;
		}

		// Math.random() times 100, rounded, gives 0 to 100. The roll passes when that value is at
		// most chance, meaning the raw value was below chance + 0.5. With chance 10 that is 10.5
		// out of 100; with 7 it is 7.5.
		int successRate = (int) Math.round(Math.random() * 100);

		if (successRate <= chance) {
			// 30 / maxLevel is integer division, and xp divided by that result is integer too.
			// With maxLevel 1 the divisor is 30, so a cost of 30 gives level 1 and any smaller
			// cost gives level 0. maxLevel must lie between 1 and 30; otherwise the divisor is 0
			// and the division throws ArithmeticException.
			int level = (int) Math.round(xp / Math.round(30 / maxLevel));
			ItemMeta itemMeta = item.getItemMeta();
			ArrayList<String> lore = new ArrayList<>();
			lore.add(ChatColor.BLUE + enchantmentName + " " + level);
			itemMeta.setLore(lore);

			return itemMeta;

		} else {
			return item.getItemMeta();
		}

	}


	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {

		// Each of the three effects needs both the permission node and a lore line whose first
		// word names it. A tool with the lore held by a player without the node does nothing, and
		// level 0 lines still match because only the first word is checked.
		ItemStack item = e.getPlayer().getItemInHand();

		if (item.hasItemMeta() && e.getPlayer().hasPermission("Enchantment.Timber")) {

			if (item.getItemMeta().hasLore()) {

				for (int i = 0; i < item.getItemMeta().getLore().size(); i++) {

					// stripColor removes the colour prefix, so the blue "Timber 1" becomes "Timber
					// 1" with first word Timber. contains lets any first word that includes the
					// text match.
					String[] fLore = ChatColor.stripColor(item.getItemMeta().getLore().get(i)).split(" ");
					String testLore = fLore[0];

					if (testLore.contains("Timber")) {

						// Blocks carrying any metadata under the key PLACED are skipped.
						if (e.getBlock().getMetadata("PLACED").isEmpty()) {
							// The fall starts at the broken block itself, which breakTree breaks
							// naturally along with connected logs and leaves.
							breakTree(e.getBlock());

						}
					}
				}
			}
		}
		// AutoSmelt follows the same permission and lore test, with the first word AutoSmelt.
		if (item.hasItemMeta() && e.getPlayer().hasPermission("Enchantment.AutoSmelt")) {

			if (item.getItemMeta().hasLore()) {

				for (int i = 0; i < item.getItemMeta().getLore().size(); i++) {

					String[] fLore = ChatColor.stripColor(item.getItemMeta().getLore().get(i)).split(" ");
					String testLore = fLore[0];

					if (testLore.contains("AutoSmelt")) {

						Player p = e.getPlayer();

						// For each listed type the pattern is the same. The block is set to air
						// and the event cancelled, so no normal drop happens and the block is
						// already gone. The smelted result is dropped instead: iron or gold ingot,
						// stone, glass from sand, flint from gravel, or charcoal from the six log
						// types. Iron, gold, sand and gravel also spawn a 1-point experience orb.
						if (e.getBlock().getType() == Material.IRON_ORE) {
							if (e.getBlock().getMetadata("PLACED").isEmpty()) {
								e.getBlock().setType(Material.AIR);
								e.setCancelled(true);
								e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.IRON_INGOT));
								// Looking the world up by name resolves to the player's own world,
								// where the orb spawns at the block's corner location.
								ExperienceOrb orb = Bukkit.getWorld(p.getWorld().getName())
										.spawn(e.getBlock().getLocation(), ExperienceOrb.class);
								orb.setExperience(1);
							}
						} else if (e.getBlock().getType() == Material.GOLD_ORE) {
							if (e.getBlock().getMetadata("PLACED").isEmpty()) {
								e.getBlock().setType(Material.AIR);
								e.setCancelled(true);
								e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.GOLD_INGOT));
								ExperienceOrb orb = Bukkit.getWorld(p.getWorld().getName())
										.spawn(e.getBlock().getLocation(), ExperienceOrb.class);
								orb.setExperience(1);
							}
						} else if (e.getBlock().getType() == Material.STONE) {
							if (e.getBlock().getMetadata("PLACED").isEmpty()) {
								e.getBlock().setType(Material.AIR);
								e.setCancelled(true);
								e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.STONE));
							}
						} else if (e.getBlock().getType() == Material.SAND) {
							if (e.getBlock().getMetadata("PLACED").isEmpty()) {
								e.getBlock().setType(Material.AIR);
								e.setCancelled(true);
								e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.GLASS));
								ExperienceOrb orb = Bukkit.getWorld(p.getWorld().getName())
										.spawn(e.getBlock().getLocation(), ExperienceOrb.class);
								orb.setExperience(1);
							}
						} else if (e.getBlock().getType() == Material.GRAVEL) {
							if (e.getBlock().getMetadata("PLACED").isEmpty()) {
								e.getBlock().setType(Material.AIR);
								e.setCancelled(true);
								e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.FLINT));
								ExperienceOrb orb = Bukkit.getWorld(p.getWorld().getName())
										.spawn(e.getBlock().getLocation(), ExperienceOrb.class);
								orb.setExperience(1);
							}
						} else if (e.getBlock().getType() == Material.ACACIA_LOG
							|| e.getBlock().getType() == Material.BIRCH_LOG
							|| e.getBlock().getType() == Material.DARK_OAK_LOG
							|| e.getBlock().getType() == Material.JUNGLE_LOG
							|| e.getBlock().getType() == Material.OAK_LOG
							|| e.getBlock().getType() == Material.SPRUCE_LOG) {

						if (e.getBlock().getMetadata("PLACED").isEmpty()) {
							e.getBlock().setType(Material.AIR);
							e.setCancelled(true);
							e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemStack(Material.CHARCOAL));
						}

						}
					}
				}
			}
		}

		if (item.hasItemMeta() && e.getPlayer().hasPermission("Enchantment.aoeMiner")) {

			if (item.getItemMeta().hasLore()) {

				for (int i = 0; i < item.getItemMeta().getLore().size(); i++) {

					String[] fLore = ChatColor.stripColor(item.getItemMeta().getLore().get(i)).split(" ");
					String testLore = fLore[0];

					// "AOE Mining" written by addEnchantment has the first word AOE, which this
					// check matches.
					if (testLore.contains("AOE")) {

						Block block = e.getBlock();
						Location loc = block.getLocation();

						// Breaks the 3×3×3 cube of 27 blocks centred on the broken block, the
						// centre included, leaving bedrock. Block location coordinates are whole
						// numbers, so the int casts are exact. Air blocks in the cube are passed
						// to breakNaturally as well.
						for (int x = -1; x <= 1; x++) {
							for (int y = -1; y <= 1; y++) {
								for (int z = -1; z <= 1; z++) {
									Block near = loc.getWorld().getBlockAt((int) loc.getX() + x, (int) loc.getY() + y, (int) loc.getZ() + z);
									if (near.getType() != Material.BEDROCK)
										near.breakNaturally();
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * For oak, acacia, birch, dark oak or jungle logs and leaves, the block is broken naturally
	 * and the method recurses into the neighbour on every BlockFace constant, diagonals and SELF
	 * included. A broken block is no longer log or leaves, so SELF and revisits stop at once.
	 * Touching logs and leaves are followed, so connected canopies fall together. Any other type,
	 * spruce included, ends that path.
	 */
	public void breakTree(final Block tree) {

		if (tree.getType() == Material.OAK_LOG || tree.getType() == Material.OAK_LEAVES) {
			tree.breakNaturally();
			for(BlockFace face : BlockFace.values()) {
				breakTree(tree.getRelative(face));
			}
		} else if (tree.getType() == Material.ACACIA_LOG || tree.getType() == Material.ACACIA_LEAVES) {
			tree.breakNaturally();
			for(BlockFace face : BlockFace.values()) {
				breakTree(tree.getRelative(face));
			}
		} else if (tree.getType() == Material.BIRCH_LOG || tree.getType() == Material.BIRCH_LEAVES) {
			tree.breakNaturally();
			for(BlockFace face : BlockFace.values()) {
				breakTree(tree.getRelative(face));
			}
		} else if (tree.getType() == Material.DARK_OAK_LOG || tree.getType() == Material.DARK_OAK_LEAVES) {
			tree.breakNaturally();
			for(BlockFace face : BlockFace.values()) {
				breakTree(tree.getRelative(face));
			}
		} else if (tree.getType() == Material.JUNGLE_LOG || tree.getType() == Material.JUNGLE_LEAVES) {
			tree.breakNaturally();
			for(BlockFace face : BlockFace.values()) {
				breakTree(tree.getRelative(face));
			}
		} else {
			return;
		}

	}






	//CHICKEN


	@EventHandler
	public void onPlayerMoveChicken(PlayerMoveEvent e) {
		try{
			// For a player with no chickenMorph entry, get returns null and the unboxing throws.
			// The empty catch absorbs it, so the handler acts only for players whose entry is
			// true.
			if (Var.chickenMorph.get(e.getPlayer()).booleanValue() && Var.chickenMorph.get(e.getPlayer()) != null) {
				Player p = e.getPlayer();
				if (!p.isFlying()) {
					// The glide applies when the player is not flying, the block under the feet is
					// air, and hovering finds nothing near it.
					if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR && !hovering(p.getLocation()) ) {
						Vector dir = p.getLocation().getDirection().multiply(0.5);
						// The horizontal speed is set to half the look direction, and the current
						// vertical speed is halved on each move event. A fall speed of −0.8
						// becomes −0.4, which gives a slow forward glide.
						p.setVelocity(new Vector(dir.getX() , p.getVelocity().getY() * 0.5 , dir.getZ()));
					}
		}
			}
		}catch(Exception e1) {
		}
		
	}

	/**
	 * Returns true when the block two below the feet, or any of the four horizontal neighbours of
	 * the block just below the feet, is not air. True means the player is near ground, which turns
	 * the glide off.
	 */
	private boolean hovering(Location loc) {
		Block lower = loc.getBlock().getRelative(BlockFace.DOWN);
		if (lower.getRelative(BlockFace.NORTH).getType() != Material.AIR 
				|| lower.getRelative(BlockFace.SOUTH).getType() != Material.AIR
				|| lower.getRelative(BlockFace.EAST).getType() != Material.AIR 
				|| lower.getRelative(BlockFace.WEST).getType() != Material.AIR 
				|| lower.getRelative(BlockFace.DOWN).getType() != Material.AIR) {
			return true;
		} else
			return false;
	}


	@EventHandler
	public void onFallDamage(EntityDamageEvent event) {
		try {
			if (event.getEntity() instanceof Player) {
				Player p = (Player) event.getEntity();
				
					if (event.getCause() == EntityDamageEvent.DamageCause.FALL) {
						// Fall damage is cancelled only when the entry is true. Players without an
						// entry throw on unboxing, and the empty catch leaves their damage
						// untouched.
						if (Var.chickenMorph.get(p).booleanValue() && Var.chickenMorph.get(p)!=null) {
							event.setCancelled(true);
						}
					}
			}
		}catch (Exception e) {
		}
	}






}
