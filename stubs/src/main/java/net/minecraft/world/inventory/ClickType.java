package net.minecraft.world.inventory;

/**
 * Stand-in for the game's kinds of container click.
 */
public enum ClickType {
    /**
     * Only PICKUP here.
     */
    PICKUP
}
