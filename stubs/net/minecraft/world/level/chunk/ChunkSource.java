// Stand-in for Minecraft 1.20.1: ChunkSource. Plain; only what MivaTix uses.
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

/** The loaded chunks of a level; a chunk that loads posts ChunkEvent.Load, one that unloads ChunkEvent.Unload. */
public abstract class ChunkSource {
    protected final Level level;
    private final Map<Long, LevelChunk> loaded = new ConcurrentHashMap<>();

    protected ChunkSource(Level level) { this.level = level; }

    public LevelChunk m_62227_(int chunkX, int chunkZ, boolean load) {
        LevelChunk chunk = loaded.get(ChunkPos.asLong(chunkX, chunkZ));
        if (chunk == null && load) {
            chunk = new LevelChunk(level, new ChunkPos(chunkX, chunkZ));
            loaded.put(ChunkPos.asLong(chunkX, chunkZ), chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
        }
        return chunk;
    }

    public boolean hasChunk(int chunkX, int chunkZ) { return loaded.containsKey(ChunkPos.asLong(chunkX, chunkZ)); }

    /** Host side: loads every chunk within radius of the centres and unloads the others that nothing keeps. */
    protected void updateAround(Collection<ChunkPos> centres, int radius, Set<Long> keep) {
        Set<Long> wanted = new HashSet<>(keep);
        for (ChunkPos c : centres)
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    m_62227_(c.f_45578_ + dx, c.f_45579_ + dz, true);
                    wanted.add(ChunkPos.asLong(c.f_45578_ + dx, c.f_45579_ + dz));
                }
        for (Long key : new HashSet<>(loaded.keySet())) {
            if (wanted.contains(key)) continue;
            LevelChunk chunk = loaded.remove(key);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
        }
    }
}
