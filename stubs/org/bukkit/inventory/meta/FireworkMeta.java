// Stand-in for Bukkit's FireworkMeta: a rocket's effects and power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
    private final List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public List<FireworkEffect> getEffects() {
        return new ArrayList<>(effects);
    }

    public int getPower() {
        return power;
    }

    /**
     * Accepts any value, where Bukkit rejects a negative power.
     */
    public void setPower(int power) {
        this.power = power;
    }
}
