package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's window: a real GLFW window on GLFW's null platform, with no client API
 * and never shown, so GLFW calls on its handle run headless. Keys held down are kept here, as the
 * null platform reports none.
 */
public final class Window {
    /**
     * The game's Window has no such set; there, held keys are read from GLFW.
     */
    public final Set<Integer> keysDown = new HashSet<>();
    private final long handle;

    public Window(int width, int height) {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start on its null platform");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0L, 0L);
    }

    public long handle() {
        return handle;
    }
}
