package com.mivatix;

import com.mivatix.client.ClientSetup;
import com.mivatix.client.KeyBindings;
import com.mivatix.common.block.ModBlocks;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.config.BiomeSpeedConfig;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.effect.ModEffects;
import com.mivatix.common.effect.ModPotions;
import com.mivatix.common.events.CommonEvents;
import com.mivatix.common.item.ModItems;
import com.mivatix.common.network.ModMessages;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(MivaTixMod.MOD_ID)
public class MivaTixMod {
    public static final String  MOD_ID = "mivatix";
    public static final Logger  LOGGER = LogManager.getLogger(MOD_ID);

    public MivaTixMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::commonSetup);

        // Register all deferred registers onto the mod event bus.
        ModCapabilities.register(modBus);
        ModItems.register(modBus);
        ModBlocks.register(modBus);
        ModEffects.register(modBus);
        ModPotions.register(modBus);

        MinecraftForge.EVENT_BUS.register(new CommonEvents());

        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(KeyBindings::register);
            modBus.addListener(ClientSetup::init);
            // Register resource-reload listener so marker textures are re-uploaded on resource reload
            modBus.addListener(ClientSetup::registerReloadListeners);
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            ModMessages.register();
            BiomeSpeedConfig.load();
            TravelConfig.load();
            registerBrewingRecipes();
        });
    }

    private static void registerBrewingRecipes() {
        // Awkward potion + ingredient -> No-Travel potion
        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_)),
                Ingredient.m_43929_(Items.f_42583_),
                PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.NO_TRAVEL.get())
        );
        // No-Travel + Redstone = Long No-Travel
        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.NO_TRAVEL.get())),
                Ingredient.m_43929_(Items.f_42451_),
                PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.LONG_NO_TRAVEL.get())
        );
        // No-Travel + Gunpowder = Splash (normal / long)
        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.NO_TRAVEL.get())),
                Ingredient.m_43929_(Items.f_42403_),
                PotionUtils.m_43549_(new ItemStack(Items.f_42736_), ModPotions.NO_TRAVEL.get())
        );
        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), ModPotions.LONG_NO_TRAVEL.get())),
                Ingredient.m_43929_(Items.f_42403_),
                PotionUtils.m_43549_(new ItemStack(Items.f_42736_), ModPotions.LONG_NO_TRAVEL.get())
        );
        // Splash No-Travel + Dragon's Breath = Lingering (normal / long)
        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), ModPotions.NO_TRAVEL.get())),
                Ingredient.m_43929_(Items.f_42735_),
                PotionUtils.m_43549_(new ItemStack(Items.f_42739_), ModPotions.NO_TRAVEL.get())
        );
        BrewingRecipeRegistry.addRecipe(
                StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), ModPotions.LONG_NO_TRAVEL.get())),
                Ingredient.m_43929_(Items.f_42735_),
                PotionUtils.m_43549_(new ItemStack(Items.f_42739_), ModPotions.LONG_NO_TRAVEL.get())
        );
    }
}
