/*
 * Draws and drives a fixed-size, centered settings panel that lists configured entries on a
 * message page and a command page. Each row has an editable name and payload, a key-bind button
 * and a delete button, and command rows also have two GUI-step buttons. Entries live in
 * InstantMessageClient.config(), and every edit is written back with saveConfig. Only the visible
 * slice of the filtered list gets widgets: scrollOffset picks a start index, rebuildRowWidgets
 * creates the rows, layoutRowWidgets positions them, and applyScrollPosition chooses between the
 * two. Two capture modes, one for an entry bind and one for the panel-open key, take over mouse
 * and keyboard input until a bind is chosen or Escape ends it.
 */
package pl.draralia.instantmessage.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

final class InstantMessageScreen extends Screen {
    /**
     * Panel size in GUI pixels. Every coordinate below is derived from the centered panel's
     * top-left corner, (width - 628) / 2 and (height - 356) / 2, which is recomputed wherever it
     * is needed rather than stored.
     */
    private static final int PANEL_WIDTH = 628;
    private static final int PANEL_HEIGHT = 356;
    /**
     * Six rows of 36 pixels form the list viewport. The track and scissor stop short of the full
     * 216 pixels, but that still covers the 22-pixel widgets of the sixth row, whose top is 180
     * pixels down.
     */
    private static final int VISIBLE_ROWS = 6;
    private static final int ROW_HEIGHT = 36;
    private static final int SCROLLBAR_WIDTH = 8;
    private static final int SCROLLBAR_BORDER = 1;
    /**
     * Lower bound on the thumb height. With 30 entries the proportional height would be round(202
     * / 1080 * 200) = 37, so 56 is used instead.
     */
    private static final int SCROLLBAR_MIN_THUMB_HEIGHT = 56;
    /**
     * Right-click hit boxes for the GUI-step buttons of the visible command rows; they are
     * refilled in layoutRowWidgets and tested in mouseClicked.
     */
    private final List<GuiSlotArea> guiSlotAreas = new ArrayList<>();
    /**
     * Widgets created in init that extractRenderState draws directly, outside the list scissor.
     */
    private final List<AbstractWidget> staticWidgets = new ArrayList<>();
    /**
     * One element per built row of the current slice. Their widgets are registered with the screen
     * for input, so they must be removed through clearRowWidgets before the list is replaced.
     */
    private final List<RowWidgets> rowWidgets = new ArrayList<>();
    /**
     * Static, so every instance shares it: a newly opened screen starts on the page last chosen
     * with switchPage.
     */
    private static Page lastPage = Page.MESSAGE;

    private Page currentPage = lastPage;
    /**
     * Vertical scroll in pixels, kept between 0 and maxScrollOffset(). Row-based scrolling and
     * drag snapping keep it a multiple of ROW_HEIGHT.
     */
    private double scrollOffset;
    /**
     * Two capture modes. The buttons that start one clear the other, and wherever both are tested,
     * entry capture is checked first.
     */
    private boolean captureOpenPanelKey;
    /**
     * Entry whose bind is being captured, or null when no entry capture is active.
     */
    private InstantMessageEntry captureEntryKey;
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb top to the press point, held for the whole drag so the thumb does
     * not jump to the cursor.
     */
    private double scrollbarDragOffsetY;
    /**
     * Holds fractional wheel movement until it adds up to a whole row.
     */
    private double wheelScrollAccumulator;
    /**
     * Start index of the built rows, or -1 when none are built. applyScrollPosition compares it
     * with the index derived from scrollOffset to decide whether rows must be rebuilt or only
     * moved.
     */
    private int renderedStartIndex = -1;

    InstantMessageScreen() {
        super(Component.translatable("screen.instant_message.title"));
    }

    /**
     * Left empty so nothing is drawn behind the panel; extractRenderState still calls it first.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void init() {
        guiSlotAreas.clear();
        staticWidgets.clear();
        clearRowWidgets();
        // Header tabs sit 44 pixels below the panel top and footer buttons 34 pixels above its
        // bottom, all inset 16 pixels from the left edge.
        int panelLeft = (this.width - PANEL_WIDTH) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int contentLeft = panelLeft + 16;
        int headerY = panelTop + 44;
        int footerY = panelTop + PANEL_HEIGHT - 34;
        double maxScroll = this.maxScrollOffset();
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0.0D, maxScroll);
        // Marks that no rows are built, so rebuildRowWidgets below builds the slice afresh.
        this.renderedStartIndex = -1;

        // The selected tab gets its own pair of colors and, just below, no hover fill, so only the
        // other tab reacts to hover.
        TintedButton messageTab = this.registerStaticWidget(new TintedButton(contentLeft, headerY, 84, 22, Component.translatable("tab.instant_message.message"), button -> this.switchPage(Page.MESSAGE), this.currentPage == Page.MESSAGE ? -1339872715 : -15394270, this.currentPage == Page.MESSAGE ? -13814204 : -14801872, -2012146405, -11971742, -1));
        messageTab.setHoverOutlineEnabled(false);
        messageTab.setHoverFillEnabled(this.currentPage != Page.MESSAGE);
        TintedButton commandTab = this.registerStaticWidget(new TintedButton(contentLeft + 90, headerY, 84, 22, Component.translatable("tab.instant_message.command"), button -> this.switchPage(Page.COMMAND), this.currentPage == Page.COMMAND ? -1339872715 : -15394270, this.currentPage == Page.COMMAND ? -13814204 : -14801872, -2012146405, -11971742, -1));
        commandTab.setHoverOutlineEnabled(false);
        commandTab.setHoverFillEnabled(this.currentPage != Page.COMMAND);

        this.registerStaticWidget(new TintedButton(panelLeft + PANEL_WIDTH - 108, panelTop + 18, 92, 20, Component.translatable("button.instant_message.close"), button -> this.onClose(), -1440733649, -1339411648, -2011817440, -1202561683, -1));
        // Clicking starts panel-key capture. Rebuilding swaps this label to the press-key prompt
        // and the status line to the capture hint.
        TintedButton openPanelButton = this.registerStaticWidget(new TintedButton(contentLeft, footerY, 172, 20, this.openPanelBindLabel(), button -> {
            this.captureOpenPanelKey = true;
            this.captureEntryKey = null;
            this.rebuildWidgets();
        }, -1441128923, -1339872715, -2012146405, -1338951352, -1));
        openPanelButton.setTooltip(Tooltip.create(Component.translatable("tooltip.instant_message.panel_bind")));
        // Sets the panel key to right Control with scancode 0 and leaves panel capture if it was
        // active.
        this.registerStaticWidget(new TintedButton(contentLeft + 178, footerY, 54, 20, Component.translatable("button.instant_message.reset_panel_bind"), button -> {
            InstantMessageClient.rebindOpenPanelKey(InputConstants.KEY_RCONTROL, 0, this.minecraft);
            this.captureOpenPanelKey = false;
            this.rebuildWidgets();
        }, -1440733649, -1339411648, -2011817440, -1202561683, -1));
        // Adds an empty entry of the current page's type at the top of the list; the label follows
        // the page.
        this.registerStaticWidget(new TintedButton(panelLeft + PANEL_WIDTH - 142, footerY, 126, 20, this.currentPage == Page.MESSAGE ? Component.translatable("button.instant_message.new_message") : Component.translatable("button.instant_message.new_command"), button -> this.addEntry(), -5627101, -4115918, -10152683, -2466981, -1));
        // Row widgets are built last, after all the static ones.
        this.rebuildRowWidgets();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.extractBackground(guiGraphics, mouseX, mouseY, partialTick);
        int panelLeft = (this.width - PANEL_WIDTH) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int contentLeft = panelLeft + 16;
        int listTop = panelTop + 92;
        int statusY = panelTop + PANEL_HEIGHT - 52;
        int scrollbarX = panelLeft + PANEL_WIDTH - 16 - SCROLLBAR_WIDTH;
        int scrollbarTop = listTop;
        // 202 pixels, the same height used by scrollbarTrackHeight, listViewportHeight and
        // isOverScrollbar.
        int scrollbarHeight = VISIBLE_ROWS * ROW_HEIGHT - 14;

        guiGraphics.fill(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, -535817962);
        guiGraphics.fill(panelLeft + 1, panelTop + 1, panelLeft + PANEL_WIDTH - 1, panelTop + 76, -535751397);
        RoundedUi.drawOutline(guiGraphics, panelLeft, panelTop, PANEL_WIDTH, PANEL_HEIGHT, -13353912);
        guiGraphics.fill(scrollbarX, scrollbarTop, scrollbarX + SCROLLBAR_WIDTH, scrollbarTop + scrollbarHeight, -2009776563);
        guiGraphics.fill(scrollbarX + SCROLLBAR_BORDER, scrollbarTop + SCROLLBAR_BORDER, scrollbarX + SCROLLBAR_WIDTH - SCROLLBAR_BORDER, scrollbarTop + scrollbarHeight - SCROLLBAR_BORDER, -2146100702);
        this.renderScrollbarThumb(guiGraphics, scrollbarX, scrollbarTop, scrollbarHeight);

        for (AbstractWidget widget : this.staticWidgets) {
            widget.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }
        // Clips rows that are scrolled partly out of view or built past the sixth row. Frames for
        // all rows are drawn before any row's widgets, so each box is painted over its frame.
        guiGraphics.enableScissor(contentLeft, listTop - 4, panelLeft + PANEL_WIDTH - 16, listTop + VISIBLE_ROWS * ROW_HEIGHT - 10);
        for (RowWidgets rowWidget : this.rowWidgets) {
            rowWidget.renderRowBackground(guiGraphics);
        }
        for (RowWidgets rowWidget : this.rowWidgets) {
            rowWidget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
        guiGraphics.disableScissor();
        UiText.drawCenteredNoShadow(guiGraphics, this.font, this.title, this.width / 2, panelTop + 12, -1);
        guiGraphics.text(this.font, UiText.smooth(Component.translatable("screen.instant_message.subtitle")), contentLeft, panelTop + 28, -4801080, false);

        // The empty-page hint text depends on which page is shown.
        if (this.filteredEntries().isEmpty()) {
            UiText.drawCenteredNoShadow(guiGraphics, this.font, Component.translatable(this.currentPage == Page.MESSAGE ? "screen.instant_message.empty_message" : "screen.instant_message.empty_command"), this.width / 2, panelTop + 170, -7498075);
        }

        // Status line priority is entry capture, then panel capture, then a hint that names the
        // current panel key.
        if (this.captureEntryKey != null) {
            guiGraphics.text(this.font, UiText.smooth(Component.translatable("status.instant_message.capture_entry").copy().withStyle(ChatFormatting.YELLOW)), contentLeft, statusY, -993691, false);
        } else if (this.captureOpenPanelKey) {
            guiGraphics.text(this.font, UiText.smooth(Component.translatable("status.instant_message.capture_panel").copy().withStyle(ChatFormatting.YELLOW)), contentLeft, statusY, -993691, false);
        } else {
            guiGraphics.text(this.font, UiText.smooth(Component.translatable("status.instant_message.gui_hint", InstantMessageClient.openPanelKey().getTranslatedKeyMessage())), contentLeft, statusY, -7498075, false);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int mouseButton = event.button();
        if (this.captureEntryKey != null) {
            return this.handleEntryMouseBind(mouseButton);
        }
        if (this.captureOpenPanelKey) {
            return this.handleOpenPanelMouseBind(mouseButton);
        }

        // A left click outside all row text fields removes their focus, which also drops the focus
        // glow drawn in renderRowBackground.
        if (mouseButton == 0 && !this.isOverAnyTextField(mouseX, mouseY)) {
            this.clearTextFieldFocus();
        }

        // A press anywhere on the track starts a drag. beginScrollbarDrag only fixes the grab
        // point; the scroll position changes on the following drag events.
        if (mouseButton == 0 && this.isOverScrollbar(mouseX, mouseY)) {
            this.draggingScrollbar = true;
            this.beginScrollbarDrag(mouseY);
            return true;
        }

        // A right click on a GUI-step button clears that step instead of opening it: step 0 uses
        // clearPrimaryGuiStep, and any other step uses clearGuiStep. The areas are tested before
        // super, so the buttons never receive that click.
        if (mouseButton == 1) {
            for (GuiSlotArea area : this.guiSlotAreas) {
                if (area.contains(mouseX, mouseY)) {
                    if (area.stepIndex == 0) {
                        area.entry.clearPrimaryGuiStep();
                    } else {
                        area.entry.clearGuiStep(area.stepIndex);
                    }
                    InstantMessageClient.saveConfig();
                    this.rebuildWidgets();
                    return true;
                }
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) {
            this.draggingScrollbar = false;
            this.scrollbarDragOffsetY = 0.0D;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (this.draggingScrollbar) {
            this.updateScrollFromDrag(event.y());
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.isOverListArea(mouseX, mouseY) || this.isOverScrollbar(mouseX, mouseY)) {
            if (Math.abs(scrollY) < 0.0001D) {
                return true;
            }
            this.wheelScrollAccumulator += scrollY;

            while (this.wheelScrollAccumulator >= 1.0D) {
                this.scrollBy(-1.0D);
                --this.wheelScrollAccumulator;
            }
            while (this.wheelScrollAccumulator <= -1.0D) {
                this.scrollBy(1.0D);
                ++this.wheelScrollAccumulator;
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void tick() {
        super.tick();
        this.applyScrollPosition();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        int scanCode = event.scancode();
        if (this.captureEntryKey != null) {
            // Escape sets the entry's key code to InputConstants.UNKNOWN, saves, and ends capture.
            if (keyCode == InputConstants.KEY_ESCAPE) {
                this.captureEntryKey.setKeyCode(InputConstants.UNKNOWN.getValue());
                InstantMessageClient.saveConfig();
                this.captureEntryKey = null;
                this.rebuildWidgets();
                return true;
            }
            // F2 and Print Screen are refused: the press is consumed and capture stays on.
            if (this.isBlockedKeyboardBind(keyCode)) {
                return true;
            }
            // Any other key becomes the entry's key code. Only the key code is stored here, while
            // the panel bind below also takes the scancode.
            this.captureEntryKey.setKeyCode(keyCode);
            InstantMessageClient.saveConfig();
            this.captureEntryKey = null;
            this.rebuildWidgets();
            return true;
        }

        if (this.captureOpenPanelKey) {
            // Escape passes the panel key to resetOpenPanelKey instead of storing a new key.
            if (keyCode == InputConstants.KEY_ESCAPE) {
                InstantMessageClient.resetOpenPanelKey(this.minecraft);
                this.captureOpenPanelKey = false;
                this.rebuildWidgets();
                return true;
            }
            if (this.isBlockedKeyboardBind(keyCode)) {
                return true;
            }
            InstantMessageClient.rebindOpenPanelKey(keyCode, scanCode, this.minecraft);
            this.captureOpenPanelKey = false;
            this.rebuildWidgets();
            return true;
        }

        return super.keyPressed(event);
    }

    /**
     * Mouse side of entry capture. Left, right and middle clicks are consumed without binding, so
     * the click cannot also press another widget. A button passing isAllowedMouseBind, which after
     * the blocked list means button 3 or higher, is stored. Any other value returns false and
     * leaves capture on.
     */
    private boolean handleEntryMouseBind(int button) {
        if (this.isBlockedMouseBind(button)) {
            return true;
        }
        if (!this.isAllowedMouseBind(button)) {
            return false;
        }
        this.captureEntryKey.setMouseButton(button);
        InstantMessageClient.saveConfig();
        this.captureEntryKey = null;
        this.rebuildWidgets();
        return true;
    }

    /**
     * Same rules as handleEntryMouseBind, except the panel key is rebound to the button as a
     * MOUSE-type input.
     */
    private boolean handleOpenPanelMouseBind(int button) {
        if (this.isBlockedMouseBind(button)) {
            return true;
        }
        if (!this.isAllowedMouseBind(button)) {
            return false;
        }
        InstantMessageClient.rebindOpenPanelKey(InputConstants.Type.MOUSE.getOrCreate(button), this.minecraft);
        this.captureOpenPanelKey = false;
        this.rebuildWidgets();
        return true;
    }

    /**
     * Keys that can never be bound from either capture mode.
     */
    private boolean isBlockedKeyboardBind(int keyCode) {
        return keyCode == GLFW.GLFW_KEY_F2 || keyCode == GLFW.GLFW_KEY_PRINT_SCREEN;
    }

    private boolean isBlockedMouseBind(int button) {
        return button == InputConstants.MOUSE_BUTTON_LEFT
                || button == InputConstants.MOUSE_BUTTON_RIGHT
                || button == InputConstants.MOUSE_BUTTON_MIDDLE;
    }

    /**
     * Combined with isBlockedMouseBind, only buttons above middle can be bound.
     */
    private boolean isAllowedMouseBind(int button) {
        return button >= InputConstants.MOUSE_BUTTON_MIDDLE;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // While a bind is being captured, ESC is handled by keyPressed instead of closing the screen.
        return this.captureEntryKey == null && !this.captureOpenPanelKey;
    }

    @Override
    public void onClose() {
        InstantMessageClient.showPanelStatus(Component.translatable("message.instant_message.closed"), this.panelStatusY());
        super.onClose();
    }

    /**
     * Y position just under the panel: panelTop + 356 + 6.
     */
    int panelStatusY() {
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        return panelTop + PANEL_HEIGHT + 6;
    }

    /**
     * Package-private hook that rebuilds every widget so labels, icons and badges reflect the
     * current state of the entries.
     */
    void refreshFromChildScreen() {
        this.rebuildWidgets();
    }

    /**
     * Selects a page, remembers it in lastPage, returns to the top and drops any entry capture,
     * because the captured entry may not be on the new page. Panel capture is left as it was.
     */
    private void switchPage(Page page) {
        this.currentPage = page;
        lastPage = page;
        this.scrollOffset = 0.0D;
        this.captureEntryKey = null;
        this.rebuildWidgets();
    }

    /**
     * New entries go to index 0 of the shared config list, so they appear first on their page.
     * Scroll resets to 0 to bring them into view, and title and payload start empty.
     */
    private void addEntry() {
        InstantMessageEntry entry = new InstantMessageEntry();
        entry.setType(this.currentPage == Page.MESSAGE ? InstantMessageType.CHAT_MESSAGE : InstantMessageType.COMMAND);
        entry.setTitle("");
        entry.setPayload("");
        InstantMessageClient.config().entries().add(0, entry);
        InstantMessageClient.saveConfig();
        this.scrollOffset = 0.0D;
        this.rebuildWidgets();
    }

    /**
     * Cancels capture if it targeted the removed entry, then clamps the scroll so the slice does
     * not run past the end. For example, with 8 entries scrolled to the maximum of 72, removing
     * one lowers the maximum to 36.
     */
    private void removeEntry(InstantMessageEntry entry) {
        InstantMessageClient.config().entries().remove(entry);
        if (this.captureEntryKey == entry) {
            this.captureEntryKey = null;
        }
        InstantMessageClient.saveConfig();
        this.scrollOffset = Math.min(this.scrollOffset, this.maxScrollOffset());
        this.rebuildWidgets();
    }

    private void changePage(int delta) {
        this.scrollBy(delta);
    }

    /**
     * Builds a new list of the entries on the current page, in config order. Each call walks the
     * whole config, and the result feeds the empty check, the maximum scroll and the thumb size as
     * well as the rows.
     */
    private List<InstantMessageEntry> filteredEntries() {
        List<InstantMessageEntry> filtered = new ArrayList<>();
        for (InstantMessageEntry entry : InstantMessageClient.config().entries()) {
            if (this.currentPage == Page.MESSAGE && entry.isMessageEntry()) filtered.add(entry);
            if (this.currentPage == Page.COMMAND && entry.isCommandEntry()) filtered.add(entry);
        }
        return filtered;
    }

    /**
     * Yellow prompt on the row being captured, otherwise the entry's own bind label.
     */
    private Component bindButtonLabel(InstantMessageEntry entry) {
        return this.captureEntryKey == entry ? Component.translatable("value.instant_message.press_key").withStyle(ChatFormatting.YELLOW) : entry.bindLabel();
    }

    private Component guiTooltip(InstantMessageEntry entry, int stepIndex, String label) {
        return Component.literal(label);
    }

    /**
     * Panel bind button text, with the press-key prompt in place of the key name during panel
     * capture.
     */
    private Component openPanelBindLabel() {
        KeyMapping mapping = InstantMessageClient.openPanelKey();
        Component keyName = this.captureOpenPanelKey ? Component.translatable("value.instant_message.press_key").withStyle(ChatFormatting.YELLOW) : mapping.getTranslatedKeyMessage();
        return Component.translatable("button.instant_message.panel_bind", keyName);
    }

    /**
     * When nothing can scroll, the thumb fills the whole inner track in a color of its own.
     * Otherwise its size and position come from the same helpers the drag code uses, so the drawn
     * thumb and the drag math agree.
     */
    private void renderScrollbarThumb(GuiGraphicsExtractor guiGraphics, int x, int y, int height) {
        int innerY = y + SCROLLBAR_BORDER;
        int innerHeight = Math.max(1, height - SCROLLBAR_BORDER * 2);
        int thumbX = x + SCROLLBAR_BORDER;
        int thumbWidth = Math.max(1, SCROLLBAR_WIDTH - SCROLLBAR_BORDER * 2);
        double maxOffset = this.maxScrollOffset();
        if (maxOffset <= 0.0D) {
            guiGraphics.fill(thumbX, innerY, thumbX + thumbWidth, innerY + innerHeight, -1875098542);
            return;
        }

        int thumbHeight = this.scrollbarThumbHeight(innerHeight);
        int thumbY = this.scrollbarThumbY(innerY, innerHeight, thumbHeight, maxOffset);
        guiGraphics.fill(thumbX, thumbY, thumbX + thumbWidth, thumbY + thumbHeight, -7367523);
    }

    /**
     * Inclusive bounds from contentLeft to 16 pixels inside the right edge, which takes in the
     * scrollbar column, over the 202-pixel track height.
     */
    private boolean isOverListArea(double mouseX, double mouseY) {
        int panelLeft = (this.width - PANEL_WIDTH) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int contentLeft = panelLeft + 16;
        int listTop = panelTop + 92;
        return mouseX >= contentLeft && mouseX <= panelLeft + PANEL_WIDTH - 16 && mouseY >= listTop && mouseY <= listTop + VISIBLE_ROWS * ROW_HEIGHT - 14;
    }

    /**
     * The same track rectangle that is drawn, with inclusive edges.
     */
    private boolean isOverScrollbar(double mouseX, double mouseY) {
        int panelLeft = (this.width - PANEL_WIDTH) / 2;
        int scrollbarX = panelLeft + PANEL_WIDTH - 16 - SCROLLBAR_WIDTH;
        int scrollbarTop = this.scrollbarTrackY();
        int scrollbarHeight = this.scrollbarTrackHeight();
        return mouseX >= scrollbarX && mouseX <= scrollbarX + SCROLLBAR_WIDTH && mouseY >= scrollbarTop && mouseY <= scrollbarTop + scrollbarHeight;
    }

    /**
     * Records where inside the thumb the press landed. A press above the thumb clamps to 0 and one
     * below it to thumbHeight - 1, so on the first drag event the thumb's top or bottom jumps to
     * the cursor.
     */
    private void beginScrollbarDrag(double mouseY) {
        int innerY = this.scrollbarInnerY();
        int innerHeight = this.scrollbarInnerHeight();
        double maxOffset = this.maxScrollOffset();
        int thumbHeight = this.scrollbarThumbHeight(innerHeight);
        int thumbY = this.scrollbarThumbY(innerY, innerHeight, thumbHeight, maxOffset);
        this.scrollbarDragOffsetY = Mth.clamp(mouseY - thumbY, 0.0D, Math.max(1.0D, thumbHeight - 1.0D));
    }

    /**
     * Maps the thumb top back to a scroll offset snapped to whole rows. With 12 entries, the inner
     * track is 200, the thumb 94, the travel 106 and the maximum scroll 216. A thumb top 60 pixels
     * down gives 60 / 106 * 216 ≈ 122.3, which rounds to 3 rows, or 108.
     */
    private void updateScrollFromDrag(double mouseY) {
        double maxScroll = this.maxScrollOffset();
        if (maxScroll <= 0.0D) {
            this.scrollOffset = 0.0D;
            return;
        }

        int innerY = this.scrollbarInnerY();
        int innerHeight = this.scrollbarInnerHeight();
        int thumbHeight = this.scrollbarThumbHeight(innerHeight);
        int travel = Math.max(1, innerHeight - thumbHeight);
        double thumbTop = Mth.clamp(mouseY - this.scrollbarDragOffsetY, innerY, innerY + travel);
        double normalized = (thumbTop - innerY) / travel;
        double rawOffset = normalized * maxScroll;
        double snappedOffset = Math.round(rawOffset / ROW_HEIGHT) * ROW_HEIGHT;
        this.scrollOffset = Mth.clamp(snappedOffset, 0.0D, maxScroll);
        // Rebuilds or re-lays out the rows for the new offset.
        this.applyScrollPosition();
    }

    /**
     * Track geometry shared by hit testing and the drag math; the inner area leaves out the
     * 1-pixel border on each end.
     */
    private int scrollbarTrackY() {
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        return panelTop + 92;
    }

    private int scrollbarTrackHeight() {
        return VISIBLE_ROWS * ROW_HEIGHT - 14;
    }

    private int scrollbarInnerY() {
        return this.scrollbarTrackY() + SCROLLBAR_BORDER;
    }

    private int scrollbarInnerHeight() {
        return Math.max(1, this.scrollbarTrackHeight() - SCROLLBAR_BORDER * 2);
    }

    /**
     * Registers the widget with the screen for input and keeps it for the manual draw loop in
     * extractRenderState.
     */
    private <T extends AbstractWidget> T registerStaticWidget(T widget) {
        this.addRenderableWidget(widget);
        this.staticWidgets.add(widget);
        return widget;
    }

    /**
     * Only the name and payload boxes count as text fields.
     */
    private boolean isOverAnyTextField(double mouseX, double mouseY) {
        for (RowWidgets widgets : this.rowWidgets) {
            if (widgets.payloadBox.isMouseOver(mouseX, mouseY) || widgets.nameBox.isMouseOver(mouseX, mouseY)) return true;
        }
        return false;
    }

    private void clearTextFieldFocus() {
        for (RowWidgets widgets : this.rowWidgets) {
            widgets.payloadBox.setFocused(false);
            widgets.nameBox.setFocused(false);
        }
    }

    /**
     * Unregisters every row widget from the screen before dropping the rows; otherwise widgets no
     * longer drawn would still take input. The hit areas go too, since they point at those rows'
     * buttons.
     */
    private void clearRowWidgets() {
        for (RowWidgets widgets : this.rowWidgets) {
            widgets.removeFrom(this);
        }
        this.rowWidgets.clear();
        this.guiSlotAreas.clear();
    }

    /**
     * Builds rows for the slice starting at floor(scrollOffset / 36), capped at the last entry. It
     * takes one row more than VISIBLE_ROWS to cover a partly scrolled bottom row. For example, 20
     * entries at offset 108 give start 3 and rows 3 to 9, with rowIndex 0 to 6.
     */
    private void rebuildRowWidgets() {
        this.clearRowWidgets();
        List<InstantMessageEntry> entries = this.filteredEntries();
        int startIndex = Math.min(Mth.floor(this.scrollOffset / ROW_HEIGHT), Math.max(0, entries.size() - 1));
        // An empty page gets no rows, and -1 records that nothing is built.
        if (entries.isEmpty()) {
            this.renderedStartIndex = -1;
            return;
        }

        int endIndex = Math.min(startIndex + VISIBLE_ROWS + 1, entries.size());
        for (int index = startIndex; index < endIndex; index++) {
            this.rowWidgets.add(new RowWidgets(entries.get(index), index - startIndex));
        }
        this.renderedStartIndex = startIndex;
        this.layoutRowWidgets();
    }

    /**
     * Positions every built row from fixed column widths: bind button, name box and payload field
     * run left to right, and delete sits 3 pixels left of the scrollbar. On the command page the
     * two GUI buttons sit left of delete, 4 pixels apart, and take width from the payload field.
     * For example, with deleteX at panelLeft + 579, the GUI buttons land at 553 and 527, leaving a
     * 327-pixel field against 379 on the message page.
     */
    private void layoutRowWidgets() {
        int panelLeft = (this.width - PANEL_WIDTH) / 2;
        int panelTop = (this.height - PANEL_HEIGHT) / 2;
        int contentLeft = panelLeft + 16;
        int listTop = panelTop + 92;
        int bindWidth = 76;
        int nameWidth = 82;
        int fieldGap = 8;
        int actionSize = 22;
        int actionGap = 4;
        int scrollbarLeft = panelLeft + PANEL_WIDTH - 16 - SCROLLBAR_WIDTH;
        int bindLeft = contentLeft;
        int nameLeft = bindLeft + bindWidth + fieldGap;
        int inputLeft = nameLeft + nameWidth + 10;
        int deleteX = scrollbarLeft - actionSize - 3;
        int fieldTextX;
        int fieldTextWidth;
        int fieldLeft;
        int fieldWidth;
        if (this.currentPage == Page.COMMAND) {
            int secondGuiX = deleteX - actionSize - actionGap;
            int firstGuiX = secondGuiX - actionSize - actionGap;
            fieldWidth = firstGuiX - 8 - inputLeft;
            fieldLeft = inputLeft;
            // The payload box starts 12 pixels into the field, leaving room for the slash prefix
            // drawn by render.
            fieldTextX = inputLeft + 12;
            fieldTextWidth = fieldWidth - 12;
        } else {
            fieldLeft = inputLeft;
            fieldWidth = deleteX - 8 - fieldLeft;
            fieldTextX = fieldLeft;
            fieldTextWidth = fieldWidth;
        }
        // Remainder of the offset below one row; every row is shifted up by it, and it is 0 for
        // row-aligned offsets.
        int scrollPixels = Mth.floor(this.scrollOffset) % ROW_HEIGHT;
        this.guiSlotAreas.clear();
        for (RowWidgets widgets : this.rowWidgets) {
            int y = listTop + widgets.rowIndex * ROW_HEIGHT - scrollPixels;
            widgets.layout(bindLeft, bindWidth, nameLeft, nameWidth, fieldTextX, fieldTextWidth, y, fieldLeft, fieldWidth, scrollbarLeft, deleteX, actionSize, actionGap, this.currentPage == Page.COMMAND);
            // A row wholly below the scissor stays hidden, so it takes no clicks or hover.
            widgets.setVisible(y < listTop + VISIBLE_ROWS * ROW_HEIGHT - 10);
            // Hit areas are added only for visible command rows: step 0 on the first button and
            // step 1 on the second, each 22 by 22.
            if (widgets.firstGuiButton != null && widgets.firstGuiButton.visible) {
                this.guiSlotAreas.add(new GuiSlotArea(widgets.entry, 0, widgets.firstGuiButton.getX(), widgets.firstGuiButton.getY(), actionSize, 22));
                this.guiSlotAreas.add(new GuiSlotArea(widgets.entry, 1, widgets.secondGuiButton.getX(), widgets.secondGuiButton.getY(), actionSize, 22));
            }
        }
    }

    /**
     * Moves by whole rows, delta times 36 pixels, clamped to the valid range, then updates the
     * rows.
     */
    private void scrollBy(double delta) {
        double maxScroll = this.maxScrollOffset();
        this.scrollOffset = Mth.clamp(this.scrollOffset + delta * ROW_HEIGHT, 0.0D, maxScroll);
        this.applyScrollPosition();
    }

    private void scrollByPixels(double deltaPixels) {
        if (Math.abs(deltaPixels) < 0.0001D) {
            return;
        }
        double maxScroll = this.maxScrollOffset();
        this.scrollOffset = Mth.clamp(this.scrollOffset + deltaPixels, 0.0D, maxScroll);
        this.applyScrollPosition();
    }

    /**
     * Clamps the offset, then rebuilds the rows if the derived start index differs from the built
     * one. If the offset moved within the same start row, the rows are only laid out again; if
     * neither changed, nothing happens.
     */
    private void applyScrollPosition() {
        double oldScroll = this.scrollOffset;
        this.scrollOffset = Mth.clamp(this.scrollOffset, 0.0D, this.maxScrollOffset());
        int newStartIndex = Mth.floor(this.scrollOffset / ROW_HEIGHT);
        if (newStartIndex != this.renderedStartIndex) {
            this.rebuildRowWidgets();
            return;
        }
        if (Math.abs(this.scrollOffset - oldScroll) > 0.0001D) {
            this.layoutRowWidgets();
        }
    }

    /**
     * Thumb height is proportional to viewport over content and kept between 56 and the inner
     * track height. With 12 entries, 202 / 432 * 200 ≈ 93.5 rounds to 94. An empty page returns
     * the full track.
     */
    private int scrollbarThumbHeight(int innerHeight) {
        int totalRows = this.filteredEntries().size();
        if (totalRows <= 0) {
            return innerHeight;
        }

        int viewportHeight = this.listViewportHeight();
        int contentHeight = totalRows * ROW_HEIGHT;
        int height = (int)Math.round((double)viewportHeight / contentHeight * innerHeight);
        return Math.min(innerHeight, Math.max(SCROLLBAR_MIN_THUMB_HEIGHT, height));
    }

    /**
     * Places the thumb along its travel in proportion to scrollOffset / maxScroll. With 12 entries
     * at offset 108 that is 0.5 * 106 = 53 pixels below innerY.
     */
    private int scrollbarThumbY(int innerY, int innerHeight, int thumbHeight, double maxScroll) {
        if (maxScroll <= 0.0D) {
            return innerY;
        }

        int travel = Math.max(1, innerHeight - thumbHeight);
        double normalized = this.scrollOffset / maxScroll;
        return innerY + Mth.clamp((int)Math.round(normalized * travel), 0, travel);
    }

    /**
     * Pixel height of the entries beyond the first six: 10 entries give 4 * 36 = 144, and six or
     * fewer give 0.
     */
    private double maxScrollOffset() {
        return Math.max(0, this.filteredEntries().size() - VISIBLE_ROWS) * ROW_HEIGHT;
    }

    private int listViewportHeight() {
        return VISIBLE_ROWS * ROW_HEIGHT - 14;
    }

    private enum Page {
        MESSAGE,
        COMMAND;
    }

    /**
     * Rectangle tied to an entry and a GUI step, tested with inclusive edges when a right click
     * clears that step.
     */
    private static final class GuiSlotArea {
        private final InstantMessageEntry entry;
        private final int stepIndex;
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        private GuiSlotArea(InstantMessageEntry entry, int stepIndex, int x, int y, int width, int height) {
            this.entry = entry;
            this.stepIndex = stepIndex;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y && mouseY <= this.y + this.height;
        }
    }

    /**
     * Widgets for one entry in the visible slice. Construction registers them with the screen
     * right away, so each instance must later go through removeFrom. rowIndex is the position
     * within the slice, not within the entry list.
     */
    private final class RowWidgets {
        private final InstantMessageEntry entry;
        private final int rowIndex;
        private final FeatherEditBox nameBox;
        private final TintedButton bindButton;
        private final FeatherEditBox payloadBox;
        private final IconTintedButton firstGuiButton;
        private final IconTintedButton secondGuiButton;
        private final IconTintedButton deleteButton;

        private RowWidgets(InstantMessageEntry entry, int rowIndex) {
            this.entry = entry;
            this.rowIndex = rowIndex;
            // Widgets are created at 0,0 with placeholder widths; layout gives them their real
            // position and width.
            this.nameBox = this.addRowWidget(new FeatherEditBox(InstantMessageScreen.this.font, 0, 0, 88, 22, Component.translatable("field.instant_message.title")));
            this.nameBox.setValue(entry.title());
            this.nameBox.setMaxLength(12);
            this.nameBox.setTextColor(-1184275);
            this.nameBox.setPlaceholder("NAME");
            this.nameBox.setPlaceholderColor(-2104084);
            this.nameBox.setPlaceholderCentered(true);
            // Each edit writes the title to the entry and saves. If the entry ends up holding a
            // different string, the box is set back to it, so the box shows what was stored.
            this.nameBox.setResponder(value -> {
                entry.setTitle(value);
                if (!entry.title().equals(this.nameBox.getValue())) this.nameBox.setValue(entry.title());
                InstantMessageClient.saveConfig();
            });
            // Starts entry capture for this row and cancels panel capture; the rebuild shows the
            // prompt on this button.
            this.bindButton = this.addRowWidget(new TintedButton(0, 0, 88, 22, InstantMessageScreen.this.bindButtonLabel(entry), button -> {
                InstantMessageScreen.this.captureEntryKey = entry;
                InstantMessageScreen.this.captureOpenPanelKey = false;
                InstantMessageScreen.this.rebuildWidgets();
            }, -1441128923, -1339872715, -2012146405, -1338951352, -1184275));
            this.payloadBox = this.addRowWidget(new FeatherEditBox(InstantMessageScreen.this.font, 0, 0, 100, 22, Component.translatable("field.instant_message.payload")));
            this.payloadBox.setValue(entry.payload());
            this.payloadBox.setMaxLength(160);
            this.payloadBox.setTextColor(-1184275);
            // Same write-back pattern as the name box, for the payload, which is capped at 160
            // characters.
            this.payloadBox.setResponder(value -> {
                entry.setPayload(value);
                if (!entry.payload().equals(this.payloadBox.getValue())) this.payloadBox.setValue(entry.payload());
                InstantMessageClient.saveConfig();
            });
            // GUI buttons exist only on the command page. On the message page both fields stay
            // null, and the null checks in setVisible, render and removeFrom depend on that.
            if (InstantMessageScreen.this.currentPage == Page.COMMAND) {
                // Opens slot selection for step 0, with this screen as its parent.
                this.firstGuiButton = this.addRowWidget(new IconTintedButton(0, 0, 22, 22, Component.translatable("button.instant_message.first_gui"), button -> InstantMessageScreen.this.minecraft.setScreen(new SlotSelectionScreen(InstantMessageScreen.this, entry, 0)), -8763880, -7055581, -11785457, -3961778, IconTintedButton.IconType.CHEST));
                this.firstGuiButton.setHoverOutlineEnabled(true);
                this.firstGuiButton.setHoverOutlineColor(1458040310);
                this.firstGuiButton.setTooltip(Tooltip.create(InstantMessageScreen.this.guiTooltip(entry, 0, "GUI 1")));
                // If step 1 does not exist yet, it is added and saved before its selection screen
                // opens; until then the icon shows a plus.
                this.secondGuiButton = this.addRowWidget(new IconTintedButton(0, 0, 22, 22, Component.translatable("button.instant_message.second_gui"), button -> {
                    if (!entry.hasGuiStep(1)) {
                        entry.addSecondGuiStep();
                        InstantMessageClient.saveConfig();
                    }
                    InstantMessageScreen.this.minecraft.setScreen(new SlotSelectionScreen(InstantMessageScreen.this, entry, 1));
                }, -8763880, -7055581, -11785457, -3961778, entry.hasGuiStep(1) ? IconTintedButton.IconType.CHEST : IconTintedButton.IconType.PLUS));
                this.secondGuiButton.setHoverOutlineEnabled(true);
                this.secondGuiButton.setHoverOutlineColor(1458040310);
                // Step 1 is usable only once step 0 exists; layout refreshes this on every pass.
                this.secondGuiButton.active = entry.hasGuiStep(0);
                if (entry.hasGuiStep(1)) {
                    this.secondGuiButton.setTooltip(Tooltip.create(InstantMessageScreen.this.guiTooltip(entry, 1, "GUI 2")));
                }
            } else {
                this.firstGuiButton = null;
                this.secondGuiButton = null;
            }
            // Removes this row's entry from the config and rebuilds the list.
            this.deleteButton = this.addRowWidget(new IconTintedButton(0, 0, 22, 22, Component.translatable("button.instant_message.delete"), button -> InstantMessageScreen.this.removeEntry(entry), -10808043, -8774114, -13431796, -4699317, IconTintedButton.IconType.TRASH));
            this.deleteButton.setHoverOutlineEnabled(true);
            this.deleteButton.setHoverOutlineColor(1458040310);
            this.deleteButton.setTooltip(Tooltip.create(Component.translatable(InstantMessageScreen.this.currentPage == Page.COMMAND ? "tooltip.instant_message.delete_command" : "tooltip.instant_message.delete_message")));
        }

        /**
         * Applies the column positions computed in layoutRowWidgets and refreshes the bind label.
         * The GUI button X values are recomputed here with the same formula, so the two places
         * must change together.
         */
        private void layout(int bindLeft, int bindWidth, int nameLeft, int nameWidth, int fieldTextLeft, int fieldTextWidth, int y, int fieldLeft, int fieldWidth, int scrollbarLeft, int deleteX, int actionSize, int actionGap, boolean commandPage) {
            this.bindButton.setX(bindLeft);
            this.bindButton.setY(y);
            this.bindButton.setWidth(bindWidth);
            this.bindButton.setMessage(InstantMessageScreen.this.bindButtonLabel(this.entry));
            this.nameBox.setX(nameLeft);
            this.nameBox.setY(y);
            this.nameBox.setWidth(nameWidth);
            this.payloadBox.setX(fieldTextLeft);
            this.payloadBox.setY(y);
            this.payloadBox.setWidth(fieldTextWidth);

            if (commandPage) {
                int secondGuiX = deleteX - actionSize - actionGap;
                int firstGuiX = secondGuiX - actionSize - actionGap;
                this.firstGuiButton.setX(firstGuiX);
                this.firstGuiButton.setY(y);
                this.secondGuiButton.setX(secondGuiX);
                this.secondGuiButton.setY(y);
                this.secondGuiButton.active = this.entry.hasGuiStep(0);
                this.deleteButton.setX(deleteX);
                this.deleteButton.setY(y);
            } else {
                this.deleteButton.setX(deleteX);
                this.deleteButton.setY(y);
            }
        }

        /**
         * Hides or shows the whole row; the null check covers message rows, which have no GUI
         * buttons.
         */
        private void setVisible(boolean visible) {
            this.nameBox.visible = visible;
            this.bindButton.visible = visible;
            this.payloadBox.visible = visible;
            this.deleteButton.visible = visible;
            if (this.firstGuiButton != null) {
                this.firstGuiButton.visible = visible;
                this.secondGuiButton.visible = visible;
            }
        }

        /**
         * Draws a framed backing for the name and payload boxes, extending 2 pixels past each
         * side. Glow strength is 0.22 while focused, or the box's pulse value if that is larger.
         * It blends each frame color, uses a quarter of that strength for the inner color, and
         * also sets the top highlight line; the bottom line is fixed.
         */
        private void renderRowBackground(GuiGraphicsExtractor guiGraphics) {
            int nameOuterX = this.nameBox.getX() - 2;
            int nameOuterY = this.nameBox.getY();
            int nameOuterWidth = this.nameBox.getWidth() + 4;
            int nameOuterHeight = 22;
            float nameGlowStrength = Math.max(this.nameBox.isFocused() ? 0.22F : 0.0F, this.nameBox.focusPulseStrength());
            int nameOuterColor = RoundedUi.lerpColor(nameGlowStrength, 942288953, -1435853633);
            int nameMiddleColor = RoundedUi.lerpColor(nameGlowStrength, 672603172, 1344485192);
            int nameInnerColor = RoundedUi.lerpColor(nameGlowStrength * 0.25F, 403641113, 806492706);
            RoundedUi.fillTripleFrame(guiGraphics, nameOuterX, nameOuterY, nameOuterWidth, nameOuterHeight, nameOuterColor, nameMiddleColor, nameInnerColor);
            guiGraphics.horizontalLine(nameOuterX + 4, nameOuterX + nameOuterWidth - 5, nameOuterY + 2, RoundedUi.lerpColor(nameGlowStrength, 574177613, 1147837631));
            guiGraphics.horizontalLine(nameOuterX + 4, nameOuterX + nameOuterWidth - 5, nameOuterY + nameOuterHeight - 3, 570425344);

            int outerX = this.payloadBox.getX() - 2;
            int outerY = this.payloadBox.getY();
            int outerWidth = this.payloadBox.getWidth() + 4;
            int outerHeight = 22;

            float glowStrength = Math.max(this.payloadBox.isFocused() ? 0.22F : 0.0F, this.payloadBox.focusPulseStrength());
            int outerColor = RoundedUi.lerpColor(glowStrength, 942288953, -1435853633);
            int middleColor = RoundedUi.lerpColor(glowStrength, 672603172, 1344485192);
            int innerColor = RoundedUi.lerpColor(glowStrength * 0.25F, 403641113, 806492706);
            RoundedUi.fillTripleFrame(guiGraphics, outerX, outerY, outerWidth, outerHeight, outerColor, middleColor, innerColor);
            guiGraphics.horizontalLine(outerX + 4, outerX + outerWidth - 5, outerY + 2, RoundedUi.lerpColor(glowStrength, 574177613, 1147837631));
            guiGraphics.horizontalLine(outerX + 4, outerX + outerWidth - 5, outerY + outerHeight - 3, 570425344);
        }

        /**
         * Draws this row's widgets. On the command page a slash is drawn 10 pixels left of the
         * payload box, in the gap layout leaves, and each GUI button gets its slot badges
         * underneath.
         */
        private void render(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            this.nameBox.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            this.bindButton.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            this.payloadBox.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
            if (InstantMessageScreen.this.currentPage == Page.COMMAND) {
                int slashX = this.payloadBox.getX() - 10;
                int slashY = this.payloadBox.getY() + 7;
                guiGraphics.text(InstantMessageScreen.this.font, UiText.smooth("/"), slashX, slashY, -5130043, false);
            }
            if (this.firstGuiButton != null) {
                this.firstGuiButton.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
                this.secondGuiButton.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
                this.renderGuiLabel(guiGraphics, this.firstGuiButton, 0);
                this.renderGuiLabel(guiGraphics, this.secondGuiButton, 1);
            }
            this.deleteButton.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }

        /**
         * Shows a GUI step's left and right slots as 1-based badges in the 14 pixels between the
         * 22-pixel button and the next row. With a 9-pixel font line the badge is 11 high and sits
         * 1 pixel below the button. Nothing is drawn when neither slot is set.
         */
        private void renderGuiLabel(GuiGraphicsExtractor guiGraphics, IconTintedButton button, int stepIndex) {
            boolean hasLeft = this.entry.hasLeftGuiSlot(stepIndex);
            boolean hasRight = this.entry.hasRightGuiSlot(stepIndex);
            if (!hasLeft && !hasRight) {
                return;
            }

            int labelAreaTop = button.getY() + button.getHeight();
            int labelAreaHeight = ROW_HEIGHT - button.getHeight();
            int badgeHeight = Math.max(11, InstantMessageScreen.this.font.lineHeight + 2);
            int labelY = labelAreaTop + Math.max(0, (labelAreaHeight - badgeHeight) / 2);

            String leftLabel = hasLeft ? InstantMessageScreen.this.formatGuiBadgeSlot(this.entry.leftGuiSlot(stepIndex)) : "";
            String rightLabel = hasRight ? InstantMessageScreen.this.formatGuiBadgeSlot(this.entry.rightGuiSlot(stepIndex)) : "";
            // Equal slots collapse into one centered badge with a text color of its own.
            boolean sameSlot = hasLeft && hasRight && this.entry.leftGuiSlot(stepIndex) == this.entry.rightGuiSlot(stepIndex);

            if (sameSlot) {
                this.drawCenteredGuiBadge(guiGraphics, button.getX() + button.getWidth() / 2, labelY, leftLabel, badgeHeight, -4669237, 1345468998, -994726);
                return;
            }

            // When both slots are set and differ, the labels sit on either side of the button
            // center with a 1-pixel gap each way: the left text ends at center - 1 and the right
            // text starts at center + 1.
            if (hasLeft && hasRight) {
                int centerX = button.getX() + button.getWidth() / 2;
                int leftGap = 1;
                int leftWidth = InstantMessageScreen.this.font.width(UiText.smoothSmallSequence(leftLabel));
                int rightWidth = InstantMessageScreen.this.font.width(UiText.smoothSmallSequence(rightLabel));
                int leftX = centerX - leftGap - leftWidth;
                int rightX = centerX + leftGap;
                int leftCenterX = leftX + leftWidth / 2;
                int rightCenterX = rightX + rightWidth / 2;

                this.drawCenteredGuiBadge(guiGraphics, leftCenterX, labelY, leftLabel, badgeHeight, -4669237, 1345468998, -9972626);
                this.drawCenteredGuiBadge(guiGraphics, rightCenterX, labelY, rightLabel, badgeHeight, -4669237, 1345468998, -941494);
                return;
            }

            // With a single slot, one badge is centered under the button in that side's color.
            if (hasLeft) {
                this.drawCenteredGuiBadge(guiGraphics, button.getX() + button.getWidth() / 2, labelY, leftLabel, badgeHeight, -4669237, 1345468998, -9972626);
            } else {
                this.drawCenteredGuiBadge(guiGraphics, button.getX() + button.getWidth() / 2, labelY, rightLabel, badgeHeight, -4669237, 1345468998, -941494);
            }
        }

        /**
         * Text width plus 6, with 12 as the minimum.
         */
        private int badgeWidth(String text) {
            return Math.max(12, InstantMessageScreen.this.font.width(UiText.smoothSmallSequence(text)) + 6);
        }

        private void drawCenteredGuiBadge(GuiGraphicsExtractor guiGraphics, int centerX, int y, String label, int badgeHeight, int borderColor, int fillColor, int textColor) {
            int width = this.badgeWidth(label);
            int x = centerX - width / 2;
            this.drawGuiBadgeAt(guiGraphics, x, y, width, badgeHeight, label, borderColor, fillColor, textColor);
        }

        /**
         * Centers the label horizontally in the badge width and vertically within badgeHeight, for
         * example (11 - 9) / 2 = 1 pixel down.
         */
        private void drawGuiBadgeAt(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int badgeHeight, String label, int borderColor, int fillColor, int textColor) {
            UiText.drawCenteredNoShadow(guiGraphics, InstantMessageScreen.this.font, UiText.smoothSmallSequence(label), x + width / 2, y + Math.max(0, (badgeHeight - InstantMessageScreen.this.font.lineHeight) / 2), textColor);
        }

        private boolean hasAnyGuiSlot(int stepIndex) {
            return this.entry.hasLeftGuiSlot(stepIndex) || this.entry.hasRightGuiSlot(stepIndex);
        }

        /**
         * Unregisters every widget the constructor added, guarding the GUI buttons with the same
         * null check.
         */
        private void removeFrom(InstantMessageScreen screen) {
            screen.removeWidget(this.nameBox);
            screen.removeWidget(this.bindButton);
            screen.removeWidget(this.payloadBox);
            if (this.firstGuiButton != null) {
                screen.removeWidget(this.firstGuiButton);
                screen.removeWidget(this.secondGuiButton);
            }
            screen.removeWidget(this.deleteButton);
        }

        /**
         * Registers the widget for input only; it is drawn by render under the list scissor.
         */
        private <T extends AbstractWidget> T addRowWidget(T widget) {
            InstantMessageScreen.this.addRenderableWidget(widget);
            return widget;
        }
    }

    /**
     * Turns a 0-based slot into its 1-based label, capped at 99: slot 0 shows 1 and slot 120 shows
     * 99.
     */
    private String formatGuiBadgeSlot(int slot) {
        int displaySlot = slot + 1;
        return displaySlot > 99 ? "99" : Integer.toString(displaySlot);
    }
}
