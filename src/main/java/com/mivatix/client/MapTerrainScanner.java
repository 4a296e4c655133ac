/*
 * Builds a per-chunk top-down terrain cache for a client-side map. When a chunk loads, onChunkLoad
 * samples each of its 256 columns for a colour, surface height, block light and biome index,
 * stores them in static maps keyed by packKey, then blends chunk edges with already scanned
 * neighbours. Readers such as getColor, getHeight and getBiomeKey turn world coordinates into a
 * chunk key and a column index lz * 16 + lx, and getColor adds shading from height differences
 * when it is read. All state is static and shared, and s_dirty is raised whenever data changes.
 * onWorldJoin sets the session id and loads the saved cache, and onWorldLeave writes the cache and
 * then empties it.
 */
package com.mivatix.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.WorldData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lưu màu + chiều cao cho map.
 *
 *  - Khấu trừ cây cối: nếu top block là vegetation → trượt xuống 1 block
 *  - Blend ranh giới chunk: để biến mất các seam rõ ràng
 *  - s_heights[] lưu heightmap thực để tính directional-shading
 *  - getAvgColor() trả về màu trung bình của chunk
 */
public class MapTerrainScanner {

    private static final Logger LOGGER = LogManager.getLogger("MivaTix");
    public static final double CHUNK_AVG_THRESHOLD = 4.0;

    // ── Data ──────────────────────────────────────────────────────────────
    private static final Map<Long, int[]>   s_colors = new ConcurrentHashMap<>(4096);
    /**
     * Each map holds one 256-entry array per chunk, indexed lz * 16 + lx; heights hold the raw
     * surface Y, and computeShade reads them across chunk borders.
     */
    private static final Map<Long, int[]>   s_heights = new ConcurrentHashMap<>(4096);
    /**
     * One-element array with the chunk's mean colour, computed before edge blending so neighbours
     * do not affect it.
     */
    private static final Map<Long, int[]>   s_avg = new ConcurrentHashMap<>(4096);
    /**
     * Per-column positions in s_biomeKeys, stored as shorts so each chunk takes 512 bytes.
     */
    private static final Map<Long, short[]>  s_biomeIdx  = new ConcurrentHashMap<>(4096);
    /**
     * Palette shared by all chunks: keys are only appended, never reordered, so each index stored
     * in s_biomeIdx keeps naming the same key until the palette is reset.
     */
    private static final List<String>        s_biomeKeys = new CopyOnWriteArrayList<>();
    static {
        s_biomeKeys.add(""); // index 0 = unknown / no biome cached yet
    }
    /**
     * Block light per column, cast to a byte and read back unsigned by getBlockLight.
     */
    private static final Map<Long, byte[]> s_lights = new ConcurrentHashMap<>(4096);
    /**
     * Volatile so a write is visible to any thread that polls isDirty.
     */
    private static volatile boolean                  s_dirty      = false;
    /**
     * Names the cache file; onWorldJoin sets it and onWorldLeave does not reset it, so the save
     * goes to the file that was loaded.
     */
    private static String                            s_sessionId  = "default";

    // ── Public API ────────────────────────────────────────────────────────
    public static boolean isDirty()   { return s_dirty; }
    /**
     * Outside world join and leave, this is the only place that resets the flag.
     */
    public static void   clearDirty() { s_dirty = false; }

    /** Trả về biome key (namespace:id) tại tọa độ block, hoặc "" nếu chưa được cache. */
    public static String getBiomeKey(int wx, int wz) {
        // floorDiv rounds toward negative infinity, so wx = -1 maps to chunk -1 and local column
        // 15 rather than to chunk 0.
        int cx = Math.floorDiv(wx, 16);
        int cz = Math.floorDiv(wz, 16);
        short[] arr = s_biomeIdx.get(packKey(cx, cz));
        if (arr == null) return "";
        int lx = Math.max(0, Math.min(15, wx - cx * 16));
        int lz = Math.max(0, Math.min(15, wz - cz * 16));
        int idx = arr[lz * 16 + lx];
        // Index 0 and any index outside the palette read as unknown, which also covers columns
        // whose biome lookup failed and kept 0.
        if (idx <= 0 || idx >= s_biomeKeys.size()) return "";
        return s_biomeKeys.get(idx);
    }

    /** Màu ARGB ở block (wx, wz) — đã phủ directional shading. */
    public static int getColor(int wx, int wz) {
        int cx = Math.floorDiv(wx, 16), cz = Math.floorDiv(wz, 16);
        int[] arr = s_colors.get(packKey(cx, cz));
        // Chunks that were never scanned are drawn with the fog pattern instead of a stored
        // colour.
        if (arr == null) return fogColor(wx, wz);
        int lx = Math.max(0, Math.min(15, wx - cx * 16));
        int lz = Math.max(0, Math.min(15, wz - cz * 16));
        int base = arr[lz * 16 + lx];
        // Directional shading from height gradient
        int shade = computeShade(wx, wz);
        // A zero shade means flat ground or unknown neighbours, so the stored colour is returned
        // as is; applyShade would also force the alpha to 0xFF.
        return shade == 0 ? base : applyShade(base, shade);
    }

    /**
     * Màu đại diện của chunk — trung bình của toàn bộ chunk, tính trước khi blend ranh giới.
     */
    public static int getAvgColor(int wx, int wz) {
        int cx = Math.floorDiv(wx, 16), cz = Math.floorDiv(wz, 16);
        int[] avg = s_avg.get(packKey(cx, cz));
        // onChunkLoad and loadFromDisk both fill s_avg together with s_colors.
        if (avg != null) return avg[0];
        // Fallback: dùng top-left block
        int[] arr = s_colors.get(packKey(cx, cz));
        // Index 0 is the column lx = 0, lz = 0, the chunk's north-west corner, which may already
        // carry edge blending.
        return arr != null ? arr[0] : fogColor(wx, wz);
    }

    /** Chiều cao cột trên cùng (WORLD_SURFACE heightmap). Trả về MIN_VALUE nếu chưa có dữ liệu. */
    public static int getHeight(int wx, int wz) {
        int cx = Math.floorDiv(wx, 16), cz = Math.floorDiv(wz, 16);
        int[] hArr = s_heights.get(packKey(cx, cz));
        // MIN_VALUE is the marker that computeShade checks to treat a missing column as flat.
        if (hArr == null) return Integer.MIN_VALUE;
        int lx = Math.max(0, Math.min(15, wx - cx * 16));
        int lz = Math.max(0, Math.min(15, wz - cz * 16));
        return hArr[lz * 16 + lx];
    }

    /**
     * Block-light level tại cột (wx, wz).
     * Trả về -1 nếu chunk chưa được cache.
     */
    public static int getBlockLight(int wx, int wz) {
        int cx = Math.floorDiv(wx, 16), cz = Math.floorDiv(wz, 16);
        byte[] arr = s_lights.get(packKey(cx, cz));
        // -1 lies outside the 0..255 range of stored values, so callers can tell missing data from
        // darkness.
        if (arr == null) return -1;
        int lx = Math.max(0, Math.min(15, wx - cx * 16));
        int lz = Math.max(0, Math.min(15, wz - cz * 16));
        // Masking undoes the sign extension of the byte cast.
        return arr[lz * 16 + lx] & 0xFF;
    }

    // ── Directional shading ───────────────────────────────────────────────
    /**
     * Quick height-gradient shade for a single block, based on the height
     * difference to the west and north neighbours.
     */
    private static int computeShade(int wx, int wz) {
        int h  = getHeight(wx, wz);
        if (h == Integer.MIN_VALUE) return 0;
        int hw = getHeight(wx - 1, wz);   // west neighbour
        int hn = getHeight(wx, wz - 1);   // north neighbour
        // Example: h = 70, west 68, north 71 gives dw = 2, dn = -1 and raw = 8, a slight
        // brightening; a neighbour in an unscanned chunk adds 0.
        int dw = hw != Integer.MIN_VALUE ? h - hw : 0;
        int dn = hn != Integer.MIN_VALUE ? h - hn : 0;
        // Amplify the gradient, clamped to ±70
        int raw = (dw + dn) * 8;
        // A combined rise of 9 blocks or more saturates at 70 (9 * 8 = 72).
        return Math.max(-70, Math.min(70, raw));
    }

    /**
     * Adds the same offset to each channel, clamps to 0..255 and drops the input alpha. Example:
     * 0xFF102030 with shade 8 becomes 0xFF182838.
     */
    private static int applyShade(int argb, int shade) {
        int r = clamp(((argb >> 16) & 0xFF) + shade);
        int g = clamp(((argb >>  8) & 0xFF) + shade);
        int b = clamp(( argb        & 0xFF) + shade);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    // ── Scan ──────────────────────────────────────────────────────────────
    public static void onChunkLoad(LevelChunk chunk) {
        // Chunks whose m_62953_ result is not a ClientLevel are skipped, since sampleColumn and
        // the light and biome lookups below need a ClientLevel.
        if (!(chunk.m_62953_() instanceof ClientLevel clientLevel)) return;
        int chunkX = chunk.m_7697_().f_45578_;
        int chunkZ = chunk.m_7697_().f_45579_;

        // New arrays on every scan replace any earlier ones for this key, so a reloaded chunk is
        // rescanned from scratch and its earlier edge blending is dropped.
        int[]   colors  = new int[256];
        int[]   heights = new int[256];
        byte[]  lights  = new byte[256];
        short[] biomes  = new short[256];
        long rSum = 0, gSum = 0, bSum = 0;

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int wx  = chunkX * 16 + lx;
                int wz  = chunkZ * 16 + lz;
                // The layout lz * 16 + lx matches every reader, the edge blender and the saved
                // file.
                int idx = lz * 16 + lx;

                // The WORLD_SURFACE height is stored before sampleColumn may step down below
                // vegetation, so shading uses the top block's height.
                int surfY = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE, lx, lz);
                heights[idx] = surfY;
                try { // light lookup may fail; fall back to 0
                    // Light is read one block above the stored surface Y.
                    lights[idx] = (byte) clientLevel.m_45517_(LightLayer.BLOCK, new BlockPos(wx, surfY + 1, wz));
                } catch (Exception lightEx) { lights[idx] = 0; }

                int c = sampleColumn(clientLevel, chunk, wx, wz, lx, lz, surfY);
                colors[idx] = c;
                // The sums use the unblended sampled colour, so s_avg reflects this chunk alone.
                rSum += (c >> 16) & 0xFF;
                gSum += (c >>  8) & 0xFF;
                bSum +=  c        & 0xFF;
                // biome cache
                try {
                    Holder<Biome> bh =
                            clientLevel.m_204166_(new BlockPos(wx, surfY, wz));
                    ResourceLocation bKey =
                            clientLevel.m_9598_().m_175515_(
                                    Registries.f_256952_
                            ).m_7981_(bh.m_203334_());
                    if (bKey != null) {
                        String bStr = bKey.toString();
                        // Linear search of the shared palette; a new key is appended so existing
                        // indices keep their meaning. Example: with two entries already present, a
                        // new key gets index 2.
                        int bIdx = s_biomeKeys.indexOf(bStr);
                        if (bIdx < 0) { bIdx = s_biomeKeys.size(); s_biomeKeys.add(bStr); }
                        // If the lookup throws or returns a null key, the column keeps 0, which
                        // getBiomeKey reports as unknown.
                        biomes[idx] = (short) bIdx;
                    }
                } catch (Exception biomeEx) { biomes[idx] = 0; }
            }
        }

        long key = packKey(chunkX, chunkZ);
        // All maps are filled under the same key before blending, because blendChunkEdges looks
        // this chunk up in s_colors and skips it if absent.
        s_colors.put(key, colors);
        s_heights.put(key, heights);
        s_lights.put(key,  lights );
        s_biomeIdx.put(key, biomes );
        // Mean of each channel over the 256 columns, alpha forced opaque; for example, red sums of
        // 51200 give 200.
        s_avg.put(key, new int[]{ 0xFF000000
                | ((int)(rSum / 256) << 16)
                | ((int)(gSum / 256) <<  8)
                |  (int)(bSum / 256)      });

        // Blend edges with already-scanned neighbours to hide seams
        blendChunkEdges(chunkX,   chunkZ);
        // Neighbours are blended again so their edges facing this chunk take on its colours; each
        // call changes the stored arrays in place.
        blendChunkEdges(chunkX+1, chunkZ);
        blendChunkEdges(chunkX-1, chunkZ);
        blendChunkEdges(chunkX,   chunkZ+1);
        blendChunkEdges(chunkX,   chunkZ-1);

        // Raised last, so a consumer that sees the flag finds every map already filled.
        s_dirty = true;
    }

    /**
     * Blend a chunk's edge pixels with its loaded neighbours so chunk boundaries
     * are invisible.  Only blends if BOTH chunks have been scanned.
     */
    private static void blendChunkEdges(int cx, int cz) {
        long key = packKey(cx, cz);
        int[] c = s_colors.get(key);
        // There is nothing to blend into when the chunk itself is not cached.
        if (c == null) return;

        // Neighbour colour arrays (null if not yet scanned)
        int[] cW = s_colors.get(packKey(cx - 1, cz));
        int[] cE = s_colors.get(packKey(cx + 1, cz));
        int[] cN = s_colors.get(packKey(cx, cz - 1));
        int[] cS = s_colors.get(packKey(cx, cz + 1));

        // West edge
        if (cW != null) for (int lz = 0; lz < 16; lz++) {
            // Two columns per side move toward the mirrored neighbour columns: 25% neighbour at
            // the border, 12% one column in. Example: red 200 against 100 at t = 0.75 gives 175.
            // Corner columns are changed once per edge.
            c[lz * 16 +  0] = blendColors(c[lz * 16 +  0], cW[lz * 16 + 15], 0.75f);
            c[lz * 16 +  1] = blendColors(c[lz * 16 +  1], cW[lz * 16 + 14], 0.88f);
        }
        // East edge
        if (cE != null) for (int lz = 0; lz < 16; lz++) {
            c[lz * 16 + 15] = blendColors(c[lz * 16 + 15], cE[lz * 16 +  0], 0.75f);
            c[lz * 16 + 14] = blendColors(c[lz * 16 + 14], cE[lz * 16 +  1], 0.88f);
        }
        // North edge
        if (cN != null) for (int lx = 0; lx < 16; lx++) {
            c[ 0 * 16 + lx] = blendColors(c[ 0 * 16 + lx], cN[15 * 16 + lx], 0.75f);
            c[ 1 * 16 + lx] = blendColors(c[ 1 * 16 + lx], cN[14 * 16 + lx], 0.88f);
        }
        // South edge
        if (cS != null) for (int lx = 0; lx < 16; lx++) {
            c[15 * 16 + lx] = blendColors(c[15 * 16 + lx], cS[ 0 * 16 + lx], 0.75f);
            c[14 * 16 + lx] = blendColors(c[14 * 16 + lx], cS[ 1 * 16 + lx], 0.88f);
        }
    }

    /** Interpolate between two ARGB colours. t=1 → a, t=0 → b. */
    private static int blendColors(int a, int b, float t) {
        // Input alpha is ignored and the result is opaque; Math.round followed by clamp keeps each
        // channel in 0..255.
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r  = Math.round(ar * t + br * (1 - t));
        int g  = Math.round(ag * t + bg * (1 - t));
        int blueOut = Math.round(ab * t + bb * (1 - t));
        return 0xFF000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(blueOut);
    }

    // ── Terrain sampler ───────────────────────────────────────────────────
    private static int sampleColumn(ClientLevel level, LevelChunk chunk,
                                     int wx, int wz, int lx, int lz, int surfY) {
        // Columns at or below the m_141937_ bound get a fixed dark colour, and the same bound
        // limits the depth loops below.
        if (surfY <= level.m_141937_()) return 0xFF201810;

        BlockPos pos  = new BlockPos(wx, surfY, wz);
        BlockState state = chunk.m_8055_(pos);

        // ── Vegetation deduction ─────────────────────────────────────────
        // If the top block is air or vegetation, step down one block
        // to sample the ground below.
        if (isVegetation(state) && surfY > level.m_141937_()) {
            surfY--;
            pos   = new BlockPos(wx, surfY, wz);
            state = chunk.m_8055_(pos);
        }

        // The f_49991_ block, or a fluid state matching either listed Fluids value, gets a base
        // RGB of (232, 100, 0) scaled down by depth.
        if (state.m_60713_(Blocks.f_49991_)
                || state.m_60819_().m_76152_() == Fluids.f_76195_
                || state.m_60819_().m_76152_() == Fluids.f_76194_) {
            // Lava: darken colour with depth
            int depth = 0;
            // Counts up to nine blocks, from surfY down to surfY - 8, that pass the test, stopping
            // at the first one that fails.
            for (int y = surfY; y >= Math.max(surfY - 8, level.m_141937_()); y--) {
                BlockState below = chunk.m_8055_(new BlockPos(lx, y, lz));
                if (below.m_60713_(Blocks.f_49991_)
                        || !below.m_60819_().m_76178_()) depth++;
                else break;
            }
            // Example: depth 3 gives factor 0.82; depth 8 would give 0.52, so the floor of 0.55
            // applies from depth 8 on.
            float factor = Math.max(0.55f, 1.0f - depth * 0.06f);
            return 0xFF000000
                    | (clamp((int)(232 * factor)) << 16)
                    | (clamp((int)(100 * factor)) <<  8)
                    |  clamp((int)(  0 * factor));
        }

        // Dry surface: biome tint or MapColor
        if (state.m_60819_().m_76178_() && !state.m_60713_(Blocks.f_50628_)) {
            // Biome-tinted vegetation
            if (state.m_60713_(Blocks.f_50440_)) {
                // The biome colour from BiomeColors is masked to RGB and offset by height.
                // Example: surfY 100 gives (100 - 64) / 3 = 12, while surfY 0 gives -21, which is
                // clamped to -20.
                int grass = BiomeColors.m_108793_(level, pos) & 0xFFFFFF;
                int shade = Math.max(-20, Math.min(20, (surfY - 64) / 3));
                return 0xFF000000
                        | (clamp(((grass >> 16) & 0xFF) + shade) << 16)
                        | (clamp(((grass >>  8) & 0xFF) + shade) <<  8)
                        |  clamp(( grass        & 0xFF) + shade);
            }

            // Checked after the f_50440_ test, so a block that matches both gets the first tint.
            if (state.m_204336_(BlockTags.f_13035_)) {
                int foliage = BiomeColors.m_108804_(level, pos) & 0xFFFFFF;
                // The range is -40..0: the clamp bounds the term to -30..10, then 10 is
                // subtracted. Example: surfY 120 gives 14, clamped to 10, final 0, so this tint is
                // never brightened.
                int shade   = Math.max(-30, Math.min(10, (surfY - 64) / 4)) - 10;
                return 0xFF000000
                        | (clamp(((foliage >> 16) & 0xFF) + shade) << 16)
                        | (clamp(((foliage >>  8) & 0xFF) + shade) <<  8)
                        |  clamp(( foliage        & 0xFF) + shade);
            }

            // Standard MapColor shading by Y (grey when the block has no map colour)
            MapColor mc = state.m_284242_(level, pos);
            // A zero map colour value is replaced by a fixed grey before the height offset is
            // added.
            int base  = (mc.f_283871_ == 0 ? 0x747474 : mc.f_283871_) & 0xFFFFFF;
            // Integer division truncates toward zero, so surfY 62 to 66 all give an offset of 0.
            int shade = Math.max(-20, Math.min(20, (surfY - 64) / 3));
            return 0xFF000000
                    | (clamp(((base >> 16) & 0xFF) + shade) << 16)
                    | (clamp(((base >>  8) & 0xFF) + shade) <<  8)
                    |  clamp(( base        & 0xFF) + shade);
        }

        // Water surface: biome tint, depth fade
        chunk.m_203495_(lx >> 2, surfY >> 2, lz >> 2);
        // Reached when the fluid state fails the m_76178_ test and matches neither first-branch
        // case, or when the state is f_50628_.
        int biomeWater = BiomeColors.m_108811_(level, pos) & 0xFFFFFF;
        // depth darkening
        int depth = 0;
        // Counts up to seventeen blocks, from surfY down to surfY - 16, stopping at the first
        // whose fluid state passes the m_76178_ test.
        for (int y = surfY; y >= Math.max(surfY - 16, level.m_141937_()); y--) {
            if (chunk.m_8055_(new BlockPos(lx, y, lz)).m_60819_().m_76178_()) break;
            depth++;
        }
        // Example: depth 5 gives factor 0.725; from depth 12 on, the floor of 0.35 applies.
        float factor = Math.max(0.35f, 1.0f - depth * 0.055f);
        return 0xFF000000
                | (clamp((int)(((biomeWater >> 16) & 0xFF) * factor)) << 16)
                | (clamp((int)(((biomeWater >>  8) & 0xFF) * factor)) <<  8)
                |  clamp((int)(( biomeWater        & 0xFF) * factor));
    }

    /**
     * Decides whether the top block is skipped when sampling colour. A state passing m_280296_
     * returns false before the exact block checks and the four block tags are tested.
     */
    private static boolean isVegetation(BlockState state) {
        if (state.m_60795_()) return true; // air itself
        if (state.m_280296_()) return false;
        return state.m_60713_(Blocks.f_50034_)
            || state.m_60713_(Blocks.f_50359_)
            || state.m_60713_(Blocks.f_50035_)
            || state.m_60713_(Blocks.f_50360_)
            || state.m_60713_(Blocks.f_50036_)
            || state.m_60713_(Blocks.f_50191_)
            || state.m_60713_(Blocks.f_50130_)
            || state.m_60713_(Blocks.f_50571_)
            || state.m_60713_(Blocks.f_50081_)
            || state.m_60713_(Blocks.f_50082_)
            || state.m_60713_(Blocks.f_50139_)
            || state.m_60713_(Blocks.f_50140_)
            || state.m_60713_(Blocks.f_50681_)
            || state.m_60713_(Blocks.f_50682_)
            || state.m_60713_(Blocks.f_50683_)
            || state.m_60713_(Blocks.f_50684_)
            || state.m_60713_(Blocks.f_50083_)
            || state.m_60713_(Blocks.f_50084_)
            || state.m_204336_(BlockTags.f_13037_)
            || state.m_204336_(BlockTags.f_13040_)
            || state.m_204336_(BlockTags.f_13104_)
            || state.m_204336_(BlockTags.f_13073_);
    }

    // ── World join / leave ────────────────────────────────────────────────
    public static void onWorldJoin() {
        // The id must be resolved before loading, because cacheFile builds the path from it.
        s_sessionId = resolveSessionId();
        // Clearing first keeps the previous world's chunks out of this one; the palette is
        // refilled with one reserved entry so new biome keys start at index 1.
        s_colors.clear(); s_heights.clear(); s_avg.clear(); s_lights.clear();
        s_biomeIdx.clear(); s_biomeKeys.clear(); s_biomeKeys.add(""); s_dirty = false;
        loadFromDisk();
    }

    public static void onWorldLeave() {
        // Saving must come before clearing, since saveToDisk writes nothing when s_colors is
        // empty.
        saveToDisk();
        s_colors.clear(); s_heights.clear(); s_avg.clear(); s_lights.clear();
        s_biomeIdx.clear(); s_biomeKeys.clear(); s_biomeKeys.add(""); s_dirty = false;
    }

    // ── Cache session resolution ──────────────────────────────────────────
    /**
     * Returns a per-world session identifier so that each map cache file
     * is tied to a specific world/server.
     *
     * Singleplayer → "sp_<worldSeed>_<levelNameHash>"
     *   The lower 32 bits of the world seed, mixed with the level name hash.
     *
     * Multiplayer → "mp_<sanitisedServerAddress>"
     *   Each unique server IP/hostname gets its own file.
     *
     * Fallback → "default"
     */
    private static String resolveSessionId() {
        Minecraft mc = Minecraft.m_91087_();
        // A non-null m_91092_ result is taken as singleplayer and is checked before the server
        // data.
        if (mc.m_91092_() != null) {
            // Singleplayer — derive from world seed + level name hash
            WorldData worldData = mc.m_91092_().m_129910_();
            long seed   = worldData.m_246337_().m_245499_();
            int levelNameHash = worldData.m_5462_().hashCode() & 0xFFFFFF;
            // Example: seed 0x123456789 keeps its low 32 bits and prints as 23456789; the name
            // hash, masked to 24 bits, prints in hex without leading zeros.
            return "sp_" + Long.toHexString(seed & 0xFFFFFFFFL) + "_"
                    + Integer.toHexString(levelNameHash);
        }
        ServerData srv = mc.m_91089_();
        if (srv != null) {
            // Multiplayer — sanitise server address (replace disallowed characters with _)
            String safe = srv.f_105363_.replaceAll("[^a-zA-Z0-9_.\\-]", "_");
            return "mp_" + safe;
        }
        // Every world that reaches this line shares the same file.
        return "default";
    }

    // ── Cache file path (uses resolved session ID) ─────────────────────────
    private static Path cacheFile() {
        // The file sits in a mivatix_map folder under the directory held in f_91069_.
        return Minecraft.m_91087_()
                .f_91069_.toPath()
                .resolve("mivatix_map")
                .resolve(s_sessionId + ".dat");
    }

    // ── Persistence: Save ─────────────────────────────────────────────────
    // Format v2:
    //   [1B version=2]
    //   [4B numEntries]
    //   Per entry:
    //     [8B chunkKey] [4B avgColour]
    //     [256×4B colors] [256×4B heights] [256B lights]
    //   [4B numBiomeKeys] per key: [2B utfLen][utfLen B]
    //   [4B numBiomeChunks] per entry: [8B chunkKey][256×2B biomeIndices]
    private static void saveToDisk() {
        // No file is written for an empty cache, so an existing file from an earlier session is
        // kept.
        if (s_colors.isEmpty()) return;
        Path file = cacheFile();
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(
                    new BufferedOutputStream(Files.newOutputStream(file)))) {
                out.writeByte(2); // version
                out.writeInt(s_colors.size());
                for (Map.Entry<Long, int[]> e : s_colors.entrySet()) {
                    long key = e.getKey();
                    out.writeLong(key);
                    // The defaults keep every record at the fixed length loadFromDisk expects: one
                    // int, 256 colour ints, 256 height ints and 256 light bytes.
                    out.writeInt(s_avg.getOrDefault(key, new int[]{0xFF808080})[0]);
                    for (int c : e.getValue()) out.writeInt(c);
                    int[] ht = s_heights.getOrDefault(key, new int[256]);
                    for (int h : ht) out.writeInt(h);
                    byte[] lt = s_lights.getOrDefault(key, new byte[256]);
                    out.write(lt);
                }
                // Biome key palette
                List<String> keys = new ArrayList<>(s_biomeKeys);
                // The palette is copied once so the count matches the keys written after it; list
                // order is kept so stored indices still name the same keys.
                out.writeInt(keys.size());
                for (String bk : keys) out.writeUTF(bk);
                // Per-chunk biome indices
                out.writeInt(s_biomeIdx.size());
                for (Map.Entry<Long, short[]> e : s_biomeIdx.entrySet()) {
                    out.writeLong(e.getKey());
                    for (short bv : e.getValue()) out.writeShort(bv);
                }
            }
            LOGGER.info("[MivaTix] Map saved: {} chunks", s_colors.size());
        } catch (IOException ex) {
            // A failure is only logged; onWorldLeave clears the maps either way.
            LOGGER.error("[MivaTix] Map save failed: {}", ex.getMessage());
        }
    }

    // ── Persistence: Load ─────────────────────────────────────────────────
    // Accepts v1 (no biome section) and v2 (with biome section).
    private static void loadFromDisk() {
        Path file = cacheFile();
        // A missing file means a new session, and the maps stay as onWorldJoin cleared them.
        if (!Files.exists(file)) return;
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(Files.newInputStream(file)))) {
            // Read as unsigned, so a byte above 127 is rejected as unknown instead of showing as
            // negative.
            int version = in.readByte() & 0xFF;
            if (version < 1 || version > 2) {
                LOGGER.warn("[MivaTix] Unknown cache version {}, rebuilding.", version);
                // The cache starts empty and the file stays on disk until the next save overwrites
                // it.
                return;
            }
            int count = in.readInt();
            // The reads follow the fixed record layout that saveToDisk writes, so the two must
            // change together.
            for (int j = 0; j < count; j++) {
                long key = in.readLong();
                int  avg = in.readInt();
                int[] col = new int[256];
                for (int i = 0; i < 256; i++) col[i] = in.readInt();
                int[] ht = new int[256];
                for (int i = 0; i < 256; i++) ht[i] = in.readInt();
                byte[] lt = new byte[256];
                in.readFully(lt);
                s_colors.put(key, col);
                s_avg.put(key, new int[]{avg});
                s_heights.put(key, ht);
                s_lights.put(key,  lt);
            }
            // Biome cache (v2 only- safe to skip on v1 files)
            if (version >= 2) {
                // The saved palette replaces the current one as a whole, so the loaded indices
                // point at the keys they were saved with.
                s_biomeKeys.clear();
                int bkCount = in.readInt();
                for (int i = 0; i < bkCount; i++) s_biomeKeys.add(in.readUTF());
                if (s_biomeKeys.isEmpty()) s_biomeKeys.add(""); // safety
                int biomeChunkCount = in.readInt();
                for (int i = 0; i < biomeChunkCount; i++) {
                    long key = in.readLong();
                    short[] bv = new short[256];
                    for (int j = 0; j < 256; j++) bv[j] = in.readShort();
                    s_biomeIdx.put(key, bv);
                }
            }
            // Raised so the map redraws from the loaded data before any chunk is scanned.
            s_dirty = true;
            LOGGER.info("[MivaTix] Map loaded: {} chunks", count);
        } catch (IOException ex) {
            // Corrupted or outdated cache
            LOGGER.warn("[MivaTix] Cache outdated, will rebuild: {}", ex.getMessage());
        }
    }

    // ── Void fog ──────────────────────────────────────────────────────────
    private static int fogColor(int wx, int wz) {
        // Deterministic per coordinate: the masked term gives a grey level from 0x18 to 0x27 that
        // varies from block to block with no stored state.
        int v = 0x18 + ((wx * 1231 ^ wz * 9871) & 0x0F);
        return 0xFF000000 | (v << 16) | (v << 8) | v;
    }

    // ── Helpers ───────────────────────────────────────────────────────────
    public static long packKey(int cx, int cz) {
        // cx fills the high 32 bits and cz the low 32; masking cz keeps its sign extension from
        // overwriting cx. Example: cx = -1, cz = 2 gives 0xFFFFFFFF00000002.
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }
}
