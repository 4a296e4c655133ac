// Stand-in for Minecraft 1.20.1: Level. Plain; only what MivaTix uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level implements LevelAccessor, BlockAndTintGetter {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(DIMENSION, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.create(DIMENSION, new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.create(DIMENSION, new ResourceLocation("minecraft", "the_end"));

    public final boolean f_46443_;
    protected final ResourceKey<Level> dimension;
    protected final Terrain terrain;

    protected Level(ResourceKey<Level> dimension, Terrain terrain, boolean clientSide) {
        this.dimension = dimension;
        this.terrain = terrain;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override public boolean m_5776_() { return f_46443_; }

    @Override public DimensionType m_6042_() { return terrain.type; }

    @Override public RegistryAccess m_9598_() { return RegistryAccess.BUILTIN; }

    public MinecraftServer m_7654_() { return null; }

    public abstract Entity m_6815_(int id);

    public abstract long m_46467_();

    public abstract long m_46468_();

    public abstract boolean isChunkLoaded(int chunkX, int chunkZ);

    public int m_141937_() { return terrain.type.minY(); }

    public int m_151558_() { return terrain.type.minY() + terrain.type.height(); }

    public boolean m_46749_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_() && isChunkLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    @Override public BlockState m_8055_(BlockPos pos) { return terrain.get(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return isChunkLoaded(x >> 4, z >> 4) ? terrain.top(type, x, z) + 1 : m_141937_();
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) { return terrain.biome(pos.m_123341_(), pos.m_123343_()); }

    /** Sky light is 15 where nothing solid stands at or above the position, else 0; block light is 0. */
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.BLOCK || !terrain.type.f_223549_()) return 0;
        return pos.m_123342_() > terrain.top(null, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
    }

    @Override public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(2.0f); }

    /** flags 3 = notify + send to clients; the server runs the blocks' onRemove/onPlace hooks. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        terrain.set(pos, state);
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            state.m_60734_().m_6807_(state, this, pos, old, false);
        }
        BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
        if (be != null && !old.m_60713_(state.m_60734_())) terrain.blockEntities.put(pos.m_121878_(), be);
        return true;
    }

    public void removeBlockEntity(BlockPos pos) { terrain.blockEntities.remove(pos.m_121878_()); }

    public BlockEntity getBlockEntity(BlockPos pos) { return terrain.blockEntities.get(pos.m_121878_()); }

    public abstract boolean m_7967_(Entity entity);

    public abstract Iterable<Entity> entities();

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities())
            if (type.isInstance(e) && box.contains(e.m_20185_(), e.m_20186_(), e.m_20189_())) found.add(type.cast(e));
        return found;
    }

    /** Host side: makes every column in the rectangle (inclusive) the given biome. */
    public void setBiome(int x0, int z0, int x1, int z1, ResourceLocation biome) {
        terrain.biomes.add(0, new BiomeArea(Math.min(x0, x1), Math.min(z0, z1), Math.max(x0, x1), Math.max(z0, z1), biome));
    }

    public Terrain terrain() { return terrain; }

    record BiomeArea(int x0, int z0, int x1, int z1, ResourceLocation biome) {}

    /**
     * Host side: the blocks, biomes and block entities of one dimension, shared by its server level and
     * the client's view of it. A flat default (solid ground up to y=63, air above) under a sparse map of
     * the blocks that were set.
     */
    public static class Terrain {
        public static final int GROUND_TOP = 63;

        final DimensionType type;
        private final Block top, under, deep;
        private final ResourceLocation defaultBiome;
        private final Map<Long, NavigableMap<Integer, BlockState>> columns = new ConcurrentHashMap<>();
        final List<BiomeArea> biomes = new CopyOnWriteArrayList<>();
        final Map<Long, BlockEntity> blockEntities = new ConcurrentHashMap<>();

        private Terrain(DimensionType type, Block top, Block under, Block deep, ResourceLocation defaultBiome) {
            this.type = type; this.top = top; this.under = under; this.deep = deep; this.defaultBiome = defaultBiome;
        }

        public static Terrain forDimension(ResourceKey<Level> dim) {
            Biomes.bootstrap();
            if (dim.equals(f_46429_)) return new Terrain(new DimensionType(false, 0, 256), Blocks.NETHERRACK, Blocks.NETHERRACK, Blocks.NETHERRACK, Biomes.NETHER_WASTES);
            if (dim.equals(f_46430_)) return new Terrain(new DimensionType(false, 0, 256), Blocks.END_STONE, Blocks.END_STONE, Blocks.END_STONE, Biomes.THE_END);
            return new Terrain(new DimensionType(true, -64, 384), Blocks.f_50440_, Blocks.DIRT, Blocks.STONE, Biomes.PLAINS);
        }

        private static long column(int x, int z) { return ChunkPos.asLong(x, z); }

        private BlockState ground(int y) {
            if (y > GROUND_TOP || y < type.minY()) return Blocks.AIR.m_49966_();
            return (y == GROUND_TOP ? top : y >= GROUND_TOP - 3 ? under : deep).m_49966_();
        }

        public BlockState get(int x, int y, int z) {
            NavigableMap<Integer, BlockState> col = columns.get(column(x, z));
            BlockState s = col == null ? null : col.get(y);
            return s != null ? s : ground(y);
        }

        void set(BlockPos pos, BlockState state) {
            columns.computeIfAbsent(column(pos.m_123341_(), pos.m_123343_()), k -> new ConcurrentSkipListMap<>())
                   .put(pos.m_123342_(), state);
        }

        /** Y of the highest block counted by the heightmap type (null: the solid blocks), or minY - 1. */
        public int top(Heightmap.Types htype, int x, int z) {
            NavigableMap<Integer, BlockState> col = columns.get(column(x, z));
            int y = Math.max(GROUND_TOP, col == null || col.isEmpty() ? GROUND_TOP : col.lastKey());
            for (; y >= type.minY(); y--) {
                BlockState s = get(x, y, z);
                if (htype == null ? s.m_280296_() : htype.isOpaque(s)) return y;
            }
            return type.minY() - 1;
        }

        public Holder<Biome> biome(int x, int z) {
            ResourceLocation id = defaultBiome;
            for (BiomeArea a : biomes)
                if (x >= a.x0 && x <= a.x1 && z >= a.z0 && z <= a.z1) { id = a.biome; break; }
            return ForgeRegistries.BIOMES.getHolder(id);
        }

        public List<BlockEntity> blockEntitiesInChunk(int cx, int cz) {
            List<BlockEntity> list = new ArrayList<>();
            for (BlockEntity be : blockEntities.values())
                if (be.m_58899_().m_123341_() >> 4 == cx && be.m_58899_().m_123343_() >> 4 == cz) list.add(be);
            return list;
        }
    }
}
