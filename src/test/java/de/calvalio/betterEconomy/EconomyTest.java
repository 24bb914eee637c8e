/*
 * Tests the coin economy. They cover the 2500 starting balance and its storage in config.yml under
 * the player's UUID, the permission-gated /coins command, and join fireworks. They also cover
 * rewards for mob kills, mining, wood and fishing, penalties for killing owned or named animals,
 * and death dropping half the balance as a gold nugget that pays whoever picks it up. Every
 * balance check reads the sidebar score through coins(). Reward and penalty popups are counted as
 * holograms owned by the plugin.
 */
package de.calvalio.betterEconomy;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import de.calvalio.betterEconomy.main.Main;
import de.robingrether.idisguise.api.DisguiseAPI;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class EconomyTest extends PluginTest {

    @Test
    void startsAndStops() {
        // The first console message at startup carries the prefix, the plugin name and its
        // version.
        assertTrue(server.getConsoleSender().messages.get(0).startsWith("§3[§bEconomy§3]§7 Das Plugin betterEconomy (Version: \"1.0\")"));
        assertTrue(new File(folder, "plugins/betterEconomy/config.yml").isFile());
        assertSame(server.getServicesManager().getRegistration(DisguiseAPI.class).getProvider(), Main.api);
        Player alice = server.join("Alice");
        alice.performCommand("coins");
        assertEquals(PREFIX + "Deine Coins:§6 2500$", last(alice));
        // Stopping the server sends the reload notice to online players.
        server.stop();
        assertEquals(PREFIX + "§3Reloading... please be patient!", last(alice));
    }

    @Test
    void coinsCommand() throws IOException {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        // Without coins.add and coins.get, both subcommands print only usage. These land at
        // indexes 2 and 3 because joining already produced two messages.
        alice.performCommand("coins add Bob 100");
        alice.performCommand("coins get Bob");
        String usage = PREFIX + "Bitte gib §c/coins§8 ein, um deinen aktuellen Stand anzuzeigen.";
        assertEquals(asList(usage, usage), alice.messages.subList(2, 4));
        assertEquals(2500, coins(bob));

        pex("Alice", "coins.add");
        pex("Alice", "coins.get");
        alice.performCommand("coins add Bob 100");
        // 2500 + 100 = 2600, shown with the added amount.
        assertEquals(PREFIX + "Bob Coins:§6 §l2600§8(+100$)", last(alice));
        assertEquals(PREFIX + "Spieler §3Alice§8 gab dir §6§l100$§r§8. Dein neuer Coinscore: §l§62600$§r§8", last(bob));
        assertEquals(2600, coins(bob));
        assertEquals("§3Bob", bob.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName());
        // Reads the saved file directly to show that the balance is a top-level integer keyed by
        // the UUID string.
        try (Reader in = new FileReader(new File(folder, "plugins/betterEconomy/config.yml"))) {
            assertEquals(2600, new Yaml().<Map<String, Object>>load(in).get(bob.getUniqueId().toString()));
        }
        alice.performCommand("coins get Bob");
        assertEquals(PREFIX + "Bob Coins:§6 §l2600$", last(alice));
        // The updated-balance line is second to last, because one more message follows it.
        alice.performCommand("coins add Alice 5");
        assertEquals(PREFIX + "Deine aktualisierten Coins:§6 §l2505$", alice.messages.get(alice.messages.size() - 2));
        assertEquals(2505, coins(alice));
        // An unknown player or a non-numeric amount falls back to the usage text.
        for (String wrong : new String[] {"add Nobody 5", "get Nobody", "add Bob zehn"}) {
            alice.performCommand("coins " + wrong);
            assertEquals(usage, last(alice));
        }

        // /coins from the console prints nothing.
        int told = server.getConsoleSender().messages.size();
        console("coins");
        assertEquals(told, server.getConsoleSender().messages.size());
    }

    @Test
    void joiningAndQuitting() {
        Player alice = server.join("Alice");
        assertEquals(asList(PREFIX + "§6Willkommen, §8du erhälst zum Start §35000$ gratis.", PREFIX + "Deine Coins:§l §62500$"), alice.messages);
        assertEquals(2500, coins(alice));
        // No firework exists after 29 ticks. At tick 30, three appear at the eye location, already
        // detonated, with powers 3, 2 and 1 in that order.
        server.getScheduler().tick(29);
        assertTrue(world.getEntities().isEmpty());
        server.getScheduler().tick(1);
        List<Integer> powers = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            Firework firework = (Firework) e;
            assertEquals(alice.getEyeLocation(), firework.getLocation());
            assertTrue(firework.isDetonated());
            assertEquals(1, firework.getFireworkMeta().getEffects().size());
            powers.add(firework.getFireworkMeta().getPower());
        }
        assertEquals(asList(3, 2, 1), powers);

        // 2500 + 400 = 2900 must survive the quit and a restart on the same folder.
        Main.addCoins(alice, 400);
        server.quit(alice);
        assertEquals(PREFIX + "Du hast dich §3erfolgreich zurück verwandelt§8.", last(alice));
        server.stop();
        server = new Server(folder);
        Player back = server.join("Alice");
        // A returning player gets only the balance line, with no welcome text.
        assertEquals(asList(PREFIX + "Deine Coins: §62900$"), back.messages);
    }

    /**
     * Every mob spawns at (5, 64, 5) and is treated as living, so damage can kill it.
     */
    private LivingEntity spawn(EntityType type) {
        return (LivingEntity) world.spawnEntity(new Location(world, 5, 64, 5), type);
    }

    @Test
    void mobKillsPayWithAHologram() {
        Player alice = server.join("Alice");
        LivingEntity zombie = spawn(EntityType.ZOMBIE);
        // A zombie pays 125, giving 2625.
        zombie.damage(100, alice);
        assertEquals(2625, coins(alice));
        Hologram hologram = holograms().iterator().next();
        assertEquals("§6§l+125$", hologram.getLine(0));
        assertEquals(zombie.getEyeLocation(), hologram.getLocation());
        // The hologram is still there after 39 ticks and gone at 40.
        server.getScheduler().tick(39);
        assertEquals(1, holograms().size());
        server.getScheduler().tick(1);
        assertTrue(holograms().isEmpty());
    }

    @Test
    void mobRewardsByKind() {
        Player alice = server.join("Alice");
        // A skeleton pays 150 (2650) and a blaze 250 (2900). A kill with no killer pays nothing
        // and adds no hologram, so two remain.
        spawn(EntityType.SKELETON).damage(100, alice);
        assertEquals(2650, coins(alice));
        spawn(EntityType.BLAZE).damage(100, alice);
        assertEquals(2900, coins(alice));
        spawn(EntityType.ZOMBIE).damage(100, null);
        assertEquals(2900, coins(alice));
        assertEquals(2, holograms().size());
    }

    @Test
    void killingPetsCosts() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        Main.setCoins(alice, 100000);
        Horse horse = world.spawn(new Location(world, 5, 64, 5), Horse.class);
        horse.setOwner(bob);
        // Killing a horse owned by another player costs 50000 and tells the owner.
        horse.damage(100, alice);
        assertEquals(50000, coins(alice));
        assertEquals(PREFIX + "Der Spieler §l§3Alice§r§8 hat dein Pferd getötet.", last(bob));
        assertEquals("§c§l-50000$", holograms().iterator().next().getLine(0));

        // The penalties trace as follows. An unowned horse costs 5000 (45000). An owned wolf costs
        // 5000 (40000), while an unowned wolf costs nothing and adds no hologram. A named turtle
        // costs 5000 (35000).
        spawn(EntityType.HORSE).damage(100, alice);
        assertEquals(45000, coins(alice));
        Wolf wolf = world.spawn(new Location(world, 5, 64, 5), Wolf.class);
        wolf.setOwner(bob);
        wolf.damage(100, alice);
        assertEquals(40000, coins(alice));
        assertEquals(PREFIX + "Der Spieler §l§3Alice§r§8 hat deinen Wolf getötet.", last(bob));
        spawn(EntityType.WOLF).damage(100, alice);
        assertEquals(40000, coins(alice));
        LivingEntity turtle = spawn(EntityType.TURTLE);
        turtle.setCustomName("Shelly");
        turtle.damage(100, alice);
        assertEquals(35000, coins(alice));
        assertEquals(PREFIX + "Du hast§6 §l-5000 Coins§r §8verloren.", last(alice));
        assertEquals(4, holograms().size());
        // A named horse costs 50000, taking 35000 to -15000, so balances may go negative.
        LivingEntity named = spawn(EntityType.HORSE);
        named.setCustomName("Fury");
        named.damage(100, alice);
        assertEquals(-15000, coins(alice));
        assertEquals(5, holograms().size());
    }

    @Test
    void deathDropsHalfTheCoins() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        // Dying halves 2500, losing 1250. The nugget is named 625, half of the lost amount.
        alice.damage(100, null);
        assertEquals(1250, coins(alice));
        assertEquals(PREFIX + "Du hast§6 §l1250 Coins§r §8verloren.", alice.messages.get(alice.messages.size() - 2));
        assertEquals("Alice died§8(§6§l1250$§r§8)", last(bob));
        assertEquals("§c§l-1250$", holograms().iterator().next().getLine(0));
        Item nugget = (Item) world.getEntities().get(0);
        assertEquals(Material.GOLD_NUGGET, nugget.getItemStack().getType());
        assertEquals("§6625", nugget.getItemStack().getItemMeta().getDisplayName());

        // Picking up the nugget adds 625 to Bob's 2500, giving 3125. The item is consumed instead
        // of entering his inventory.
        server.pickup(bob, nugget);
        assertEquals(3125, coins(bob));
        assertTrue(world.getEntities().isEmpty());
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void deathWithoutCoinsAndPlainNuggets() {
        Player alice = server.join("Alice");
        // With a zero balance no nugget is dropped, and the death message has no amount.
        Main.setCoins(alice, 0);
        alice.damage(100, null);
        assertTrue(world.getEntities().isEmpty());
        assertEquals("Alice died", last(alice));

        // A nugget dropped by the world goes into the inventory and pays nothing.
        Item nugget = world.dropItem(alice.getLocation(), new ItemStack(Material.GOLD_NUGGET));
        server.pickup(alice, nugget);
        assertEquals(0, coins(alice));
        assertEquals(Material.GOLD_NUGGET, alice.getInventory().getItem(0).getType());
        // Even a nugget renamed to look like a value pays nothing when it was not dropped by a
        // death.
        ItemStack renamed = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta meta = renamed.getItemMeta();
        meta.setDisplayName("§6999");
        renamed.setItemMeta(meta);
        server.pickup(alice, world.dropItem(alice.getLocation(), renamed));
        assertEquals(0, coins(alice));
    }

    @Test
    void wolvesGuardExampleOwner() {
        Player owner = server.join("ExampleOwner");
        Player bob = server.join("Bob");
        Player user = server.join("ExampleUser");
        Wolf wolf = world.spawn(new Location(world, 5, 64, 5), Wolf.class);
        wolf.setOwner(owner);
        // A 1-damage hit on ExampleOwner's wolf leaves Bob at 16 health. It also raises the wolf's
        // max health to 40, warns the owner and renames the wolf for 80 ticks.
        wolf.damage(1, bob);
        assertEquals(16, bob.getHealth());
        assertEquals(40, wolf.getMaxHealth());
        assertEquals("§3[§bEconomy§3]§c Spieler Bob tut Wölfen weh!", last(owner));
        assertEquals("§cDon't fck with me, Sam!", wolf.getCustomName());
        server.getScheduler().tick(80);
        assertEquals("§aSurvivor", wolf.getCustomName());

        // A 10-damage hit from the wolf leaves ExampleUser at 16, not 10.
        user.damage(10, wolf);
        assertEquals(16, user.getHealth());
    }

    @Test
    void miningWoodAndFishingPay() {
        Player alice = server.join("Alice");
        // The rewards and types arrays are indexed together. Their sum is 210, which takes 2500 to
        // 2710.
        int[] rewards = {5, 15, 50, 100, 15, 15, 1, 1, 8};
        Material[] types = {Material.COAL_ORE, Material.IRON_ORE, Material.GOLD_ORE, Material.DIAMOND_ORE,
            Material.REDSTONE_ORE, Material.LAPIS_ORE, Material.STONE, Material.GRAVEL, Material.OAK_LOG};
        for (int i = 0; i < types.length; i++) {
            int before = coins(alice);
            server.breakBlock(alice, block(i, 60, 0, types[i]));
            assertEquals(before + rewards[i], coins(alice), types[i].name());
        }
        // The log broken at x 8 leaves a 1-point experience orb.
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof ExperienceOrb && ((ExperienceOrb) e).getExperience() == 1 && e.getLocation().getBlockX() == 8));

        // Only CAUGHT_FISH pays, adding 60 to reach 2770. The FISHING state pays nothing.
        server.call(new PlayerFishEvent(alice, PlayerFishEvent.State.FISHING));
        assertEquals(2710, coins(alice));
        server.call(new PlayerFishEvent(alice, PlayerFishEvent.State.CAUGHT_FISH));
        assertEquals(2770, coins(alice));
    }

    @Test
    void placedBlocksEarnNothing() {
        Player alice = server.join("Alice");
        Block log = world.getBlockAt(0, 60, 0);
        // A block placed by the player gives neither coins nor experience when broken.
        server.place(alice, log, Material.OAK_LOG);
        server.breakBlock(alice, log);
        assertEquals(Material.AIR, log.getType());
        assertEquals(2500, coins(alice));
        assertFalse(world.getEntities().stream().anyMatch(e -> e instanceof ExperienceOrb));
    }
}
