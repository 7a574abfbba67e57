/*
 * Client entry point that registers the open-panel key binding, an end-of-tick handler and a HUD
 * element for a one-line status message. Each tick it opens the panel screen on key presses,
 * advances the status message through a hold phase and then a fade, and steps any pending GUI
 * click sequence. When a player exists and no screen is open, it also edge-detects each configured
 * entry's key or mouse button and sends that entry's chat message or command. State lives in
 * static fields shared by the tick handler, the HUD renderer and the screen, and ownership of the
 * status line is coordinated through JVM system properties.
 */
package pl.draralia.instantmessage.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InstantMessageClient implements ClientModInitializer {
    public static final String MOD_ID = "instant_message";

    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Loaded once when the class initializes, before onInitializeClient runs; every caller of
     * config() shares this instance.
     */
    private static final InstantMessageConfig CONFIG = InstantMessageConfig.load();
    /**
     * Both durations are in client ticks; at 20 ticks per second that is 4 seconds at full opacity
     * followed by a 1.5 second fade.
     */
    private static final int PANEL_STATUS_HOLD_TICKS = 80;
    private static final int PANEL_STATUS_FADE_TICKS = 30;
    private static final int PANEL_STATUS_OFFSET_Y = 6;
    private static final int PANEL_STATUS_BOTTOM_MARGIN = 8;
    private static final String PANEL_STATUS_OWNER_KEY = "pl.draralia.mods.panel_status.owner";
    private static final String PANEL_STATUS_OWNER_UNTIL_KEY = "pl.draralia.mods.panel_status.owner_until_ms";

    private static KeyMapping openPanelKey;
    /**
     * Only one GUI click sequence is tracked; dispatching a command entry that has usable steps
     * replaces any sequence that has not finished.
     */
    private static PendingGuiCommandAction pendingGuiCommandAction;
    private static final Deque<Component> panelStatusQueue = new ArrayDeque<>();
    private static Component activePanelStatus;
    private static int panelStatusHoldTicks;
    private static int panelStatusFadeTicks;
    /**
     * Lower bound for the status line's y position; panelStatusY raises it while the panel screen
     * is open, and showPanelStatus sets it again.
     */
    private static int panelStatusAnchorY = PANEL_STATUS_OFFSET_Y;

    @Override
    public void onInitializeClient() {

        openPanelKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.instant_message.open_panel",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_RIGHT_CONTROL,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "general"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(InstantMessageClient::onEndTick);
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.EXPERIENCE_LEVEL,
                Identifier.fromNamespaceAndPath(MOD_ID, "panel_status"),
                (guiGraphics, tickCounter) -> renderPanelStatus(guiGraphics)
        );

        LOGGER.info("Instant Message initialized");
    }

    static InstantMessageConfig config() {
        return CONFIG;
    }

    static KeyMapping openPanelKey() {
        return openPanelKey;
    }

    static void saveConfig() {
        CONFIG.save();
    }

    /**
     * scanCode is ignored; the key is rebuilt from keyCode alone.
     */
    static void rebindOpenPanelKey(int keyCode, int scanCode, Minecraft client) {
        rebindOpenPanelKey(keyFromCode(keyCode), client);
    }

    static void rebindOpenPanelKey(InputConstants.Key key, Minecraft client) {
        openPanelKey.setKey(key);
        // resetMapping rebuilds the key lookup so the new binding takes effect at once, and
        // options.save persists it.
        KeyMapping.resetMapping();
        client.options.save();
    }

    static void resetOpenPanelKey(Minecraft client) {
        rebindOpenPanelKey(GLFW.GLFW_KEY_RIGHT_CONTROL, 0, client);
    }

    static void showPanelStatus(Component message) {
        showPanelStatus(message, PANEL_STATUS_OFFSET_Y);
    }

    static void showPanelStatus(Component message, int anchorY) {
        if (message == null) {
            return;
        }
        // A new message preempts instead of queuing: waiting messages are dropped and both timers
        // restart. The anchor is floored at the default offset, so an anchorY of 2 becomes 6.
        panelStatusQueue.clear();
        activePanelStatus = message;
        panelStatusHoldTicks = PANEL_STATUS_HOLD_TICKS;
        panelStatusFadeTicks = PANEL_STATUS_FADE_TICKS;
        panelStatusAnchorY = Math.max(PANEL_STATUS_OFFSET_Y, anchorY);
        claimPanelStatusOwner();
    }

    private static void onEndTick(Minecraft client) {
        handleOpenPanelKey(client);
        tickPanelStatus();

        // This runs before the player and screen checks, so a click sequence keeps advancing while
        // a container screen is open; once tick returns true the action is dropped.
        if (pendingGuiCommandAction != null && pendingGuiCommandAction.tick(client)) {
            pendingGuiCommandAction = null;
        }

        if (client.player == null) {
            return;
        }

        // Binds are not polled while any screen is open, so typing in chat or in the panel does
        // not fire entries.
        if (client.screen != null) {
            return;
        }

        for (InstantMessageEntry entry : CONFIG.entries()) {
            int keyCode = entry.keyCode();
            // Unbound entries have their edge state reset, so a later rebind cannot see a stale
            // press.
            if (keyCode == InputConstants.UNKNOWN.getValue()) {
                entry.setPressedLastTick(false);
                continue;
            }

            // For mouse binds keyCode holds a GLFW mouse button index, so it is read with
            // glfwGetMouseButton instead of the keyboard query.
            boolean down = entry.isMouseBind()
                    ? GLFW.glfwGetMouseButton(client.getWindow().handle(), keyCode) == GLFW.GLFW_PRESS
                    : InputConstants.isKeyDown(client.getWindow(), keyCode);
            // Fires only on the change from up to down: a key held for ten ticks dispatches once,
            // which works only because pressedLastTick is updated on every polled tick.
            boolean trigger = down && !entry.pressedLastTick();
            entry.setPressedLastTick(down);

            if (trigger) {
                dispatchEntry(client, entry);
            }
        }
    }

    private static void handleOpenPanelKey(Minecraft client) {
        // consumeClick is drained in a loop so no press stays queued; each press opens a new panel
        // screen and restarts the status message.
        while (openPanelKey.consumeClick()) {
            client.setScreen(new InstantMessageScreen());
            showPanelStatus(Component.translatable("message.instant_message.opened"));
        }
    }

    /**
     * Runs once per tick: it counts down the hold, then the fade, then moves to the next queued
     * message; with no active message it polls the queue every tick.
     */
    private static void tickPanelStatus() {
        if (activePanelStatus == null) {
            startNextPanelStatus();
            return;
        }

        if (panelStatusHoldTicks > 0) {
            panelStatusHoldTicks--;
            return;
        }

        if (panelStatusFadeTicks > 0) {
            panelStatusFadeTicks--;
            return;
        }

        startNextPanelStatus();
    }

    private static void startNextPanelStatus() {
        // An empty queue leaves the status idle and gives up ownership, so another mod's status
        // can show.
        activePanelStatus = panelStatusQueue.pollFirst();
        if (activePanelStatus == null) {
            panelStatusHoldTicks = 0;
            panelStatusFadeTicks = 0;
            releasePanelStatusOwner();
            return;
        }
        panelStatusHoldTicks = PANEL_STATUS_HOLD_TICKS;
        panelStatusFadeTicks = PANEL_STATUS_FADE_TICKS;
        claimPanelStatusOwner();
    }

    private static void renderPanelStatus(GuiGraphicsExtractor guiGraphics) {
        if (activePanelStatus == null) {
            return;
        }

        // Ownership is checked only for a visible message, so a fully faded message never reads or
        // clears the shared properties.
        float alpha = panelStatusAlpha();
        if (alpha <= 0.0f) {
            return;
        }
        if (!isPanelStatusOwner()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        var font = client.font;
        Component message = UiText.smooth(activePanelStatus);
        int width = guiGraphics.guiWidth();
        int textWidth = font.width(message);
        // Centred horizontally; integer division sends an odd leftover pixel to the right side.
        int textX = (width - textWidth) / 2;
        int textY = panelStatusY(client, guiGraphics.guiHeight(), font.lineHeight);
        // The value is clamped to 0..255 before it goes into the top byte; an alpha of 0.5 gives
        // 128.
        int textAlpha = Math.max(0, Math.min(255, Math.round(255.0f * alpha)));
        guiGraphics.text(font, message, textX, textY, withAlpha(0xFFFFFFFF, textAlpha), false);
    }

    /**
     * Starts from the larger of the default offset and the stored anchor. While the panel screen
     * is open it is raised to that screen's requested y and the result is stored. The line
     * therefore stays there after the screen closes, until showPanelStatus sets the anchor again.
     */
    private static int panelStatusY(Minecraft client, int guiHeight, int textHeight) {
        int minimumY = Math.max(PANEL_STATUS_OFFSET_Y, panelStatusAnchorY);
        if (client.screen instanceof InstantMessageScreen instantMessageScreen) {
            minimumY = Math.max(minimumY, instantMessageScreen.panelStatusY());
            panelStatusAnchorY = minimumY;
        }
        int maximumY = Math.max(minimumY, guiHeight - textHeight - PANEL_STATUS_BOTTOM_MARGIN);
        return Mth.clamp(minimumY, minimumY, maximumY);
    }

    private static float panelStatusAlpha() {
        if (panelStatusHoldTicks > 0) {
            return 1.0f;
        }
        if (panelStatusFadeTicks <= 0) {
            return 0.0f;
        }
        // During the fade, alpha falls in a straight line: 15 fade ticks left out of 30 gives 0.5.
        return Mth.clamp(panelStatusFadeTicks / (float) PANEL_STATUS_FADE_TICKS, 0.0f, 1.0f);
    }

    private static int withAlpha(int rgbColor, int alpha) {
        // Replaces the colour's top byte with alpha and keeps the RGB bits.
        return (alpha << 24) | (rgbColor & 0x00FFFFFF);
    }

    // Ownership is kept in JVM-wide system properties so other mods sharing the status line can see it.
    private static void claimPanelStatusOwner() {
        System.setProperty(PANEL_STATUS_OWNER_KEY, MOD_ID);
        // The claim covers the whole hold and fade plus 5 spare ticks, at 50 ms per tick: (80 + 30
        // + 5) * 50 = 5750 ms.
        long holdMs = (PANEL_STATUS_HOLD_TICKS + PANEL_STATUS_FADE_TICKS + 5L) * 50L;
        System.setProperty(PANEL_STATUS_OWNER_UNTIL_KEY, Long.toString(System.currentTimeMillis() + holdMs));
    }

    private static void releasePanelStatusOwner() {
        // Properties are cleared only when this mod owns them, so another mod's claim survives.
        if (MOD_ID.equals(System.getProperty(PANEL_STATUS_OWNER_KEY, ""))) {
            System.clearProperty(PANEL_STATUS_OWNER_KEY);
            System.clearProperty(PANEL_STATUS_OWNER_UNTIL_KEY);
        }
    }

    /**
     * No owner means the line is free to draw. Another owner whose deadline has passed is cleared,
     * and then this mod draws. A missing or unparsable deadline reads as 0 and never expires, so
     * the current owner keeps the line.
     */
    private static boolean isPanelStatusOwner() {
        String owner = System.getProperty(PANEL_STATUS_OWNER_KEY, "");
        if (owner.isEmpty()) {
            return true;
        }
        long ownerUntilMs;
        try {
            ownerUntilMs = Long.parseLong(System.getProperty(PANEL_STATUS_OWNER_UNTIL_KEY, "0"));
        } catch (NumberFormatException ignored) {
            ownerUntilMs = 0L;
        }
        if (ownerUntilMs > 0L && System.currentTimeMillis() > ownerUntilMs) {
            System.clearProperty(PANEL_STATUS_OWNER_KEY);
            System.clearProperty(PANEL_STATUS_OWNER_UNTIL_KEY);
            return true;
        }
        return MOD_ID.equals(owner);
    }

    /**
     * Four 1-pixel fills along the edges of the width by height box, corners included.
     */
    private static void drawOutline(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x, y, x + 1, y + height, color);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, color);
    }

    private static void dispatchEntry(Minecraft client, InstantMessageEntry entry) {
        String payload = entry.payloadForDispatch();
        // Empty and whitespace-only payloads send nothing.
        if (payload.isBlank()) {
            return;
        }

        if (entry.isMessageEntry()) {
            client.player.connection.sendChat(payload);
            return;
        }

        // sendCommand expects the command without its slash, so one leading slash is removed:
        // "//x" becomes "/x".
        client.player.connection.sendCommand(stripLeadingSlash(payload));

        if (entry.guiStepCount() > 0) {
            List<GuiClickStep> selectedSteps = new ArrayList<>();
            // Null steps and steps with no slot are skipped; if none remain, nothing is queued and
            // any earlier pending action is kept.
            for (GuiClickStep step : entry.guiClickSteps()) {
                if (step != null && step.hasAnySlot()) {
                    selectedSteps.add(step.copy());
                }
            }
            if (!selectedSteps.isEmpty()) {
                pendingGuiCommandAction = new PendingGuiCommandAction(selectedSteps);
            }
        }
    }

    private static String stripLeadingSlash(String value) {
        return value.startsWith("/") ? value.substring(1) : value;
    }

    /**
     * UNKNOWN maps to its shared constant; any other code is looked up or created as a keyboard
     * key, never as a mouse button.
     */
    static InputConstants.Key keyFromCode(int keyCode) {
        return keyCode == InputConstants.UNKNOWN.getValue()
                ? InputConstants.UNKNOWN
                : InputConstants.Type.KEYSYM.getOrCreate(keyCode);
    }
}
