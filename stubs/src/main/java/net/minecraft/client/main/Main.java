package net.minecraft.client.main;

import com.terraformersmc.modmenu.ModMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Stand-in launcher playing the game's part: it starts the stand-in client, initialises the
 * mods' client entrypoints, loads the options, enters a world with a player, then runs one
 * command a line from standard input and prints what follows.
 */
public final class Main {
    private static int nextContainerId = 1;

    private Main() {
    }

    /**
     * Unlike the game's Main, which parses launch options and runs the game loop, this ignores its
     * arguments and runs one command for each line of standard input until input ends or a quit
     * command comes.
     */
    public static void main(String[] args) throws IOException {
        Minecraft client = start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String output = execute(client, line.trim());
            if (output == null) {
                break;
            }
            System.out.print(output);
        }
    }

    public static Minecraft start() {
        Minecraft client = new Minecraft(FabricLoader.getInstance().getGameDir());
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        client.options.load();
        // These are set directly; in the game the player and game mode stay null until a world is
        // joined.
        client.player = new LocalPlayer();
        client.gameMode = new MultiPlayerGameMode();
        return client;
    }

    /** Runs one command and returns what it prints, or null for quit. */
    public static String execute(Minecraft client, String line) {
        String[] words = line.split("\\s+");
        Screen before = client.screen;
        switch (words[0]) {
            case "press" -> client.keyPress(Integer.parseInt(words[1]));
            case "release" -> client.keyRelease(Integer.parseInt(words[1]));
            case "type" -> line.substring(Math.min(line.length(), 5)).chars().forEach(c -> client.charTyped((char) c));
            case "click" -> {
                client.mousePress(number(words[1]), number(words[2]), Integer.parseInt(words[3]));
                client.mouseRelease(number(words[1]), number(words[2]), Integer.parseInt(words[3]));
            }
            case "drag" -> {
                client.mousePress(number(words[1]), number(words[2]), 0);
                client.mouseDrag(number(words[3]), number(words[4]));
                client.mouseRelease(number(words[3]), number(words[4]), 0);
            }
            case "scroll" -> client.mouseScroll(number(words[1]), number(words[2]), number(words[3]));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    client.tick();
                }
            }
            case "render" -> {
                return render(client);
            }
            case "container" -> openChest(client, Integer.parseInt(words[1]));
            case "modmenu" -> ModMenu.openConfigScreen(client);
            case "quit" -> {
                return null;
            }
            case "" -> {
            }
            default -> {
                return "unknown command: " + line + "\n";
            }
        }
        return client.screen == before ? "" : "screen: " + screenName(client.screen) + "\n";
    }

    /** The server opens a chest menu of rows × 9 slots with a fresh container id. */
    private static void openChest(Minecraft client, int rows) {
        AbstractContainerMenu menu = new AbstractContainerMenu(nextContainerId++, rows * 9) {
        };
        client.setScreen(new AbstractContainerScreen<>(menu, Component.literal("Chest")) {
        });
    }

    private static String render(Minecraft client) {
        GuiGraphicsExtractor drawn = client.render();
        StringBuilder out = new StringBuilder("screen: " + screenName(client.screen) + "\n");
        if (client.screen != null) {
            for (AbstractWidget widget : client.screen.children()) {
                out.append(String.format("widget %s %d,%d %dx%d \"%s\"%n", widget.getClass().getSimpleName(),
                        widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(),
                        widget.getMessage().getString()));
            }
        }
        for (GuiGraphicsExtractor.Text text : drawn.texts()) {
            out.append(String.format("text %d,%d #%08X \"%s\"%n", text.x(), text.y(), text.color(), text.text()));
        }
        return out.toString();
    }

    private static String screenName(Screen screen) {
        if (screen == null) {
            return "none";
        }
        Class<?> type = screen.getClass();
        while (type.isAnonymousClass()) {
            type = type.getSuperclass();
        }
        return type.getSimpleName();
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }
}
