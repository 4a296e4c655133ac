// Stand-in for Minecraft 1.20.1: LightLayer. Plain; only what MivaTix uses.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
