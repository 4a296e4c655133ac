// Stand-in for Minecraft 1.20.1: ChunkAccess. Plain; only what MivaTix uses.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A 16×16 column of a level; coordinates are taken & 15, as Minecraft does. */
public abstract class ChunkAccess implements BlockGetter {
    protected final Level level;
    protected final ChunkPos pos;

    protected ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos m_7697_() { return pos; }

    public LevelAccessor getLevelAccessor() { return level; }

    private int wx(int x) { return (pos.f_45578_ << 4) + (x & 15); }

    private int wz(int z) { return (pos.f_45579_ << 4) + (z & 15); }

    @Override
    public BlockState m_8055_(BlockPos p) { return level.terrain().get(wx(p.m_123341_()), p.m_123342_(), wz(p.m_123343_())); }

    public int m_5885_(Heightmap.Types type, int x, int z) { return level.terrain().top(type, wx(x), wz(z)); }

    public Holder<Biome> m_203495_(int quartX, int quartY, int quartZ) {
        return level.terrain().biome(wx(quartX << 2), wz(quartZ << 2));
    }
}
