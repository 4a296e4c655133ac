package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.client.ClientMapData;
import com.mivatix.common.block.TravelMagnetBlock;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.effect.ModEffects;
import com.mivatix.common.item.ModItems;
import com.mivatix.common.travel.BeaconZoneTracker;
import com.mivatix.common.travel.MagnetSaveData;
import com.mivatix.common.travel.MagnetZoneTracker;
import com.mivatix.common.travel.MagnetZoneTracker.MagnetZone;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MagnetZoneTest {
    private static final String OVERWORLD = "minecraft:overworld";

    /** Dev places a Travel Magnet (named when name != null) from his main hand. */
    private static void place(ServerPlayer player, BlockPos pos, String name) {
        ItemStack stack = new ItemStack(ModItems.TRAVEL_MAGNET_ITEM.get());
        if (name != null) stack.setHoverName(Component.m_237113_(name));
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.placeBlock(pos);
    }

    private static boolean active(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_61143_(TravelMagnetBlock.ACTIVE);
    }

    private static MagnetZone zone(double x, double z, int radius, String name) {
        return new MagnetZone(x, 64, z, radius, name, OVERWORLD);
    }

    @Test
    void aNamedMagnetRefusesTravelStopsJourneysAndSurvivesAReload() {
        Minecraft mc = TestHost.boot("magnet-zone");
        ServerPlayer dev = TestHost.startWorld("magnet-zone");
        ServerLevel level = dev.m_284548_();
        BlockPos camp = new BlockPos(2, 64, 2), outpost = new BlockPos(20, 64, 20);

        place(dev, camp, "Camp");
        assertTrue(active(level, camp));
        mc.sendCommand("/travel 300 0");
        assertEquals("You can't depart inside a Travel Magnet zone.", mc.gui.getOverlay());
        place(dev, outpost, "Outpost");
        assertFalse(active(level, outpost));

        // From outside, a journey toward the magnet stops at the zone's edge (x = 32)
        dev.m_6021_(100, 64, 0);
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_, 32));
        mc.runTicks(1);
        assertEquals(List.of(zone(2.5, 2.5, 1, "Camp")), ClientMapData.getZones());
        mc.sendCommand("/travel 0 0");
        for (int i = 0; i < 100 && ModCapabilities.getState(dev).isTraveling; i++) mc.runTicks(1);
        assertFalse(ModCapabilities.getState(dev).isTraveling);
        assertEquals("A Travel Magnet pulled you down!", mc.gui.getOverlay());
        assertTrue(dev.m_20185_() >= 32 && dev.m_20185_() < 48, "stopped at x=" + dev.m_20185_());
        assertTrue(dev.getEffect(ModEffects.NO_TRAVEL.get()).getDuration() > 180);

        dev.breakBlock(camp);
        mc.runTicks(1);
        assertTrue(active(level, outpost));
        assertEquals(List.of(zone(20.5, 20.5, 1, "Outpost")), ClientMapData.getZones());
        level.reload();
        assertEquals(ClientMapData.getZones(), MagnetZoneTracker.getZones(OVERWORLD));
    }

    @Test
    void aLodestoneOnTopWidensTheZoneAndCoveredMagnetsWakeOnlyWhenNoZoneCoversThem() {
        Minecraft mc = TestHost.boot("magnet-zone");
        ServerPlayer dev = TestHost.startWorld("magnet-zone");
        ServerLevel level = dev.m_284548_();
        BlockPos a = new BlockPos(2, 64, 2), b = new BlockPos(40, 64, 2), c = new BlockPos(20, 64, 2), d = new BlockPos(24, 64, 2);
        place(dev, a, "A");
        place(dev, b, "B");
        place(dev, c, "C"); // chunk 1: covered by A (chunks -1..1) and B (1..3)
        place(dev, d, "D"); // beside C: only one of the two may wake
        assertTrue(active(level, b));
        assertFalse(active(level, c));
        mc.runTicks(1); // Dev stands in A's zone
        assertTrue(dev.getEffect(ModEffects.NO_TRAVEL.get()).getDuration() <= 60);

        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42790_, 2));
        dev.placeBlock(a.m_7494_());
        dev.placeBlock(new BlockPos(60, 65, 2)); // not on a magnet: changes nothing
        mc.runTicks(1);
        assertEquals(Set.of(zone(2.5, 2.5, 2, "A"), zone(40.5, 2.5, 1, "B")), Set.copyOf(ClientMapData.getZones()));
        assertTrue(MagnetZoneTracker.isPositionInZone(level, -20, 2));
        dev.breakBlock(a.m_7494_());
        mc.runTicks(1);
        assertEquals(Set.of(zone(2.5, 2.5, 1, "A"), zone(40.5, 2.5, 1, "B")), Set.copyOf(ClientMapData.getZones()));
        assertFalse(MagnetZoneTracker.isPositionInZone(level, -20, 2));

        level.reload(); // the inactive magnet and its name are saved too
        dev.breakBlock(a);
        mc.runTicks(1);
        assertFalse(active(level, c)); // B still covers it
        dev.breakBlock(b);
        mc.runTicks(1);
        assertTrue(active(level, c));
        assertFalse(active(level, d));
        assertEquals(List.of(zone(20.5, 2.5, 1, "C")), ClientMapData.getZones());
    }

    @Test
    void staleEntriesAreDroppedOnceTheirChunkIsLoadedAndBeaconsFollowTheirChunks() {
        Minecraft mc = TestHost.boot("magnet-zone");
        ServerPlayer dev = TestHost.startWorld("magnet-zone");
        ServerLevel level = dev.m_284548_();
        BlockPos camp = new BlockPos(2, 64, 2), gone = new BlockPos(20, 64, 2), far = new BlockPos(200, 64, 200);
        place(dev, camp, "Camp");
        // Entries left in the data where no magnet stands any more; far's chunk is not loaded
        MagnetSaveData.get(level).addOrUpdate(gone, true, "Gone");
        MagnetSaveData.get(level).addOrUpdate(far, true, "Far");
        level.reload();
        assertEquals(List.of(camp, far), MagnetSaveData.get(level).getEntries().stream().map(e -> e.pos()).toList());

        BlockPos watch = new BlockPos(216, 64, 200), plain = new BlockPos(232, 64, 200);
        level.m_7731_(watch, Blocks.BEACON.m_49966_(), 3);
        level.m_7731_(plain, Blocks.BEACON.m_49966_(), 3);
        ((BeaconBlockEntity) level.getBlockEntity(watch)).configure(3, ModEffects.NO_TRAVEL.get(), null, Component.m_237113_("Watch"));
        ((BeaconBlockEntity) level.getBlockEntity(plain)).configure(4, MobEffects.MOVEMENT_SPEED, null, null);
        dev.m_6021_(200, 64, 200);
        mc.runTicks(1);
        assertEquals(List.of(new BeaconZoneTracker.BeaconZone(216.5, 64, 200.5, 40, "Watch")), BeaconZoneTracker.getZones(OVERWORLD));
        level.reload(); // far's chunk is loaded now; camp's is not
        assertEquals(List.of(camp), MagnetSaveData.get(level).getEntries().stream().map(e -> e.pos()).toList());
        dev.m_6021_(0, 64, 0);
        mc.runTicks(1);
        assertTrue(BeaconZoneTracker.getZones(OVERWORLD).isEmpty());
    }

    @Test
    void aJoiningPlayerReceivesEveryLevelsZonesAndHisMapDrawsOnlyHisLevels() {
        Minecraft mc = TestHost.boot("magnet-zone");
        ServerPlayer dev = TestHost.startWorld("magnet-zone");
        MinecraftServer server = mc.m_91092_();
        ServerPlayer alex = new ServerPlayer(server, server.m_129783_(), "Alex", null);
        server.m_6846_().placeNewPlayer(alex);
        server.m_6846_().remove(dev);
        place(alex, new BlockPos(-100, 64, -100), "Mill");
        place(alex, new BlockPos(-100, 64, 60), "Ridge");
        alex.changeLevel(server.getLevel(Level.f_46429_), 100, 64, 100);
        place(alex, new BlockPos(100, 64, 100), "Fort");
        mc.runTicks(1);
        MagnetZone fort = new MagnetZone(100.5, 64, 100.5, 1, "Fort", "minecraft:the_nether");
        assertFalse(ClientMapData.getZones().contains(fort));

        ServerPlayer back = new ServerPlayer(server, server.m_129783_(), "Dev", mc);
        back.m_6021_(0, 64, 0);
        server.m_6846_().placeNewPlayer(back);
        mc.f_91074_.setServerPlayer(back);
        mc.runTicks(1);
        MagnetZone mill = zone(-99.5, -99.5, 1, "Mill"), ridge = zone(-99.5, 60.5, 1, "Ridge");
        assertEquals(Set.of(mill, ridge, fort), Set.copyOf(ClientMapData.getZones()));

        // The map is centred on Dev: Mill's label is up-left of the centre, where the nether's Fort would be is down-right
        mc.pressKey(GLFW.GLFW_KEY_M);
        mc.runTicks(1);
        BufferedImage shot = mc.render(0, 0);   // labels are written in 0xFF8C00
        assertTrue(WorldMapScreenTest.count(shot, 0, 22, 219, 189, 0xFF8C00) > 0);
        assertEquals(0, WorldMapScreenTest.count(shot, 219, 189, 430, 350, 0xFF8C00));
        alex.breakBlock(new BlockPos(100, 64, 100)); // a change in the nether keeps the overworld's zones
        mc.runTicks(1);
        assertEquals(Set.of(mill, ridge), Set.copyOf(ClientMapData.getZones()));

        TestHost.startWorld("magnet-zone"); // a new world has no magnets
        assertTrue(ClientMapData.getZones().isEmpty());
    }
}
