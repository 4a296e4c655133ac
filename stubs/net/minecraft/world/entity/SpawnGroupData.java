// Stand-in for Minecraft 1.20.1: SpawnGroupData. Plain; only what MivaTix uses.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
