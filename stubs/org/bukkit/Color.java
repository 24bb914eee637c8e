// Stand-in for Bukkit's Color: an RGB colour, with the named ones the plugin uses.
package org.bukkit;

/**
 * Nothing reads rgb back, unlike Bukkit's Color.
 */
public final class Color {
    public static final Color RED = new Color(0xFF0000);
    public static final Color GREEN = new Color(0x008000);
    public static final Color BLUE = new Color(0x0000FF);
    public static final Color PURPLE = new Color(0x800080);
    public static final Color LIME = new Color(0x00FF00);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }
}
