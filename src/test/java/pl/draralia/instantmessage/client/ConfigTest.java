/*
 * Starts the game on a hand-written config file and checks what loading does to it. It then checks
 * that an edit in the panel writes the file and that a broken file loads as an empty list.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void startSanitizesAndMigratesTheFileAndEveryEditSavesIt() throws Exception {
        // The file holds a null entry, a title equal to a placeholder name, a doubled slash, and
        // the legacy guiSlots list with three slots.
        Game.start("config", """
                {"entries": [
                  null,
                  {"title": "New entry", "payload": "//say hi", "keyCode": 71},
                  {"title": "Base", "payload": "home", "type": "GUI_COMMAND", "guiSlots": [4, 7, 9]}
                ]}""");

        List<InstantMessageEntry> entries = InstantMessageClient.config().entries();
        // The null entry is dropped, which leaves two entries.
        assertEquals(2, entries.size());
        assertEquals("", entries.get(0).title());
        assertEquals("say hi", entries.get(0).payload());
        assertEquals(InstantMessageType.CHAT_MESSAGE, entries.get(0).type());
        InstantMessageEntry migrated = entries.get(1);
        assertEquals(InstantMessageType.GUI_COMMAND, migrated.type());
        // Only two of the three legacy slots survive, each as the left slot of its own step with
        // no right slot.
        assertEquals(2, migrated.guiStepCount());
        assertEquals(List.of(4, 7, -1, -1), List.of(migrated.leftGuiSlot(0), migrated.leftGuiSlot(1),
                migrated.rightGuiSlot(0), migrated.rightGuiSlot(1)));

        Game.openPanel();
        Game.run(Game.FIRST_ROW_NAME, "type Greeting");
        String saved = Files.readString(Game.dir.resolve("config/instant-message.json"));
        // The exact indentation checks that the file is written pretty-printed.
        assertTrue(saved.contains("\n      \"title\": \"Greeting\",\n"), saved);
        // The migrated step is saved in the step form rather than as the legacy list.
        assertTrue(saved.contains("\"leftSlot\": 7"), saved);

        List<InstantMessageEntry> reloaded = InstantMessageConfig.load().entries();
        assertEquals("Greeting", reloaded.get(0).title());
        assertEquals(7, reloaded.get(1).leftGuiSlot(1));

        // Truncated JSON must load as an empty list rather than throw.
        Files.writeString(Game.dir.resolve("config/instant-message.json"), "{\"entries\": [{\"title\": ");
        assertTrue(InstantMessageConfig.load().entries().isEmpty());
    }
}
