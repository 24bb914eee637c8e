// Stand-in for HolographicDisplays' HologramsAPI: creates holograms and keeps the live ones.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {
    static final List<Hologram> LIVE = new ArrayList<>();

    private HologramsAPI() {
    }

    /**
     * Skips the null and main-thread checks that HolographicDisplays makes before creating a
     * hologram.
     */
    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new Hologram(plugin, location);
        LIVE.add(hologram);
        return hologram;
    }

    public static Collection<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> own = new ArrayList<>();
        for (Hologram h : LIVE) {
            if (h.getPlugin() == plugin) {
                own.add(h);
            }
        }
        return own;
    }
}
