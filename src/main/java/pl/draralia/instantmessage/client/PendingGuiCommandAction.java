/*
 * Runs the click steps of a GUI command, one step per container screen, driven by tick calls from
 * the client until tick returns true. Between calls it keeps the index of the next step, the ticks
 * waited for it, and the id of the container last clicked. Comparing container ids stops one
 * screen from serving two steps: after a step clicks, that screen is ignored until a container
 * with another id opens.
 */
package pl.draralia.instantmessage.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * The clicks that follow a sent GUI command. Each step waits for a container screen, the first
 * for any and each later one for a container other than the one last clicked, and clicks its left
 * slot with the left button and its right slot with the right button.
 */
final class PendingGuiCommandAction {
    /**
     * 100 ticks, 5 s at 20 ticks per second, for each step's container to open.
     */
    private static final int MAX_WAIT_TICKS = 100;
    /**
     * No real id equals this, so step one accepts a container with any id.
     */
    private static final int NO_CONTAINER = -1;

    private final List<GuiClickStep> steps;
    private int stepIndex;
    private int waitedTicks;
    private int clickedContainerId = NO_CONTAINER;

    PendingGuiCommandAction(List<GuiClickStep> steps) {
        // Copying means later edits to the caller's list don't change an action that is already
        // running.
        this.steps = List.copyOf(steps);
    }

    /**
     * Returns true when the action is finished: every step clicked, no player, or the wait ran out.
     */
    boolean tick(Minecraft client) {
        // Without a player or game mode no click can be sent, so the action ends at once.
        if (client.player == null || client.gameMode == null) {
            return true;
        }
        if (client.screen instanceof AbstractContainerScreen<?> containerScreen
                && containerScreen.getMenu().containerId != clickedContainerId) {
            AbstractContainerMenu menu = containerScreen.getMenu();
            // Needs a non-empty step list; stepIndex stays in range because the caller stops
            // ticking once true is returned.
            GuiClickStep step = steps.get(stepIndex);
            if (step.hasLeftSlot()) {
                // Button 0 is the left button and 1 the right; the left click is always sent
                // first.
                click(client, menu, step.leftSlot(), 0);
            }
            if (step.hasRightSlot()) {
                click(client, menu, step.rightSlot(), 1);
            }
            clickedContainerId = menu.containerId;
            stepIndex++;
            // The wait counter restarts for the next step's container.
            waitedTicks = 0;
            return stepIndex >= steps.size();
        }
        // Counts only ticks with no new container; e.g. the 101st such tick returns true.
        return ++waitedTicks > MAX_WAIT_TICKS;
    }

    private static void click(Minecraft client, AbstractContainerMenu menu, int slot, int button) {
        // Slots beyond this menu, as in a smaller container than the one picked, are skipped.
        if (slot < menu.slots.size()) {
            client.gameMode.handleInventoryMouseClick(menu.containerId, slot, button, ClickType.PICKUP, client.player);
        }
    }
}
