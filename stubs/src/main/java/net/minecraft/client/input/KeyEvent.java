package net.minecraft.client.input;

/**
 * Stand-in for the game's key event: the GLFW key code and scancode.
 */
public record KeyEvent(int key, int scancode) {
}
