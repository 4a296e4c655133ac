// Stand-in for Minecraft 1.20.1: PotionItem. Plain; only what MivaTix uses.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

/** Potion, splash and lingering bottles; the plain potion can be drunk, which gives its effects. */
public class PotionItem extends Item {
    private final boolean drinkable;

    public PotionItem(Properties properties, boolean drinkable) {
        super(properties);
        this.drinkable = drinkable;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!drinkable) return InteractionResultHolder.pass(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override public int m_8105_(ItemStack stack) { return drinkable ? 32 : 0; }

    @Override public UseAnim m_6164_(ItemStack stack) { return drinkable ? UseAnim.DRINK : UseAnim.NONE; }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.m_5776_())
            for (MobEffectInstance e : PotionUtils.getPotion(stack).getEffects()) entity.m_7292_(new MobEffectInstance(e));
        stack.m_41774_(1);
        return stack;
    }

    @Override
    public String getDescriptionId(ItemStack stack) {
        return getDescriptionId() + ".effect." + PotionUtils.getPotion(stack).getName();
    }
}
