package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric API's ids of the game's own HUD elements.
 */
public final class VanillaHudElements {
    public static final Identifier EXPERIENCE_LEVEL = Identifier.fromNamespaceAndPath("minecraft", "experience_level");

    private VanillaHudElements() {
    }
}
