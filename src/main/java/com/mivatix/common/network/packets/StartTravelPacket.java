/*
 * Sent by the client when a destination is chosen, carrying its X and Z coordinates and a label.
 * On the server, handle passes them to TravelManager.startTravel for the sending player.
 */
package com.mivatix.common.network.packets;

import com.mivatix.common.travel.TravelManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: player selected a destination. */
public class StartTravelPacket {
    public final double destX, destZ;
    public final String label;

    public StartTravelPacket(double destX, double destZ, String label) {
        this.destX  = destX;
        this.destZ  = destZ;
        this.label  = label;
    }

    public static StartTravelPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so this reads destX, then destZ, then label,
        // matching the write order in encode.
        return new StartTravelPacket(buf.readDouble(), buf.readDouble(), buf.m_130277_());
    }

    public static void encode(StartTravelPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.destX);
        buf.writeDouble(msg.destZ);
        buf.m_130070_(msg.label);
    }

    public static void handle(StartTravelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // getSender is null when the message did not come from a server player, so the request is
        // dropped; the packet is marked handled in either case.
        ServerPlayer player = ctx.get().getSender();
        if (player != null) {
            TravelManager.startTravel(player, msg.destX, msg.destZ, msg.label);
        }
        ctx.get().setPacketHandled(true);
    }
}
