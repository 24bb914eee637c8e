/*
 * Handles the coins command for players. With no arguments it shows the sender's own balance. "get
 * <name>" shows an online player's balance and needs coins.get. "add <name> <amount>" changes a
 * balance through Main.addCoins, needs coins.add, and reports the new balance to both sides.
 * Balances are read and written only through Main's static helpers, and senders that are not
 * players get no reply.
 */
package de.calvalio.betterEconomy.commands;

import de.calvalio.betterEconomy.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CoinsCmd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length == 0) {
                Main.sendMessage(p, "Deine Coins:" + "§6 " + Main.getCoins(p) + "$");
            } else if (args.length == 2 && args[0].equalsIgnoreCase("get") && p.hasPermission("coins.get") && Bukkit.getPlayer(args[1]) != null) {
                Player getCoinsPlayer = Bukkit.getPlayer(args[1]);
                Main.sendMessage(p, args[1] + " Coins:" + "§6 §l" + Main.getCoins(getCoinsPlayer) + "$");
            } else if (args.length == 3 && args[0].equalsIgnoreCase("add") && p.hasPermission("coins.add") && Bukkit.getPlayer(args[1]) != null && args[2].matches("-?\\d{1,9}")) {
                Player giveCoinsPlayer = Bukkit.getPlayer(args[1]);
                int coinsToAdd = Integer.parseInt(args[2]);
                Main.addCoins(giveCoinsPlayer, coinsToAdd);
                // Chooses between showing the sender's updated balance and showing the target's
                // balance with the added amount.
                if (giveCoinsPlayer.getName() == p.getName()) {
                    Main.sendMessage(p, "Deine aktualisierten Coins:" + "§6 §l" + Main.getCoins(p) + "$");
                } else {
                    Main.sendMessage(p, args[1] + " Coins:" + "§6 §l" + Main.getCoins(giveCoinsPlayer) + "§8(+" + coinsToAdd + "$)");
                }
                // Scans the online players for the recipient and sends them the giver's name, the
                // amount and their new total.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (player.getName() == giveCoinsPlayer.getName()) {
                        Main.sendMessage(player, "Spieler §3" + p.getName() + "§8 gab dir §6§l" + coinsToAdd + "$§r§8. Dein neuer Coinscore: §l§6" + Main.getCoins(player) + "$§r§8");
                    }
                }
            } else {
                Main.sendMessage(p, "Bitte gib §c/coins§8 ein, um deinen aktuellen Stand anzuzeigen.");
            }
        }
        return false;
    }
}
