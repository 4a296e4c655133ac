// Stand-in for Minecraft 1.20.1: LevelAccessor. Plain; only what MivaTix uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.chunk.ChunkSource;

public interface LevelAccessor extends LevelReader {
    DifficultyInstance m_6436_(BlockPos pos);

    ChunkSource m_7726_();
}
