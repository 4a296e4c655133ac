// Stand-in for Minecraft 1.20.1: ServerChunkCache. Plain; only what MivaTix uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    private final Set<Long> forced = ConcurrentHashMap.newKeySet();
    private final Set<Long> ticketed = ConcurrentHashMap.newKeySet();

    public ServerChunkCache(ServerLevel level) { super(level); }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                ticketed.add(ChunkPos.asLong(pos.f_45578_ + dx, pos.f_45579_ + dz));
                m_62227_(pos.f_45578_ + dx, pos.f_45579_ + dz, true);
            }
    }

    boolean setForced(int chunkX, int chunkZ, boolean add) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        if (add) m_62227_(chunkX, chunkZ, true);
        return add ? forced.add(key) : forced.remove(key);
    }

    public boolean isForced(int chunkX, int chunkZ) { return forced.contains(ChunkPos.asLong(chunkX, chunkZ)); }

    public boolean hasTicket(int chunkX, int chunkZ) { return ticketed.contains(ChunkPos.asLong(chunkX, chunkZ)); }

    /** Host side: each tick, chunks within the view distance of the level's players stay loaded. */
    void tick(List<ServerPlayer> players, int viewDistance) {
        List<ChunkPos> centres = new ArrayList<>();
        for (ServerPlayer p : players) centres.add(new ChunkPos(p.m_20183_().m_123341_() >> 4, p.m_20183_().m_123343_() >> 4));
        Set<Long> keep = ConcurrentHashMap.newKeySet();
        keep.addAll(forced);
        keep.addAll(ticketed);
        updateAround(centres, viewDistance, keep);
    }
}
