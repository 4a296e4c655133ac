/*
 * Keeps, per dimension, active magnet zones keyed by packed block position, along with inactive
 * magnets that wait to be reactivated. Zones are squares measured in chunks around the magnet's
 * chunk. Placement, removal and radius changes update the in-memory maps and, on a ServerLevel,
 * persist through MagnetSaveData. Removing a magnet reactivates inactive ones that no remaining
 * zone covers. loadFromSaveData rebuilds a dimension's maps from saved entries.
 */
package com.mivatix.common.travel;

import com.mivatix.MivaTixMod;
import com.mivatix.common.block.TravelMagnetBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class MagnetZoneTracker {

    /**
     * chunkRadius is measured in chunks, not blocks. dim is the dimension key string from dim().
     */
    public record MagnetZone(double x, double y, double z, int chunkRadius, String name, String dim) {
        public Set<Long> chunkKeys() {
            Set<Long> keys = new HashSet<>();
            // Example: x = 20.5 floors to 20, and 20 >> 4 is chunk 1. With radius 2, cx runs from
            // -1 to 3, giving 5 by 5 = 25 chunk keys.
            int cx0 = ((int) Math.floor(x) >> 4) - chunkRadius;
            int cz0 = ((int) Math.floor(z) >> 4) - chunkRadius;
            for (int cx = cx0; cx <= cx0 + chunkRadius * 2; cx++)
                for (int cz = cz0; cz <= cz0 + chunkRadius * 2; cz++)
                    keys.add(((long) cx << 32) | (cz & 0xFFFFFFFFL));
            return keys;
        }
        public boolean contains(double wx, double wz) {
            // The arithmetic shift gives floor-division chunk indices, so x = -0.5 falls in chunk
            // -1. The test is a square: both chunk offsets must be at most chunkRadius.
            int cx = (int) Math.floor(wx) >> 4, cz = (int) Math.floor(wz) >> 4;
            int mx = (int) Math.floor(x) >> 4, mz = (int) Math.floor(z) >> 4;
            return Math.abs(cx - mx) <= chunkRadius && Math.abs(cz - mz) <= chunkRadius;
        }
    }

    /**
     * Dimension key to (packed position to zone), for active magnets only.
     */
    private static final Map<String, Map<Long, MagnetZone>> ZONES = new ConcurrentHashMap<>();
    /**
     * Names held between placement steps, keyed by packed position, whatever the dimension.
     */
    private static final Map<Long, String> PENDING_NAMES = new ConcurrentHashMap<>();

    public static void storePlacementName(BlockPos pos, String name) {
        // Empty names are not stored, so consumePlacementName returns null for them.
        if (name.isEmpty()) return;
        PENDING_NAMES.put(key(pos), name);
    }

    public static String consumePlacementName(BlockPos pos) {
        // Removes as it reads, so each stored name is returned at most once; a later call returns
        // null.
        return PENDING_NAMES.remove(key(pos));
    }

    // Inactive magnets waiting for coverage — dimension → packed BlockPos → name
    private static final Map<String, Map<Long, String>> INACTIVE = new ConcurrentHashMap<>();

    /**
     * Rebuilds state from a magnet that is already placed, without persisting. For an inactive
     * magnet, putIfAbsent keeps a name that is already known. An active magnet that already has a
     * zone keeps it, saved name included; otherwise it gets a zone with an empty name.
     */
    public static void onMagnetLoaded(Level level, BlockPos pos, boolean active) {
        if (!active) {
            INACTIVE.computeIfAbsent(dim(level), d -> new ConcurrentHashMap<>()).putIfAbsent(key(pos), "");
            return;
        }
        String dim = dim(level);
        long key = key(pos);
        if (ZONES.getOrDefault(dim, Map.of()).containsKey(key)) return;
        int radius = TravelMagnetBlock.getChunkRadius(level, pos);
        MagnetZone zone = new MagnetZone(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, radius, "", dim);
        ZONES.computeIfAbsent(dim, d -> new ConcurrentHashMap<>()).put(key, zone);
    }

    /**
     * Unlike onMagnetLoaded, this overwrites any existing entry at the position and always
     * persists the active flag and name.
     */
    public static void onMagnetPlaced(Level level, BlockPos pos, boolean active, String name) {
        String dim = dim(level);
        long key = key(pos);
        if (!active) {
            INACTIVE.computeIfAbsent(dim, d -> new ConcurrentHashMap<>()).put(key, name);
            // Persist inactive state too
            if (level instanceof ServerLevel sl) {
                MagnetSaveData.get(sl).addOrUpdate(pos, false, name);
            }
            return;
        }
        int radius = TravelMagnetBlock.getChunkRadius(level, pos);
        MagnetZone zone = new MagnetZone(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, radius, name, dim);
        ZONES.computeIfAbsent(dim, d -> new ConcurrentHashMap<>()).put(key, zone);
        // Persist to saved data so it survives world reload
        if (level instanceof ServerLevel sl) {
            MagnetSaveData.get(sl).addOrUpdate(pos, true, name);
        }
        MivaTixMod.LOGGER.info("[MivaTix] Magnet placed at {} dim={} radius={} name='{}'", pos, dim, radius, name);
    }

    /**
     * Clears the position from both maps and from saved data, then tries to wake inactive magnets
     * in the same dimension.
     */
    public static void onMagnetRemoved(Level level, BlockPos pos) {
        String dim = dim(level);
        long key = key(pos);
        ZONES.getOrDefault(dim, Collections.emptyMap()).remove(key);
        INACTIVE.getOrDefault(dim, Collections.emptyMap()).remove(key);
        // Remove from saved data
        if (level instanceof ServerLevel sl) {
            MagnetSaveData.get(sl).remove(pos);
        }
        // This runs after the zone is gone, so the removed magnet no longer counts as coverage.
        reactivatePending(level, dim);
        MivaTixMod.LOGGER.info("[MivaTix] Magnet removed at {} dim={}", pos, dim);
    }

    /**
     * Only active magnets are refreshed. The zone is rebuilt and persisted only when the radius
     * read from the block differs from the stored one.
     */
    public static void refreshMagnet(Level level, BlockPos pos) {
        String dim = dim(level);
        long key = key(pos);
        Map<Long, MagnetZone> dimZones = ZONES.getOrDefault(dim, Map.of());
        if (!dimZones.containsKey(key)) return;
        int newRadius = TravelMagnetBlock.getChunkRadius(level, pos);
        MagnetZone old = dimZones.get(key);
        if (old.chunkRadius() != newRadius) {
            MagnetZone updated = new MagnetZone(old.x(), old.y(), old.z(), newRadius, old.name(), old.dim());
            dimZones.put(key, updated);
            // Persist updated radius to saved data
            if (level instanceof ServerLevel sl) {
                MagnetSaveData.get(sl).addOrUpdate(pos, true, old.name());
            }
            MivaTixMod.LOGGER.info("[MivaTix] Magnet radius updated at {} dim={} radius={}", pos, dim, newRadius);
        }
    }

    /**
     * Returns true if the position's chunk lies in any active zone of the dimension, including a
     * zone at that same position.
     */
    public static boolean isCoveredByOtherMagnet(Level level, BlockPos pos) {
        String dim = dim(level);
        for (MagnetZone z : ZONES.getOrDefault(dim, Map.of()).values()) {
            if (z.contains(pos.m_123341_(), pos.m_123343_())) return true;
        }
        return false;
    }

    /**
     * Each inactive magnet that no active zone covers is removed from INACTIVE, marked active on
     * its block and registered through onMagnetPlaced, which also persists it.
     */
    private static void reactivatePending(Level level, String dim) {
        Map<Long, String> inactive = INACTIVE.getOrDefault(dim, Collections.emptyMap());
        if (inactive.isEmpty()) return;
        // Iterates over a snapshot of the keys, because entries are removed inside the loop.
        for (long key : new ArrayList<>(inactive.keySet())) {
            BlockPos pos = posFromKey(key);
            if (isCoveredByOtherMagnet(level, pos)) continue; // also by a zone woken earlier in this loop
            String name = inactive.remove(key);
            TravelMagnetBlock.setActive(level, pos, true);
            onMagnetPlaced(level, pos, true, name != null ? name : "");
        }
    }

    public static boolean isPlayerInZone(ServerPlayer player) {
        return isPositionInZone(player.m_284548_(), player.m_20185_(), player.m_20189_());
    }

    public static boolean isPositionInZone(Level level, double wx, double wz) {
        String dim = dim(level);
        for (MagnetZone z : ZONES.getOrDefault(dim, Map.of()).values()) {
            if (z.contains(wx, wz)) return true;
        }
        return false;
    }

    /**
     * Returns a new list, so callers get a snapshot that later map changes do not affect.
     */
    public static java.util.List<MagnetZone> getZones(String dim) {
        return new java.util.ArrayList<>(ZONES.getOrDefault(dim, Map.of()).values());
    }

    public static String dim(Level level) {
        return level.m_46472_().m_135782_().toString();
    }

    /**
     * reactivatePending relies on posFromKey turning this key back into the same position.
     */
    private static long key(BlockPos pos) {
        return pos.m_121878_();
    }

    private static BlockPos posFromKey(long key) {
        return BlockPos.m_122022_(key);
    }

    /**
     * Drops only the in-memory active and inactive maps. PENDING_NAMES and saved data stay
     * untouched.
     */
    public static void clearDimension(String dim) {
        ZONES.remove(dim);
        INACTIVE.remove(dim);
    }

    /**
     * Replaces the dimension's in-memory state with the saved entries. Radii are re-read from the
     * blocks, not from the save.
     */
    public static void loadFromSaveData(ServerLevel level) {
        String dim = dim(level);
        ZONES.remove(dim);
        INACTIVE.remove(dim);
        MagnetSaveData data = MagnetSaveData.get(level);
        java.util.List<net.minecraft.core.BlockPos> stale = new java.util.ArrayList<>();
        int loaded = 0;
        for (MagnetSaveData.MagnetEntry entry : data.getEntries()) {
            // Validate block still exists if chunk is loaded
            if (level.m_46749_(entry.pos())) {
                BlockState state = level.m_8055_(entry.pos());
                if (!(state.m_60734_() instanceof TravelMagnetBlock)) {
                    stale.add(entry.pos());
                    continue;
                }
            }
            long key = key(entry.pos());
            if (entry.active()) {
                int radius = TravelMagnetBlock.getChunkRadius(level, entry.pos());
                MagnetZone zone = new MagnetZone(entry.pos().m_123341_() + 0.5, entry.pos().m_123342_(), entry.pos().m_123343_() + 0.5, radius, entry.name(), dim);
                ZONES.computeIfAbsent(dim, d -> new ConcurrentHashMap<>()).put(key, zone);
            } else {
                INACTIVE.computeIfAbsent(dim, d -> new ConcurrentHashMap<>()).put(key, entry.name());
            }
            // Counts both active and inactive entries.
            loaded++;
        }
        // Clean up stale entries so they don't resurrect on next reload
        stale.forEach(pos -> data.remove(pos));
        // Stale entries are removed from the saved data after the loop, never during it.
        if (!stale.isEmpty()) {
            MivaTixMod.LOGGER.info("[MivaTix] Removed {} stale magnet entries (dim={})", stale.size(), dim);
        }
        if (loaded > 0) {
            MivaTixMod.LOGGER.info("[MivaTix] Loaded {} magnets from save data (dim={})", loaded, dim);
        }
    }
}
