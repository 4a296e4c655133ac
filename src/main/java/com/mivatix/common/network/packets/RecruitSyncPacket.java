/*
 * Carries two counts, total recruits and recruits following, from server to client, and stores
 * them into ClientTravelState fields in queued client work.
 */
package com.mivatix.common.network.packets;

import com.mivatix.client.ClientTravelState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: syncs the total and following recruit counts. */
public class RecruitSyncPacket {
    public final int total;
    public final int following;

    public RecruitSyncPacket(int total, int following) {
        this.total = total;
        this.following = following;
    }

    public static void encode(RecruitSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.total);
        buf.m_130130_(msg.following);
    }

    public static RecruitSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so total is read before following,
        // matching the write order in encode.
        return new RecruitSyncPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(RecruitSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Both fields are set inside the same queued task, so code on that thread never sees
            // one count updated without the other.
            ClientTravelState.totalRecruits     = msg.total;
            ClientTravelState.followingRecruits = msg.following;
        });
        ctx.get().setPacketHandled(true);
    }
}
