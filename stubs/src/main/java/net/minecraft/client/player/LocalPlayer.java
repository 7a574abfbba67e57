package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Stand-in for the player in the world, with its connection to the server.
 */
public class LocalPlayer {
    public final ClientPacketListener connection = new ClientPacketListener();
}
