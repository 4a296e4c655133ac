// Stand-in for Minecraft 1.20.1: MobEffectCategory. Plain; only what MivaTix uses.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
