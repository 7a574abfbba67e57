/*
 * Fills the list with eight entries, then checks that wheel steps and thumb drags move it by whole
 * rows, reading the top row's name at a fixed spot.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ScrollTest {
    private static boolean topRowIs(String name) {
        return Game.render().contains("text 270,191 #FFEDEDED \"" + name + "\"");
    }

    @Test
    void wheelScrollsWholeRowsAndTheThumbSnapsToRows() throws Exception {
        Game.start("scroll", null);
        Game.openPanel();
        // New entries appear at the top, so after the loop E8 is the top row.
        for (int i = 1; i <= 8; i++) {
            Game.run(Game.NEW_ENTRY, Game.FIRST_ROW_NAME, "type E" + i);
        }
        assertTrue(topRowIs("E8"));

        // Wheel deltas add up: one -0.5 moves nothing, and a second completes a row.
        Game.run("scroll 400 250 -0.5");
        assertTrue(topRowIs("E8"));
        Game.run("scroll 400 250 -0.5");
        assertTrue(topRowIs("E7"));
        // A -5 step reaches only E6, so scrolling stops at the end of the list.
        Game.run("scroll 400 250 -5");
        assertTrue(topRowIs("E6"));
        Game.run("scroll 400 250 1");
        assertTrue(topRowIs("E7"));

        // Dragging the thumb up returns to the top, and a shorter drag down snaps to one row.
        Game.run("drag 774 200 774 150");
        assertTrue(topRowIs("E8"));
        Game.run("drag 774 200 774 225");
        assertTrue(topRowIs("E7"));

        // The seventh row is built but lies hidden below the list, under the strip above the footer.
        Game.run("click 750 405 0", "click 400 405 0", "type X");
        // The clicks neither deleted nor edited a row: there are still eight entries and the last
        // payload is still empty.
        assertEquals(8, InstantMessageClient.config().entries().size());
        assertEquals("", InstantMessageClient.config().entries().get(7).payload());
    }
}
