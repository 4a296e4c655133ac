// Stand-in for Minecraft 1.20.1: SoundType. Plain; only what MivaTix uses.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    public static final SoundType f_56739_ = new SoundType(SoundEvents.GRAVEL_STEP);
    public static final SoundType f_56742_ = new SoundType(SoundEvents.STONE_STEP);
    public static final SoundType f_154654_ = new SoundType(SoundEvents.AMETHYST_BLOCK_STEP);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_STEP);
    public static final SoundType SAND = new SoundType(SoundEvents.SAND_STEP);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_STEP);

    private final SoundEvent stepSound;

    public SoundType(SoundEvent stepSound) { this.stepSound = stepSound; }

    public SoundEvent m_56776_() { return stepSound; }
}
