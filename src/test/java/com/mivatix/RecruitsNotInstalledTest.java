package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.client.ClientTravelState;
import com.mivatix.common.recruits.RecruitRegistrySavedData;
import com.mivatix.common.recruits.TravelVRBridge;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/** The host starts without Villager Recruits: its classes are on the class path, its mod is not loaded. */
class RecruitsNotInstalledTest {

    @Test
    void withoutVillagerRecruitsTheBridgeDoesNothingAndCountsAreZero() {
        Minecraft mc = TestHost.boot("recruits-absent");
        ServerPlayer dev = TestHost.startWorld("recruits-absent");
        ServerLevel level = dev.m_284548_();
        assertFalse(TravelVRBridge.isAvailable());

        AbstractRecruitEntity r = new AbstractRecruitEntity(new EntityType<>(null), level) {};
        r.setOwnerUUID(Optional.of(dev.m_20148_()));
        r.setFollowState(1);
        r.m_6034_(5, 64, 5);
        level.m_7967_(r);
        assertEquals(0, RecruitRegistrySavedData.get(level).getTotalForOwner(dev.m_20148_()));
        assertEquals(new TravelVRBridge.RecruitSummary(0, 0), TravelVRBridge.countPlayerRecruits(level, dev.m_20148_()));

        mc.sendCommand("/travel 300 0");
        mc.runTicks(110);
        assertTrue(mc.gui.getMessages().contains("You have arrived at X:300 Z:0."), mc.gui.getMessages().toString());
        assertFalse(r.isNoAi());
        assertEquals(5, r.m_20185_());
        assertEquals(0, ClientTravelState.totalRecruits);
        assertEquals(0, ClientTravelState.followingRecruits);
    }
}
