// Stand-in for Forge 47: ForgeRegistry. Plain; only what MivaTix uses.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** One registry of the host: keyed by ResourceLocation, serving both Forge's and vanilla's lookups. */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
        this.key = key;
        BY_KEY.put(key, this);
    }

    public static ForgeRegistry<?> byKey(ResourceKey<?> key) { return BY_KEY.get(key); }

    public ResourceKey<? extends Registry<V>> key() { return key; }

    public synchronized <T extends V> T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override public synchronized V getValue(ResourceLocation id) { return byId.get(id); }
    @Override public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public synchronized ResourceLocation m_7981_(V value) { return byValue.get(value); }
    @Override public synchronized Set<ResourceLocation> m_6566_() { return new LinkedHashSet<>(byId.keySet()); }

    public synchronized Collection<V> getValues() { return new java.util.ArrayList<>(byId.values()); }

    public synchronized Holder.Reference<V> getHolder(ResourceLocation id) {
        V v = byId.get(id);
        return v == null ? null : new Holder.Reference<>(ResourceKey.create(key, id), v);
    }

    @Override
    public synchronized Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> set = new LinkedHashSet<>();
        byId.forEach((id, v) -> set.add(Map.entry(ResourceKey.create(key, id), v)));
        return set;
    }
}
