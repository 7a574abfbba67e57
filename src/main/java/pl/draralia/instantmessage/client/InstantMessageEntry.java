/*
 * Holds one configured binding: a title, a payload with leading slashes removed, a type, a key or
 * mouse-button code, and up to two GUI click steps, each with a left and a right slot. The
 * step-editing methods keep the type in line with the steps: a non-chat entry becomes GUI_COMMAND
 * when any step exists and COMMAND when none do, while switching to CHAT_MESSAGE drops every step.
 * The legacy guiSlot and guiSlots fields are read only by migrateLegacyGuiSlotIfNeeded, which
 * folds them into steps and then resets them.
 */
package pl.draralia.instantmessage.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

final class InstantMessageEntry {
    /**
     * Marks "no slot" in the legacy field and in the values returned by the slot getters for a
     * missing step.
     */
    private static final int UNSELECTED_SLOT = -1;
    private static final String DEFAULT_ENTRY_TITLE = "NAME";
    /**
     * Titles are cut to this length before trimming, so a stored title can keep trailing spaces.
     */
    private static final int MAX_TITLE_LENGTH = 12;

    private String title = "";
    private String payload = "";
    private InstantMessageType type = InstantMessageType.CHAT_MESSAGE;
    /**
     * The UNKNOWN value means unbound, which bindLabel checks for.
     */
    private int keyCode = InputConstants.UNKNOWN.getValue();
    /**
     * Decides whether keyCode is read as a mouse button or as a keyboard key.
     */
    private boolean mouseBind;
    private int guiSlot = UNSELECTED_SLOT;
    private List<Integer> guiSlots = new ArrayList<>();
    private List<GuiClickStep> guiClickSteps = new ArrayList<>();
    /**
     * Key state from the previous tick; marked transient so serializers that honour the modifier
     * skip it.
     */
    private transient boolean pressedLastTick;

    String title() {
        return title;
    }

    void setTitle(String title) {
        this.title = normalizeTitle(title);
    }

    String payload() {
        return payload;
    }

    void setPayload(String payload) {
        this.payload = sanitizePayload(payload);
    }

    InstantMessageType type() {
        return type;
    }

    /**
     * Switching to chat clears all steps; switching to a command type leaves the steps as they are
     * and does not recompute the type.
     */
    void setType(InstantMessageType type) {
        this.type = type;
        if (type == InstantMessageType.CHAT_MESSAGE) {
            guiClickSteps().clear();
        }
    }

    int keyCode() {
        return keyCode;
    }

    void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
        this.mouseBind = false;
    }

    /**
     * Reuses keyCode to hold the mouse button number, and the flag tells the two apart.
     */
    void setMouseButton(int button) {
        this.keyCode = button;
        this.mouseBind = true;
    }

    boolean isMouseBind() {
        return mouseBind;
    }

    /**
     * Recreates the list when it is null, so every caller gets a usable list.
     */
    List<GuiClickStep> guiClickSteps() {
        if (guiClickSteps == null) {
            guiClickSteps = new ArrayList<>();
        }
        return guiClickSteps;
    }

    boolean hasGuiStep(int stepIndex) {
        return guiClickSteps().size() > stepIndex;
    }

    int guiStepCount() {
        return guiClickSteps().size();
    }

    /**
     * Returns -1 when the step does not exist.
     */
    int leftGuiSlot(int stepIndex) {
        return hasGuiStep(stepIndex) ? guiClickSteps().get(stepIndex).leftSlot() : UNSELECTED_SLOT;
    }

    int rightGuiSlot(int stepIndex) {
        return hasGuiStep(stepIndex) ? guiClickSteps().get(stepIndex).rightSlot() : UNSELECTED_SLOT;
    }

    boolean hasLeftGuiSlot(int stepIndex) {
        return hasGuiStep(stepIndex) && guiClickSteps().get(stepIndex).hasLeftSlot();
    }

    boolean hasRightGuiSlot(int stepIndex) {
        return hasGuiStep(stepIndex) && guiClickSteps().get(stepIndex).hasRightSlot();
    }

    boolean isGuiSlotSelected(int stepIndex) {
        return hasGuiStep(stepIndex) && guiClickSteps().get(stepIndex).hasAnySlot();
    }

    /**
     * ensureGuiStep returns null for an index outside 0..1, so the call is then ignored; the type
     * is recomputed only when step 0 is edited.
     */
    void setLeftGuiSlot(int stepIndex, int guiSlot) {
        GuiClickStep step = ensureGuiStep(stepIndex);
        if (step == null) {
            return;
        }
        step.setLeftSlot(guiSlot);
        if (stepIndex == 0) {
            normalizeTypeFromGuiSlots();
        }
    }

    void setRightGuiSlot(int stepIndex, int guiSlot) {
        GuiClickStep step = ensureGuiStep(stepIndex);
        if (step == null) {
            return;
        }
        step.setRightSlot(guiSlot);
        if (stepIndex == 0) {
            normalizeTypeFromGuiSlots();
        }
    }

    /**
     * Pads the list to at least two steps, so an empty list gains two blank steps and a list of
     * two is left alone.
     */
    void addSecondGuiStep() {
        if (!hasGuiStep(0)) {
            guiClickSteps().add(new GuiClickStep());
        }
        if (guiClickSteps().size() < 2) {
            guiClickSteps().add(new GuiClickStep());
        }
        normalizeTypeFromGuiSlots();
    }

    /**
     * Removes every step, not only the first, so a non-chat entry falls back to COMMAND.
     */
    void clearPrimaryGuiStep() {
        guiClickSteps().clear();
        normalizeTypeFromGuiSlots();
    }

    /**
     * An index of 0 or below clears everything; a higher index removes just that step if present.
     */
    void clearGuiStep(int stepIndex) {
        if (stepIndex <= 0) {
            clearPrimaryGuiStep();
            return;
        }
        if (guiClickSteps().size() > stepIndex) {
            guiClickSteps().remove(stepIndex);
        }
        normalizeTypeFromGuiSlots();
    }

    // Converts the old single-slot fields into click steps and caps the list at two steps.
    void migrateLegacyGuiSlotIfNeeded() {
        if (guiClickSteps == null) {
            guiClickSteps = new ArrayList<>();
        }
        // Migration runs only while no steps exist: a GUI_COMMAND with no guiSlots list gets one
        // step whose left slot is guiSlot, which may be -1; then the first two guiSlots values
        // each become a left-only step, so [4, 7, 9] yields steps for 4 and 7.
        if (guiClickSteps().isEmpty()) {
            if (type == InstantMessageType.GUI_COMMAND && guiSlots.isEmpty()) {
                GuiClickStep migratedStep = new GuiClickStep();
                migratedStep.setLeftSlot(guiSlot);
                guiClickSteps().add(migratedStep);
            }
            for (int i = 0; i < Math.min(2, guiSlots.size()); i++) {
                GuiClickStep migratedStep = new GuiClickStep();
                migratedStep.setLeftSlot(guiSlots.get(i));
                guiClickSteps().add(migratedStep);
            }
        }
        // The legacy values are reset so they are not carried forward.
        guiSlot = UNSELECTED_SLOT;
        guiSlots = new ArrayList<>();
        // Null elements are dropped before sanitize is called on each step.
        guiClickSteps().removeIf(step -> step == null);
        // Trims from the end, keeping the first two steps.
        while (guiClickSteps().size() > 2) {
            guiClickSteps().remove(guiClickSteps().size() - 1);
        }
        for (GuiClickStep step : guiClickSteps()) {
            step.sanitize();
        }
        normalizeTypeFromGuiSlots();
    }

    boolean pressedLastTick() {
        return pressedLastTick;
    }

    void setPressedLastTick(boolean pressedLastTick) {
        this.pressedLastTick = pressedLastTick;
    }

    boolean isMessageEntry() {
        return type.isMessage();
    }

    boolean isCommandEntry() {
        return !isMessageEntry();
    }

    /**
     * Unbound entries show a translated label; otherwise the code is resolved as a mouse button or
     * as a key, depending on mouseBind.
     */
    Component bindLabel() {
        if (keyCode == InputConstants.UNKNOWN.getValue()) {
            return Component.translatable("value.instant_message.unbound");
        }
        return mouseBind
                ? InputConstants.Type.MOUSE.getOrCreate(keyCode).getDisplayName()
                : InstantMessageClient.keyFromCode(keyCode).getDisplayName();
    }

    String payloadForDispatch() {
        return payload == null ? "" : payload.trim();
    }

    /**
     * A blank payload falls back to the trimmed title or "NAME"; a 25-character payload becomes
     * its first 20 characters plus "...".
     */
    String compactLabel() {
        String safePayload = payloadForDispatch();
        if (safePayload.isBlank()) {
            return title != null && !title.isBlank() ? title.trim() : DEFAULT_ENTRY_TITLE;
        }
        return safePayload.length() > 20 ? safePayload.substring(0, 20) + "..." : safePayload;
    }

    static String defaultEntryTitle() {
        return DEFAULT_ENTRY_TITLE;
    }

    /**
     * Strips every leading slash, so "//spawn" becomes "spawn", but " /x" keeps its slash because
     * nothing is trimmed first.
     */
    private String sanitizePayload(String value) {
        String sanitized = value == null ? "" : value;
        while (sanitized.startsWith("/")) {
            sanitized = sanitized.substring(1);
        }
        return sanitized;
    }

    private void normalizeTypeFromGuiSlots() {
        if (type == InstantMessageType.CHAT_MESSAGE) {
            return;
        }
        type = guiClickSteps().isEmpty() ? InstantMessageType.COMMAND : InstantMessageType.GUI_COMMAND;
    }

    /**
     * Truncates first, then compares the trimmed text, ignoring case, against the listed default
     * titles; a match becomes empty so compactLabel falls back to DEFAULT_ENTRY_TITLE, otherwise
     * the untrimmed truncated value is kept.
     */
    private String normalizeTitle(String value) {
        String normalized = value == null ? "" : value;
        if (normalized.length() > MAX_TITLE_LENGTH) {
            normalized = normalized.substring(0, MAX_TITLE_LENGTH);
        }
        String canonical = normalized.trim();
        if (canonical.equalsIgnoreCase("Nowy wpis")
                || canonical.equalsIgnoreCase("New entry")
                || canonical.equalsIgnoreCase(DEFAULT_ENTRY_TITLE)) {
            return "";
        }
        return normalized;
    }

    /**
     * Accepts only indices 0 and 1 and pads with blank steps up to the index, so index 1 on an
     * empty list adds two steps and returns the second.
     */
    private GuiClickStep ensureGuiStep(int stepIndex) {
        if (stepIndex < 0 || stepIndex > 1) {
            return null;
        }
        while (guiClickSteps().size() <= stepIndex && guiClickSteps().size() < 2) {
            guiClickSteps().add(new GuiClickStep());
        }
        return guiClickSteps().get(stepIndex);
    }
}
