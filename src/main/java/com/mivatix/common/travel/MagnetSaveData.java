/*
 * Keeps one list of magnet entries per level, each a block position with an active flag and a
 * name, and stores it as saved data. load rebuilds the list from the "magnets" tag list, reading
 * the keys x, y, z, active and name, and the writer emits those same keys, so the two must change
 * together. addOrUpdate and remove edit the shared list, then call m_77762_. get looks the record
 * up under DATA_NAME, passing load for stored data and the constructor for a new one.
 */
package com.mivatix.common.travel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MagnetSaveData extends SavedData {

    /**
     * Changing this key leaves magnets stored under the old key unread.
     */
    private static final String DATA_NAME = "mivatix_magnets";

    public record MagnetEntry(BlockPos pos, boolean active, String name) {}

    private final List<MagnetEntry> entries = new ArrayList<>();

    public static MagnetSaveData load(CompoundTag tag) {
        MagnetSaveData data = new MagnetSaveData();
        ListTag list = tag.m_128437_("magnets", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            BlockPos pos = new BlockPos(e.m_128451_("x"), e.m_128451_("y"), e.m_128451_("z"));
            boolean active = e.m_128471_("active");
            String name = e.m_128461_("name");
            data.entries.add(new MagnetEntry(pos, active, name));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (MagnetEntry e : entries) {
            CompoundTag ce = new CompoundTag();
            ce.m_128405_("x", e.pos().m_123341_());
            ce.m_128405_("y", e.pos().m_123342_());
            ce.m_128405_("z", e.pos().m_123343_());
            ce.m_128379_("active", e.active());
            ce.m_128359_("name", e.name());
            list.add(ce);
        }
        tag.m_128365_("magnets", list);
        return tag;
    }

    /**
     * Hands out the live list rather than a copy, so edits made through it skip m_77762_.
     */
    public List<MagnetEntry> getEntries() { return entries; }

    public void addOrUpdate(BlockPos pos, boolean active, String name) {
        // Dropping any entry at the same position first keeps at most one entry per position, and
        // the updated entry moves to the end of the list.
        entries.removeIf(e -> e.pos().equals(pos));
        entries.add(new MagnetEntry(pos, active, name));
        m_77762_();
    }

    public void remove(BlockPos pos) {
        // m_77762_ runs only when an entry was actually removed, so removing a position with no
        // entry changes nothing.
        if (entries.removeIf(e -> e.pos().equals(pos))) {
            m_77762_();
        }
    }

    public static MagnetSaveData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
            MagnetSaveData::load,
            MagnetSaveData::new,
            DATA_NAME
        );
    }
}
