// Stand-in for Bukkit's ExperienceOrb: an orb holding some experience.
package org.bukkit.entity;

public class ExperienceOrb extends Entity {
    private int experience;

    public ExperienceOrb() {
        super(EntityType.EXPERIENCE_ORB);
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }
}
