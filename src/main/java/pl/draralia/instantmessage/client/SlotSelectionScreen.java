/*
 * A modal screen for choosing the left and right slot of one GUI click step on a 9×6 grid labelled
 * 1 to 54. Choices live in pendingLeftSlot and pendingRightSlot, copied from the entry at
 * construction, and reach the entry only when Done is pressed, which also saves the config;
 * closing any other way returns to the parent without writing. Each click toggles a pending slot
 * and rebuilds the widgets. Both init and extractRenderState derive positions from the wrapped
 * help text through the same chain of layout helpers, so the buttons and drawn text line up.
 */
package pl.draralia.instantmessage.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

final class SlotSelectionScreen extends Screen {
    private static final int COLUMNS = 9;
    private static final int ROWS = 6;
    /**
     * Spacing between slot buttons; each button is 4 px smaller, leaving a gap.
     */
    private static final int SLOT_SIZE = 28;
    /**
     * The 252 px grid is centred in this width, leaving 22 px on each side.
     */
    private static final int PANEL_WIDTH = 296;

    private final InstantMessageScreen parent;
    private final InstantMessageEntry entry;
    /**
     * Step 0 is the first click step; any other value picks the second-step title and writes to
     * that index.
     */
    private final int stepIndex;
    /**
     * Zero-based slot, or -1 for none, which is also what the entry returns for a step that does
     * not exist.
     */
    private int pendingLeftSlot;
    private int pendingRightSlot;

    SlotSelectionScreen(InstantMessageScreen parent, InstantMessageEntry entry, int stepIndex) {
        super(Component.translatable(stepIndex == 0
                ? "screen.instant_message.slot_selector_first"
                : "screen.instant_message.slot_selector_second"));
        this.parent = parent;
        this.entry = entry;
        this.stepIndex = stepIndex;
        this.pendingLeftSlot = entry.leftGuiSlot(stepIndex);
        this.pendingRightSlot = entry.rightGuiSlot(stepIndex);
    }

    /**
     * Empty body, so no default background is drawn behind the panel.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void init() {
        List<FormattedCharSequence> helpLines = helpLines();
        // Layout chain: the grid sits below the help text, the summary below the grid, Done below
        // the summary, and the panel height ends below Done.
        int slotGridY = slotGridTop(helpLines.size());
        int summaryY = summaryTop(slotGridY);
        int doneY = doneButtonTop(summaryY);
        int panelHeight = panelHeight(doneY);
        int panelLeft = (width - PANEL_WIDTH) / 2;
        int panelTop = (height - panelHeight) / 2;
        int slotGridLeft = centeredPanelX(panelLeft, slotGridWidth());

        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                // Row-major numbering from the top-left corner; row 2, column 3 is slot 21,
                // labelled 22.
                int slot = row * COLUMNS + column;
                int x = slotGridLeft + column * SLOT_SIZE;
                int y = panelTop + slotGridY + row * SLOT_SIZE;
                addRenderableWidget(new SlotButton(x, y, slot));
            }
        }

        // Done spans the panel width less a 16 px margin on each side.
        addRenderableWidget(new TintedButton(
                panelLeft + 16,
                panelTop + doneY,
                PANEL_WIDTH - 32,
                20,
                Component.translatable("button.instant_message.done"),
                button -> saveAndClose(),
                0xAA20262F,
                0xB02A3340,
                0x88161A20,
                0xB8525D6D,
                0xFFFFFFFF
        ));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        List<FormattedCharSequence> helpLines = helpLines();
        int slotGridY = slotGridTop(helpLines.size());
        int summaryY = summaryTop(slotGridY);
        int doneY = doneButtonTop(summaryY);
        int panelHeight = panelHeight(doneY);
        int panelLeft = (width - PANEL_WIDTH) / 2;
        int panelTop = (height - panelHeight) / 2;

        // The panel is filled before super draws the widgets, so the buttons appear on top of it.
        guiGraphics.fill(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + panelHeight, 0xE0101116);
        RoundedUi.drawOutline(guiGraphics, panelLeft, panelTop, PANEL_WIDTH, panelHeight, 0xFF5A6370);
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        UiText.drawCenteredNoShadow(guiGraphics, font, title, width / 2, panelTop + 12, 0xFFFFFFFF);
        guiGraphics.text(
                font,
                UiText.smooth(Component.translatable("screen.instant_message.current_gui", stepIndex + 1)),
                panelLeft + 16,
                panelTop + 30,
                0xFF7EE08D,
                false
        );
        drawHelpText(guiGraphics, panelLeft, panelTop, helpLines);

        // Slots are stored zero-based and shown one-based.
        Component leftText = pendingLeftSlot >= 0
                ? Component.translatable("screen.instant_message.slot_selected_left", pendingLeftSlot + 1).copy().withStyle(ChatFormatting.GREEN)
                : Component.translatable("screen.instant_message.slot_not_selected_left").copy().withStyle(ChatFormatting.RED);
        Component rightText = pendingRightSlot >= 0
                ? Component.translatable("screen.instant_message.slot_selected_right", pendingRightSlot + 1).copy().withStyle(ChatFormatting.GOLD)
                : Component.translatable("screen.instant_message.slot_not_selected_right").copy().withStyle(ChatFormatting.RED);
        guiGraphics.text(font, UiText.smooth(leftText), panelLeft + 16, panelTop + summaryY, 0xFFFFFFFF, false);
        guiGraphics.text(font, UiText.smooth(rightText), panelLeft + 16, panelTop + summaryY + 12, 0xFFFFFFFF, false);
    }

    @Override
    public void onClose() {
        closeToParent();
    }

    private void saveAndClose() {
        // Either side counts as a selection, and the other side is still written, possibly as -1.
        boolean hasSelection = pendingLeftSlot >= 0 || pendingRightSlot >= 0;
        // An empty choice on step 0 clears every step, including the second, while on a later step
        // it removes only that step.
        if (stepIndex == 0) {
            if (hasSelection) {
                entry.setLeftGuiSlot(0, pendingLeftSlot);
                entry.setRightGuiSlot(0, pendingRightSlot);
            } else {
                entry.clearPrimaryGuiStep();
            }
        } else if (hasSelection) {
            entry.setLeftGuiSlot(stepIndex, pendingLeftSlot);
            entry.setRightGuiSlot(stepIndex, pendingRightSlot);
        } else {
            entry.clearGuiStep(stepIndex);
        }
        InstantMessageClient.saveConfig();
        closeToParent();
    }

    private void closeToParent() {
        // The parent is refreshed before it is shown again, so it reflects any edits.
        parent.refreshFromChildScreen();
        minecraft.setScreen(parent);
    }

    private Component slotLabel(int slot) {
        return Component.literal(Integer.toString(slot + 1));
    }

    private List<FormattedCharSequence> helpLines() {
        return font.split(Component.translatable("screen.instant_message.slot_selector_help"), PANEL_WIDTH - 32);
    }

    private int slotGridTop(int helpLineCount) {
        // Help text starts at 46 (as in drawHelpText), each line takes lineHeight + 2, and at
        // least one line is reserved; with lineHeight 9 and two lines this gives 46 + 22 + 6 = 74.
        return 46 + Math.max(1, helpLineCount) * (font.lineHeight + 2) + 6;
    }

    private int summaryTop(int slotGridTop) {
        // Adds the 168 px grid height plus a 5 px gap.
        return slotGridTop + ROWS * SLOT_SIZE + 5;
    }

    private int doneButtonTop(int summaryTop) {
        // Leaves room for the two summary lines, drawn 12 px apart, plus 8 px.
        return summaryTop + font.lineHeight * 2 + 8;
    }

    private int panelHeight(int doneButtonTop) {
        // Adds the 20 px Done button and an 8 px bottom margin.
        return doneButtonTop + 28;
    }

    private int slotGridWidth() {
        return COLUMNS * SLOT_SIZE;
    }

    private int centeredPanelX(int panelLeft, int contentWidth) {
        return panelLeft + (PANEL_WIDTH - contentWidth) / 2;
    }

    private void drawHelpText(GuiGraphicsExtractor guiGraphics, int panelLeft, int panelTop, List<FormattedCharSequence> helpLines) {
        int lineY = panelTop + 46;
        for (FormattedCharSequence line : helpLines) {
            guiGraphics.text(font, line, panelLeft + 16, lineY, 0xFFA9B6C8, false);
            lineY += font.lineHeight + 2;
        }
    }

    private final class SlotButton extends AbstractWidget {
        private final int slot;

        private SlotButton(int x, int y, int slot) {
            super(x, y, SLOT_SIZE - 4, SLOT_SIZE - 4, slotLabel(slot));
            this.slot = slot;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean isLeftSlot = pendingLeftSlot == slot;
            boolean isRightSlot = pendingRightSlot == slot;
            // A slot chosen for both sides gets its own colour; otherwise the colour shows the
            // left pick, the right pick or neither.
            boolean isCombinedSlot = isLeftSlot && isRightSlot;
            int outerColor = isCombinedSlot
                ? 0xFF8A7617
                : isLeftSlot
                ? 0xFF1B5A33
                : isRightSlot
                    ? 0xFF91501B
                    : 0x60404551;
            int fillColor = 0x402E3139;
            RoundedUi.fillFrame(guiGraphics, getX(), getY(), getWidth(), getHeight(), outerColor, fillColor);
            if (isHoveredOrFocused()) {
                // A fill colour of 0 has zero alpha, so the hover frame adds only a light ring
                // over the slot.
                RoundedUi.fillFrame(guiGraphics, getX(), getY(), getWidth(), getHeight(), 0x56E7EDF6, 0);
            }
            UiText.drawCenteredNoShadow(
                    guiGraphics,
                    font,
                    UiText.smooth(getMessage()),
                    getX() + getWidth() / 2,
                    getY() + (getHeight() - font.lineHeight) / 2 + 1,
                    0xFFFFFFFF
            );
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // Hit-tests by hand; a left click toggles the left pick, a right click the right pick,
            // and other buttons are not consumed.
            if (!active || !visible || !isMouseOver(event.x(), event.y())) {
                return false;
            }
            int button = event.button();
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                toggleLeftSlot(slot);
                return true;
            }
            if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                toggleRightSlot(slot);
                return true;
            }
            return false;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            defaultButtonNarrationText(narrationElementOutput);
        }
    }

    /**
     * Clicking the chosen slot clears it, and any other slot replaces it; rebuildWidgets recreates
     * the buttons through init.
     */
    private void toggleLeftSlot(int slot) {
        if (pendingLeftSlot == slot) {
            pendingLeftSlot = -1;
        } else {
            pendingLeftSlot = slot;
        }
        rebuildWidgets();
    }

    private void toggleRightSlot(int slot) {
        if (pendingRightSlot == slot) {
            pendingRightSlot = -1;
        } else {
            pendingRightSlot = slot;
        }
        rebuildWidgets();
    }
}
