package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.client.ClientTravelState;
import com.mivatix.client.screens.WorldMapScreen;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.item.ModItems;
import com.mivatix.common.recruits.RecruitRegistrySavedData;
import com.mivatix.common.recruits.TravelVRBridge;
import com.talhanation.recruits.Main;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsGroup;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Villager Recruits installed: MivaTix and the recruits mod loaded together. */
class RecruitsTravelTest {
    private static Minecraft mc;

    private static ServerPlayer startWorld() {
        mc = TestHost.boot("recruits", Main.class);
        return TestHost.startWorld("recruits");
    }

    private static AbstractRecruitEntity recruit(ServerPlayer dev, UUID owner, int followState, double x, double z) {
        AbstractRecruitEntity r = Main.RECRUIT.get().m_20615_(dev.m_284548_());
        if (owner != null) r.setOwnerUUID(Optional.of(owner));
        r.setFollowState(followState);
        r.m_6034_(x, 64, z);
        dev.m_284548_().m_7967_(r);
        return r;
    }

    private static double flatDistance(Entity a, Entity b) {
        return Math.hypot(a.m_20185_() - b.m_20185_(), a.m_20189_() - b.m_20189_());
    }

    private static boolean forced(Entity e) {
        BlockPos pos = e.m_20183_();
        return ((ServerLevel) e.m_9236_()).m_7726_().isForced(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Frozen for the journey, or back to normal; both effects go with the state. */
    private static void assertFrozen(boolean frozen, AbstractRecruitEntity r) {
        assertEquals(frozen, r.isNoAi());
        assertEquals(frozen, r.isNoGravity());
        assertEquals(frozen, r.isInvulnerable());
        assertEquals(frozen, r.m_21023_(MobEffects.f_19609_)); // invisibility (glossary), not slowness
        assertEquals(frozen, r.m_21023_(MobEffects.f_19606_));
        assertEquals(frozen, forced(r));
    }

    @Test
    void devTravelsWithHisTwoFollowingRecruitsAndTheMapShowsTwoOfThree() {
        ServerPlayer dev = startWorld();
        UUID id = dev.m_20148_();
        AbstractRecruitEntity a = recruit(dev, id, 1, 6, 6), b = recruit(dev, id, 1, -6, 4), c = recruit(dev, id, 0, 9, -9);
        a.m_6710_(c);
        RecruitEvents.recruitsGroupsManager.getAllGroups().add(new RecruitsGroup(id, List.of(a.m_20148_(), b.m_20148_(), c.m_20148_())));

        dev.m_6021_(16, 64, -0.5); // a is frozen at z = -0.5, in chunk z = -1
        mc.sendCommand("/travel 300 0");
        for (AbstractRecruitEntity r : List.of(a, b)) {
            assertFrozen(true, r);
            assertEquals(2.0, flatDistance(r, dev), 1e-6);
            assertEquals(24000, r.getEffect(MobEffects.f_19606_).getDuration());
            assertEquals(4, r.getEffect(MobEffects.f_19606_).getAmplifier());
        }
        assertNull(a.getTarget());
        assertTrue(dev.m_284548_().m_7726_().hasTicket(0, 0));
        assertFrozen(false, c);

        mc.runTicks(110);
        assertEquals(300, dev.m_20185_(), 1);
        assertTrue(mc.gui.getMessages().contains("§a2 бойцов прибыли вместе с вами."), mc.gui.getMessages().toString());
        for (AbstractRecruitEntity r : List.of(a, b)) {
            assertFrozen(false, r);
            assertEquals(2.0, flatDistance(r, dev), 1e-6);
            assertEquals(64, r.m_20186_());
        }
        assertFalse(dev.m_284548_().m_7726_().isForced(0, 0));
        assertEquals(9, c.m_20185_());

        mc.pressKey(GLFW.GLFW_KEY_M);
        mc.runTicks(1);
        assertTrue(mc.f_91080_ instanceof WorldMapScreen);
        assertEquals(3, ClientTravelState.totalRecruits);
        assertEquals(2, ClientTravelState.followingRecruits);
    }

    @Test
    void aRecruitIsRegisteredToItsOwnerOnJoinKeptOverAReloadAndDroppedOnDeath() {
        ServerPlayer dev = startWorld();
        UUID id = dev.m_20148_();
        ServerLevel level = dev.m_284548_();
        AbstractRecruitEntity hired = recruit(dev, id, 0, 4, 4);
        recruit(dev, null, 1, 5, 5);
        assertEquals(Set.of(hired.m_20148_()), RecruitRegistrySavedData.get(level).getRecruitsForOwner(id));

        level.reload();
        assertEquals(Set.of(hired.m_20148_()), RecruitRegistrySavedData.get(level).getRecruitsForOwner(id));

        hired.m_6469_(hired.m_269291_().generic(), 100f);
        assertEquals(0, RecruitRegistrySavedData.get(level).getTotalForOwner(id));

        // Told to follow, then spoken to: Dev's next tick brings his follow cache up to date.
        AbstractRecruitEntity told = recruit(dev, id, 0, 6, 6);
        told.setFollowState(1);
        dev.interactOn(told, InteractionHand.MAIN_HAND);
        mc.runTicks(1);
        assertFalse(TravelVRBridge.refreshFollowCache(level, id));
    }

    @Test
    void theTotalComesFromDevsEnabledGroupsElseFromTheLoadedRecruits() {
        ServerPlayer dev = startWorld();
        UUID id = dev.m_20148_(), alex = UUID.randomUUID();
        AbstractRecruitEntity a = recruit(dev, id, 1, 4, 4), b = recruit(dev, id, 0, 5, 5), c = recruit(dev, id, 0, 6, 6);
        recruit(dev, alex, 1, 7, 7);
        recruit(dev, null, 1, 8, 8);
        var groups = RecruitEvents.recruitsGroupsManager.getAllGroups();
        groups.add(new RecruitsGroup(id, List.of(a.m_20148_(), b.m_20148_(), c.m_20148_(), UUID.randomUUID(), UUID.randomUUID())));
        RecruitsGroup disabled = new RecruitsGroup(id, List.of(UUID.randomUUID(), UUID.randomUUID()));
        disabled.setDisabled(true);
        groups.add(disabled);
        groups.add(new RecruitsGroup(alex, List.of(UUID.randomUUID())));

        // The Trail Kit opening the map sends the counts at once: 5 in Dev's enabled group, 1 following.
        dev.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TRAIL_KIT.get()));
        mc.useItem(InteractionHand.MAIN_HAND);
        mc.runTicks(TravelConfig.getTrailKitUseTicks() + 1);
        assertTrue(mc.f_91080_ instanceof WorldMapScreen);
        assertEquals(5, ClientTravelState.totalRecruits);
        assertEquals(1, ClientTravelState.followingRecruits);

        // No groups manager: the sync every 40 ticks counts Dev's loaded recruits instead.
        RecruitEvents.recruitsGroupsManager = null;
        mc.runTicks(41);
        assertEquals(3, ClientTravelState.totalRecruits);
        assertEquals(1, ClientTravelState.followingRecruits);
    }

    @Test
    void cancellingTheJourneyBringsTheRecruitsStillThereToWhereDevLands() {
        ServerPlayer dev = startWorld();
        UUID id = dev.m_20148_();
        AbstractRecruitEntity a = recruit(dev, id, 1, 6, 6), b = recruit(dev, id, 1, -6, 4);

        mc.sendCommand("/travel 300 0");
        mc.runTicks(10);
        b.discard();
        String cancel = net.minecraft.network.chat.Component.m_237115_("mivatix.map.btn.cancel").getString();
        mc.f_91080_.children().stream().filter(w -> w instanceof Button btn && btn.getMessage().getString().equals(cancel))
                .map(w -> (Button) w).findFirst().orElseThrow().onPress();
        mc.runTicks(2);

        assertFalse(ModCapabilities.getState(dev).isTraveling);
        assertTrue(dev.m_20185_() > 10 && dev.m_20185_() < 290, "landed mid-way at " + dev.m_20185_());
        assertFrozen(false, a);
        assertEquals(2.0, flatDistance(a, dev), 1e-6);
        assertEquals(64, a.m_20186_());
        assertFalse(dev.m_284548_().m_7726_().isForced(0, 0));
        assertTrue(mc.gui.getMessages().contains("§a1 бойцов прибыли вместе с вами."), mc.gui.getMessages().toString());
    }
}
