// Stand-in for Minecraft 1.20.1: VillagerTrades. Plain; only what MivaTix uses.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    /** Each profession's offers by level 1–5, as they stand after VillagerTradesEvent. */
    public static final Map<VillagerProfession, Int2ObjectMap<List<ItemListing>>> TRADES = new ConcurrentHashMap<>();

    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }
}
