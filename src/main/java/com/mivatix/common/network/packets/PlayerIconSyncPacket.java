/*
 * Carries one player's icon bytes from server to client, or a removal when the bytes are null. On
 * the wire the name is followed by a presence flag and, only when the flag is true, an int length
 * and that many bytes. decode reads the same sequence back, and handle queues either an upload or
 * a removal in ClientMapData.
 */
package com.mivatix.common.network.packets;

import com.mivatix.client.ClientMapData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: sends a player's custom map icon PNG.
 *
 * iconBytes may be null if the player has no custom icon (client should remove any cached entry).
 */
public class PlayerIconSyncPacket {

    private final String playerName;
    private final byte[] iconBytes; // nullable — null means remove / no icon

    public PlayerIconSyncPacket(String playerName, byte[] iconBytes) {
        this.playerName = playerName;
        this.iconBytes = iconBytes;
    }

    /**
     * A null array writes only false after the name; a 300-byte icon costs the flag, a 4-byte
     * length and 300 bytes.
     */
    public static void encode(PlayerIconSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.playerName);
        if (msg.iconBytes != null) {
            buf.writeBoolean(true);
            buf.writeInt(msg.iconBytes.length);
            buf.writeBytes(msg.iconBytes);
        } else {
            buf.writeBoolean(false);
        }
    }

    public static PlayerIconSyncPacket decode(FriendlyByteBuf buf) {
        String name = buf.m_130277_();
        boolean has = buf.readBoolean();
        byte[] bytes = null;
        if (has) {
            int len = buf.readInt();
            // The array is sized from the sent length, so readBytes fills exactly that many bytes
            // and leaves the buffer at the end of the message.
            bytes = new byte[len];
            buf.readBytes(bytes);
        }
        return new PlayerIconSyncPacket(name, bytes);
    }

    public static void handle(PlayerIconSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Null bytes mean the player has no icon, so any cached copy is dropped instead of
            // replaced.
            if (msg.iconBytes != null) {
                ClientMapData.uploadPlayerIcon(msg.playerName, msg.iconBytes);
            } else {
                ClientMapData.removePlayerIcon(msg.playerName);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
