package de.calvalio.betterEconomy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.calvalio.betterEconomy.main.Main;
import de.robingrether.idisguise.api.DisguiseAPI;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class EconomyTest extends PluginTest {

    @Test
    void startsAndStops() {
        assertTrue(server.getConsoleSender().messages.get(0).startsWith("§3[§bEconomy§3]§7 Das Plugin betterEconomy (Version: \"1.0\")"));
        assertTrue(new File(folder, "plugins/betterEconomy/config.yml").isFile());
        assertSame(server.getServicesManager().getRegistration(DisguiseAPI.class).getProvider(), Main.api);
        Player alice = server.join("Alice");
        alice.performCommand("coins");
        assertEquals(PREFIX + "Deine Coins:§6 2500$", last(alice));
        server.stop();
        assertEquals(PREFIX + "§3Reloading... please be patient!", last(alice));
    }
}
