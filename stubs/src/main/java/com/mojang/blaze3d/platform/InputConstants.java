package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's input constants: keyboard and mouse keys with readable names, and the
 * held-key query.
 */
public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RCONTROL = 345;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {
    }

    /**
     * Reads the set that the client here fills on key press and clears on release, whereas the
     * game asks GLFW for the key state through the window handle.
     */
    public static boolean isKeyDown(Window window, int key) {
        return window.keysDown.contains(key);
    }

    /** Reads a name written by {@link Key#getName()}, as the options file stores it. */
    public static Key getKey(String name) {
        Type type = name.startsWith("key.mouse.") ? Type.MOUSE : Type.KEYSYM;
        return type.getOrCreate(Integer.parseInt(name.substring(name.lastIndexOf('.') + 1)));
    }

    public enum Type {
        KEYSYM,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, code -> new Key(this, code));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /**
         * Always numeric, as key.keyboard.71, whereas the game names most keys by character or
         * role, as key.keyboard.g. The getKey here reads only the numeric form.
         */
        public String getName() {
            return (type == Type.MOUSE ? "key.mouse." : "key.keyboard.") + value;
        }

        public Component getDisplayName() {
            return Component.literal(type == Type.MOUSE ? mouseName(value) : keyName(value));
        }

        private static String mouseName(int button) {
            return switch (button) {
                case 0 -> "Left Button";
                case 1 -> "Right Button";
                case 2 -> "Middle Button";
                default -> "Button " + (button + 1);
            };
        }

        private static String keyName(int key) {
            if (key >= 32 && key <= 96) {
                return key == 32 ? "Space" : String.valueOf((char) key);
            }
            if (key >= 290 && key <= 314) {
                return "F" + (key - 289);
            }
            if (key >= 320 && key <= 329) {
                return "Keypad " + (key - 320);
            }
            return switch (key) {
                case -1 -> "Not Bound";
                case 256 -> "Escape";
                case 257 -> "Enter";
                case 258 -> "Tab";
                case 259 -> "Backspace";
                case 260 -> "Insert";
                case 261 -> "Delete";
                case 262 -> "Right Arrow";
                case 263 -> "Left Arrow";
                case 264 -> "Down Arrow";
                case 265 -> "Up Arrow";
                case 266 -> "Page Up";
                case 267 -> "Page Down";
                case 268 -> "Home";
                case 269 -> "End";
                case 280 -> "Caps Lock";
                case 283 -> "Print Screen";
                case 284 -> "Pause";
                case 335 -> "Keypad Enter";
                case 340 -> "Left Shift";
                case 341 -> "Left Control";
                case 342 -> "Left Alt";
                case 344 -> "Right Shift";
                case 345 -> "Right Control";
                case 346 -> "Right Alt";
                default -> "Key " + key;
            };
        }
    }
}
