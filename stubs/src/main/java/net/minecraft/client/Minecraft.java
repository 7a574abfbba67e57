package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/**
 * Stand-in for the game client: one instance with its window, font, options, open screen and, in
 * a world, its player and game mode. Input is routed as the game routes it: to the open screen,
 * or with no screen open to the key mapping bound to the key or mouse button.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 960;
    public static final int GUI_HEIGHT = 540;
    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options;
    public Screen screen;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final SoundManager soundManager = new SoundManager();
    private double mouseX;
    private double mouseY;

    public Minecraft(Path gameDirectory) {
        instance = this;
        options = new Options(gameDirectory.resolve("options.txt"));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * The old screen gets no removed() call, and null only closes it, whereas the game calls
     * removed() and, outside a world, opens the title screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** One client tick: the open screen ticks, then the end-of-tick listeners run. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /** Draws the HUD in a world, then the open screen over it, and returns what was drawn. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor guiGraphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        // The HUD is drawn whenever a player exists, with no check of the hide-GUI option that the
        // game makes.
        if (player != null) {
            for (HudElement element : HudElementRegistry.elements()) {
                element.extractRenderState(guiGraphics, DeltaTracker.ONE);
            }
        }
        if (screen != null) {
            screen.extractRenderState(guiGraphics, (int) mouseX, (int) mouseY, 0.0F);
        }
        return guiGraphics;
    }

    public void keyPress(int key) {
        window.keysDown.add(key);
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key, 0));
        } else {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
        }
    }

    public void keyRelease(int key) {
        window.keysDown.remove(key);
    }

    public void charTyped(char character) {
        if (screen != null) {
            screen.charTyped(character);
        }
    }

    public void mousePress(double x, double y, int button) {
        moveMouse(x, y);
        if (screen != null) {
            screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
        } else {
            KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(button));
        }
    }

    public void mouseRelease(double x, double y, int button) {
        moveMouse(x, y);
        if (screen != null) {
            screen.mouseReleased(new MouseButtonEvent(x, y, button));
        }
    }

    /** Moves the pointer with the left button held. */
    public void mouseDrag(double x, double y) {
        double deltaX = x - mouseX;
        double deltaY = y - mouseY;
        moveMouse(x, y);
        if (screen != null) {
            screen.mouseDragged(new MouseButtonEvent(x, y, 0), deltaX, deltaY);
        }
    }

    public void mouseScroll(double x, double y, double amount) {
        moveMouse(x, y);
        if (screen != null) {
            // Horizontal scroll is always 0, whereas the game passes the mouse's own value.
            screen.mouseScrolled(x, y, 0.0D, amount);
        }
    }

    private void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }
}
