// Stand-in for Minecraft 1.20.1: BiomeColors. Plain; only what MivaTix uses.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** The biome's own colours at the position (no blending between biomes). */
public class BiomeColors {
    private static Biome biome(BlockAndTintGetter level, BlockPos pos) { return ((Level) level).m_204166_(pos).m_203334_(); }

    public static int m_108793_(BlockAndTintGetter level, BlockPos pos) { return biome(level, pos).getGrassColor(); }

    public static int m_108804_(BlockAndTintGetter level, BlockPos pos) { return biome(level, pos).getFoliageColor(); }

    public static int m_108811_(BlockAndTintGetter level, BlockPos pos) { return biome(level, pos).getWaterColor(); }
}
