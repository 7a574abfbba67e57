/*
 * Checks the footer control that rebinds the panel key. It covers capture by key or mouse button,
 * the label shown, the line saved to options.txt, and that Escape during capture or the reset
 * button restores Right Control.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PanelKeyTest {
    private static String savedKey() throws Exception {
        // The assertions compare the whole trimmed file, so it holds only this one key line.
        return Files.readString(Game.dir.resolve("options.txt")).trim();
    }

    @Test
    void footerButtonRebindsThePanelKeyAndEscapeOrResetRestoresIt() throws Exception {
        Game.start("panel-key", null);
        Game.openPanel();
        Game.run(Game.PANEL_BIND);
        assertTrue(Game.render().contains("\"Panel key: > Press key <\""));
        Game.run("press 71");
        assertTrue(Game.render().contains("\"Panel key: G\""));
        assertEquals("key_key.instant_message.open_panel:key.keyboard.71", savedKey());

        // With the panel closed, the newly bound G opens it again.
        Game.run(Game.ESCAPE, "press 71", "tick");
        assertEquals("InstantMessageScreen", Game.screen());

        // The right button is ignored during capture, and mouse button index 4 binds, shown as
        // Button 5 and saved as key.mouse.4.
        Game.run(Game.PANEL_BIND, "click 300 300 1", "click 300 300 4");
        assertTrue(Game.render().contains("\"Panel key: Button 5\""));
        assertEquals("key_key.instant_message.open_panel:key.mouse.4", savedKey());

        // Escape during capture restores the default key and leaves the panel open.
        Game.run(Game.PANEL_BIND, Game.ESCAPE);
        assertEquals("InstantMessageScreen", Game.screen());
        assertTrue(Game.render().contains("\"Panel key: Right Control\""));

        // Reset after capturing H still ends on the default key 345.
        Game.run(Game.PANEL_BIND, "press 72", Game.RESET_PANEL_BIND);
        assertTrue(Game.render().contains("\"Panel key: Right Control\""));
        assertEquals("key_key.instant_message.open_panel:key.keyboard.345", savedKey());
    }
}
