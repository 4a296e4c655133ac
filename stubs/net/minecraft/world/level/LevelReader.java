// Stand-in for Minecraft 1.20.1: LevelReader. Plain; only what MivaTix uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();

    DimensionType m_6042_();

    int m_6924_(Heightmap.Types type, int x, int z);

    RegistryAccess m_9598_();

    Holder<Biome> m_204166_(BlockPos pos);
}
