// Stand-in for iDisguise's MobDisguise: a mob disguise with a custom name above it.
package de.robingrether.idisguise.disguise;

public class MobDisguise extends Disguise {
    private String customName;
    private boolean customNameVisible;

    public MobDisguise(DisguiseType type) {
        super(type);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }
}
