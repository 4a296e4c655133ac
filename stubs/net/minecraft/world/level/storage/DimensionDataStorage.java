// Stand-in for Minecraft 1.20.1: DimensionDataStorage. Plain; only what MivaTix uses.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** The level's saved data: live objects, and the CompoundTags they were saved as (the data/*.dat files). */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> saved = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag.getCompound("data")) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Host side: writes every dirty object into its saved tag. */
    public synchronized void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", data.m_7176_(new CompoundTag()));
            saved.put(name, file);
            data.setDirty(false);
        });
    }

    /** Host side: forgets the live objects, so the next lookup loads from the saved tags. */
    public synchronized void clearCache() { cache.clear(); }
}
