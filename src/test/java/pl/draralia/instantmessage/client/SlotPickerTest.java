/*
 * Walks the slot picker for one entry. A GUI button in the first panel row opens the slot screen,
 * where a left and a right click each choose one slot. Done stores the choice as a step and turns
 * the entry into a GUI command, while Escape drops it. Right-clicking a step's button on the panel
 * removes that step.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SlotPickerTest {
    private static final String SLOT_5_LEFT = "click 478 216 0";
    private static final String SLOT_12_RIGHT = "click 422 244 1";
    private static final String SLOT_20_LEFT = "click 394 272 0";

    /**
     * Matches a text recorded at x and y 208 with the given label and any colour token; (?s) lets
     * .* span the whole render.
     */
    private static boolean badge(String render, int x, String label) {
        return render.matches("(?s).*text " + x + ",208 \\S+ \"" + label + "\".*");
    }

    @Test
    void pickSlotsForTwoStepsThenClearThemFromTheirButtons() throws Exception {
        Game.start("slot-picker", null);
        Game.openPanel();
        Game.run(Game.COMMAND_TAB, Game.NEW_ENTRY, Game.FIRST_ROW_GUI_1);
        assertEquals("SlotSelectionScreen", Game.screen());
        assertTrue(Game.render().contains("\"GUI 1: choose slots\""));

        Game.run(SLOT_5_LEFT, SLOT_12_RIGHT);
        String render = Game.render();
        assertTrue(render.contains("\"Left click: slot 5\""));
        assertTrue(render.contains("\"Right click: slot 12\""));
        // A second right click on the same slot clears that choice.
        Game.run(SLOT_12_RIGHT);
        assertTrue(Game.render().contains("\"Right click: no slot\""));

        InstantMessageEntry entry = InstantMessageClient.config().entries().get(0);
        Game.run(Game.ESCAPE);
        assertEquals("InstantMessageScreen", Game.screen());
        // Escape left the screen without Done, so no step was stored.
        assertEquals(0, entry.guiStepCount());

        Game.run(Game.FIRST_ROW_GUI_1, SLOT_5_LEFT, SLOT_12_RIGHT, Game.DONE);
        // Slots are shown 1-based but stored 0-based, so the click shown as slot 5 is kept as 4
        // and slot 12 as 11.
        assertEquals(4, entry.leftGuiSlot(0));
        assertEquals(11, entry.rightGuiSlot(0));
        assertEquals(InstantMessageType.GUI_COMMAND, entry.type());
        render = Game.render();
        assertTrue(badge(render, 697, "5") && badge(render, 705, "12"), render);

        Game.run(Game.FIRST_ROW_GUI_2);
        assertTrue(Game.render().contains("\"GUI 2: choose slots\""));
        Game.run(SLOT_20_LEFT, Game.DONE);
        assertEquals(19, entry.leftGuiSlot(1));
        assertTrue(badge(Game.render(), 724, "20"));

        // Right-clicking the second step's button removes only that step, along with its badge.
        Game.run("click 725 190 1");
        assertEquals(1, entry.guiStepCount());
        assertFalse(Game.render().contains("\"20\""));
        // Removing the last step returns the entry to a plain command.
        Game.run("click 700 190 1");
        assertEquals(0, entry.guiStepCount());
        assertEquals(InstantMessageType.COMMAND, entry.type());
    }
}
