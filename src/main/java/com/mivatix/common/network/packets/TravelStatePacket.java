/*
 * Snapshots a server-side PlayerTravelState into eleven plain fields, sends them to the client and
 * passes the decoded packet to ClientTravelState.update. The public constructors read the state
 * directly, while the private one serves decode, which rebuilds the same fields from the buffer.
 * encode and decode must keep the same eleven-field order. Adding a field therefore means changing
 * encode, decode and the private constructor together.
 */
package com.mivatix.common.network.packets;

import com.mivatix.client.ClientTravelState;
import com.mivatix.common.travel.PlayerTravelState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → Client: sync travel state to client. */
public class TravelStatePacket {
    public final boolean isTraveling;
    public final String destinationLabel;
    public final double destX, destZ, distanceRemaining;
    public final double speed;
    public final boolean waitingForEvent;
    /** True when the packet is created as the start-of-travel sync. */
    public final boolean justStarted;
    /** True if the player has a mount during travel. */
    public final boolean onHorse;

    public final String destBiomeName;
    public final boolean destNeedsBoat;

    /**
     * Regular sync, with justStarted set to false.
     */
    public TravelStatePacket(PlayerTravelState state) {
        this(state, false);
    }

    /**
     * Copies values out of state at construction, so later changes to state do not alter this
     * packet's primitive fields.
     */
    public TravelStatePacket(PlayerTravelState state, boolean justStarted) {
        this.isTraveling       = state.isTraveling;
        this.destinationLabel  = state.destinationLabel;
        this.destX             = state.destX;
        this.destZ             = state.destZ;
        this.distanceRemaining = state.distanceRemaining;
        this.speed             = state.speed;
        this.waitingForEvent   = state.waitingForEventResolution;
        this.justStarted       = justStarted;
        // Any non-negative mount id counts as mounted: -1 gives false, while 0 or 42 gives true.
        this.onHorse           = state.mountEntityId >= 0;
        this.destBiomeName     = state.destBiomeName;
        this.destNeedsBoat     = state.destNeedsBoat;
    }

    /**
     * Used only by decode; its parameters follow the wire order.
     */
    private TravelStatePacket(boolean isTraveling, String destinationLabel,
                               double destX, double destZ, double distanceRemaining,
                               double speed, boolean waitingForEvent, boolean justStarted,
                               boolean onHorse, String destBiomeName, boolean destNeedsBoat) {
        this.isTraveling        = isTraveling;
        this.destinationLabel   = destinationLabel;
        this.destX              = destX;
        this.destZ              = destZ;
        this.distanceRemaining  = distanceRemaining;
        this.speed              = speed;
        this.waitingForEvent    = waitingForEvent;
        this.justStarted        = justStarted;
        this.onHorse            = onHorse;
        this.destBiomeName      = destBiomeName;
        this.destNeedsBoat      = destNeedsBoat;
    }

    public static TravelStatePacket decode(FriendlyByteBuf buf) {
        // Arguments evaluate left to right, so reads follow the encode order: one flag, the label,
        // four doubles (destX, destZ, distanceRemaining, speed), three flags (waitingForEvent,
        // justStarted, onHorse), the biome name and a final boat flag.
        return new TravelStatePacket(
                buf.readBoolean(), buf.m_130277_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.m_130277_(), buf.readBoolean()
        );
    }

    /**
     * Layout is one flag, the label, four doubles taking 32 bytes, three flags, the biome name and
     * one flag. Changing any position here requires the same change in decode.
     */
    public static void encode(TravelStatePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.isTraveling);
        buf.m_130070_(msg.destinationLabel);
        buf.writeDouble(msg.destX);
        buf.writeDouble(msg.destZ);
        buf.writeDouble(msg.distanceRemaining);
        buf.writeDouble(msg.speed);
        buf.writeBoolean(msg.waitingForEvent);
        buf.writeBoolean(msg.justStarted);
        buf.writeBoolean(msg.onHorse);
        buf.m_130070_(msg.destBiomeName);
        buf.writeBoolean(msg.destNeedsBoat);
    }

    public static void handle(TravelStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Queued so ClientTravelState is updated on the client's main thread with all fields from
        // one packet applied together.
        ctx.get().enqueueWork(() -> ClientTravelState.update(msg));
        ctx.get().setPacketHandled(true);
    }
}
