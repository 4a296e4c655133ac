package com.mivatix.common.network.packets;

import com.mivatix.common.travel.TravelManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: player cancelled the journey; they land where they are. */
public class CancelTravelPacket {

    public CancelTravelPacket() {}

    public static CancelTravelPacket decode(FriendlyByteBuf buf) {
        return new CancelTravelPacket();
    }

    public static void encode(CancelTravelPacket msg, FriendlyByteBuf buf) {}

    public static void handle(CancelTravelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player != null) {
            TravelManager.cancelTravel(player);
        }
        ctx.get().setPacketHandled(true);
    }
}
