// Stand-in for Villager Recruits: Main. Plain; only what MivaTix uses.
package com.talhanation.recruits;

import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod "recruits": registers the entity type recruits:recruit and its server events. */
@Mod("recruits")
public class Main {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "recruits");
    public static final RegistryObject<EntityType<AbstractRecruitEntity>> RECRUIT = ENTITY_TYPES.register("recruit",
            () -> new EntityType<AbstractRecruitEntity>((type, level) -> new AbstractRecruitEntity(type, level) {}));

    public Main() {
        ENTITY_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
        MinecraftForge.EVENT_BUS.register(new RecruitEvents());
    }
}
