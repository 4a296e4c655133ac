/*
 * Tracks, per dimension, circular no-travel zones around beacons whose primary or secondary effect
 * is ModEffects.NO_TRAVEL. The static block finds the beacon's effect and level fields by type
 * through reflection. addBeaconEffect inserts that effect into the beacon's static effect tables.
 * Chunk load and unload events add, replace or drop zones in the shared ZONES map. isPlayerInZone
 * then checks a player's horizontal distance against every zone in the player's dimension.
 */
package com.mivatix.common.travel;

import com.mivatix.MivaTixMod;
import com.mivatix.common.effect.ModEffects;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import sun.misc.Unsafe;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BeaconZoneTracker {

    /**
     * x and z are the block centre (block coordinate plus 0.5) and y is the block's y. radius is
     * in blocks and is tested horizontally only. name is the beacon's custom name, or empty.
     */
    public record BeaconZone(double x, double y, double z, int radius, String name) {}

    /**
     * Resolved once in the static block; each may stay null, and read then returns null for it.
     */
    private static final Field F_PRIMARY;
    private static final Field F_SECONDARY;
    private static final Field F_LEVELS;

    /**
     * Maps a dimension key string to zones. The map is concurrent, but the lists are plain
     * ArrayLists that are changed in place by addOrUpdate and onChunkUnload.
     */
    private static final Map<String, List<BeaconZone>> ZONES;

    static {
        Field primaryField = null;
        Field secondaryField = null;
        Field levelsField = null;
        StringBuilder fieldDump = new StringBuilder();

        // Picks instance fields by type, in the order getDeclaredFields returns them: the first
        // two MobEffect fields become primary then secondary, and the first int field becomes
        // levels. A field whose setAccessible throws is skipped.
        for (Field f : BeaconBlockEntity.class.getDeclaredFields()) {
            try { f.setAccessible(true); } catch (Exception e) { continue; }
            if (Modifier.isStatic(f.getModifiers())) continue;
            
            Class<?> type = f.getType();
            fieldDump.append(f.getName()).append(":").append(type.getSimpleName()).append(" ");

            if (type == MobEffect.class) {
                if (primaryField == null) primaryField = f;
                else if (secondaryField == null) secondaryField = f;
            }
            if (type == int.class && levelsField == null) {
                levelsField = f;
            }
        }

        F_PRIMARY = primaryField;
        F_SECONDARY = secondaryField;
        F_LEVELS = levelsField;

        // The dump lists every accessible instance field with its simple type name, so the mapping
        // logged next can be checked against it.
        MivaTixMod.LOGGER.info("[MivaTix] BeaconBlockEntity fields: {}", fieldDump);
        MivaTixMod.LOGGER.info("[MivaTix] Beacon mapped: primary={}, secondary={}, levels={}",
            primaryField != null ? primaryField.getName() : "MISSING",
            secondaryField != null ? secondaryField.getName() : "MISSING",
            levelsField != null ? levelsField.getName() : "MISSING");

        ZONES = new ConcurrentHashMap<>();
    }

    /**
     * Puts the no-travel effect into two static tables of BeaconBlockEntity: a MobEffect[][] (tier
     * 0) and a Set. Each step checks for the effect first, so repeated calls change nothing. A
     * failure in one step is logged and does not stop the other.
     */
    public static void addBeaconEffect() {
        Field arrayField = null;
        Field setField = null;

        StringBuilder fieldDump = new StringBuilder();
        // Only static fields are considered. If several fields match a pattern, the last one
        // iterated wins, because the assignments overwrite.
        for (Field f : BeaconBlockEntity.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) continue;
            try { f.setAccessible(true); } catch (Exception e) { continue; }
            Class<?> type = f.getType();
            fieldDump.append(f.getName()).append(":").append(type.getSimpleName()).append(" ");

            // BEACON_EFFECTS = MobEffect[][]
            if (type.isArray() && type.getComponentType() != null
                    && type.getComponentType().isArray()
                    && MobEffect.class.isAssignableFrom(type.getComponentType().getComponentType())) {
                arrayField = f;
                fieldDump.append("[ARRAY!] ");
            }

            // validEffects = Set<MobEffect>
            if (java.util.Set.class.isAssignableFrom(type)) {
                setField = f;
                fieldDump.append("[SET!] ");
            }
        }
        MivaTixMod.LOGGER.info("[MivaTix] Beacon static fields: {}", fieldDump);

        MobEffect noTravel = ModEffects.NO_TRAVEL.get();

        // ── 1. Tier 0 — BEACON_EFFECTS ─────────────
        if (arrayField != null) {
            try {
                // Scans every tier, not just tier 0, so an effect already present anywhere is not
                // added twice.
                MobEffect[][] oldTiers = (MobEffect[][]) arrayField.get(null);
                boolean alreadyIn = false;
                outer:
                for (MobEffect[] tier : oldTiers)
                    for (MobEffect e : tier)
                        if (e == noTravel) { alreadyIn = true; break outer; }

                if (!alreadyIn) {
                    // Example: a tier 0 of length 2 becomes a new array of length 3 with no-travel
                    // last. The outer array is copied shallowly, so the other tiers keep their
                    // existing arrays. An empty outer array throws here and ends in the catch
                    // below.
                    MobEffect[] firstTier = Arrays.copyOf(oldTiers[0], oldTiers[0].length + 1);
                    firstTier[firstTier.length - 1] = noTravel;
                    MobEffect[][] newTiers = Arrays.copyOf(oldTiers, oldTiers.length);
                    newTiers[0] = firstTier;

                    // Replace the static field's value through Unsafe
                    Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
                    theUnsafeField.setAccessible(true);
                    Unsafe unsafe = (Unsafe) theUnsafeField.get(null);
                    // staticFieldBase and staticFieldOffset locate the static slot, and putObject
                    // stores the new array there directly instead of using Field.set.
                    Object base = unsafe.staticFieldBase(arrayField);
                    long offset = unsafe.staticFieldOffset(arrayField);
                    unsafe.putObject(base, offset, newTiers);

                    MivaTixMod.LOGGER.info("[MivaTix] Added No Travel to BEACON_EFFECTS array (field={})", arrayField.getName());
                }
            } catch (Exception e) {
                MivaTixMod.LOGGER.warn("[MivaTix] BEACON_EFFECTS array injection failed: {}", e.getMessage());
            }
        } else {
            MivaTixMod.LOGGER.warn("[MivaTix] BEACON_EFFECTS (MobEffect[][]) not found");
        }

        // ── 2. validEffects Set ─
        if (setField != null) {
            try {
                @SuppressWarnings("unchecked")
                java.util.Set<MobEffect> validEffects = (java.util.Set<MobEffect>) setField.get(null);
                // The contains check keeps a second call from rebuilding the set.
                if (!validEffects.contains(noTravel)) {
                    try {
                        validEffects.add(noTravel);
                        MivaTixMod.LOGGER.info("[MivaTix] Added No Travel to validEffects Set (field={})", setField.getName());
                    } catch (UnsupportedOperationException ex) {
                        // Set is immutable — replace via Unsafe
                        java.util.Set<MobEffect> mutable = new HashSet<>(validEffects);
                        mutable.add(noTravel);

                        Field theUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
                        theUnsafeField.setAccessible(true);
                        Unsafe unsafe = (Unsafe) theUnsafeField.get(null);
                        Object base = unsafe.staticFieldBase(setField);
                        long offset = unsafe.staticFieldOffset(setField);
                        unsafe.putObject(base, offset, mutable);
                        MivaTixMod.LOGGER.info("[MivaTix] Rebuilt validEffects Set with No Travel (field={})", setField.getName());
                    }
                }
            } catch (Exception e) {
                MivaTixMod.LOGGER.warn("[MivaTix] validEffects Set injection failed: {}", e.getMessage());
            }
        } else {
            MivaTixMod.LOGGER.warn("[MivaTix] validEffects Set (f_58647_) not found — beacon UI clicks may be ignored");
        }
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only LevelChunk and Level instances are handled. Levels where m_5776_() is true are
        // skipped.
        if (!(event.getChunk() instanceof LevelChunk)) return;
        LevelChunk chunk = (LevelChunk) event.getChunk();
        if (!(event.getLevel() instanceof Level)) return;
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;
        // This dimension string is the ZONES key, built the same way isPlayerInZone builds it.
        String dim = level.m_46472_().m_135782_().toString();

        // Every beacon in the chunk is re-evaluated, so reloading a chunk refreshes its zones.
        for (BlockEntity be : chunk.m_62954_().values()) {
            if (!(be instanceof BeaconBlockEntity)) continue;
            addOrUpdate(dim, (BeaconBlockEntity) be);
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getChunk() instanceof LevelChunk)) return;
        LevelChunk chunk = (LevelChunk) event.getChunk();
        if (!(event.getLevel() instanceof Level)) return;
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;
        String dim = level.m_46472_().m_135782_().toString();

        // Column keys come from every block entity position in the chunk, not only beacons, and y
        // is ignored.
        Set<Long> keys = new HashSet<>();
        for (BlockPos pos : chunk.m_62954_().keySet()) {
            keys.add(key(pos.m_123341_(), pos.m_123343_()));
        }

        ZONES.computeIfPresent(dim, (k, list) -> {
            // A zone's column is recovered by flooring its centre; for example, x = -2.5 floors to
            // -3, the beacon's block x. Any zone in a listed column is dropped whatever its y.
            // Returning null removes the dimension entry once its list is empty.
            list.removeIf(z -> keys.contains(key((int) Math.floor(z.x()), (int) Math.floor(z.z()))));
            return list.isEmpty() ? null : list;
        });
    }

    /**
     * Drops the zone for this exact block (same column and same y), then adds one back only if the
     * primary or secondary effect is no-travel. A beacon switched to another effect therefore
     * loses its zone.
     */
    private static void addOrUpdate(String dim, BeaconBlockEntity be) {
        MobEffect primary   = read(be, F_PRIMARY);
        MobEffect secondary = read(be, F_SECONDARY);
        MobEffect noTravel  = ModEffects.NO_TRAVEL.get();

        boolean has = primary == noTravel || secondary == noTravel;
        long beaconKey = key(be.m_58899_().m_123341_(), be.m_58899_().m_123343_());
        // computeIfAbsent leaves an empty list in ZONES even when nothing is added.
        List<BeaconZone> list = ZONES.computeIfAbsent(dim, d -> new ArrayList<>());
        list.removeIf(z -> key((int) Math.floor(z.x()), (int) Math.floor(z.z())) == beaconKey && z.y() == be.m_58899_().m_123342_());

        if (!has) return;

        Integer levels = read(be, F_LEVELS);
        // Any value outside 1 to 4, or a failed read, counts as 4. Examples: level 2 gives radius
        // 30, and level 4 or a fallback gives 50.
        int beaconLevel = (levels != null && levels > 0 && levels <= 4) ? levels : 4;
        int radius = 10 + beaconLevel * 10;
        String name = be.m_7770_() != null ? be.m_7770_().getString() : "";
        BlockPos pos = be.m_58899_();
        list.add(new BeaconZone(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, radius, name));
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Object obj, Field field) {
        if (field == null) return null;
        try { return (T) field.get(obj); }
        catch (Exception e) { return null; }
    }

    /**
     * Puts x in the high 32 bits and z in the low 32. The mask stops a negative z from
     * sign-extending over x; for example, x=1, z=-1 gives 0x00000001FFFFFFFF.
     */
    private static long key(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /**
     * Returns the stored list itself, not a copy, or an immutable empty list when the dimension
     * has no zones.
     */
    public static List<BeaconZone> getZones(String dim) {
        return ZONES.getOrDefault(dim, List.of());
    }

    public static boolean isPlayerInZone(ServerPlayer player) {
        String dim = player.m_9236_().m_46472_().m_135782_().toString();
        for (BeaconZone z : getZones(dim)) {
            double dx = player.m_20185_() - z.x();
            double dz = player.m_20189_() - z.z();
            // The check compares squared distances and ignores y. Example: radius 30 gives 900;
            // offsets dx=20, dz=20 give 800, which is inside.
            if (dx * dx + dz * dz <= (double) z.radius() * z.radius()) return true;
        }
        return false;
    }
}
