/*
 * Sends a list of players' names and positions to the client, which hands the decoded list to
 * ClientMapData.setPlayers. Encoding writes the list size as an int, followed by each entry's name
 * and its x, y and z doubles. decode loops over that count to rebuild the entries in the same
 * order.
 */
package com.mivatix.common.network.packets;

import com.mivatix.client.ClientMapData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: sends online player positions for the map overlay. */
public class SyncPlayersPacket {

    public record PlayerInfo(String name, double x, double y, double z, byte[] iconBytes) {
        /** Convenience constructor for cases where no icon is included. */
        public PlayerInfo(String name, double x, double y, double z) {
            this(name, x, y, z, null);
        }
    }

    public final List<PlayerInfo> players;

    public SyncPlayersPacket(List<PlayerInfo> players) {
        this.players = players;
    }

    public static void encode(SyncPlayersPacket msg, FriendlyByteBuf buf) {
        // Size goes first so decode knows how many entries follow; an empty list writes just 0 and
        // decodes to an empty list.
        buf.writeInt(msg.players.size());
        for (PlayerInfo p : msg.players) {
            buf.m_130070_(p.name());
            buf.writeDouble(p.x());
            buf.writeDouble(p.y());
            buf.writeDouble(p.z());
        }
    }

    public static SyncPlayersPacket decode(FriendlyByteBuf buf) {
        int n = buf.readInt();
        // Presized to the sent count; for example, a count of 5 means five iterations, each
        // reading a name and three doubles.
        List<PlayerInfo> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String name = buf.m_130277_();
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            list.add(new PlayerInfo(name, x, y, z));
        }
        return new SyncPlayersPacket(list);
    }

    public static void handle(SyncPlayersPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the ClientMapData change happens on the main client thread rather than the
        // network thread.
        ctx.get().enqueueWork(() -> ClientMapData.setPlayers(msg.players));
        ctx.get().setPacketHandled(true);
    }
}
