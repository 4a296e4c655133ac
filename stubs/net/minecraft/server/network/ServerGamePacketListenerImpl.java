// Stand-in for Minecraft 1.20.1: ServerGamePacketListenerImpl. Plain; only what MivaTix uses.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

/** The server's end of a player's connection; the client is this JVM's Minecraft, or none. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Minecraft client;

    public ServerGamePacketListenerImpl(ServerPlayer player, Minecraft client) {
        this.player = player;
        this.client = client;
    }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_6021_(x, y, z);
        player.setRot(yRot, xRot);
    }

    public boolean hasClient() { return client != null; }

    public Minecraft client() { return client; }

    /** A packet: handled on the client's next tick, in order; dropped when this player has no client here. */
    public void sendToClient(Runnable handler) {
        if (client != null) client.enqueue(handler);
    }
}
