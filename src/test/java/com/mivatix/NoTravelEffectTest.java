package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.effect.ModEffects;
import com.mivatix.common.effect.ModPotions;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

import org.junit.jupiter.api.Test;

class NoTravelEffectTest {

    private static ItemStack potion(Item bottle, Potion potion) {
        return PotionUtils.m_43549_(new ItemStack(bottle), potion);
    }

    /** Brews the bottle with the ingredient and checks the output's bottle and potion. */
    private static ItemStack brew(ItemStack input, Item ingredient, Item bottle, Potion expected) {
        ItemStack out = BrewingRecipeRegistry.getOutput(input, new ItemStack(ingredient));
        assertTrue(out.m_150930_(bottle), "bottle " + out.m_41720_());
        assertEquals(expected, PotionUtils.getPotion(out));
        return out;
    }

    private static void drink(Minecraft mc, ServerPlayer dev, ItemStack stack) {
        dev.setItemInHand(InteractionHand.MAIN_HAND, stack);
        mc.useItem(InteractionHand.MAIN_HAND);
        mc.runTicks(32);
    }

    @Test
    void noTravelRefusesAndStopsJourneysWearsOffAndItsPotionsBrewAndGiveIt() {
        Minecraft mc = TestHost.boot("no-travel");
        ServerPlayer dev = TestHost.startWorld("no-travel");
        MobEffect noTravel = ModEffects.NO_TRAVEL.get();
        Potion plain = ModPotions.NO_TRAVEL.get(), longer = ModPotions.LONG_NO_TRAVEL.get();

        mc.sendCommand("/travel 300 0");
        mc.runTicks(1);
        assertTrue(ModCapabilities.getState(dev).isTraveling);
        dev.m_7292_(new MobEffectInstance(noTravel, 10));
        mc.runTicks(1);
        assertFalse(ModCapabilities.getState(dev).isTraveling);
        assertEquals("The No Travel effect stopped your journey.", mc.gui.getOverlay());
        mc.runTicks(10);
        assertFalse(dev.m_21023_(noTravel));

        drink(mc, dev, potion(Items.f_42589_, plain));
        int left = dev.getEffect(noTravel).getDuration();
        assertTrue(left <= 180 * 20 && left > 175 * 20, "left " + left);
        mc.sendCommand("/travel 300 0");
        assertEquals("You can't travel while under the No Travel effect.", mc.gui.getOverlay());
        assertFalse(ModCapabilities.getState(dev).isTraveling);

        brew(potion(Items.f_42589_, Potions.f_43602_), Items.f_42583_, Items.f_42589_, plain);
        assertTrue(BrewingRecipeRegistry.getOutput(potion(Items.f_42589_, Potions.WATER), new ItemStack(Items.f_42583_)).m_41619_());
        drink(mc, dev, brew(potion(Items.f_42589_, plain), Items.f_42451_, Items.f_42589_, longer));
        left = dev.getEffect(noTravel).getDuration();
        assertTrue(left <= 480 * 20 && left > 475 * 20, "left " + left);
        for (Potion p : List.of(plain, longer)) {
            brew(potion(Items.f_42589_, p), Items.f_42403_, Items.f_42736_, p);
            brew(potion(Items.f_42736_, p), Items.f_42735_, Items.f_42739_, p);
        }
    }
}
