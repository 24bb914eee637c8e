// Stand-in for Bukkit's LivingEntity: health and maximum health, the eye location, and damage that fires the damage
// event and, at no health left, the death event with the killing player.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class LivingEntity extends Entity {
    private double health = 20;
    private double maxHealth = 20;
    private Player killer;

    public LivingEntity(EntityType type) {
        super(type);
    }

    public double getHealth() {
        return health;
    }

    /**
     * Accepts any value, where Bukkit throws IllegalArgumentException for health below zero or
     * above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    public Location getEyeLocation() {
        // Uses a player's eye height for every entity type; Bukkit uses each entity's own eye
        // height.
        return getLocation().add(0, 1.62, 0);
    }

    public Player getKiller() {
        return killer;
    }

    public void damage(double amount, Entity source) {
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, DamageCause.CUSTOM, amount)
                : new EntityDamageByEntityEvent(source, this, DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        health = Math.max(0, health - event.getDamage());
        if (health > 0) {
            return;
        }
        killer = source instanceof Player ? (Player) source : null;
        if (this instanceof Player) {
            PlayerDeathEvent death = new PlayerDeathEvent((Player) this, ((Player) this).getName() + " died");
            Bukkit.getPluginManager().callEvent(death);
            Bukkit.getServer().broadcastMessage(death.getDeathMessage());
        } else {
            Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
            remove();
        }
    }
}
