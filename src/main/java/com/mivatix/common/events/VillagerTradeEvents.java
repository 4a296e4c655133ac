package com.mivatix.common.events;

import com.mivatix.common.block.ModBlocks;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adiciona a Travel Magnet como oferta de nível 5 de uma profissão de aldeão.
 */
@Mod.EventBusSubscriber(modid = "mivatix")
public class VillagerTradeEvents {

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        if (!event.getType().equals(VillagerProfession.f_35588_)) return;

        // Nível 5 = MASTER
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
        List<VillagerTrades.ItemListing> master = trades.get(5);

        master.add((trader, rng) -> new MerchantOffer(
                new ItemStack(Items.f_42790_, 1),               // Custo
                new ItemStack(Items.f_42616_, 64),              // Custo adicional
                new ItemStack(ModBlocks.TRAVEL_MAGNET.get(), 1), // Resultado: Travel Magnet
                3,      // Máximo 3 usos
                10,     // XP dado ao trader
                0.05f   // Multiplicador de preço
        ));
    }
}
