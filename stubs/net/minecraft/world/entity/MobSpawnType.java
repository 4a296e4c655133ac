// Stand-in for Minecraft 1.20.1: MobSpawnType. Plain; only what MivaTix uses.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, COMMAND, EVENT }
