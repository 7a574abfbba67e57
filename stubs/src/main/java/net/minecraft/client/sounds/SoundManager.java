package net.minecraft.client.sounds;

/**
 * Stand-in for the game's sound manager: it plays nothing.
 */
public class SoundManager {
}
