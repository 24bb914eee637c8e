// Stand-in for Bukkit's ChatColor: the colours the plugin names, each written as its § code.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GREEN('a'), LIGHT_PURPLE('d'), GOLD('6'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("§.", "");
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
