// Stand-in for Minecraft 1.20.1: ServerLevelAccessor. Plain; only what MivaTix uses.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
