// Stand-in for Minecraft 1.20.1: DimensionType. Plain; only what MivaTix uses.
package net.minecraft.world.level.dimension;

/** f_223549_ is hasSkyLight. */
public record DimensionType(boolean f_223549_, int minY, int height) {
}
