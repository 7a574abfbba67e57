/*
 * Walks the message tab from its empty hint through adding, naming, typing and deleting one entry,
 * checking both the stored fields and the drawn row.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MessageTabTest {
    private static final String EMPTY_HINT = "\"No messages yet. Click New message to add one.\"";

    @Test
    void addNameTypeAndDeleteAMessage() throws Exception {
        Game.start("message-tab", null);
        Game.openPanel();
        assertTrue(Game.render().contains(EMPTY_HINT));

        Game.run(Game.NEW_ENTRY);
        String render = Game.render();
        // A fresh entry shows NAME in place of a title, and the empty hint goes away.
        assertTrue(render.contains("\"NAME\""));
        assertFalse(render.contains(EMPTY_HINT));

        Game.run(Game.FIRST_ROW_NAME, "type Morning greeting", Game.FIRST_ROW_TEXT, "type Good morning!");
        InstantMessageEntry entry = InstantMessageClient.config().entries().get(0);
        // The typed name keeps only its first 12 characters.
        assertEquals("Morning gree", entry.title());
        assertEquals("Good morning!", entry.payload());
        assertEquals(InstantMessageType.CHAT_MESSAGE, entry.type());
        // The row's name is drawn at this fixed spot, which ScrollTest also uses to find the top
        // row.
        assertTrue(Game.render().contains("text 270,191 #FFEDEDED \"Morning gree\""));

        Game.run(Game.FIRST_ROW_DELETE);
        assertTrue(InstantMessageClient.config().entries().isEmpty());
        assertTrue(Game.render().contains(EMPTY_HINT));
    }
}
