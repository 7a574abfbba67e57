package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for Fabric API's HUD registry: attached elements are drawn, in the order attached,
 * after the game's own HUD, which the stand-in client does not draw.
 */
public final class HudElementRegistry {
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    public static void attachElementAfter(Identifier beforeId, Identifier id, HudElement element) {
        // Both ids are ignored: each element simply goes last.
        ELEMENTS.add(element);
    }

    public static List<HudElement> elements() {
        return ELEMENTS;
    }
}
