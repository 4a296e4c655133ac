// Stand-in for Minecraft 1.20.1: MerchantOffer. Plain; only what MivaTix uses.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA, costB, result;
    private final int maxUses;

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA; this.costB = costB; this.result = result;
        this.maxUses = maxUses;
    }

    public ItemStack getCostA() { return costA; }

    public ItemStack getCostB() { return costB; }

    public ItemStack getResult() { return result; }

    public int getMaxUses() { return maxUses; }
}
