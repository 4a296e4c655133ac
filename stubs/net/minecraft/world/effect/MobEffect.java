// Stand-in for Minecraft 1.20.1: MobEffect. Plain; only what MivaTix uses.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** Asked every tick of an active effect; true runs applyEffectTick that tick. */
    public boolean m_6584_(int duration, int amplifier) { return false; }

    public void applyEffectTick(LivingEntity entity, int amplifier) {
    }
}
