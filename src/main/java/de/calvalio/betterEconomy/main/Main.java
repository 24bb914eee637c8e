/*
 * Plugin entry point that on enable loads the config, obtains the disguise service, and registers
 * the command executors and event listeners. Coin balances live in the plugin config, keyed by
 * each player's UUID string. setCoins and addCoins save each change immediately and show it on a
 * newly built sidebar scoreboard. The static plugin reference set in onEnable backs getPlugin and
 * getInstance, so the static helpers work only after enabling. On disable, all disguises are
 * removed and each online player is reset out of any morph before being told of the reload.
 */
package de.calvalio.betterEconomy.main;

import de.calvalio.betterEconomy.commands.CoinsCmd;
import de.calvalio.betterEconomy.commands.SetCosmeticChest;
import de.calvalio.betterEconomy.cosmetics.CosmeticsGUI;
import de.calvalio.betterEconomy.listener.DestroyBlockListener;
import de.calvalio.betterEconomy.listener.JoinEvent;
import de.calvalio.betterEconomy.listener.MobListener;
import de.calvalio.betterEconomy.listener.SignShop;
import de.robingrether.idisguise.api.DisguiseAPI;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Main extends JavaPlugin {

	private static Main plugin;

	public static DisguiseAPI api;

	public void onEnable() {
		// Set before anything else so static helpers called from commands or listeners can reach
		// the config.
		plugin = this;
		if (!(new File(getDataFolder(), "config.yml")).exists()) {
			saveDefaultConfig();
		}
		// Needs a DisguiseAPI provider registered by another plugin; with none, getRegistration
		// returns null and this line throws, aborting enable.
		api = getServer().getServicesManager().getRegistration(DisguiseAPI.class).getProvider();

		Bukkit.getConsoleSender().sendMessage(
				"§3[§bEconomy§3]§7 Das Plugin betterEconomy (Version: \"" + plugin.getDescription().getVersion() + "\") von §cexampleauthor §7wird ausgefuehrt.");
		this.getCommand("coins").setExecutor(new CoinsCmd());
		this.getCommand("setCosmetics").setExecutor(new SetCosmeticChest());
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new MobListener(), this);
		pm.registerEvents(new JoinEvent(), this);
		pm.registerEvents(new SignShop(), this);
		pm.registerEvents(new CosmeticsGUI(), this);
		pm.registerEvents(new DestroyBlockListener(), this);
	}

	public void onDisable() {
		// Disguises are removed first, then each player's morph state is reset individually.
		api.undisguiseAll();
		for (Player p : Bukkit.getOnlinePlayers()) {
			MorphReset(p);
			sendMessage(p, "§3Reloading... please be patient!");
		}
	}

	public static Main getPlugin() {
		return plugin;
	}


	/**
	 * Overwrites the balance; the sidebar value is read back from the config, so it shows what was
	 * stored, e.g. setCoins(p, 50) shows Coins: 50.
	 */
	public static void setCoins(Player p, int coins) {
		FileConfiguration cfg = getPlugin().getConfig();
		cfg.set(p.getUniqueId() + "", coins);
		getPlugin().saveConfig();
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		Objective objective = board.registerNewObjective("test", "dummy");
		objective.setDisplayName("§3" + p.getName());
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		Score score = objective.getScore(ChatColor.GOLD + "Coins: ");
		score.setScore(getCoins(p));
		UpdateScoreboard(board, p);
	}

	public static int getCoins(Player p) {
		FileConfiguration cfg = getPlugin().getConfig();
		return cfg.getInt(p.getUniqueId() + "");
	}

	/**
	 * A missing entry counts as 0, so a new player given 10 ends at 10; negative values subtract,
	 * and coins must not be null because it is unboxed.
	 */
	public static void addCoins(Player p, Integer coins) {
		FileConfiguration cfg = getPlugin().getConfig();
		cfg.set(p.getUniqueId() + "", cfg.getInt(p.getUniqueId() + "") + coins);
		getPlugin().saveConfig();
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		Objective objective = board.registerNewObjective("test", "dummy");
		objective.setDisplayName("§3" + p.getName());
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		Score score = objective.getScore(ChatColor.GOLD + "Coins: ");
		score.setScore(getCoins(p));
		UpdateScoreboard(board, p);
	}
	
	public static void sendMessage(Player p, String Message) {
		p.sendMessage(Var.Prefix + Message);
	}

	public static void UpdateScoreboard(Scoreboard board, Player p) {
		p.setScoreboard(board);
	}



	/**
	 * Armor is cleared only for bat morphs, but health, flight, effects, particles and the glide
	 * permission are reset for every player. The Morphed flag is set in memory without saving the
	 * config here.
	 */
	public static void MorphReset(Player p) {
		if (Var.batMorph.containsKey(p)) {
			p.getInventory().setHelmet(null);
			p.getInventory().setBoots(null);
			p.getInventory().setLeggings(null);
			p.getInventory().setChestplate(null);
		}
		FileConfiguration cfg = getPlugin().getConfig();
		p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_PLACE, 2, 3);
		cfg.set("Morphed" + p.getUniqueId() + "", false);
		p.setMaxHealth(20);
		p.setHealth(20);
		p.setFlying(false);
		p.setAllowFlight(false);
		Var.batMorph.remove(p);
		Var.chickenMorph.remove(p);
		CosmeticsGUI.onParticleRemove(p, CosmeticsGUI.getTaskID(p));
		Main.sendMessage(p, "Du hast dich §3erfolgreich zurück verwandelt§8.");
		for (PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
				"pex user " + p.getName() + " remove chickenglider.glide");
	}

	public static Main getInstance() {
		return plugin;
	}
}
