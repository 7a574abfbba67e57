package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ClickType;

/**
 * Stand-in for the client's game mode: it prints and records each container click sent to the
 * server.
 */
public class MultiPlayerGameMode {
    public final List<String> clicks = new ArrayList<>();

    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType clickType,
                                          LocalPlayer player) {
        // This only records; the game applies the click and sends a packet.
        String click = "click container " + containerId + " slot " + slot + " button " + button + " " + clickType;
        clicks.add(click);
        System.out.println("[server] " + click);
    }
}
