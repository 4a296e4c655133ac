/*
 * Holds, for each player UUID, a list of recruit snapshot compounds, held as SavedData under
 * DATA_KEY. putRecruits stores a list, hasTravelingRecruits checks for one, and
 * getAndClearRecruits hands it back once and removes it. m_7176_ and load write and read the lists
 * as one compound per player, each with a nested recruit list.
 */
package com.mivatix.common.recruits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Хранит снимки (CompoundTag) рекрутов привязанных к игроку при отъезде.
 */
public class RecruitSavedData extends SavedData {

    private static final String DATA_KEY = "mivatix_recruits";

    private final Map<UUID, List<CompoundTag>> travelingRecruits = new HashMap<>();

    public static RecruitSavedData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(RecruitSavedData::load, RecruitSavedData::new, DATA_KEY);
    }

    public void putRecruits(UUID playerUUID, List<CompoundTag> snapshots) {
        // Only the list is copied, not the snapshot tags, so later changes to the caller's list do
        // not reach the stored data; a second call for the same player replaces the earlier list.
        travelingRecruits.put(playerUUID, new ArrayList<>(snapshots));
        this.m_77762_();
    }

    public List<CompoundTag> getAndClearRecruits(UUID playerUUID) {
        List<CompoundTag> list = travelingRecruits.remove(playerUUID);
        if (list != null) this.m_77762_();
        // An empty list comes back when nothing is stored, so callers need no null check; a stored
        // list is handed over and no longer held here.
        return list != null ? list : Collections.emptyList();
    }

    public boolean hasTravelingRecruits(UUID playerUUID) {
        List<CompoundTag> list = travelingRecruits.get(playerUUID);
        // An entry whose list is empty counts as having no travelling recruits, although
        // putRecruits can store such a list.
        return list != null && !list.isEmpty();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playerList = new ListTag();
        for (Map.Entry<UUID, List<CompoundTag>> entry : travelingRecruits.entrySet()) {
            CompoundTag pe = new CompoundTag();
            pe.m_128362_("player", entry.getKey());
            ListTag recruits = new ListTag();
            // Each snapshot tag is added to the output list as it is, in stored order.
            entry.getValue().forEach(recruits::add);
            pe.m_128365_("recruits", recruits);
            playerList.add(pe);
        }
        tag.m_128365_("travelingRecruits", playerList);
        return tag;
    }

    public static RecruitSavedData load(CompoundTag tag) {
        RecruitSavedData data = new RecruitSavedData();
        ListTag playerList = tag.m_128437_("travelingRecruits", 10);
        for (Tag t : playerList) {
            CompoundTag pe = (CompoundTag) t;
            UUID player = pe.m_128342_("player");
            ListTag recruitList = pe.m_128437_("recruits", 10);
            List<CompoundTag> recruits = new ArrayList<>();
            for (Tag r : recruitList) recruits.add((CompoundTag) r);
            data.travelingRecruits.put(player, recruits);
        }
        return data;
    }
}
