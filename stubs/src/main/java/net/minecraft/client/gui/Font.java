package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for the game's font: every character is 6 pixels wide and a line is 9 pixels high.
 */
public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(Component text) {
        return text.getString().length() * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return text.text().length() * CHAR_WIDTH;
    }

    /** Wraps the text at spaces into lines no wider than maxWidth, a longer word standing alone. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";
        // A word wider than maxWidth stays whole on its own line, whereas the game's font breaks
        // it across lines.
        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && joined.length() * CHAR_WIDTH > maxWidth) {
                lines.add(Component.literal(line).getVisualOrderText());
                joined = word;
            }
            line = joined;
        }
        lines.add(Component.literal(line).getVisualOrderText());
        return lines;
    }
}
