// Stand-in for Minecraft 1.20.1: MobEffects. Plain; only what MivaTix uses.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = register("speed", MobEffectCategory.BENEFICIAL, 0x7CAFC6);
    public static final MobEffect DIG_SPEED = register("haste", MobEffectCategory.BENEFICIAL, 0xD9C043);
    public static final MobEffect DAMAGE_BOOST = register("strength", MobEffectCategory.BENEFICIAL, 0x932423);
    public static final MobEffect JUMP = register("jump_boost", MobEffectCategory.BENEFICIAL, 0x22FF4C);
    public static final MobEffect REGENERATION = register("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 0x99453A);
    public static final MobEffect f_19609_ = register("invisibility", MobEffectCategory.BENEFICIAL, 0x7F8392);

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        return ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), new MobEffect(category, color));
    }
}
