// Stand-in for Bukkit's FireworkEffect and its builder: colour, fade colour, type, trail and flicker.
package org.bukkit;

public final class FireworkEffect {
    public enum Type {
        BURST, STAR
    }

    private final Builder built;

    private FireworkEffect(Builder built) {
        this.built = built;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Color color;
        private Color fade;
        private Type type;
        private boolean trail;
        private boolean flicker;

        /**
         * Keeps one colour and replaces any earlier one; Bukkit's builder collects colours, and
         * its build throws if none were added.
         */
        public Builder withColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder withFade(Color fade) {
            this.fade = fade;
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(this);
        }
    }
}
