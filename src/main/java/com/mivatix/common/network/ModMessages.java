/*
 * Sets up the mod's single Forge network channel and registers twelve message types on it, each
 * with its decoder, encoder and handler, plus two helpers for sending. register() must run on both
 * client and server before any message is sent. Each type's numeric id comes from the shared
 * packetId counter in call order, so both sides must run the same sequence. The four
 * PLAY_TO_SERVER types (start, cancel and resume travel, icon upload) go from client to server,
 * and the rest go from server to client. sendToPlayer targets one server player, while
 * sendToServer sends from the client.
 */
package com.mivatix.common.network;

import com.mivatix.common.network.packets.CancelTravelPacket;
import com.mivatix.common.network.packets.OpenMapPacket;
import com.mivatix.common.network.packets.PlayerIconSyncPacket;
import com.mivatix.common.network.packets.PlayerIconUploadPacket;
import com.mivatix.common.network.packets.RecruitSyncPacket;
import com.mivatix.common.network.packets.ReloadConfigPacket;
import com.mivatix.common.network.packets.ResumeTravelPacket;
import com.mivatix.common.network.packets.StartTravelPacket;
import com.mivatix.common.network.packets.SyncPlayersPacket;
import com.mivatix.common.network.packets.SyncZonesPacket;
import com.mivatix.common.network.packets.TravelEventPacket;
import com.mivatix.common.network.packets.TravelStatePacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {

    /**
     * Version string exchanged when connecting; both checks below accept a peer only if its
     * version equals this exact string, so a peer reporting "2" against "1" is rejected.
     */
    private static final String PROTOCOL = "1";

    /**
     * Channel id is mivatix:main; the supplier reports PROTOCOL, and PROTOCOL::equals serves as
     * both the client-side and server-side version test.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("mivatix", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Next id to hand out; each registration takes the current value and then increments it. Ids
     * therefore follow call order: StartTravelPacket gets 0, CancelTravelPacket 1, and so on up to
     * RecruitSyncPacket at 11.
     */
    private static int packetId = 0;

    /**
     * Reordering, inserting or removing a block shifts every later id. Both ends must run the same
     * sequence, or one end would decode a message as the wrong type.
     */
    public static void register() {
        // Each block ties one class to its id and direction; consumerMainThread has Forge run the
        // handler on the main game thread rather than the network thread.
        CHANNEL.messageBuilder(StartTravelPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(StartTravelPacket::decode)
                .encoder(StartTravelPacket::encode)
                .consumerMainThread(StartTravelPacket::handle)
                .add();

        CHANNEL.messageBuilder(CancelTravelPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CancelTravelPacket::decode)
                .encoder(CancelTravelPacket::encode)
                .consumerMainThread(CancelTravelPacket::handle)
                .add();

        CHANNEL.messageBuilder(ResumeTravelPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ResumeTravelPacket::decode)
                .encoder(ResumeTravelPacket::encode)
                .consumerMainThread(ResumeTravelPacket::handle)
                .add();

        // From here the direction is PLAY_TO_CLIENT, except for PlayerIconUploadPacket further
        // down, which the client sends to the server.
        CHANNEL.messageBuilder(TravelStatePacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(TravelStatePacket::decode)
                .encoder(TravelStatePacket::encode)
                .consumerMainThread(TravelStatePacket::handle)
                .add();

        CHANNEL.messageBuilder(OpenMapPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(OpenMapPacket::decode)
                .encoder(OpenMapPacket::encode)
                .consumerMainThread(OpenMapPacket::handle)
                .add();

        CHANNEL.messageBuilder(TravelEventPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(TravelEventPacket::decode)
                .encoder(TravelEventPacket::encode)
                .consumerMainThread(TravelEventPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncZonesPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncZonesPacket::decode)
                .encoder(SyncZonesPacket::encode)
                .consumerMainThread(SyncZonesPacket::handle)
                .add();

        CHANNEL.messageBuilder(SyncPlayersPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncPlayersPacket::decode)
                .encoder(SyncPlayersPacket::encode)
                .consumerMainThread(SyncPlayersPacket::handle)
                .add();

        CHANNEL.messageBuilder(PlayerIconSyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PlayerIconSyncPacket::decode)
                .encoder(PlayerIconSyncPacket::encode)
                .consumerMainThread(PlayerIconSyncPacket::handle)
                .add();

        CHANNEL.messageBuilder(PlayerIconUploadPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(PlayerIconUploadPacket::decode)
                .encoder(PlayerIconUploadPacket::encode)
                .consumerMainThread(PlayerIconUploadPacket::handle)
                .add();

        CHANNEL.messageBuilder(ReloadConfigPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ReloadConfigPacket::decode)
                .encoder(ReloadConfigPacket::encode)
                .consumerMainThread(ReloadConfigPacket::handle)
                .add();

        CHANNEL.messageBuilder(RecruitSyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RecruitSyncPacket::decode)
                .encoder(RecruitSyncPacket::encode)
                .consumerMainThread(RecruitSyncPacket::handle)
                .add();
    }

    /**
     * Sends msg to one connected player; msg must be an instance of a class registered above for
     * the channel to encode it.
     */
    public static void sendToPlayer(Object msg, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /**
     * Client-side send to the connected server; only the PLAY_TO_SERVER types above are meant to
     * travel this way.
     */
    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
