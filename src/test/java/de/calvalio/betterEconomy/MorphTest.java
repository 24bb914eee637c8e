/*
 * Tests the morphs sold in the cosmetics submenu behind slot 16, where slots 10 to 16 are animals
 * and 26 morphs back. Each test starts with the chest placed, which also joins an op named Admin,
 * and Bob joined. A first click on an unowned morph buys it by adding a permission logged to the
 * console. A click on an owned morph applies a disguise read back through Main.api, along with
 * armour, health, flight and effect changes, and a config flag keyed by Bob's UUID. Morphing back,
 * quitting or stopping the server undoes these.
 */
package de.calvalio.betterEconomy;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calvalio.betterEconomy.main.Main;
import de.robingrether.idisguise.disguise.Disguise;
import de.robingrether.idisguise.disguise.DisguiseType;
import de.robingrether.idisguise.disguise.MobDisguise;
import de.robingrether.idisguise.disguise.SheepDisguise;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MorphTest extends PluginTest {
    private Block chest;
    private Player bob;

    /**
     * Runs after PluginTest.start, since JUnit runs superclass setup first, so the server and
     * world exist here.
     */
    @BeforeEach
    void joinBob() {
        chest = cosmeticsChest();
        bob = server.join("Bob");
    }

    /**
     * Re-opens the morphs submenu every call, so each click starts from a fresh menu.
     */
    private InventoryClickEvent morph(int slot) {
        menu(bob, chest, 16);
        return server.click(bob, slot, InventoryAction.PICKUP_ALL);
    }

    private Disguise disguise() {
        return Main.api.getDisguise(bob);
    }

    private String lastOnConsole() {
        List<String> told = server.getConsoleSender().messages;
        return told.get(told.size() - 1);
    }

    @Test
    void buyingMorphingAndMorphingBack() {
        // The bat costs 100000: 150000 - 100000 = 50000.
        assertTrue(morph(15).isCancelled());
        assertEquals(PREFIX + "§cDu hast nicht genügend Coins.", last(bob));
        assertFalse(bob.hasPermission("Morph.Bat"));
        Main.setCoins(bob, 150000);
        morph(15);
        assertEquals(50000, coins(bob));
        assertEquals(PREFIX + "Du hast den §3Morph Fledermaus§8 erfolgreich gekauft.", last(bob));
        assertEquals("Permission \"Morph.Bat\" added to user Bob", lastOnConsole());
        assertTrue(bob.hasPermission("Morph.Bat"));

        // The helmet and boots are set and slots 1 to 35 filled, leaving only slot 0 free.
        bob.getInventory().setHelmet(new ItemStack(Material.PLAYER_HEAD));
        bob.getInventory().setBoots(new ItemStack(Material.LEATHER_BOOTS));
        for (int i = 1; i < 36; i++) {
            bob.getInventory().setItem(i, new ItemStack(Material.STONE));
        }
        // Morphing replaces the armour with a leather set. The old head moves into free slot 0,
        // and the old boots are dropped because nothing else is free. The menu closes back to the
        // default "Crafting" view.
        assertTrue(morph(15).isCancelled());
        MobDisguise bat = (MobDisguise) disguise();
        assertEquals(asList(DisguiseType.BAT, "§7BAT | Bob", Disguise.Visibility.EVERYONE), asList(bat.getType(), bat.getCustomName(), bat.getVisibility()));
        assertEquals("Crafting", bob.getOpenInventory().getName());
        assertTrue(cfg().getBoolean("Morphed" + bob.getUniqueId()));
        assertEquals(PREFIX + "Du hast dich §aerfolgreich als Fledermaus verwandelt§8.", last(bob));
        assertEquals(asList(Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.LEATHER_HELMET),
                asList(bob.getInventory().getBoots().getType(), bob.getInventory().getLeggings().getType(),
                        bob.getInventory().getChestplate().getType(), bob.getInventory().getHelmet().getType()));
        assertEquals(Material.PLAYER_HEAD, bob.getInventory().getItem(0).getType());
        assertEquals(Material.LEATHER_BOOTS, ((Item) world.getEntities().get(0)).getItemStack().getType());
        assertTrue(bob.getAllowFlight());
        assertTrue(bob.sounds.contains(Sound.ENTITY_BAT_DEATH));
        assertEquals(asList(6.0, 6.0), asList(bob.getHealth(), bob.getMaxHealth()));

        // Clicking an owned cow while already a bat leaves the bat disguise.
        pex("Bob", "Morph.Cow");
        morph(11);
        assertEquals(DisguiseType.BAT, disguise().getType());

        // Morph back restores 20 health and takes away flight, the head and the glide permission.
        // A second morph back prints nothing.
        assertTrue(morph(26).isCancelled());
        assertNull(disguise());
        assertNull(bob.getInventory().getHelmet());
        assertFalse(cfg().getBoolean("Morphed" + bob.getUniqueId()));
        assertEquals(asList(20.0, 20.0), asList(bob.getHealth(), bob.getMaxHealth()));
        assertFalse(bob.getAllowFlight());
        assertEquals(PREFIX + "Du hast dich §3erfolgreich zurück verwandelt§8.", last(bob));
        assertEquals("Permission \"chickenglider.glide\" removed from user Bob", lastOnConsole());
        int told = bob.messages.size();
        assertTrue(morph(26).isCancelled());
        assertEquals(told, bob.messages.size());
    }

    @Test
    void theBatFliesAndKeepsItsArmourUntilItQuits() {
        pex("Bob", "Morph.Bat");
        morph(15);
        bob.teleport(new Location(world, 0.5, 64, 0.5, 0, 0));
        // Toggling flight is cancelled and becomes an upward push of 1. Creative mode is left
        // alone.
        assertTrue(server.call(new PlayerToggleFlightEvent(bob)).isCancelled());
        assertEquals(1, bob.getVelocity().getY());
        assertTrue(server.click(bob, 5, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(PREFIX + "§cDu kannst als Fledermaus deine Rüstung nicht ausziehen!", last(bob));
        bob.setGameMode(GameMode.CREATIVE);
        assertFalse(server.call(new PlayerToggleFlightEvent(bob)).isCancelled());

        // Quitting removes the disguise, armour, flight and flag just as morph back does.
        server.quit(bob);
        assertNull(disguise());
        assertNull(bob.getInventory().getHelmet());
        assertFalse(bob.getAllowFlight());
        assertFalse(cfg().getBoolean("Morphed" + bob.getUniqueId()));
    }

    @Test
    void theChickenGlidesAndLeavesFlames() {
        pex("Bob", "Morph.Chicken");
        morph(10);
        assertEquals(DisguiseType.CHICKEN, disguise().getType());
        // Yaw 90 faces negative x. A fall of -1 becomes a glide of -0.5 both forward and down, and
        // stays so with ground two blocks below.
        bob.teleport(new Location(world, 0.5, 80, 0.5, 90, 0));
        bob.setVelocity(new Vector(0, -1, 0));
        server.call(new PlayerMoveEvent(bob));
        assertEquals(asList(-0.5, -0.5), asList(bob.getVelocity().getX(), bob.getVelocity().getY()));
        block(0, 78, 0, Material.STONE);
        server.call(new PlayerMoveEvent(bob));
        assertEquals(-0.5, bob.getVelocity().getY());
        assertTrue(server.call(new EntityDamageEvent(bob, EntityDamageEvent.DamageCause.FALL, 5)).isCancelled());

        // Flames appear every 20 ticks at Bob's location, so 50 ticks give two, and the Admin
        // quitting does not stop them. After the server stops, the disguise is gone, no more
        // flames come and fall damage is no longer cancelled.
        server.getScheduler().tick(20);
        assertEquals(asList("MOBSPAWNER_FLAMES at " + bob.getLocation()), world.effects);
        server.quit(server.getPlayer("Admin"));
        server.getScheduler().tick(30);
        assertEquals(2, world.effects.size());
        server.stop();
        assertNull(disguise());
        server.getScheduler().tick(60);
        assertEquals(2, world.effects.size());
        assertFalse(server.call(new EntityDamageEvent(bob, EntityDamageEvent.DamageCause.FALL, 5)).isCancelled());
    }

    @Test
    void buyingAndWearingTheOtherMorphs() {
        Main.setCoins(bob, 700000);
        int[] slots = {10, 11, 12, 13, 14, 16};
        String[] names = {"Chicken", "Cow", "Sheep", "Horse", "Zombie", "Skeleton"};
        DisguiseType[] types = {DisguiseType.CHICKEN, DisguiseType.COW, DisguiseType.SHEEP, DisguiseType.HORSE, DisguiseType.ZOMBIE, DisguiseType.SKELETON};
        double[] maxHealth = {20, 20, 20, 30, 20, 30};
        String[] effects = {"", "", "", "SPEED ", "HUNGER REGENERATION INCREASE_DAMAGE ", ""};
        // Each slot is clicked twice, first to buy and then to wear. Six morphs cost 600000 of the
        // 700000.
        for (int i = 0; i < slots.length; i++) {
            morph(slots[i]);
            assertTrue(bob.hasPermission("Morph." + names[i]), names[i]);
            morph(slots[i]);
            MobDisguise disguise = (MobDisguise) disguise();
            assertEquals(asList(types[i], "§7" + names[i] + " | Bob"), asList(disguise.getType(), disguise.getCustomName()));
            assertEquals(i == 2, disguise instanceof SheepDisguise);
            assertEquals(maxHealth[i], bob.getMaxHealth());
            // Effect names are joined with a trailing space, in the order the player reports them.
            StringBuilder active = new StringBuilder();
            for (PotionEffect e : bob.getActivePotionEffects()) {
                active.append(e.getType()).append(' ');
            }
            assertEquals(effects[i], active.toString());
            morph(26);
            assertTrue(bob.getActivePotionEffects().isEmpty());
        }
        assertEquals(100000, coins(bob));
    }
}
