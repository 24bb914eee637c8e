/*
 * Tests the cosmetics chest. They cover placing it by command, guarding it against breaking, the
 * layout of its menu and submenus, buying backpacks and tool enchantments with coins, and the
 * Timber, AutoSmelt and area-mining effects on tools. Most tests call cosmeticsChest first, which
 * has an op place the chest at (0, 64, 0). They then use menu, which right-clicks that chest and
 * picks up one slot, to move through the menus. Balances are read from the sidebar score, and
 * purchases are checked through permissions or config flags keyed by the player's UUID.
 */
package de.calvalio.betterEconomy;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calvalio.betterEconomy.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class CosmeticsTest extends PluginTest {
    /**
     * Non-ops and ops aimed at a block that is not air get this same refusal text, so one constant
     * covers both cases.
     */
    private static final String REFUSED = PREFIX + "§cDieser Block muss aus Luft bestehen! Bitte versuche es erneut. Außerdem benötigst du Operator-Rechte!";

    /**
     * Throws if the slot is empty, so only call it on slots expected to hold an item.
     */
    private static String name(Inventory inv, int slot) {
        return inv.getItem(slot).getItemMeta().getDisplayName();
    }

    /**
     * Keeps the order in which the world lists its item entities, and the tests compare against
     * ordered lists, so drop order matters.
     */
    private List<Material> drops() {
        List<Material> drops = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            if (e instanceof Item) {
                drops.add(((Item) e).getItemStack().getType());
            }
        }
        return drops;
    }

    @Test
    void settingAndGuardingTheCosmeticsChest() {
        Player admin = server.join("Admin");
        Player bob = server.join("Bob");
        console("op Admin");
        // The chest lands in the block containing the player's position: x -10.5 floors to -11 and
        // z 3.5 floors to 3, giving (-11, 64, 3).
        admin.teleport(new Location(world, -10.5, 64, 3.5));
        admin.performCommand("setCosmetics");
        Block chest = world.getBlockAt(-11, 64, 3);
        assertEquals(Material.CHEST, chest.getType());
        assertEquals(asList(-11, 64, 3), asList(cfg().getInt("Cosmetics.X"), cfg().getInt("Cosmetics.Y"), cfg().getInt("Cosmetics.Z")));
        assertEquals(PREFIX + "Du hast §aerfolgreich §8eine§a CosmeticsChest§8 gesetzt.", last(admin));

        // Even damaging the protected chest is cancelled, before any break attempt.
        assertTrue(server.call(new BlockDamageEvent(chest)).isCancelled());
        assertTrue(server.breakBlock(bob, chest).isCancelled());
        assertEquals(Material.CHEST, chest.getType());
        assertEquals(PREFIX + "Du hast §cnicht die nötigen Rechte §8diesen Block zu zerstören!", last(bob));
        // A second chest one block over at z 4 breaks normally, so the guard matches only the
        // saved coordinates.
        Block other = block(-11, 64, 4, Material.CHEST);
        assertFalse(server.breakBlock(bob, other).isCancelled());
        assertEquals(Material.AIR, other.getType());
        // The op's break event is still reported cancelled, yet the chest turns to air and a
        // notice follows.
        assertTrue(server.breakBlock(admin, chest).isCancelled());
        assertEquals(Material.AIR, chest.getType());
        assertEquals(PREFIX + "Du hast soeben das §cCosmeticsMenu zerstört§8!", last(admin));
    }

    @Test
    void setCosmeticsRefused() {
        Player admin = server.join("Admin");
        Player bob = server.join("Bob");
        bob.performCommand("setCosmetics");
        assertEquals(REFUSED, last(bob));
        // The refused non-op leaves the block at (0, 64, 0) untouched.
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 0).getType());
        console("op Admin");
        // With stone at (0, 64, 0), the op gets the same refusal and the stone stays, so the
        // command needs both op rights and an air target.
        block(0, 64, 0, Material.STONE);
        admin.performCommand("setCosmetics");
        assertEquals(REFUSED, last(admin));
        assertEquals(Material.STONE, world.getBlockAt(0, 64, 0).getType());
    }

    @Test
    void cosmeticsMenuAndItsSubMenus() {
        Block chest = cosmeticsChest();
        Player bob = server.join("Bob");
        // An ordinary chest at (3, 64, 3) opens as a plain "Chest" with no menu items, so the menu
        // is tied to the saved location.
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, block(3, 64, 3, Material.CHEST));
        assertEquals("Chest", bob.getOpenInventory().getName());
        assertNull(bob.getOpenInventory().getItem(10));

        server.interact(bob, Action.RIGHT_CLICK_BLOCK, chest);
        Inventory menu = bob.getOpenInventory();
        assertEquals("§6§lCosmetics", menu.getName());
        assertEquals(asList(Material.ENDER_CHEST, Material.BOOK, Material.PLAYER_HEAD, Material.CLAY, Material.REDSTONE, Material.MELON),
                asList(menu.getItem(4).getType(), menu.getItem(10).getType(), menu.getItem(12).getType(), menu.getItem(14).getType(),
                        menu.getItem(16).getType(), menu.getItem(22).getType()));
        assertEquals("NightmareSteve", ((SkullMeta) menu.getItem(12).getItemMeta()).getOwner());
        assertEquals(asList("§9Backpacks", "§9Enchantments", "§9Morphs", "§fPlatzhalter"), asList(name(menu, 4), name(menu, 10), name(menu, 16), name(menu, 0)));
        assertEquals(asList("§dErweitere deine Tools!"), menu.getItem(10).getItemMeta().getLore());
        // A PLACE_ALL click on the Enchantments slot is cancelled and only prompts. Submenus open
        // on PICKUP_ALL, which is the action menu uses.
        assertTrue(server.click(bob, 10, InventoryAction.PLACE_ALL).isCancelled());
        assertEquals(PREFIX + "§cBitte wähle eine §3Enchantment§c aus.", last(bob));
        // Clicking the slot-0 filler is cancelled as well.
        assertTrue(server.click(bob, 0, InventoryAction.PICKUP_ALL).isCancelled());

        // menu re-opens the chest each time, so every submenu is reached from a fresh main menu.
        Inventory enchantments = menu(bob, chest, 10);
        assertEquals("§9§lEnchantments", enchantments.getName());
        assertEquals(asList("§cAuto Smelt", "§cTimber", "§c3x3 Mining"), asList(name(enchantments, 11), name(enchantments, 13), name(enchantments, 15)));
        Inventory morphs = menu(bob, chest, 16);
        assertEquals("§9§lMorphs", morphs.getName());
        assertEquals(asList("§6Chicken", "§6Skeleton", "§cMorph back"), asList(name(morphs, 10), name(morphs, 16), name(morphs, 26)));
        // The titles and slots arrays are indexed together: slot 12 opens Hats, 14 opens Ballons
        // and 22 opens Utility Waffen. Each of these shows "Coming soon" in slot 26 and cancels
        // clicks.
        String[] titles = {"§9§lHats", "§9§lBallons", "§9§lUtility Waffen"};
        int[] slots = {12, 14, 22};
        for (int i = 0; i < slots.length; i++) {
            Inventory soon = menu(bob, chest, slots[i]);
            assertEquals(titles[i], soon.getName());
            assertEquals("§cComing soon", name(soon, 26));
            assertTrue(server.click(bob, 5, InventoryAction.PICKUP_ALL).isCancelled());
        }
    }

    @Test
    void backpacks() {
        Block chest = cosmeticsChest();
        Player bob = server.join("Bob");
        Inventory backpacks = menu(bob, chest, 4);
        assertEquals("§9§lBackpacks", backpacks.getName());
        assertEquals(asList("§cSmall Backpack", "§cMedium Backpack", "§cLarge Backpack"), asList(name(backpacks, 11), name(backpacks, 13), name(backpacks, 15)));
        // With the 2500 starting balance, the small backpack cannot be afforded.
        server.click(bob, 11, InventoryAction.PICKUP_ALL);
        assertEquals(PREFIX + "§cDu hast nicht genügend Coins.", last(bob));
        Main.setCoins(bob, 60000);
        // All 36 slots are filled, so the purchase fails without charging: the flag stays false
        // and the balance stays 60000.
        for (int i = 0; i < 36; i++) {
            bob.getInventory().setItem(i, new ItemStack(Material.STONE));
        }
        server.click(bob, 11, InventoryAction.PICKUP_ALL);
        assertFalse(cfg().getBoolean("BackPackSmall" + bob.getUniqueId()));
        assertEquals(60000, coins(bob));

        // With only slot 0 occupied, the backpack goes to the first free slot, 1, and costs 60000
        // - 10000 = 50000 coins.
        bob.getInventory().setContents(new ItemStack[36]);
        bob.getInventory().setItem(0, new ItemStack(Material.STONE));
        assertTrue(server.click(bob, 11, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(Material.ENDER_CHEST, bob.getInventory().getItem(1).getType());
        assertEquals("§dSmall Backpack", bob.getInventory().getItem(1).getItemMeta().getDisplayName());
        assertTrue(cfg().getBoolean("BackPackSmall" + bob.getUniqueId()));
        assertEquals(10000, coins(bob));
        // Buying the large backpack while one is held is refused, and slot 2 stays empty.
        server.click(bob, 15, InventoryAction.PICKUP_ALL);
        assertEquals(PREFIX + "§cDu hast bereits einen BackPack in deinem Inventar.", last(bob));
        assertNull(bob.getInventory().getItem(2));
    }

    @Test
    void buyingEnchantments() {
        Block chest = cosmeticsChest();
        Player bob = server.join("Bob");
        Main.setCoins(bob, 120000);
        menu(bob, chest, 10);
        // Timber in slot 13 costs 50000: 120000 - 50000 = 70000.
        assertTrue(server.click(bob, 13, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(70000, coins(bob));
        assertEquals(PREFIX + "Du hast das §3Enchantment Timber§8 erfolgreich gekauft.", last(bob));
        assertTrue(bob.hasPermission("Enchantment.Timber"));
        // A repeat purchase is refused without charging.
        server.click(bob, 13, InventoryAction.PICKUP_ALL);
        assertEquals(PREFIX + "§cDu hast dieses Enchantment bereits gekauft. Versuche einfach eine Diamant Axt zu verzaubern.", last(bob));
        // AutoSmelt in slot 11 also takes 50000, leaving 20000, which is too little for the 3x3
        // item in slot 15. That item is guarded by the permission named aoeMiner.
        server.click(bob, 11, InventoryAction.PICKUP_ALL);
        assertTrue(bob.hasPermission("Enchantment.AutoSmelt"));
        server.click(bob, 15, InventoryAction.PICKUP_ALL);
        assertFalse(bob.hasPermission("Enchantment.aoeMiner"));
        assertEquals(PREFIX + "§cDu hast nicht genügend Coins.", last(bob));
        assertEquals(20000, coins(bob));
    }

    @Test
    void timberFellsTheTree() {
        Player bob = server.join("Bob");
        pex("Bob", "Enchantment.Timber");
        ItemStack axe = new ItemStack(Material.DIAMOND_AXE);
        // Enchanting is repeated until the axe gains lore, capped at 500 tries, since one enchant
        // event need not add it.
        for (int i = 0; i < 500 && !axe.getItemMeta().hasLore(); i++) {
            server.call(new EnchantItemEvent(bob, axe, 30));
        }
        assertEquals(asList("§9Timber 1"), axe.getItemMeta().getLore());
        bob.getInventory().setItem(0, axe);
        // The tree is logs at (0,70,0) and (0,71,0), leaves at (0,72,0) and (1,72,0), and a log at
        // (1,71,1) touching only diagonally. A log at (2,70,0) touches none of them.
        Block bottom = block(0, 70, 0, Material.OAK_LOG);
        block(0, 71, 0, Material.OAK_LOG);
        block(0, 72, 0, Material.OAK_LEAVES);
        block(1, 72, 0, Material.OAK_LEAVES);
        block(1, 71, 1, Material.OAK_LOG);
        block(2, 70, 0, Material.OAK_LOG);
        server.breakBlock(bob, bottom);
        // The five drops follow the order bottom log, log above, the two leaves, then the diagonal
        // log. The separate log at (2,70,0) is left standing.
        assertEquals(asList(Material.OAK_LOG, Material.OAK_LOG, Material.OAK_LEAVES, Material.OAK_LEAVES, Material.OAK_LOG), drops());
        assertEquals(Material.AIR, world.getBlockAt(1, 72, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(1, 71, 1).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(2, 70, 0).getType());
    }

    /**
     * Builds a diamond pickaxe whose single lore line is what the plugin reads as its enchantment.
     */
    private ItemStack pickaxe(String lore) {
        ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemMeta meta = pickaxe.getItemMeta();
        meta.setLore(asList(lore));
        pickaxe.setItemMeta(meta);
        return pickaxe;
    }

    @Test
    void autoSmeltAndAreaMining() {
        Player bob = server.join("Bob");
        pex("Bob", "Enchantment.AutoSmelt");
        bob.getInventory().setItem(0, pickaxe("§9AutoSmelt 1"));
        // Each break is cancelled and the block cleared, and the drops are replaced by smelted
        // forms. Iron and gold give ingots, sand gives glass, gravel gives flint, stone stays
        // stone and oak log gives charcoal.
        Material[] ores = {Material.IRON_ORE, Material.GOLD_ORE, Material.SAND, Material.GRAVEL, Material.STONE, Material.OAK_LOG};
        for (int i = 0; i < ores.length; i++) {
            Block ore = block(i, 60, 0, ores[i]);
            assertTrue(server.breakBlock(bob, ore).isCancelled());
            assertEquals(Material.AIR, ore.getType());
        }
        assertEquals(asList(Material.IRON_INGOT, Material.GOLD_INGOT, Material.GLASS, Material.FLINT, Material.STONE, Material.CHARCOAL), drops());
        assertTrue(world.getEntities().stream().anyMatch(e -> e instanceof ExperienceOrb));

        // Clears the earlier drops so that drops() counts only the area-mining result.
        world.getEntities().clear();
        pex("Bob", "Enchantment.aoeMiner");
        bob.getInventory().setItem(0, pickaxe("§9AOE Mining 1"));
        // A 3x3 cobblestone layer at y 50 spans x 9..11 and z -1..1, and the centre is swapped for
        // a log. Breaking the centre yields 9 drops, including the uncooked log because this
        // pickaxe carries only the AOE lore. The bedrock below the corner stays.
        for (int x = 9; x <= 11; x++) {
            for (int z = -1; z <= 1; z++) {
                block(x, 50, z, Material.COBBLESTONE);
            }
        }
        block(9, 49, -1, Material.BEDROCK);
        server.breakBlock(bob, block(10, 50, 0, Material.OAK_LOG));
        assertEquals(9, drops().size());
        assertEquals(Material.BEDROCK, world.getBlockAt(9, 49, -1).getType());
        assertTrue(drops().contains(Material.OAK_LOG));
        assertEquals(Material.AIR, world.getBlockAt(9, 50, -1).getType());
    }
}
