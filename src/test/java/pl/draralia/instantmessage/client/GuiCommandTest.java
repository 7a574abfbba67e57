/*
 * Checks a GUI command's click steps in a running game, using one entry bound to key 72 with two
 * steps. Before each test the recorded clicks are cleared and the command is fired by holding and
 * releasing the key across ticks, so every test starts with a fresh pending action.
 */
package pl.draralia.instantmessage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GuiCommandTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start("gui-command", """
                {"entries": [{"payload": "home", "type": "GUI_COMMAND", "keyCode": 72,
                  "guiClickSteps": [{"leftSlot": 4, "rightSlot": 11}, {"leftSlot": 19}]}]}""");
    }

    @BeforeEach
    void sendTheCommand() {
        Game.client.gameMode.clicks.clear();
        // Escape closes any open screen first, so the key reaches the bind.
        Game.run(Game.ESCAPE, "tick", "hold 72", "tick", "release 72");
    }

    private static String openContainer(int rows) {
        Game.run("container " + rows, "tick");
        // Returns the click-record prefix for the container just opened, built from its id.
        return "click container " + ((AbstractContainerScreen<?>) Game.client.screen).getMenu().containerId;
    }

    @Test
    void eachStepClicksTheNextContainerThatOpens() {
        String first = openContainer(6);
        String second = openContainer(6);
        // A third container gets no clicks because both steps are already done.
        openContainer(6);
        assertEquals(List.of(first + " slot 4 button 0 PICKUP", first + " slot 11 button 1 PICKUP",
                second + " slot 19 button 0 PICKUP"), Game.client.gameMode.clicks);
    }

    @Test
    void slotsBeyondASmallerContainerAreSkipped() {
        String first = openContainer(1);
        // Only slot 4 fits this one-row container, so the right click on 11 is skipped, and with
        // no second container step two never runs.
        assertEquals(List.of(first + " slot 4 button 0 PICKUP"), Game.client.gameMode.clicks);
    }

    @Test
    void actionGivesUpWhenNoContainerOpensInTime() {
        // 101 idle ticks exceed the 100-tick wait, so the action has ended before the container
        // opens and nothing is clicked.
        Game.run("tick 101");
        openContainer(6);
        assertEquals(List.of(), Game.client.gameMode.clicks);
    }
}
