/*
 * Draws a flat button in its own colors and fires a callback when pressed. Each frame the render
 * pass recomputes hover, picks the fill from the active and hover state, and draws the frame, then
 * the content, then an optional hover wash and outline on top. The mouse and key handlers share
 * one press path: play the click sound, pass this button to onPress, and report the event handled.
 * Subclasses can override drawContent to draw something other than the centered message and keep
 * the frame and hover layers.
 */
package pl.draralia.instantmessage.client;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Button that draws a tinted frame with its message centered. Presses fire on a left
 * click, or on Enter, keypad Enter or Space while the button is focused.
 */
class TintedButton extends AbstractWidget {
    /**
     * Never null after construction; it receives the pressed button, so one handler can serve
     * several buttons.
     */
    private final Consumer<TintedButton> onPress;
    /**
     * ARGB colors fixed at construction, while the hover options below can still change later.
     */
    private final int baseColor;
    private final int hoverColor;
    private final int disabledColor;
    private final int borderColor;
    private final int textColor;
    /**
     * The two hover layers switch independently; e.g. with the fill off the button keeps its base
     * color but still gets the wash and outline.
     */
    private boolean hoverFillEnabled = true;
    private boolean hoverOutlineEnabled = true;
    /**
     * Can be replaced through setHoverOutlineColor, while the wash color stays fixed.
     */
    private int hoverOutlineColor = 0x56E7EDF6;

    TintedButton(int x, int y, int width, int height, Component message, Consumer<TintedButton> onPress,
                 int baseColor, int hoverColor, int disabledColor, int borderColor, int textColor) {
        super(x, y, width, height, message);
        // A null callback becomes a no-op, so the press paths never need a null check.
        this.onPress = onPress == null ? button -> {
        } : onPress;
        this.baseColor = baseColor;
        this.hoverColor = hoverColor;
        this.disabledColor = disabledColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                            float partialTick) {
        // Hover is recomputed from the pointer every frame. The hovered flag below also counts
        // keyboard focus.
        this.isHovered = this.isMouseOver(mouseX, mouseY);
        boolean hovered = this.isHoveredOrFocused();
        // An inactive button always uses the disabled color. The hover color applies only while
        // active and while the hover fill is enabled.
        int fillColor = !this.active ? disabledColor : baseColor;
        if (this.active && hovered && hoverFillEnabled) {
            fillColor = hoverColor;
        }
        // The border color stays the same in every state, inactive included.
        RoundedUi.fillFrame(guiGraphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(),
                borderColor, fillColor);
        // The content is drawn after the frame so it sits on the fill. The hover wash comes after
        // the content, so its translucent 0x28 alpha tints it too.
        drawContent(guiGraphics);
        if (this.active && hovered && hoverOutlineEnabled) {
            // Inset 1 px on each side; e.g. a 76x22 button gets a 74x20 wash starting at x+1, y+1.
            RoundedUi.fillRect(guiGraphics, this.getX() + 1, this.getY() + 1,
                    this.getWidth() - 2, this.getHeight() - 2, 0x28E7EDF6);
            // A fill of 0 has zero alpha in ARGB, so only the outline color is added over the
            // wash.
            RoundedUi.fillFrame(guiGraphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(),
                    hoverOutlineColor, 0);
        }
    }

    /**
     * Draws the message centered in textColor.
     */
    void drawContent(GuiGraphicsExtractor guiGraphics) {
        // Read from the game instance at draw time because the widget keeps no font of its own.
        Font font = Minecraft.getInstance().font;
        UiText.drawCenteredNoShadow(guiGraphics, font, UiText.smooth(this.getMessage()),
                this.getX() + this.getWidth() / 2, this.getY() + (this.getHeight() - font.lineHeight) / 2 + 1, textColor);
    }

    void setHoverFillEnabled(boolean enabled) {
        this.hoverFillEnabled = enabled;
    }

    void setHoverOutlineEnabled(boolean enabled) {
        this.hoverOutlineEnabled = enabled;
    }

    void setHoverOutlineColor(int outlineColor) {
        this.hoverOutlineColor = outlineColor;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 0 (left) counts, and only on an active, visible button under the pointer.
        if (this.active && this.visible && event.button() == 0 && this.isMouseOver(event.x(), event.y())) {
            this.playDownSound(Minecraft.getInstance().getSoundManager());
            this.onPress.accept(this);
            // Returning true consumes the click; false lets other handlers receive it.
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Keys act only while focused, so an unfocused button ignores Enter and Space.
        if (this.active && this.visible && this.isFocused()) {
            int keyCode = event.key();
            // Any other key returns false, so the caller can handle it.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER || keyCode == GLFW.GLFW_KEY_SPACE) {
                this.playDownSound(Minecraft.getInstance().getSoundManager());
                this.onPress.accept(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        // Uses the standard button narration built from the message.
        this.defaultButtonNarrationText(narrationElementOutput);
    }
}
