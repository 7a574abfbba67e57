/*
 * Checks that the launcher's modmenu command opens the panel screen, the same screen the panel key
 * opens.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ModMenuTest {
    @Test
    void modMenuConfigButtonOpensThePanel() throws Exception {
        Game.start("mod-menu", null);
        Game.run("modmenu");
        assertEquals("InstantMessageScreen", Game.screen());
    }
}
