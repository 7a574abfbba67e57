/*
 * Unit tests for InstantMessageEntry that run without the game. They cover loading from JSON with
 * the legacy slot migration, how slot edits set the command type, and how the title and payload
 * setters normalise their input.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

class InstantMessageEntryTest {
    /**
     * Parses with Gson and then applies the legacy migration, the state the assertions expect a
     * loaded entry to be in.
     */
    private static InstantMessageEntry load(String json) {
        InstantMessageEntry entry = new Gson().fromJson(json, InstantMessageEntry.class);
        entry.migrateLegacyGuiSlotIfNeeded();
        return entry;
    }

    @Test
    void legacySlotsMigrateOnceIntoAtMostTwoSteps() {
        // A single legacy guiSlot becomes the left slot of one step.
        InstantMessageEntry single = load("{\"type\": \"GUI_COMMAND\", \"guiSlot\": 5}");
        assertEquals(1, single.guiStepCount());
        assertEquals(5, single.leftGuiSlot(0));

        InstantMessageEntry fromList = load("{\"type\": \"COMMAND\", \"guiSlots\": [3]}");
        // Running the migration a second time must not add another step.
        fromList.migrateLegacyGuiSlotIfNeeded();
        assertEquals(1, fromList.guiStepCount());
        // Having a step turns a COMMAND entry into GUI_COMMAND.
        assertEquals(InstantMessageType.GUI_COMMAND, fromList.type());

        // Three steps load as two, and the -5 left slot is sanitized to -1 while right slot 2
        // stays.
        InstantMessageEntry capped = load("{\"type\": \"GUI_COMMAND\", \"guiClickSteps\": [{\"leftSlot\": -5, "
                + "\"rightSlot\": 2}, {\"leftSlot\": 1}, {\"leftSlot\": 8}]}");
        assertEquals(2, capped.guiStepCount());
        assertFalse(capped.hasLeftGuiSlot(0));
        assertEquals(-1, capped.leftGuiSlot(0));
        assertEquals(2, capped.rightGuiSlot(0));
    }

    @Test
    void stepsDecideTheCommandTypeAndNoThirdStepIsMade() {
        InstantMessageEntry entry = new InstantMessageEntry();
        entry.setType(InstantMessageType.COMMAND);
        // Setting a slot on a COMMAND entry promotes it to GUI_COMMAND.
        entry.setLeftGuiSlot(0, 3);
        assertEquals(InstantMessageType.GUI_COMMAND, entry.type());
        entry.setRightGuiSlot(1, 6);
        // Index 2 would be a third step and is not created, so the count stays 2.
        entry.setLeftGuiSlot(2, 9);
        assertEquals(2, entry.guiStepCount());

        entry.clearGuiStep(1);
        assertEquals(1, entry.guiStepCount());
        // Clearing the last remaining step drops the type back to COMMAND.
        entry.clearPrimaryGuiStep();
        assertEquals(InstantMessageType.COMMAND, entry.type());

        entry.addSecondGuiStep();
        // Switching to a chat message removes all steps, and a later slot edit leaves the type as
        // CHAT_MESSAGE.
        entry.setType(InstantMessageType.CHAT_MESSAGE);
        assertEquals(0, entry.guiStepCount());
        entry.setLeftGuiSlot(0, 1);
        assertEquals(InstantMessageType.CHAT_MESSAGE, entry.type());
    }

    @Test
    void titlesAreCutAndPlaceholdersBlankedAndSlashesStripped() {
        InstantMessageEntry entry = new InstantMessageEntry();
        entry.setTitle("  Hello world!");
        // Leading spaces are kept and the title is cut to 12 characters.
        assertEquals("  Hello worl", entry.title());
        entry.setTitle(" name ");
        // A title matching a placeholder name, even padded with spaces, is stored as empty.
        assertEquals("", entry.title());
        entry.setTitle("Nowy wpis");
        assertEquals("", entry.title());
        // An empty title shows NAME as its label.
        assertEquals("NAME", entry.compactLabel());

        entry.setPayload("//tp  spawn ");
        // Only the leading slashes are stripped from the stored payload, and payloadForDispatch
        // also drops the trailing space while keeping the inner ones.
        assertEquals("tp  spawn ", entry.payload());
        assertEquals("tp  spawn", entry.payloadForDispatch());
        entry.setPayload(null);
        // A null payload is stored as an empty string.
        assertEquals("", entry.payload());
    }
}
