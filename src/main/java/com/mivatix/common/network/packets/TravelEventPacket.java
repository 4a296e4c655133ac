/*
 * Tells the client about a travel event with a title, a description and a flag for whether it
 * interrupts travel. The fields are written in that order and read back in the same order, and
 * handle passes the whole packet to ClientTravelState.onEvent.
 */
package com.mivatix.common.network.packets;

import com.mivatix.client.ClientTravelState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: notify player of a travel event. */
public class TravelEventPacket {
    public final String title;
    public final String description;
    public final boolean interruptsTravel;

    public TravelEventPacket(String title, String description, boolean interruptsTravel) {
        this.title           = title;
        this.description     = description;
        this.interruptsTravel = interruptsTravel;
    }

    public static TravelEventPacket decode(FriendlyByteBuf buf) {
        // Java's left-to-right argument evaluation reads title, then description, then the flag,
        // keeping this in step with encode.
        return new TravelEventPacket(
                buf.m_130277_(),
                buf.m_130277_(),
                buf.readBoolean()
        );
    }

    public static void encode(TravelEventPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.title);
        buf.m_130070_(msg.description);
        buf.writeBoolean(msg.interruptsTravel);
    }

    public static void handle(TravelEventPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Called without enqueueWork; the registration in ModMessages uses consumerMainThread,
        // which runs this handler on the main game thread.
        ClientTravelState.onEvent(msg);
        ctx.get().setPacketHandled(true);
    }
}
