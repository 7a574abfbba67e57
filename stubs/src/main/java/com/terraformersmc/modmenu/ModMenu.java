package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/**
 * Stand-in for Mod Menu's config button: it creates the mod's modmenu entrypoint and opens the
 * screen that its factory makes over the open screen.
 */
public final class ModMenu {
    private ModMenu() {
    }

    public static void openConfigScreen(Minecraft client) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            client.setScreen(api.getModConfigScreenFactory().create(client.screen));
        }
    }
}
