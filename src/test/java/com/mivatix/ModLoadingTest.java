package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.common.effect.ModPotions;
import com.mivatix.common.network.ModMessages;

import java.nio.file.Files;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

class ModLoadingTest {

    private static ResourceLocation id(String path) { return new ResourceLocation("mivatix", path); }

    @Test
    void theModLoadsItsRegistriesChannelRecipesAndConfigs() {
        TestHost.boot("loading");

        assertNotNull(ForgeRegistries.BLOCKS.getValue(id("travel_magnet")));
        assertTrue(ForgeRegistries.ITEMS.getValue(id("travel_magnet")) instanceof BlockItem);
        assertNotNull(ForgeRegistries.ITEMS.getValue(id("trail_kit")));
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id("no_travel")));
        assertNotNull(ForgeRegistries.POTIONS.getValue(id("no_travel")));
        assertNotNull(ForgeRegistries.POTIONS.getValue(id("long_no_travel")));
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(id("trail_kit_menu")));
        assertNotNull(((ForgeRegistry<?>) ForgeRegistries.CREATIVE_MODE_TABS).getValue(id("mivatix")));

        assertEquals(12, ModMessages.CHANNEL.messageCount());
        assertEquals(6, BrewingRecipeRegistry.getRecipes().size());
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        assertEquals(ModPotions.NO_TRAVEL.get(),
                PotionUtils.getPotion(BrewingRecipeRegistry.getOutput(awkward, new ItemStack(Items.f_42583_))));

        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("mivatix").resolve("mivatix_travel.properties")));
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("mivatix_biome_speeds.properties")));
    }
}
