/*
 * Checks the command tab end to end. It covers the empty hint, that a new entry made there is a
 * command whose typed leading slash is dropped from the payload, that reopening the panel returns
 * to this tab, and that delete removes the entry.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandTabTest {
    @Test
    void addACommandWithoutItsSlashAndReopenOnTheCommandTab() throws Exception {
        Game.start("command-tab", null);
        Game.openPanel();
        Game.run(Game.COMMAND_TAB);
        assertTrue(Game.render().contains("\"No commands yet. Click New command to add one.\""));

        Game.run(Game.NEW_ENTRY, Game.FIRST_ROW_TEXT, "type /spawn");
        InstantMessageEntry entry = InstantMessageClient.config().entries().get(0);
        assertEquals(InstantMessageType.COMMAND, entry.type());
        assertEquals("spawn", entry.payload());
        assertTrue(Game.render().contains("\"spawn\""));

        Game.run(Game.ESCAPE);
        // The reopened panel shows New command, so the selected tab is kept across closing.
        Game.openPanel();
        String render = Game.render();
        assertTrue(render.contains("\"New command\""));
        assertTrue(render.contains("\"spawn\""));

        Game.run(Game.FIRST_ROW_DELETE);
        assertTrue(InstantMessageClient.config().entries().isEmpty());
    }
}
