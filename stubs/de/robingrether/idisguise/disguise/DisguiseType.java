// Stand-in for iDisguise's DisguiseType: the mobs the plugin disguises players as.
package de.robingrether.idisguise.disguise;

/**
 * Only seven types, unlike iDisguise's DisguiseType, which has many more.
 */
public enum DisguiseType {
    BAT, CHICKEN, COW, HORSE, SHEEP, SKELETON, ZOMBIE
}
