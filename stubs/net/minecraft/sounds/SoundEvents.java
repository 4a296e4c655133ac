// Stand-in for Minecraft 1.20.1: SoundEvents. Plain; only what MivaTix uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11977_ = of("entity.horse.gallop");
    public static final SoundEvent GRASS_STEP = of("block.grass.step");
    public static final SoundEvent STONE_STEP = of("block.stone.step");
    public static final SoundEvent GRAVEL_STEP = of("block.gravel.step");
    public static final SoundEvent SAND_STEP = of("block.sand.step");
    public static final SoundEvent WOOD_STEP = of("block.wood.step");
    public static final SoundEvent AMETHYST_BLOCK_STEP = of("block.amethyst_block.step");

    private static SoundEvent of(String path) { return new SoundEvent(new ResourceLocation("minecraft", path)); }
}
