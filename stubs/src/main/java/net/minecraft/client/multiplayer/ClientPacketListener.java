package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player's connection to the server: it prints and records each chat message
 * and command sent.
 */
public class ClientPacketListener {
    public final List<String> sent = new ArrayList<>();

    public void sendChat(String message) {
        send("chat: " + message);
    }

    public void sendCommand(String command) {
        send("command: " + command);
    }

    /**
     * This only records and prints; the game sends a packet.
     */
    private void send(String packet) {
        sent.add(packet);
        System.out.println("[server] " + packet);
    }
}
