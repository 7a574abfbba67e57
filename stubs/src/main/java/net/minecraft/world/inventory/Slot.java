package net.minecraft.world.inventory;

/**
 * Stand-in for one slot of a container menu.
 */
public class Slot {
    public final int index;

    public Slot(int index) {
        this.index = index;
    }
}
