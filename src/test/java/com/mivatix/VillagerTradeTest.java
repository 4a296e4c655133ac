package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.common.item.ModItems;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class VillagerTradeTest {

    @Test
    void aMasterCartographerSellsTheMagnetForALodestoneAnd64Emeralds() {
        TestHost.boot("villager-trade");
        List<VillagerTrades.ItemListing> master = VillagerTrades.TRADES.get(VillagerProfession.f_35588_).get(5);
        assertEquals(1, master.size());
        MerchantOffer offer = master.get(0).getOffer(null, RandomSource.create());
        assertTrue(offer.getCostA().m_150930_(Items.f_42790_) && offer.getCostA().m_41613_() == 1);
        assertTrue(offer.getCostB().m_150930_(Items.f_42616_) && offer.getCostB().m_41613_() == 64);
        assertTrue(offer.getResult().m_150930_(ModItems.TRAVEL_MAGNET_ITEM.get()) && offer.getResult().m_41613_() == 1);
        assertEquals(3, offer.getMaxUses());
        assertTrue(VillagerTrades.TRADES.get(VillagerProfession.LIBRARIAN).get(5).isEmpty());
    }
}
