// Stand-in for iDisguise's Disguise: its type and who may see it.
package de.robingrether.idisguise.disguise;

public abstract class Disguise {
    public enum Visibility {
        EVERYONE
    }

    private final DisguiseType type;
    private Visibility visibility;

    protected Disguise(DisguiseType type) {
        this.type = type;
    }

    public DisguiseType getType() {
        return type;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }
}
