package com.mivatix.common.network.packets;

import com.mivatix.common.travel.TravelManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → Server: player resolved an event; the journey goes on. */
public class ResumeTravelPacket {

    public ResumeTravelPacket() {}

    public static ResumeTravelPacket decode(FriendlyByteBuf buf) {
        return new ResumeTravelPacket();
    }

    public static void encode(ResumeTravelPacket msg, FriendlyByteBuf buf) {}

    public static void handle(ResumeTravelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (player != null) {
            TravelManager.resumeTravel(player);
        }
        ctx.get().setPacketHandled(true);
    }
}
