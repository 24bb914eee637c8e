package de.calvalio.betterEconomy;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import de.calvalio.betterEconomy.main.Main;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.junit.jupiter.api.Test;

class SignShopTest extends PluginTest {
    /**
     * The confirmation each accepted sign is expected to send; it is compared with last(), so it
     * must be the newest message.
     */
    private static final String PLACED = PREFIX + "Du hast erfolgreich ein §3Sign§8 gesetzt.";

    /**
     * Places the sign through Server.placeSign, which fires the place and sign-change events and
     * then copies the event's lines, possibly rewritten, onto the sign unless the event was
     * cancelled.
     */
    private Block sign(Player p, int x, String... lines) {
        Block b = world.getBlockAt(x, 64, 0);
        server.placeSign(p, b, lines);
        return b;
    }

    /**
     * The loop reads four entries, so fewer than four expected lines throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void assertLines(Block b, String... lines) {
        Sign sign = (Sign) b.getState();
        for (int i = 0; i < 4; i++) {
            assertEquals(lines[i], sign.getLine(i));
        }
    }

    @Test
    void creatingSigns() {
        Player alice = server.join("Alice");
        pex("Alice", "economy.sell");
        pex("Alice", "sign.server");
        // The raw lines are tag, material, price and amount, and the stored material is expected
        // in upper case: cobblestone becomes COBBLESTONE.
        Block sell = sign(alice, 0, "[SELL]", "cobblestone", "10", "32");
        assertLines(sell, "§3[§dSell§3]§8 ", "cobblestone", "§7Coins: 10", "§7Anzahl: 32");
        assertEquals("COBBLESTONE", cfg().getString("SellMaterial" + sell.getLocation()));
        assertEquals(10, cfg().getInt("SellMoney" + sell.getLocation()));
        assertEquals(32, cfg().getInt("SellAnzahl" + sell.getLocation()));
        assertEquals(PLACED, last(alice));

        Block buy = sign(alice, 1, "[BUY]", "diamond", "100", "5");
        assertLines(buy, "§3[§cBuy§3]", "§bdiamond", "§7Preis: §6§l100$", "§7Anzahl: 5");
        // Count starts at 0 because nothing has been stocked yet.
        assertEquals(asList(0, 5, 100, "Alice", "DIAMOND"), asList(cfg().getInt("Count" + buy.getLocation()),
                cfg().getInt("Anzahl" + buy.getLocation()), cfg().getInt("Costs" + buy.getLocation()),
                cfg().getString("Owner" + buy.getLocation()), cfg().getString("Material" + buy.getLocation())));
        assertEquals(PLACED, last(alice));

        Block serverSign = sign(alice, 2, "[BUY, SERVER]", "bread", "50", "16");
        assertLines(serverSign, "§3[§dServer§3]", "§bbread", "§7Preis: §6§l50$", "§7Anzahl: 16");
        assertEquals("BREAD", cfg().getString("Material" + serverSign.getLocation()));
        assertEquals(PLACED, last(alice));
    }

    @Test
    void signsThatAreRefused() {
        Player bob = server.join("Bob");
        // The lines stay as typed. placeSign writes the event's lines only when the event is not
        // cancelled, so the raw text shows that the plugin left the event uncancelled and
        // unchanged. A cancelled event would have kept the empty lines that setType gave the
        // block.
        assertLines(sign(bob, 0, "[SELL]", "cobblestone", "10", "32"), "[SELL]", "cobblestone", "10", "32");
        assertLines(sign(bob, 1, "[BUY, SERVER]", "bread", "50", "16"), "[BUY, SERVER]", "bread", "50", "16");
        // Bob has exactly two messages, and the second is his 2500-coin balance, so neither
        // refused sign sent him anything.
        assertEquals(asList(PREFIX + "Deine Coins:§l §62500$"), bob.messages.subList(1, bob.messages.size()));

        pex("Bob", "economy.sell");
        Block unknown = sign(bob, 2, "[SELL]", "gold", "10", "32");
        // With an unknown material name, the error text is still followed by PLACED, and no
        // SellMaterial entry is written.
        assertEquals(asList(PREFIX + "Material cannot be null", PLACED), bob.messages.subList(2, 4));
        assertNull(cfg().get("SellMaterial" + unknown.getLocation()));
    }

    @Test
    void buyingFromAPlayersSign() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        Block shop = sign(alice, 0, "[BUY]", "diamond", "100", "5");
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, shop);
        assertEquals(PREFIX + "Dieser Artikel ist zurzeit leider §causverkauft§8. Kontaktiere §3Alice§8 bezüglich des Auffüllens.", last(bob));

        // When the owner left-clicks, the shop is stocked from her hand: all 10 diamonds leave
        // slot 0 and Count goes from 0 to 10.
        alice.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 10));
        server.interact(alice, Action.LEFT_CLICK_BLOCK, shop);
        assertNull(alice.getInventory().getItem(0));
        assertEquals(10, cfg().getInt("Count" + shop.getLocation()));
        assertEquals(PREFIX + "Du hast deinen Shop erfolgreich mit §d10 nullaufgefüllt.", last(alice));
        bob.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
        server.interact(bob, Action.LEFT_CLICK_BLOCK, shop);
        assertEquals(PREFIX + "Du bist §cnicht der Owner§8 dieses Schildes, darum kannst du es §cnicht auffüllen§8.", last(bob));

        // One right-click buys one batch of 5 at 100. The bought stack is expected in slot 1, Bob
        // goes from 2500 to 2400, Count from 10 to 5 and Alice from 2500 to 2600.
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, shop);
        assertEquals(Material.DIAMOND, bob.getInventory().getItem(1).getType());
        assertEquals(5, bob.getInventory().getItem(1).getAmount());
        assertEquals(2400, coins(bob));
        assertEquals(5, cfg().getInt("Count" + shop.getLocation()));
        assertEquals(2600, coins(alice));
        assertEquals(PREFIX + "Dein Artikel wurde soeben gekauft. §6§l100$", last(alice));

        // A right-click by the sneaking owner shows one hologram at the sign reading 5, and it is
        // gone after 40 ticks.
        alice.setSneaking(true);
        server.interact(alice, Action.RIGHT_CLICK_BLOCK, shop);
        Hologram stock = holograms().iterator().next();
        assertEquals("§3Verfügbar: §a5", stock.getLine(0));
        assertEquals(shop.getLocation(), stock.getLocation());
        server.getScheduler().tick(40);
        assertTrue(holograms().isEmpty());

        // Bob's purchase while Alice is offline takes him from 2400 to 2300. On rejoining, Alice's
        // newest message shows 2700, which is 2600 plus that sale.
        server.quit(alice);
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, shop);
        assertEquals(2300, coins(bob));
        assertEquals(PREFIX + "Deine Coins: §62700$", last(server.join("Alice")));
    }

    @Test
    void buyingFromServerSignsAndSelling() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        pex("Alice", "sign.server");
        pex("Alice", "economy.sell");
        // A server sign needs no stock: Bob pays 50 for 16 bread and goes from 2500 to 2450.
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, sign(alice, 0, "[BUY, SERVER]", "bread", "50", "16"));
        assertEquals(Material.BREAD, bob.getInventory().getItem(0).getType());
        assertEquals(16, bob.getInventory().getItem(0).getAmount());
        assertEquals(2450, coins(bob));

        // The zombie=spawner material is expected to sell a zombie spawner item for 450, taking
        // Bob from 2450 to 2000.
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, sign(alice, 1, "[BUY, SERVER]", "zombie=spawner", "450", "1"));
        ItemStack spawner = bob.getInventory().getItem(1);
        assertEquals(Material.SPAWNER, spawner.getType());
        assertEquals("§7zombie Spawner", spawner.getItemMeta().getDisplayName());
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) ((BlockStateMeta) spawner.getItemMeta()).getBlockState()).getSpawnedType());
        assertEquals(2000, coins(bob));
        Block placed = world.getBlockAt(5, 64, 5);
        bob.getInventory().setItem(0, spawner);
        // server.place sets the type first, and setType clears the spawned type and the delay. So
        // ZOMBIE and a delay of 5 must come from the plugin's handling of the place event.
        server.place(bob, placed, Material.SPAWNER);
        CreatureSpawner state = (CreatureSpawner) placed.getState();
        assertEquals(EntityType.ZOMBIE, state.getSpawnedType());
        assertEquals(5, state.getDelay());
        alice.getInventory().setItem(0, spawner);
        server.place(alice, placed, Material.SPAWNER);
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) placed.getState()).getSpawnedType());

        Block sell = sign(alice, 2, "[SELL]", "cobblestone", "10", "32");
        bob.getInventory().setItem(0, new ItemStack(Material.COBBLESTONE, 40));
        // Bob holds 40 cobblestone and the sign takes 32 for 10 coins, so 8 remain and he goes
        // from 2000 to 2010.
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, sell);
        assertEquals(8, bob.getInventory().getItem(0).getAmount());
        assertEquals(2010, coins(bob));
        assertEquals(PREFIX + "Du hast §332 COBBLESTONE §8verkauft und §610$§8 erhalten.", last(bob));
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, sell);
        assertEquals(PREFIX + "Du hast §cnicht genügend Materialien§8.", last(bob));
    }

    @Test
    void tooFewCoinsBuyNothing() {
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        pex("Alice", "sign.server");
        // Bob's 50 equals the bread price, yet slot 0 stays empty and he keeps 50 after both
        // clicks. So a purchase is expected to need more coins than the price.
        Main.setCoins(bob, 50);
        Block bread = sign(alice, 0, "[BUY, SERVER]", "bread", "50", "16");
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, bread);
        Block shop = sign(alice, 1, "[BUY]", "diamond", "100", "5");
        alice.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 5));
        server.interact(alice, Action.LEFT_CLICK_BLOCK, shop);
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, shop);
        assertNull(bob.getInventory().getItem(0));
        assertEquals(50, coins(bob));

        Main.setCoins(bob, 5000);
        // All 36 storage slots hold stone, so even with 5000 coins neither purchase may charge
        // Bob, lower Count from the 5 Alice stocked, or send him anything containing gekauft.
        for (int i = 0; i < 36; i++) {
            bob.getInventory().setItem(i, new ItemStack(Material.STONE));
        }
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, bread);
        server.interact(bob, Action.RIGHT_CLICK_BLOCK, shop);
        assertEquals(5000, coins(bob));
        assertEquals(5, cfg().getInt("Count" + shop.getLocation()));
        assertTrue(bob.messages.stream().noneMatch(m -> m.contains("gekauft")));
    }
}
