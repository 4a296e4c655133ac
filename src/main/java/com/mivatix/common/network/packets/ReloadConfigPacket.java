package com.mivatix.common.network.packets;

import com.mivatix.client.ClientSetup;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: configs changed on the server; reload the client configs and marker textures. */
public class ReloadConfigPacket {

    public ReloadConfigPacket() {}

    public static ReloadConfigPacket decode(FriendlyByteBuf buf) {
        return new ReloadConfigPacket();
    }

    public static void encode(ReloadConfigPacket msg, FriendlyByteBuf buf) {}

    public static void handle(ReloadConfigPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientSetup::reload));
        ctx.get().setPacketHandled(true);
    }
}
