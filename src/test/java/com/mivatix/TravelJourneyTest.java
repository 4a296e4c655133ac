package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.client.ClientTravelState;
import com.mivatix.client.screens.WorldMapScreen;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.travel.PlayerTravelState;
import com.mivatix.common.travel.TravelManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** /travel x z: the whole journey, server and client, as Dev runs it. */
class TravelJourneyTest {
    private final Minecraft mc = TestHost.boot("travel");

    private static PlayerTravelState state(ServerPlayer p) { return ModCapabilities.getState(p); }

    private List<String> messagesAfter(Runnable action) {
        int from = mc.gui.getMessages().size();
        action.run();
        List<String> all = mc.gui.getMessages();
        return List.copyOf(all.subList(from, all.size()));
    }

    @Test
    void aJourneyFromTheStartLandsOnTheGroundAtTheDestination() {
        ServerPlayer dev = TestHost.startWorld("travel");
        MinecraftServer server = mc.m_91092_();

        List<String> depart = messagesAfter(() -> mc.sendCommand("/travel 300 0"));
        assertEquals(List.of("Used 10 Bread to set off.",
                "Setting off for X:300 Z:0: 300 blocks, about 13 Bread in total."), depart);
        assertEquals(22, TestHost.count(dev, Items.f_42406_));
        assertEquals(GameType.SPECTATOR, dev.f_8941_.m_9290_());
        assertEquals(220.0, dev.m_20186_());
        assertEquals(2, server.m_6846_().m_184213_());
        assertEquals("biome.minecraft.plains", state(dev).destBiomeName);
        assertFalse(state(dev).destNeedsBoat);

        mc.runTicks(1);
        assertEquals(3.0, dev.m_20185_(), 1e-9, "plains: 2.0 x 1.5 blocks a tick");
        dev.m_143403_(GameType.SURVIVAL);
        mc.runTicks(20);
        assertEquals(GameType.SPECTATOR, dev.f_8941_.m_9290_());

        List<String> arrival = messagesAfter(() -> mc.runTicks(100));
        assertEquals(List.of("You have arrived at X:300 Z:0."), arrival);
        assertEquals(300.5, dev.m_20185_());
        assertEquals(64.0, dev.m_20186_());
        assertEquals(0.5, dev.m_20189_());
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
        assertEquals(20, TestHost.count(dev, Items.f_42406_), "10 at departure, 2 for 294 blocks flown");
        assertFalse(state(dev).isTraveling);
        assertEquals(10, server.m_6846_().m_184213_());
    }

    @Test
    void aSecondTravelIsRefusedWhileTravelingAndCancelLandsThePlayer() {
        ServerPlayer dev = TestHost.startWorld("travel");
        mc.sendCommand("/travel 300 0");
        assertTrue(state(dev).isTraveling);
        assertEquals(List.of("You are already traveling."),
                messagesAfter(() -> mc.sendCommand("/travel 50 50")));
        assertEquals(22, TestHost.count(dev, Items.f_42406_));
        assertEquals(300.0, state(dev).destX);

        assertEquals(List.of("Journey cancelled."), messagesAfter(() -> TravelManager.cancelTravel(dev)));
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
        assertEquals(64.0, dev.m_20186_());
        mc.runTicks(1); // the client hears the end
    }

    @Test
    void runningOutOfFoodLandsThePlayerWhereTheyAre() {
        ServerPlayer dev = TestHost.startWorld("travel");
        dev.m_150109_().f_35974_.get(0).m_41774_(22);
        mc.sendCommand("/travel 1000 0");
        assertEquals(0, TestHost.count(dev, Items.f_42406_));

        List<String> out = messagesAfter(() -> mc.runTicks(40));
        assertEquals(List.of("You ran out of Bread. The journey is over.", "Journey cancelled."), out);
        assertEquals(102.5, dev.m_20185_(), "the first 100 blocks are the first loaf due");
        assertEquals(64.0, dev.m_20186_());
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
        assertFalse(state(dev).isTraveling);
        assertEquals(10, mc.m_91092_().m_6846_().m_184213_());
        assertNull(mc.f_91080_);
    }

    /** Travels to (x, 0) and returns the Y Dev lands at. */
    private double landingY(ServerPlayer dev, int x) {
        mc.sendCommand("/travel " + x + " 0");
        mc.runTicks(10);
        assertFalse(state(dev).isTraveling);
        assertEquals(x + 0.5, dev.m_20185_());
        return dev.m_20186_();
    }

    @Test
    void landingFindsSafeGroundOnARoofOnWaterUnderTheNetherRoofAndInTheEnd() {
        ServerPlayer dev = TestHost.startWorld("travel");
        dev.m_150109_().add(new ItemStack(Items.f_42406_, 64));
        ServerLevel overworld = mc.m_91092_().m_129783_();

        overworld.m_7731_(new BlockPos(30, 70, 0), Blocks.OAK_PLANKS.m_49966_(), 3);
        assertEquals(71.0, landingY(dev, 30), "on the roof");

        for (int y = 60; y <= 63; y++) overworld.m_7731_(new BlockPos(60, y, 0), Blocks.WATER.m_49966_(), 3);
        assertEquals(64.0, landingY(dev, 60), "on the water's surface, not at its bottom");

        ServerLevel nether = mc.m_91092_().getLevel(Level.f_46429_);
        dev.changeLevel(nether, 0, 64, 0);
        mc.runTicks(1);
        for (int y = 115; y < 128; y++) nether.m_7731_(new BlockPos(30, y, 0), Blocks.NETHERRACK.m_49966_(), 3);
        mc.sendCommand("/travel 30 0");
        assertEquals(100.0, dev.m_20186_(), "nether fly height");
        mc.runTicks(15);
        assertEquals(64.0, dev.m_20186_(), "below the nether roof");

        dev.changeLevel(mc.m_91092_().getLevel(Level.f_46430_), 0, 64, 0);
        dev.m_143403_(GameType.CREATIVE);
        mc.runTicks(1);
        mc.sendCommand("/travel 30 0");
        assertEquals(64.0, dev.m_20186_(), "end fly height");
        mc.runTicks(15);
        assertEquals(65.0, dev.m_20186_(), "end landing");
        assertEquals(GameType.CREATIVE, dev.f_8941_.m_9290_(), "the previous game mode comes back");
    }

    @Test
    void theClientFollowsTheTripClampsItsRenderDistanceAndShowsTheMap() {
        ServerPlayer dev = TestHost.startWorld("travel");
        int changes = mc.f_91060_.getAllChangedCount();
        mc.sendCommand("/travel 60 0");
        mc.runTicks(1);
        assertTrue(mc.f_91080_ instanceof WorldMapScreen);
        assertTrue(ClientTravelState.isTraveling);
        assertEquals(60.0, ClientTravelState.destX);
        assertEquals(60.0, ClientTravelState.totalDistance);
        assertEquals(8, mc.f_91066_.m_231984_().m_231551_());
        assertEquals(changes + 1, mc.f_91060_.getAllChangedCount());

        mc.runTicks(4);
        assertEquals(45.0, ClientTravelState.distanceRemaining, 1e-9);
        assertEquals(0.25f, ClientTravelState.getProgress(), 1e-6);

        mc.runTicks(20);
        assertFalse(ClientTravelState.isTraveling);
        assertNull(mc.f_91080_);
        assertEquals(12, mc.f_91066_.m_231984_().m_231551_());

        mc.f_91066_.m_231984_().m_231514_(6);
        mc.sendCommand("/travel 90 0");
        mc.runTicks(1);
        assertEquals(6, mc.f_91066_.m_231984_().m_231551_(), "already below travel_render_distance");
        mc.runTicks(10);
        assertEquals(6, mc.f_91066_.m_231984_().m_231551_());
        mc.f_91066_.m_231984_().m_231514_(12);
        assertFalse(ClientTravelState.isTraveling);
    }

    @Test
    void theTravelStateIsSavedWithThePlayerAndResetOnADeathClone() {
        TestHost.startWorld("travel");
        MinecraftServer server = mc.m_91092_();
        ServerPlayer alex = new ServerPlayer(server, server.m_129783_(), "Alex", null);
        alex.m_6021_(0, 64, 0);
        server.m_6846_().placeNewPlayer(alex);
        alex.m_150109_().add(new ItemStack(Items.f_42406_, 20));
        alex.m_143403_(GameType.CREATIVE);
        server.getCommands().performPrefixedCommand(alex.createCommandSourceStack(), "/travel -400 100");
        mc.runTicks(10);

        CompoundTag saved = alex.saveWithoutId(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(server, server.m_129783_(), "Alex", null);
        loaded.load(saved);
        PlayerTravelState s = state(loaded);
        assertTrue(s.isTraveling);
        assertEquals("X:-400 Z:100", s.destinationLabel);
        assertEquals(-400.0, s.destX);
        assertEquals(100.0, s.destZ);
        assertEquals(state(alex).distanceRemaining, s.distanceRemaining);
        assertEquals(10, s.elapsedTicks);
        assertEquals("creative", s.previousGameMode);

        ServerPlayer respawned = server.m_6846_().respawn(alex, true);
        assertFalse(state(respawned).isTraveling);
        assertEquals("", state(respawned).destinationLabel);
        assertNull(state(alex), "the old player's capabilities are invalidated again");
    }
}
