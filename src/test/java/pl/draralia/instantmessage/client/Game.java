/*
 * Harness shared by the game tests. start wipes and prepares a per-test game directory, points the
 * game at it and boots it, and the static client and dir fields then serve every later call. run
 * sends text commands to the launcher's execute hook and joins their output, while render, screen
 * and sent read state back. The constants are reusable command lines, either a key press by code
 * or a click with x, y and mouse button.
 */
package pl.draralia.instantmessage.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * Starts the game through the launcher in a fresh game directory under target/game, as each test
 * class runs in its own JVM, and drives it with the launcher's commands.
 */
final class Game {
    static final String ESCAPE = "press 256";
    static final String MESSAGE_TAB = "click 220 145 0";
    static final String COMMAND_TAB = "click 300 145 0";
    static final String NEW_ENTRY = "click 700 420 0";
    static final String CLOSE = "click 700 116 0";
    static final String PANEL_BIND = "click 200 420 0";
    static final String RESET_PANEL_BIND = "click 380 420 0";
    static final String FIRST_ROW_BIND = "click 200 190 0";
    static final String FIRST_ROW_NAME = "click 300 190 0";
    static final String FIRST_ROW_TEXT = "click 400 190 0";
    static final String FIRST_ROW_DELETE = "click 750 190 0";
    static final String FIRST_ROW_GUI_1 = "click 700 190 0";
    static final String FIRST_ROW_GUI_2 = "click 725 190 0";
    static final String DONE = "click 400 410 0";

    /**
     * Set by start; every other helper needs start to have run first.
     */
    static Minecraft client;
    static Path dir;

    private Game() {
    }

    static Minecraft start(String name, String config) throws IOException {
        dir = Path.of("target", "game", name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order deletes children before their directories, since Files.delete
                // fails on a non-empty directory.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        // A null config starts the game with no config file present.
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/instant-message.json"), config);
        }
        // Must be set before Main.start so the game uses this directory.
        System.setProperty("fabric.gameDir", dir.toString());
        client = Main.start();
        return client;
    }

    /** Runs the commands one after another; a press is released at once, a hold is not. */
    static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            // A hold is sent as a plain press, and only commands that start with press get the
            // matching release, so a held key stays down until a later release command.
            out.append(Main.execute(client, command.replace("hold ", "press ")));
            if (command.startsWith("press ")) {
                out.append(Main.execute(client, command.replace("press ", "release ")));
            }
        }
        return out.toString();
    }

    static String openPanel() {
        // The tick lets the client act on the key it just received.
        return run("press 345", "tick");
    }

    static String render() {
        return run("render");
    }

    static String screen() {
        // Gives the simple class name, or none when no screen is open.
        return client.screen == null ? "none" : client.screen.getClass().getSimpleName();
    }

    static String sent() {
        // Needs a player; returns the recorded sent lines joined with newlines.
        return String.join("\n", client.player.connection.sent);
    }
}
