// Stand-in for Minecraft 1.20.1: Item. Plain; only what MivaTix uses.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final boolean edible;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.edible = properties.edible;
    }

    public static class Properties {
        int maxStackSize = 64;
        boolean edible;

        public Properties m_41487_(int max) { maxStackSize = max; return this; }

        /** Host side: the item can be eaten. */
        public Properties food() { edible = true; return this; }
    }

    @Override public Item asItem() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    public boolean isEdible() { return edible; }

    /** Right click: food starts being eaten; anything else passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!edible) return InteractionResultHolder.pass(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    public int m_8105_(ItemStack stack) { return edible ? 32 : 0; }

    public UseAnim m_6164_(ItemStack stack) { return edible ? UseAnim.EAT : UseAnim.NONE; }

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (edible) stack.m_41774_(1);
        return stack;
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingUseTicks) {
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }

    public ItemStack m_7968_() { return new ItemStack(this); }
}
