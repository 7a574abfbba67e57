package com.terraformersmc.modmenu.api;

/**
 * Stand-in for Mod Menu's entrypoint type, through which a mod offers its config screen.
 */
public interface ModMenuApi {
    /**
     * Abstract here; Mod Menu's default gives a factory returning null.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
