/*
 * Routes the panel's text calls through one helper so every widget draws text the same way.
 * smooth(Component) returns its argument unchanged, smooth(String) wraps the string as a literal,
 * and the sequence form converts to visual order for drawing. Both centered draws subtract half
 * the measured width from the center and draw without shadow.
 */
package pl.draralia.instantmessage.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Text as the panel draws it. The mod ships no font of its own, so text is drawn in the game's
 * default font.
 */
final class UiText {
    private UiText() {
    }

    static Component smooth(Component text) {
        return text;
    }

    static Component smooth(String text) {
        return Component.literal(text);
    }

    static FormattedCharSequence smoothSmallSequence(String text) {
        return smooth(text).getVisualOrderText();
    }

    /**
     * Centered on centerX, e.g. a 30 px wide text at centerX 100 starts at x 85.
     */
    static void drawCenteredNoShadow(GuiGraphicsExtractor guiGraphics, Font font, Component text, int centerX, int y,
                                     int color) {
        // Integer division rounds the half width down, so a 31 px text at centerX 100 starts at x
        // 85.
        guiGraphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }

    static void drawCenteredNoShadow(GuiGraphicsExtractor guiGraphics, Font font, FormattedCharSequence text,
                                     int centerX, int y, int color) {
        // Measures the sequence itself, so the width matches what is drawn.
        guiGraphics.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }
}
