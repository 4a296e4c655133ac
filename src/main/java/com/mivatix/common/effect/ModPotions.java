package com.mivatix.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry das poções com o efeito {@code NO_TRAVEL}.
 *
 * <p>Duas variantes:
 * <ul>
 *   <li>{@code NO_TRAVEL} (duração 180s)</li>
 *   <li>{@code LONG_NO_TRAVEL} (duração 480s)</li>
 * </ul>
 * Os IDs são {@code mivatix:no_travel} e {@code mivatix:long_no_travel}
 * respectivamente.
 */
public class ModPotions {

    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "mivatix");

    public static final RegistryObject<Potion> NO_TRAVEL =
            POTIONS.register("no_travel", () -> new Potion("mivatix.no_travel",
                    new MobEffectInstance(ModEffects.NO_TRAVEL.get(), 180 * 20, 0)));

    public static final RegistryObject<Potion> LONG_NO_TRAVEL =
            POTIONS.register("long_no_travel", () -> new Potion("mivatix.long_no_travel",
                    new MobEffectInstance(ModEffects.NO_TRAVEL.get(), 480 * 20, 0)));

    public static void register(IEventBus bus) {
        POTIONS.register(bus);
    }
}
