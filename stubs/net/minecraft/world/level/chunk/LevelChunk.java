// Stand-in for Minecraft 1.20.1: LevelChunk. Plain; only what MivaTix uses.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) { super(level, pos); }

    public Level m_62953_() { return level; }

    public Map<BlockPos, BlockEntity> m_62954_() {
        Map<BlockPos, BlockEntity> map = new LinkedHashMap<>();
        for (BlockEntity be : level.terrain().blockEntitiesInChunk(pos.f_45578_, pos.f_45579_)) map.put(be.m_58899_(), be);
        return map;
    }
}
