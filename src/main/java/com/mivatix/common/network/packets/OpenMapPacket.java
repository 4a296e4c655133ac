package com.mivatix.common.network.packets;

import com.mivatix.client.network.ClientHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: the Trail Kit hold completed; open the world map. */
public class OpenMapPacket {

    public OpenMapPacket() {}

    public static OpenMapPacket decode(FriendlyByteBuf buf) {
        return new OpenMapPacket();
    }

    public static void encode(OpenMapPacket msg, FriendlyByteBuf buf) {}

    public static void handle(OpenMapPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHandlers::openMapScreen));
        ctx.get().setPacketHandled(true);
    }
}
