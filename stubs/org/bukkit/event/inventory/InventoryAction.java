// Stand-in for Bukkit's InventoryAction: what a click in an inventory does.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, PICKUP_SOME, PICKUP_HALF, PICKUP_ONE, PLACE_ALL, MOVE_TO_OTHER_INVENTORY
}
