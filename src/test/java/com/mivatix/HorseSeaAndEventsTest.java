package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.mivatix.common.travel.RandomEvent.BiomeCategory.*;
import static com.mivatix.common.travel.RandomEvent.EventType.*;

import com.mivatix.client.ClientTravelState;
import com.mivatix.client.screens.EventNotificationScreen;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.config.BiomeSpeedConfig;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.effect.ModEffects;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.CancelTravelPacket;
import com.mivatix.common.travel.PlayerTravelState;
import com.mivatix.common.travel.RandomEvent;
import com.mivatix.common.travel.RandomEvent.EventType;
import com.mivatix.common.travel.TravelManager;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** Journeys on a horse, across the sea and with random events. */
class HorseSeaAndEventsTest {
    private Minecraft mc;
    private ServerPlayer dev;
    private PlayerTravelState st;
    private double beforeEvent;

    /** A fresh world; random events on or off through the config and /travel reload. */
    private void start(boolean events) throws Exception {
        mc = TestHost.boot("journeys");
        var cfg = FMLPaths.CONFIGDIR.get().resolve("mivatix/mivatix_travel.properties");
        Files.deleteIfExists(cfg);
        TravelConfig.load();
        Files.writeString(cfg, Files.readString(cfg).replace("random_events_enabled=false", "random_events_enabled=" + events));
        dev = TestHost.startWorld("journeys");
        mc.sendCommand("/travel reload");
        st = ModCapabilities.getState(dev);
    }

    private Horse mountHorse() {
        Horse h = EntityType.HORSE.m_20615_(dev.m_284548_());
        h.m_6021_(0, 64, 0);
        h.setTamed(true);
        h.setSaddled(true);
        dev.m_284548_().m_7967_(h);
        dev.m_7998_(h, true);
        mc.runTicks(1);
        return h;
    }

    private boolean heard(String msg) { return mc.gui.getMessages().stream().anyMatch(m -> m.contains(msg)); }

    /** Seeds the travel RNG until the first event of a journey east from (0, 0) is the one titled so. */
    private void journeyUntil(String title) throws Exception {
        var f = TravelManager.class.getDeclaredField("RNG");
        f.setAccessible(true);
        for (long seed = 0; seed < 100; seed++) {
            dev.f_8906_.m_9774_(0.5, 64, 0.5, 0, 0);
            dev.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42406_, 64));
            ((Random) f.get(null)).setSeed(seed);
            mc.sendCommand("/travel 3000 0");
            while (st.isTraveling && !(mc.f_91080_ instanceof EventNotificationScreen)) {
                beforeEvent = st.distanceRemaining;
                mc.runTicks(1);
            }
            if (mc.f_91080_.getTitle().getString().equals(title)) return;
            TravelManager.cancelTravel(dev);
            mc.m_91152_(null);
        }
        throw new AssertionError("no " + title);
    }

    private List<String> buttons() {
        return mc.f_91080_.children().stream().map(w -> w.getMessage().getString()).toList();
    }

    @Test
    void aJourneyOnATamedSaddledHorseArrivesWithDevRidingItAgain() throws Exception {
        start(false);
        Horse h = mountHorse();
        var played = mc.getSoundManager().getPlayed();
        int heardBefore = played.size();
        mc.sendCommand("/travel 300 0");

        assertEquals(BiomeSpeedConfig.getSpeed("minecraft:plains") * 1.5, st.speed, 1e-9);
        assertEquals(h.m_19879_(), st.mountEntityId);
        assertNull(dev.m_20202_());
        assertTrue(h.isInvulnerable() && h.isNoGravity() && h.isSilent());
        mc.runTicks(10);
        assertEquals(Math.floor(dev.m_20185_()) + 0.5, h.m_20185_());
        assertTrue(h.m_20186_() < 70, "the horse keeps to the ground under Dev: " + h);
        assertTrue(ClientTravelState.onHorse, "the map shows the horse marker");

        while (st.isTraveling) mc.runTicks(1);
        assertTrue(heard("You have arrived at X:300 Z:0."));
        assertEquals(300.5, h.m_20185_());
        assertFalse(h.isInvulnerable() || h.isNoGravity() || h.isSilent());
        assertNull(dev.m_20202_());
        mc.runTicks(1);
        assertSame(h, dev.m_20202_(), "Dev remounts on the next server tick");
        assertEquals(h.m_20186_(), dev.m_20186_());
        played = played.subList(heardBefore, played.size());
        assertFalse(played.isEmpty());
        assertTrue(played.stream().allMatch(p -> p.sound() == SoundEvents.f_11977_), "hoof steps: " + played);
    }

    @Test
    void intoTheSeaWithoutABoatStopsAndWithOneCrossesFaster() throws Exception {
        start(false);
        dev.m_284548_().setBiome(20, -50, 400, 50, new ResourceLocation("minecraft", "ocean"));
        mc.sendCommand("/travel 300 0");
        mc.runTicks(1);
        assertTrue(ClientTravelState.destNeedsBoat, "the destination is marked as needing a boat");
        assertEquals("biome.minecraft.ocean", ClientTravelState.destBiomeName);
        while (st.isTraveling) mc.runTicks(1);
        assertTrue(heard("You need a boat to cross the sea."));
        assertTrue(dev.m_20185_() >= 20 && dev.m_20185_() < 24, "stops at the shore: " + dev);
        assertEquals(64, dev.m_20186_());

        dev.m_150109_().add(new ItemStack(Items.OAK_BOAT));
        mc.sendCommand("/travel 300 0");
        mc.runTicks(1);
        assertTrue(st.isTraveling);
        double ocean = BiomeSpeedConfig.getSpeed("minecraft:ocean");
        assertEquals(ocean * TravelConfig.getBoatSpeedMult(), st.speed, 1e-9);
        assertTrue(st.speed > ocean);
        while (st.isTraveling) mc.runTicks(1);
        assertTrue(heard("You have arrived at X:300 Z:0."));
    }

    @Test
    void aBanditAttackLandsDevAmongNamedMobsAndRetreatResumesTheJourney() throws Exception {
        start(true);
        journeyUntil("Bandit Attack!");
        ServerLevel level = dev.m_284548_();
        double x = dev.m_20185_();
        assertEquals(64, dev.m_20186_());
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
        assertTrue(st.waitingForEventResolution);
        long bandits = level.m_45976_(Mob.class, new AABB(x - 7, 60, -7, x + 7, 70, 7)).stream()
                .filter(m -> m.getCustomName() != null && m.getCustomName().getString().equals("Bandit")).count();
        assertTrue(bandits >= 2 && bandits <= 4, "bandits: " + bandits);
        assertEquals(List.of("Fight", "Retreat"), buttons());

        mc.runTicks(20);
        assertEquals(x, dev.m_20185_(), "the journey waits");
        Button retreat = (Button) mc.f_91080_.children().get(1);
        retreat.onPress();
        mc.runTicks(1);
        assertFalse(st.waitingForEventResolution);
        assertEquals(220, dev.m_20186_());
        assertEquals(GameType.SPECTATOR, dev.f_8941_.m_9290_());
        assertTrue(heard("Journey resumed."));
        mc.runTicks(5);
        assertTrue(st.isTraveling && dev.m_20185_() > x, "the journey goes on: " + dev);

        // Retreat pressed after the No-Travel effect ended the journey: Dev stays landed
        dev.m_7292_(new MobEffectInstance(ModEffects.NO_TRAVEL.get(), 10));
        mc.runTicks(1);
        retreat.onPress();
        mc.runTicks(1);
        assertEquals(64, dev.m_20186_());
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
    }

    @Test
    void stormAndLostAddTwoToFourHundredBlocksContinueClosesAndLootIsNamed() throws Exception {
        start(true);
        for (String title : List.of("Storm", "Lost")) {
            journeyUntil(title);
            double added = st.distanceRemaining - (beforeEvent - st.speed);
            assertTrue(added >= 200 && added < 400, title + " added " + added);
            assertFalse(st.waitingForEventResolution);
            assertEquals(List.of("Continue"), buttons());
            ((Button) mc.f_91080_.children().get(0)).onPress();
            assertNull(mc.f_91080_);
            mc.runTicks(1);
            assertTrue(st.isTraveling && dev.m_20186_() == 220, title + " does not land Dev");
            TravelManager.cancelTravel(dev);
        }
        journeyUntil("Wandering Merchant");
        List<String> loot = mc.gui.getMessages().stream().filter(m -> m.startsWith("The merchant gave you")).toList();
        assertFalse(loot.isEmpty());
        assertTrue(loot.stream().allMatch(m -> m.matches("The merchant gave you [A-Z][\\w' ]+ x[1-9]\\d*\\.")), "" + loot);
    }

    @Test
    void runningOutOfFoodEndsTheJourneyWithoutAnEvent() throws Exception {
        start(true);
        dev.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42406_, 10));
        mc.sendCommand("/travel 3000 0");
        while (st.isTraveling) mc.runTicks(1);
        mc.runTicks(1);
        assertTrue(heard("You ran out of Bread. The journey is over."));
        assertFalse(mc.f_91080_ instanceof EventNotificationScreen, "an event after the journey ended");
        assertFalse(st.waitingForEventResolution);
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
    }

    /** Every event pick can give for Dev's biome and the danger, in their weights (a Random that counts through). */
    private List<EventType> pool(String biome, int danger) {
        dev.m_284548_().setBiome(0, 0, 0, 0, new ResourceLocation("minecraft", biome));
        int[] i = {0}, bound = {1};
        Random r = new Random() {
            @Override public int nextInt(int b) { bound[0] = b; return i[0]; }
        };
        List<EventType> out = new ArrayList<>();
        for (; i[0] < bound[0]; i[0]++) out.add(RandomEvent.pick(dev, danger, r).type);
        return out;
    }

    @Test
    void categorizeRulesAndPickFiltersByBiomeAndWeighsByDanger() throws Exception {
        start(false);
        Object[] cats = {"plains", LAND, "beach", LAND, "deep_frozen_ocean", OCEAN, "frozen_river", RIVER,
                "mangrove_swamp", SWAMP, "stony_shore", MOUNTAIN, "windswept_hills", MOUNTAIN, "jagged_peaks", MOUNTAIN,
                "soul_sand_valley", NETHER, "warped_forest", NETHER, "small_end_islands", END, "the_void", END,
                "dripstone_caves", CAVE, "deep_dark", CAVE};
        for (int k = 0; k < cats.length; k += 2) {
            dev.m_284548_().setBiome(0, 0, 0, 0, new ResourceLocation("minecraft", (String) cats[k]));
            assertEquals(cats[k + 1], RandomEvent.categorize(dev), (String) cats[k]);
        }

        EnumSet<EventType> neutral = EnumSet.of(STORM, LOST, INJURED, FRIENDLY_TRAVELER);
        assertEquals(neutral, new HashSet<>(pool("lush_caves", 2)));
        assertEquals(EnumSet.of(DROWNED_ATTACK, SHIPWRECK, BURIED_TREASURE, STORM, LOST, INJURED, FRIENDLY_TRAVELER),
                new HashSet<>(pool("ocean", 0)));
        List<EventType> far = pool("ocean", 2);
        assertEquals(5, far.stream().filter(e -> e == DROWNED_ATTACK).count());
        assertEquals(11, far.size());
        assertEquals(EnumSet.of(NETHER_AMBUSH, STORM, LOST, INJURED, FRIENDLY_TRAVELER), new HashSet<>(pool("basalt_deltas", 1)));
        assertEquals(EnumSet.of(BANDIT_ATTACK, PHANTOM_ATTACK, MERCHANT, TREASURE, STORM, LOST, INJURED, FRIENDLY_TRAVELER),
                new HashSet<>(pool("stony_peaks", 0)));
    }

    @Test
    void cancellingReleasesTheHorseWhereItIs() throws Exception {
        start(false);
        Horse h = mountHorse();
        mc.sendCommand("/travel 300 0");
        mc.runTicks(20);
        double hx = h.m_20185_(), hy = h.m_20186_();
        ModMessages.sendToServer(new CancelTravelPacket());
        mc.runTicks(1);
        assertFalse(st.isTraveling);
        assertEquals(-1, st.mountEntityId);
        assertFalse(h.isInvulnerable() || h.isNoGravity() || h.isSilent());
        mc.runTicks(5);
        assertEquals(hx, h.m_20185_());
        assertEquals(hy, h.m_20186_());
        assertNull(dev.m_20202_(), "no remount after a cancel");
    }

    @Test
    void footstepsFollowTheGroundAndStoneAndGravelAreSilent() throws Exception {
        start(false);
        ServerLevel level = dev.m_284548_();
        for (int x = 100; x < 300; x++)
            level.m_7731_(new BlockPos(x, 63, 0), (x < 200 ? Blocks.STONE : Blocks.GRAVEL).m_49966_(), 3);
        mc.sendCommand("/travel 400 0");
        List<Double> at = new ArrayList<>();
        var played = mc.getSoundManager().getPlayed();
        while (st.isTraveling) {
            int n = played.size();
            mc.runTicks(1);
            for (int k = n; k < played.size(); k++) {
                assertSame(SoundEvents.GRASS_STEP, played.get(k).sound());
                at.add(dev.m_20185_());
            }
        }
        assertTrue(at.stream().anyMatch(x -> x < 100) && at.stream().anyMatch(x -> x >= 300), "steps: " + at);
        assertTrue(at.stream().noneMatch(x -> x >= 100 && x < 300), "steps on stone or gravel: " + at);
    }
}
