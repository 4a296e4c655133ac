/*
 * Carries the list of magnet zones from server to client for the map overlay. encode writes a
 * count and then each zone's coordinates, chunk radius, name and dimension, and decode reads them
 * back in the same order, so the two field orders must stay matched. handle queues the work on the
 * main thread and, on the client side only, hands the decoded list to ClientMapData.
 */
package com.mivatix.common.network.packets;

import com.mivatix.client.ClientMapData;
import com.mivatix.common.travel.MagnetZoneTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: sends active magnet zones for the map overlay.
 */
public class SyncZonesPacket {
    public final List<MagnetZoneTracker.MagnetZone> zones;

    public SyncZonesPacket(List<MagnetZoneTracker.MagnetZone> zones) {
        this.zones = zones;
    }

    public static void encode(SyncZonesPacket msg, FriendlyByteBuf buf) {
        // The count prefix tells decode how many records follow; an empty list writes only 0.
        buf.writeInt(msg.zones.size());
        for (MagnetZoneTracker.MagnetZone z : msg.zones) {
            buf.writeDouble(z.x());
            buf.writeDouble(z.y());
            buf.writeDouble(z.z());
            buf.writeInt(z.chunkRadius());
            // Name then dimension: decode must read the two strings in this same order.
            buf.m_130070_(z.name());
            buf.m_130070_(z.dim());
        }
    }

    public static SyncZonesPacket decode(FriendlyByteBuf buf) {
        int n = buf.readInt();
        // n is read straight from the buffer and used to presize the list.
        List<MagnetZoneTracker.MagnetZone> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            int chunkRadius = buf.readInt();
            String name = buf.m_130277_();
            String dim = buf.m_130277_();
            list.add(new MagnetZoneTracker.MagnetZone(x, y, z, chunkRadius, name, dim));
        }
        return new SyncZonesPacket(list);
    }

    public static void handle(SyncZonesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs setZones only when on the client, so this path does nothing on a
        // dedicated server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> ClientMapData.setZones(msg.zones)));
        // The packet is marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
