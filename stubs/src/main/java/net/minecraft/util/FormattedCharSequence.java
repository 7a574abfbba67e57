package net.minecraft.util;

/**
 * Stand-in for the game's formatted character sequence: one line of text, ready to draw.
 */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
