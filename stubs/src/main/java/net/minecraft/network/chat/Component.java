package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for the game's text component: literal or translatable text with an optional colour.
 * Translation keys resolve through each loaded mod's assets/MODID/lang/en_us.json.
 */
public class Component {
    private static final Map<String, String> LANGUAGE = loadLanguage();

    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private ChatFormatting style;

    private Component(String text, boolean translatable, Object[] args, ChatFormatting style) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0], null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args, null);
    }

    public Component copy() {
        return new Component(text, translatable, args, style);
    }

    public Component withStyle(ChatFormatting style) {
        // The game merges formats; here a second call replaces the first, so BOLD then RED keeps
        // only RED.
        this.style = style;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    public String getString() {
        if (!translatable) {
            return text;
        }
        String pattern = LANGUAGE.getOrDefault(text, text);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            // Any Java conversion such as %d works here; the game's translations accept only %s
            // and %%.
            return String.format(Locale.ROOT, pattern, resolved);
        } catch (IllegalFormatException exception) {
            return pattern;
        }
    }

    public FormattedCharSequence getVisualOrderText() {
        return this::getString;
    }

    private static Map<String, String> loadLanguage() {
        Map<String, String> language = new HashMap<>();
        for (String modId : FabricLoader.getInstance().getModIds()) {
            // Only en_us is read, once at class load, unlike the game's selected, reloadable
            // language.
            String path = "assets/" + modId + "/lang/en_us.json";
            try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    language.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType()));
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return language;
    }
}
