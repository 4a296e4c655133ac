/*
 * Keeps, for each recruit UUID, at most one pending freeze or unfreeze action with a destination
 * point, held as SavedData under DATA_KEY. Callers queue an entry with put, check for it with
 * hasPending, and take it once with pop; removeAll drops a batch. m_7176_ writes the map as a list
 * of compounds that carry the recruit UUID next to the action fields, and load rebuilds the map
 * from that same shape.
 */
package com.mivatix.common.recruits;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Очередь отложенных действий над рекрутами (заморозка/разморозка) с координатами назначения.
 */
public class RecruitPendingAction extends SavedData {

    private static final String DATA_KEY = "mivatix_recruit_pending";

    public enum Action { FREEZE, UNFREEZE }

    /**
     * The action is stored by enum name, so renaming a constant makes valueOf in load throw on
     * data saved earlier.
     */
    public record PendingEntry(Action action, double destX, double destY, double destZ) {
        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.m_128359_("action", action.name());
            t.m_128347_("x", destX);
            t.m_128347_("y", destY);
            t.m_128347_("z", destZ);
            return t;
        }
        static PendingEntry load(CompoundTag t) {
            return new PendingEntry(Action.valueOf(t.m_128461_("action")),
                    t.m_128459_("x"), t.m_128459_("y"), t.m_128459_("z"));
        }
    }

    private final Map<UUID, PendingEntry> pending = new HashMap<>();

    public static RecruitPendingAction get(ServerLevel level) {
        // Goes through the server's m_129783_ level whatever level is passed, so all callers share
        // one instance; load and the no-arg constructor are the factories for DATA_KEY.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(RecruitPendingAction::load, RecruitPendingAction::new, DATA_KEY);
    }

    /**
     * A second put for the same recruit replaces the earlier entry instead of queuing both.
     */
    public void put(UUID recruitUUID, Action action, double x, double y, double z) {
        pending.put(recruitUUID, new PendingEntry(action, x, y, z));
        this.m_77762_();
    }

    public PendingEntry pop(UUID recruitUUID) {
        PendingEntry e = pending.remove(recruitUUID);
        // m_77762_ runs only when an entry existed; popping an unknown UUID returns null and
        // changes nothing.
        if (e != null) this.m_77762_();
        return e;
    }

    public boolean hasPending(UUID recruitUUID) {
        return pending.containsKey(recruitUUID);
    }

    public void removeAll(Iterable<UUID> uuids) {
        boolean changed = false;
        for (UUID u : uuids) {
            if (pending.remove(u) != null) changed = true;
        }
        if (changed) this.m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, PendingEntry> e : pending.entrySet()) {
            CompoundTag entry = e.getValue().save();
            entry.m_128362_("uuid", e.getKey());
            list.add(entry);
        }
        tag.m_128365_("pending", list);
        return tag;
    }

    public static RecruitPendingAction load(CompoundTag tag) {
        RecruitPendingAction data = new RecruitPendingAction();
        for (Tag t : tag.m_128437_("pending", 10)) {
            CompoundTag ct = (CompoundTag) t;
            data.pending.put(ct.m_128342_("uuid"), PendingEntry.load(ct));
        }
        return data;
    }
}
