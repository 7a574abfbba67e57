package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Stand-in for Fabric API's HUD element: something drawn on the HUD each frame.
 */
@FunctionalInterface
public interface HudElement {
    void extractRenderState(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker);
}
