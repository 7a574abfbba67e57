package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's options: the key of each registered key mapping, kept in options.txt
 * in the game directory as lines of {@code key_NAME:KEY}.
 */
public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Path file;

    /**
     * Nothing is read here, unlike the game's options; load() must be called after the key
     * mappings are registered.
     */
    public Options(Path file) {
        this.file = file;
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping mapping : keyMappings) {
            lines.add("key_" + mapping.getName() + ":" + mapping.saveString());
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void load() {
        if (!Files.exists(file)) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file)) {
                for (KeyMapping mapping : keyMappings) {
                    if (line.startsWith("key_" + mapping.getName() + ":")) {
                        mapping.setKey(InputConstants.getKey(line.substring(line.indexOf(':') + 1)));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        KeyMapping.resetMapping();
    }
}
