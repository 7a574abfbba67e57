/*
 * Starts the mod from its fabric.mod.json and checks what its client entrypoint sets up. That
 * means a panel key bound to Right Control in the instant_message:general category, one
 * end-of-tick listener, one HUD element, and a config file holding an empty entries list. It then
 * opens the panel and checks its title and hint text.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheModFromItsManifest() throws Exception {
        Game.start("start", null);

        assertEquals("Right Control", InstantMessageClient.openPanelKey().getTranslatedKeyMessage().getString());
        assertEquals("instant_message:general", InstantMessageClient.openPanelKey().getCategory().id().toString());
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, HudElementRegistry.elements().size());
        assertEquals("{\n  \"entries\": []\n}", Files.readString(Game.dir.resolve("config/instant-message.json")));

        Game.openPanel();
        String render = Game.render();
        assertTrue(render.startsWith("screen: InstantMessageScreen"));
        assertTrue(render.contains("\"Instant Message\""));
        assertTrue(render.contains("\"Press Right Control in game to open this panel\""));
        // No raw translation key starting with instant_message. may appear in the panel's text.
        assertTrue(!render.contains("instant_message."), render);
    }
}
