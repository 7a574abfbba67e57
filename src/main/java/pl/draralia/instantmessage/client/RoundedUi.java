/*
 * Static drawing helpers over GuiGraphicsExtractor: solid rectangles, square and corner-cut
 * outlines, nested frames made by painting smaller rectangles over larger ones, and per-channel
 * ARGB colour blending. Every drawing helper returns early when the width or height is zero or
 * negative.
 */
package pl.draralia.instantmessage.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

final class RoundedUi {
    private RoundedUi() {
    }

    /**
     * fill takes the far corner as exclusive, so width and height become x + width and y + height.
     */
    static void fillRect(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
        if (width <= 0 || height <= 0) {
            return;
        }
        guiGraphics.fill(x, y, x + width, y + height, color);
    }

    static void drawRoundedOutline(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Below 5 px the corner cut would give lines whose end lies before their start, so a plain
        // square outline is drawn instead; the -1 offsets treat line ends as inclusive.
        if (width < 5 || height < 5) {
            guiGraphics.horizontalLine(x, x + width - 1, y, color);
            guiGraphics.horizontalLine(x, x + width - 1, y + height - 1, color);
            guiGraphics.verticalLine(x, y, y + height - 1, color);
            guiGraphics.verticalLine(x + width - 1, y, y + height - 1, color);
            return;
        }
        // Draws a two-pixel rim whose outer lines are inset two pixels and inner lines one pixel,
        // cutting each corner; for width 10 the top line spans x+2 to x+7.
        guiGraphics.horizontalLine(x + 2, x + width - 3, y, color);
        guiGraphics.horizontalLine(x + 1, x + width - 2, y + 1, color);
        guiGraphics.horizontalLine(x + 1, x + width - 2, y + height - 2, color);
        guiGraphics.horizontalLine(x + 2, x + width - 3, y + height - 1, color);
        guiGraphics.verticalLine(x, y + 2, y + height - 3, color);
        guiGraphics.verticalLine(x + 1, y + 1, y + height - 2, color);
        guiGraphics.verticalLine(x + width - 2, y + 1, y + height - 2, color);
        guiGraphics.verticalLine(x + width - 1, y + 2, y + height - 3, color);
    }

    static void drawOutline(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Four one-pixel strips along the edges; the corner pixels are covered twice.
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x, y, x + 1, y + height, color);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    static void fillFrame(
            GuiGraphicsExtractor guiGraphics,
            int x,
            int y,
            int width,
            int height,
            int borderColor,
            int fillColor
    ) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The fill covers all but a one-pixel ring of the border; at width 2 the inner width is 0
        // and fillRect skips it.
        fillRect(guiGraphics, x, y, width, height, borderColor);
        fillRect(guiGraphics, x + 1, y + 1, width - 2, height - 2, fillColor);
    }

    static void fillTripleFrame(
            GuiGraphicsExtractor guiGraphics,
            int x,
            int y,
            int width,
            int height,
            int outerColor,
            int middleColor,
            int innerColor
    ) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Three layers, each inset one pixel further than the last.
        fillRect(guiGraphics, x, y, width, height, outerColor);
        fillRect(guiGraphics, x + 1, y + 1, width - 2, height - 2, middleColor);
        fillRect(guiGraphics, x + 2, y + 2, width - 4, height - 4, innerColor);
    }

    /**
     * Clamps delta to 0..1, interpolates each 8-bit channel on its own and floors it; at 0.5 from
     * 0xFF000000 to 0xFF0000FF, blue gives 127.5, which floors to 127, so the result is
     * 0xFF00007F.
     */
    static int lerpColor(float delta, int from, int to) {
        float clamped = Mth.clamp(delta, 0.0F, 1.0F);
        int fromA = (from >>> 24) & 255;
        int fromR = (from >>> 16) & 255;
        int fromG = (from >>> 8) & 255;
        int fromB = from & 255;
        int toA = (to >>> 24) & 255;
        int toR = (to >>> 16) & 255;
        int toG = (to >>> 8) & 255;
        int toB = to & 255;
        int a = Mth.floor(Mth.lerp(clamped, fromA, toA));
        int r = Mth.floor(Mth.lerp(clamped, fromR, toR));
        int g = Mth.floor(Mth.lerp(clamped, fromG, toG));
        int b = Mth.floor(Mth.lerp(clamped, fromB, toB));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
