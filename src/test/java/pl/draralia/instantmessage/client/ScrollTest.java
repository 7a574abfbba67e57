package pl.draralia.instantmessage.client;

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
        for (int i = 1; i <= 8; i++) {
            Game.run(Game.NEW_ENTRY, Game.FIRST_ROW_NAME, "type E" + i);
        }
        assertTrue(topRowIs("E8"));

        Game.run("scroll 400 250 -0.5");
        assertTrue(topRowIs("E8"));
        Game.run("scroll 400 250 -0.5");
        assertTrue(topRowIs("E7"));
        Game.run("scroll 400 250 -5");
        assertTrue(topRowIs("E6"));
        Game.run("scroll 400 250 1");
        assertTrue(topRowIs("E7"));

        Game.run("drag 774 200 774 150");
        assertTrue(topRowIs("E8"));
        Game.run("drag 774 200 774 225");
        assertTrue(topRowIs("E7"));
    }
}
