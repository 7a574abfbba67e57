package net.minecraft.client.input;

/**
 * Stand-in for the game's mouse button event: the pointer position in GUI pixels and the button.
 */
public record MouseButtonEvent(double x, double y, int button) {
}
