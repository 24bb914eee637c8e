// Stand-in for Bukkit's DyeColor: the sixteen dye colours in wool order; the dye data counts backwards.
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public byte getDyeData() {
        return (byte) (15 - ordinal());
    }
}
