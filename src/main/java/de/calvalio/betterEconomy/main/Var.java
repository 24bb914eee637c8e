/*
 * Holds static state shared across the plugin: the chat prefix that Main.sendMessage prepends, and
 * per-player maps, of which MorphReset reads batMorph and clears both morph entries.
 */
package de.calvalio.betterEconomy.main;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class Var {
    public static HashMap<Player, Integer> coins = new HashMap<>();
    public static String Prefix = "§3[§bEconomy§3]§8 ";
    public static HashMap<Player, Boolean> batMorph = new HashMap<>();
    public static HashMap<Player, Boolean> chickenMorph = new HashMap<>();
    public static HashMap<Player, Integer> signshop = new HashMap<>();
}
