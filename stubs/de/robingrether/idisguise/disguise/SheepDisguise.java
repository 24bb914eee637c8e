// Stand-in for iDisguise's SheepDisguise: a sheep of some colour.
package de.robingrether.idisguise.disguise;

import org.bukkit.DyeColor;

public class SheepDisguise extends MobDisguise {
    private DyeColor color = DyeColor.WHITE;

    public SheepDisguise() {
        super(DisguiseType.SHEEP);
    }

    public void setColor(DyeColor color) {
        this.color = color;
    }
}
