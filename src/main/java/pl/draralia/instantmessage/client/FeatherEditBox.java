/*
 * Adds two things to the vanilla edit box: a placeholder drawn over the field while its value is
 * empty, and a focus timestamp from which callers read a glow strength that fades after focus is
 * gained. setFocused records the moment focus turns on. focusPulseStrength compares the wall clock
 * with that moment on each call, so nothing has to advance the fade per tick. The placeholder
 * setters only store values, and the render pass reads them.
 */
package pl.draralia.instantmessage.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Text field that shows a placeholder while empty, and a focus glow that starts at full strength
 * when the field gains focus and fades out.
 */
final class FeatherEditBox extends EditBox {
    /**
     * Length of the fade; at 200 ms after focus the strength is 0.5.
     */
    private static final long FOCUS_PULSE_MS = 400L;

    /**
     * Kept here because the placeholder pass measures text width with it.
     */
    private final Font font;
    private String placeholder = "";
    private int placeholderColor = 0xFF808080;
    private boolean placeholderCentered;
    /**
     * Starting one full pulse in the past makes the strength 0 before any focus, since the elapsed
     * time is then at least 400 ms.
     */
    private long focusGainedAtMs = -FOCUS_PULSE_MS;

    FeatherEditBox(Font font, int x, int y, int width, int height, Component narration) {
        super(font, x, y, width, height, narration);
        this.font = font;
    }

    void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    void setPlaceholderColor(int placeholderColor) {
        this.placeholderColor = placeholderColor;
    }

    void setPlaceholderCentered(boolean placeholderCentered) {
        this.placeholderCentered = placeholderCentered;
    }

    /**
     * 1 right after focus is gained, falling linearly to 0 over FOCUS_PULSE_MS.
     */
    float focusPulseStrength() {
        // Wall-clock time rather than ticks, so the fade takes the same time at any frame or tick
        // rate.
        long elapsedMs = System.currentTimeMillis() - focusGainedAtMs;
        // Example: 100 ms elapsed gives 1 - 100/400 = 0.75, and anything past 400 ms clamps to 0.
        return Mth.clamp(1.0F - elapsedMs / (float) FOCUS_PULSE_MS, 0.0F, 1.0F);
    }

    @Override
    public void setFocused(boolean focused) {
        // Only a change from unfocused to focused restarts the pulse, so repeated setFocused(true)
        // calls while focused don't hold it at full strength.
        if (focused && !this.isFocused()) {
            focusGainedAtMs = System.currentTimeMillis();
        }
        // The check above runs before super because isFocused() still reports the old state there.
        super.setFocused(focused);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                            float partialTick) {
        super.extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTick);
        // Skips drawing when the field has a value or no placeholder is set.
        if (!this.getValue().isEmpty() || placeholder.isEmpty()) {
            return;
        }
        Component text = UiText.smooth(placeholder);
        // The placeholder sits where the value's text starts, or centered in the box when asked.
        int textX = placeholderCentered ? this.getX() + (this.getWidth() - font.width(text)) / 2 : this.getX() + 4;
        // (height - 8) / 2 centers an 8 px line; e.g. a 20 px box puts the text 6 px below its
        // top, drawn without shadow.
        guiGraphics.text(font, text, textX, this.getY() + (this.getHeight() - 8) / 2, placeholderColor, false);
    }
}
