// Stand-in for HolographicDisplays' Hologram: lines of floating text at a location, live until deleted.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/**
 * getLine gives the stored text itself, where HolographicDisplays returns a line object.
 */
public class Hologram {
    private final Plugin plugin;
    private final Location location;
    private final List<String> lines = new ArrayList<>();

    Hologram(Plugin plugin, Location location) {
        this.plugin = plugin;
        this.location = location.clone();
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void appendTextLine(String text) {
        lines.add(text);
    }

    public String getLine(int index) {
        return lines.get(index);
    }

    public void delete() {
        HologramsAPI.LIVE.remove(this);
    }
}
