package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's container menu: its id, given by the server, and its slots.
 */
public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(int containerId, int slotCount) {
        this.containerId = containerId;
        // Slots hold no items, and there is no menu type.
        for (int index = 0; index < slotCount; index++) {
            slots.add(new Slot(index));
        }
    }
}
