/*
 * Holds the list of configured entries and stores it as pretty-printed JSON in the Fabric config
 * directory. load reads the file and sanitizes it, or on failure writes and returns an empty
 * default. save overwrites the file with the current state. Gson fills the entries field directly,
 * so sanitize repairs the nulls the JSON may leave.
 */
package pl.draralia.instantmessage.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class InstantMessageConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("instant_message_config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("instant-message.json");

    /**
     * Gson replaces this whole list on load, and an explicit null in the file leaves it null until
     * sanitize runs.
     */
    private List<InstantMessageEntry> entries = new ArrayList<>();

    static InstantMessageConfig load() {
        // A missing file, a null parse result, an IOException or malformed JSON falls through to defaults.
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                InstantMessageConfig loaded = GSON.fromJson(reader, InstantMessageConfig.class);
                if (loaded != null) {
                    loaded.sanitize();
                    return loaded;
                }
            } catch (IOException | JsonParseException exception) {
                LOGGER.warn("Failed to load Instant Message config", exception);
            }
        }

        // Defaults are written back at once, which also replaces a malformed file with an empty
        // configuration.
        InstantMessageConfig defaults = new InstantMessageConfig();
        defaults.save();
        return defaults;
    }

    List<InstantMessageEntry> entries() {
        return entries;
    }

    void save() {
        try {
            // The config directory is created first; failures are logged rather than thrown, so
            // callers cannot tell whether the write succeeded.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            LOGGER.warn("Failed to save Instant Message config", exception);
        }
    }

    private void sanitize() {
        if (entries == null) {
            entries = new ArrayList<>();
        }

        for (InstantMessageEntry entry : entries) {
            if (entry == null) {
                continue;
            }
            entry.setTitle(entry.title());
            // A missing payload becomes an empty string and a missing type defaults to a chat
            // message, so dispatch code can rely on both being present.
            entry.setPayload(entry.payload() == null ? "" : entry.payload());
            entry.setType(entry.type() == null ? InstantMessageType.CHAT_MESSAGE : entry.type());
            entry.migrateLegacyGuiSlotIfNeeded();
            // Every loaded entry starts as not pressed, so its first press after loading
            // dispatches.
            entry.setPressedLastTick(false);
        }
        // Null entries are skipped in the loop and removed afterwards, because removing inside the
        // for-each would throw ConcurrentModificationException.
        entries.removeIf(entry -> entry == null);
    }
}
