package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for the game's GUI draw target. It is no renderer: it records each text drawn with its
 * position and ARGB colour, skips a text whose alpha byte is 0 as the game does, and ignores fills,
 * lines and scissors.
 */
public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final List<Text> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public List<Text> texts() {
        return texts;
    }

    /**
     * Font and shadow are ignored, so a shadowed text is recorded just like a plain one.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        ChatFormatting style = text.getStyle();
        record(x, y, style == null ? color : (color & 0xFF000000) | style.getColor(), text.getString());
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        record(x, y, color, text.text());
    }

    private void record(int x, int y, int color, String text) {
        if ((color & 0xFF000000) != 0) {
            texts.add(new Text(x, y, color, text));
        }
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void horizontalLine(int x1, int x2, int y, int color) {
    }

    public void verticalLine(int x, int y1, int y2, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public record Text(int x, int y, int color, String text) {
    }
}
