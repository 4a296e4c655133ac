/*
 * Queues the mod's mob effects in a Forge deferred register under the "mivatix" namespace; they
 * are created only after register hooks it to the event bus.
 */
package com.mivatix.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry para mob effects do mod.
 */
public class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "mivatix");

    /**
     * The effect is built lazily by its supplier during registration, so get() works only
     * afterwards.
     */
    public static final RegistryObject<MobEffect> NO_TRAVEL =
            EFFECTS.register("no_travel", NoTravelEffect::new);

    /**
     * Call this during mod setup, before registry events fire, or no_travel is never registered.
     */
    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
