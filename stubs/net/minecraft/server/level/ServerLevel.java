// Stand-in for Minecraft 1.20.1: ServerLevel. Plain; only what MivaTix uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.LevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Map<Integer, Entity> entities = Collections.synchronizedMap(new LinkedHashMap<>());
    private long gameTime;
    private long dayTime = 6000;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Terrain terrain) {
        super(dimension, terrain, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
    }

    @Override public MinecraftServer m_7654_() { return server; }

    @Override public ServerChunkCache m_7726_() { return chunkSource; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override public long m_46467_() { return gameTime; }

    @Override public long m_46468_() { return dayTime; }

    public void setDayTime(long time) { dayTime = time; }

    @Override public boolean isChunkLoaded(int chunkX, int chunkZ) { return chunkSource.hasChunk(chunkX, chunkZ); }

    public boolean m_8602_(int chunkX, int chunkZ, boolean add) { return chunkSource.setForced(chunkX, chunkZ, add); }

    @Override public Entity m_6815_(int id) { return entities.get(id); }

    public Entity m_8791_(UUID uuid) {
        for (Entity e : m_8583_()) if (e.m_20148_().equals(uuid)) return e;
        return null;
    }

    public Iterable<Entity> m_8583_() {
        synchronized (entities) { return new ArrayList<>(entities.values()); }
    }

    @Override public Iterable<Entity> entities() { return m_8583_(); }

    /** Adds the entity and posts EntityJoinLevelEvent. */
    @Override
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : m_8583_()) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }

    /** Host side: one server tick of this level: time, chunks around players, then every entity. */
    public void tick() {
        gameTime++;
        dayTime++;
        chunkSource.tick(players(), server.m_6846_().getViewDistance());
        for (Entity e : m_8583_()) {
            if (!e.isRemoved()) e.tick();
        }
        synchronized (entities) { entities.values().removeIf(e -> e.isRemoved() && !(e instanceof Player)); }
    }

    /** Host side: unloads and loads this level again, as a world reload does: saved data round-trips through its tags. */
    public void reload() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(this));
        dataStorage.save();
        dataStorage.clearCache();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(this));
    }
}
