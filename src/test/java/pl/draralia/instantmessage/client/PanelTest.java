/*
 * Checks the panel's open and close paths and the status line shown after them. The status line
 * holds, fades and clears, and is shared with other mods through system properties. A live claim
 * by another owner hides it, while an expired claim lets it show again and removes the owner
 * property. All tests share one game, so each first closes any screen and runs out any leftover
 * status.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PanelTest {
    private static final String OWNER = "pl.draralia.mods.panel_status.owner";
    private static final String OWNER_UNTIL = "pl.draralia.mods.panel_status.owner_until_ms";

    @BeforeAll
    static void start() throws Exception {
        Game.start("panel", null);
    }

    @BeforeEach
    void clearStatus() {
        // 200 ticks outlast the status line's hold and fade, so no earlier status carries into a
        // test.
        Game.run("press 256", "tick 200");
    }

    @Test
    void panelKeyOpensAndCloseButtonOrEscapeCloses() {
        Game.openPanel();
        assertEquals("InstantMessageScreen", Game.screen());
        // The status appears at a fixed spot in opaque white once the panel opens.
        assertTrue(Game.render().contains("text 396,454 #FFFFFFFF \"Instant Message panel opened\""));

        Game.run(Game.CLOSE);
        assertEquals("none", Game.screen());
        assertTrue(Game.render().contains("text 396,454 #FFFFFFFF \"Instant Message panel closed\""));

        Game.openPanel();
        Game.run(Game.ESCAPE);
        assertEquals("none", Game.screen());
    }

    @Test
    void statusHoldsThenFadesThenClears() {
        Game.openPanel();
        Game.run(Game.ESCAPE, "tick 79");
        // After 79 ticks the status is still fully opaque.
        assertTrue(Game.render().contains("#FFFFFFFF \"Instant Message panel closed\""));
        Game.run("tick 16");
        // 95 ticks in, the alpha has dropped to 0x80, about half.
        assertTrue(Game.render().contains("#80FFFFFF \"Instant Message panel closed\""));
        // While the status shows, this mod holds the owner property.
        assertEquals("instant_message", System.getProperty(OWNER));
        Game.run("tick 16");
        // After 111 ticks the line is gone and the owner property is cleared.
        assertFalse(Game.render().contains("panel closed"));
        assertNull(System.getProperty(OWNER));
    }

    @Test
    void statusLineIsLeftToAnotherModUntilItsClaimExpires() {
        Game.openPanel();
        Game.run(Game.ESCAPE);
        System.setProperty(OWNER, "other_mod");
        // Another owner's claim, valid for a minute, hides this mod's status line.
        System.setProperty(OWNER_UNTIL, Long.toString(System.currentTimeMillis() + 60_000L));
        assertFalse(Game.render().contains("panel closed"));

        // A claim that has just expired is ignored: the render draws the status again and removes
        // the stale owner.
        System.setProperty(OWNER_UNTIL, Long.toString(System.currentTimeMillis() - 1L));
        assertTrue(Game.render().contains("panel closed"));
        assertNull(System.getProperty(OWNER));
    }
}
