/*
 * Drives the running game to check an entry's key bind. The first row's bind button enters
 * capture, shown as a prompt, and keyboard keys or mouse buttons from the fourth up are stored as
 * the bind. Escape during capture clears the bind.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BindTest {
    @Test
    void bindButtonCapturesKeysAndMouseButtonsFourAndUp() throws Exception {
        Game.start("bind", null);
        Game.openPanel();
        Game.run(Game.NEW_ENTRY, Game.FIRST_ROW_BIND);
        assertTrue(Game.render().contains("widget TintedButton 182,184 76x22 \"> Press key <\""));

        // Neither of these key codes is taken as a bind, so the entry stays unbound at -1.
        Game.run("press 291", "press 283");
        InstantMessageEntry entry = InstantMessageClient.config().entries().get(0);
        assertEquals(-1, entry.keyCode());
        Game.run("press 71");
        assertEquals(71, entry.keyCode());
        assertTrue(Game.render().contains("76x22 \"G\""));

        // Escape while capturing unbinds the entry and leaves the panel open instead of closing
        // it.
        Game.run(Game.FIRST_ROW_BIND, Game.ESCAPE);
        assertEquals(-1, entry.keyCode());
        assertEquals("InstantMessageScreen", Game.screen());
        assertTrue(Game.render().contains("76x22 \"Not bound\""));

        // Mouse buttons 0, 1 and 2 are ignored; button index 3 is stored as keyCode 3, flagged as
        // a mouse bind and shown one-based as Button 4.
        Game.run(Game.FIRST_ROW_BIND, "click 300 300 0", "click 300 300 1", "click 300 300 2");
        assertEquals(-1, entry.keyCode());
        Game.run("click 300 300 3");
        assertEquals(3, entry.keyCode());
        assertTrue(entry.isMouseBind());
        assertTrue(Game.render().contains("76x22 \"Button 4\""));

        // In the world the mouse bind is read from GLFW each tick, which must not fail.
        Game.run(Game.ESCAPE, "tick 3");
    }
}
