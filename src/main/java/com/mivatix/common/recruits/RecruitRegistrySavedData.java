/*
 * Maps each owner UUID to the set of recruit UUIDs registered to that owner, held as SavedData
 * under DATA_KEY. registerRecruit and unregisterRecruit edit the sets, and per-owner reads return
 * a read-only view or a count. m_7176_ writes one compound per owner, with the owner UUID and a
 * nested list of recruit compounds, and load rebuilds the same map from that shape.
 */
package com.mivatix.common.recruits;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Реестр Recruit-ов с владельцами.
 */
public class RecruitRegistrySavedData extends SavedData {

    private static final String DATA_KEY = "mivatix_recruit_registry";

    private final Map<UUID, Set<UUID>> ownerToRecruits = new HashMap<>();

    public static RecruitRegistrySavedData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(RecruitRegistrySavedData::load, RecruitRegistrySavedData::new, DATA_KEY);
    }

    public void registerRecruit(UUID ownerUUID, UUID recruitUUID) {
        // The set ignores duplicates, so registering the same pair twice keeps one entry, yet
        // m_77762_ runs both times.
        ownerToRecruits.computeIfAbsent(ownerUUID, k -> new HashSet<>()).add(recruitUUID);
        this.m_77762_();
    }

    public void unregisterRecruit(UUID ownerUUID, UUID recruitUUID) {
        Set<UUID> set = ownerToRecruits.get(ownerUUID);
        if (set != null) {
            set.remove(recruitUUID);
            // An owner whose last recruit is removed is dropped from the map, so no empty set is
            // kept or saved; m_77762_ runs even when the recruit was not in the set.
            if (set.isEmpty()) ownerToRecruits.remove(ownerUUID);
            this.m_77762_();
        }
    }

    public Set<UUID> getRecruitsForOwner(UUID ownerUUID) {
        // The unmodifiable wrapper reads the live set, so callers see later registrations but
        // cannot change it; an unknown owner gets an empty set.
        return Collections.unmodifiableSet(ownerToRecruits.getOrDefault(ownerUUID, Collections.emptySet()));
    }

    public int getTotalForOwner(UUID ownerUUID) {
        return ownerToRecruits.getOrDefault(ownerUUID, Collections.emptySet()).size();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag ownerList = new ListTag();
        for (Map.Entry<UUID, Set<UUID>> entry : ownerToRecruits.entrySet()) {
            CompoundTag ownerTag = new CompoundTag();
            ownerTag.m_128362_("owner", entry.getKey());
            ListTag recruitList = new ListTag();
            for (UUID rid : entry.getValue()) {
                CompoundTag rt = new CompoundTag();
                rt.m_128362_("uuid", rid);
                recruitList.add(rt);
            }
            ownerTag.m_128365_("recruits", recruitList);
            ownerList.add(ownerTag);
        }
        tag.m_128365_("owners", ownerList);
        return tag;
    }

    public static RecruitRegistrySavedData load(CompoundTag tag) {
        RecruitRegistrySavedData data = new RecruitRegistrySavedData();
        ListTag ownerList = tag.m_128437_("owners", 10);
        for (Tag t : ownerList) {
            CompoundTag ownerTag = (CompoundTag) t;
            UUID owner = ownerTag.m_128342_("owner");
            ListTag recruitList = ownerTag.m_128437_("recruits", 10);
            Set<UUID> uuids = new HashSet<>();
            for (Tag r : recruitList) {
                uuids.add(((CompoundTag) r).m_128342_("uuid"));
            }
            // If saved data lists the same owner twice, the later set replaces the earlier one
            // instead of merging with it.
            data.ownerToRecruits.put(owner, uuids);
        }
        return data;
    }
}
