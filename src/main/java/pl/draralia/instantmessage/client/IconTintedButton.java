/*
 * Extends the tinted button with a small pixel-art icon chosen by an enum, and with a supplier of
 * badge text. drawContent switches on the icon type and calls one of three drawing routines. Each
 * routine takes bright colours when the button is active and dimmer ones when it is not. Each
 * positions its shapes from the button's top-left corner or centre. The press callback is wrapped
 * so callers receive the button already typed as IconTintedButton.
 */
package pl.draralia.instantmessage.client;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Button that draws a tinted frame with an optional small icon. Presses fire on a left
 * click, or on Enter, keypad Enter or Space while the button is focused.
 */
final class IconTintedButton extends TintedButton {
    /**
     * NONE makes drawContent draw no icon at all.
     */
    enum IconType {
        CHEST,
        PLUS,
        TRASH,
        NONE
    }

    private final IconType iconType;
    /**
     * The supplier is queried on every badgeText call, so the badge can change without rebuilding
     * the button; the shorter constructor supplies one that returns an empty string.
     */
    private final Supplier<String> badgeSupplier;

    IconTintedButton(int x, int y, int width, int height, Component message, Consumer<IconTintedButton> onPress,
                     int baseColor, int hoverColor, int disabledColor, int borderColor, IconType iconType) {
        this(x, y, width, height, message, onPress, baseColor, hoverColor, disabledColor, borderColor, iconType,
                () -> "");
    }

    IconTintedButton(int x, int y, int width, int height, Component message, Consumer<IconTintedButton> onPress,
                     int baseColor, int hoverColor, int disabledColor, int borderColor, IconType iconType,
                     Supplier<String> badgeSupplier) {
        // A null onPress stays null instead of being wrapped; otherwise the lambda casts the
        // superclass's button argument back to IconTintedButton, which relies on the superclass
        // handing this button to its callback.
        super(x, y, width, height, message, onPress == null ? null : button -> onPress.accept((IconTintedButton) button),
                baseColor, hoverColor, disabledColor, borderColor, 0xFFFFFFFF);
        this.iconType = iconType;
        this.badgeSupplier = badgeSupplier;
    }

    String badgeText() {
        String badge = badgeSupplier.get();
        // A supplier that returns null is turned into an empty string, so callers can test the
        // badge with isEmpty without a null check.
        return badge == null ? "" : badge;
    }

    @Override
    void drawContent(GuiGraphicsExtractor guiGraphics) {
        switch (iconType) {
            case CHEST -> drawChest(guiGraphics);
            case PLUS -> drawPlus(guiGraphics);
            case TRASH -> drawTrash(guiGraphics);
            case NONE -> {
            }
        }
    }

    /**
     * Draws a 12x10 chest whose top-left is 5 pixels inside the button: a lid narrowing to 8
     * pixels on its top row, a body covering rows 3 to 9, and a 2-pixel latch in columns 5 and 6
     * down to row 8.
     */
    private void drawChest(GuiGraphicsExtractor guiGraphics) {
        int x = this.getX() + 5;
        int y = this.getY() + 5;
        int lidColor = this.active ? 0xFF8B5A2B : 0xFF5C4632;
        int bodyColor = this.active ? 0xFF6C421F : 0xFF4A392A;
        int outlineColor = this.active ? 0xFF2C1A0D : 0xFF332A24;
        int latchColor = this.active ? 0xFFCFB35A : 0xFF7C725C;

        guiGraphics.fill(x + 2, y, x + 10, y + 1, lidColor);
        guiGraphics.fill(x + 1, y + 1, x + 11, y + 3, lidColor);
        guiGraphics.fill(x, y + 3, x + 12, y + 10, bodyColor);
        guiGraphics.fill(x + 5, y + 3, x + 7, y + 9, latchColor);
        RoundedUi.drawOutline(guiGraphics, x, y, 12, 10, outlineColor);
        // The lid seam and the two side lines are drawn last so they stay on top of the outline.
        guiGraphics.horizontalLine(x + 1, x + 10, y + 3, outlineColor);
        guiGraphics.verticalLine(x + 4, y + 4, y + 9, outlineColor);
        guiGraphics.verticalLine(x + 8, y + 4, y + 9, outlineColor);
    }

    /**
     * Both bars are centred on the button's midpoint, found with integer division; for a button at
     * x 0 that is 20 wide, the centre x is 10, and the vertical bar starts at 9.
     */
    private void drawPlus(GuiGraphicsExtractor guiGraphics) {
        int centerX = this.getX() + this.getWidth() / 2;
        int centerY = this.getY() + this.getHeight() / 2;
        int color = this.active ? 0xFFF0E7D2 : 0xFF8E8677;
        RoundedUi.fillRect(guiGraphics, centerX - 1, centerY - 5, 3, 11, color);
        RoundedUi.fillRect(guiGraphics, centerX - 5, centerY - 1, 11, 3, color);
    }

    /**
     * Fill order matters: the handle, the top lid row and the shaded body go down first, then the
     * full-width lid fill over rows 1 and 2 covers the body's top row; the dark rim, three ribs,
     * sides and base are drawn last so they stay on top.
     */
    private void drawTrash(GuiGraphicsExtractor guiGraphics) {
        int x = this.getX() + 6;
        int y = this.getY() + 6;
        int metal = this.active ? 0xFFE9EEF5 : 0xFF959BA3;
        int shade = this.active ? 0xFFBFC6D0 : 0xFF737A83;
        int dark = this.active ? 0xFF6F7782 : 0xFF555C64;

        guiGraphics.fill(x + 2, y, x + 8, y + 1, metal);
        guiGraphics.fill(x + 3, y - 1, x + 7, y, metal);
        guiGraphics.fill(x + 1, y + 2, x + 9, y + 10, shade);
        guiGraphics.fill(x, y + 1, x + 10, y + 3, metal);
        guiGraphics.horizontalLine(x + 1, x + 8, y + 3, dark);
        guiGraphics.verticalLine(x + 3, y + 4, y + 8, dark);
        guiGraphics.verticalLine(x + 5, y + 4, y + 8, dark);
        guiGraphics.verticalLine(x + 7, y + 4, y + 8, dark);
        guiGraphics.verticalLine(x + 1, y + 2, y + 9, dark);
        guiGraphics.verticalLine(x + 8, y + 2, y + 9, dark);
        guiGraphics.horizontalLine(x + 2, x + 7, y + 9, dark);
    }
}
