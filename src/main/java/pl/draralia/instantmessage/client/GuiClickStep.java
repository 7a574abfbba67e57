/*
 * Holds the pair of slot indices for one step of a GUI command, with -1 meaning no click on that
 * side. The has* checks treat any negative value as unset, and sanitize folds every negative value
 * to -1. copy returns a separate instance, so editing one step never changes the other.
 */
package pl.draralia.instantmessage.client;

/**
 * One GUI click step: the slot clicked with the left button and the slot clicked with the right
 * button, -1 when not chosen.
 */
final class GuiClickStep {
    private static final int UNSELECTED_SLOT = -1;

    private int leftSlot = UNSELECTED_SLOT;
    private int rightSlot = UNSELECTED_SLOT;

    int leftSlot() {
        return leftSlot;
    }

    int rightSlot() {
        return rightSlot;
    }

    void setLeftSlot(int leftSlot) {
        this.leftSlot = leftSlot;
    }

    void setRightSlot(int rightSlot) {
        this.rightSlot = rightSlot;
    }

    boolean hasLeftSlot() {
        return leftSlot >= 0;
    }

    boolean hasRightSlot() {
        return rightSlot >= 0;
    }

    boolean hasAnySlot() {
        return hasLeftSlot() || hasRightSlot();
    }

    /**
     * Fields are copied as they are, so an unsanitized value stays unsanitized in the copy.
     */
    GuiClickStep copy() {
        GuiClickStep copy = new GuiClickStep();
        copy.leftSlot = leftSlot;
        copy.rightSlot = rightSlot;
        return copy;
    }

    /**
     * A negative slot read from the file becomes -1.
     */
    void sanitize() {
        // e.g. -5 becomes -1, while 0 and above stay unchanged.
        leftSlot = Math.max(UNSELECTED_SLOT, leftSlot);
        rightSlot = Math.max(UNSELECTED_SLOT, rightSlot);
    }
}
