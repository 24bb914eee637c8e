package de.calvalio.betterEconomy;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import de.calvalio.betterEconomy.main.Main;

import java.io.File;
import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plugin in a fresh folder for each test. */
abstract class PluginTest {
    /**
     * Shared prefix of every plugin chat message.
     */
    static final String PREFIX = "§3[§bEconomy§3]§8 ";

    @TempDir
    File folder;
    Server server;
    World world;

    @BeforeEach
    void start() {
        // A new server in the test's own temporary folder, so config and balances never carry over
        // between tests.
        server = new Server(folder);
        world = server.getWorld("world");
    }

    void console(String command) {
        server.dispatchCommand(server.getConsoleSender(), command);
    }

    void pex(String user, String permission) {
        console("pex user " + user + " add " + permission);
    }

    /**
     * Throws if the player has received no messages yet.
     */
    static String last(Player p) {
        return p.messages.get(p.messages.size() - 1);
    }

    /** The balance the player sees in the sidebar. */
    static int coins(Player p) {
        return p.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore("§6Coins: ").getScore();
    }

    static Collection<Hologram> holograms() {
        return HologramsAPI.getHolograms(Main.getPlugin());
    }

    static FileConfiguration cfg() {
        return Main.getPlugin().getConfig();
    }

    Block block(int x, int y, int z, Material type) {
        Block b = world.getBlockAt(x, y, z);
        b.setType(type);
        return b;
    }

    /** An op sets the cosmetics chest at (0, 64, 0). */
    Block cosmeticsChest() {
        // Standing at (0.5, 64, 0.5) places the chest in block (0, 64, 0). This also leaves an
        // opped Admin online.
        Player admin = server.join("Admin");
        console("op Admin");
        admin.teleport(new Location(world, 0.5, 64, 0.5));
        admin.performCommand("setCosmetics");
        return world.getBlockAt(0, 64, 0);
    }

    /** The player opens the cosmetics chest and picks up the item in the slot; returns what is open then. */
    Inventory menu(Player p, Block chest, int slot) {
        server.interact(p, Action.RIGHT_CLICK_BLOCK, chest);
        server.click(p, slot, InventoryAction.PICKUP_ALL);
        return p.getOpenInventory();
    }
}
