// Stand-in for Minecraft 1.20.1: Mob. Plain; only what MivaTix uses.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** No AI runs in the host; the flags are kept. */
public class Mob extends LivingEntity {
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    private boolean noAi;
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        return groupData;
    }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public LivingEntity getTarget() { return target; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public boolean isNoAi() { return noAi; }

    @Override public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }
}
