// Stand-in for Minecraft 1.20.1: LivingEntity. Plain; only what MivaTix uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20f;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** Posts LivingHurtEvent; what is left of the amount is taken from health; death posts LivingDeathEvent. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (level.m_5776_() || isInvulnerable() || health <= 0) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getAmount() <= 0) return false;
        health -= event.getAmount();
        if (health <= 0) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        discard();
    }

    /** Keeps the stronger (or, at equal amplifier, the longer) of the old and new effect. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) return false;
        effects.put(instance.getEffect(), new MobEffectInstance(instance));
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    public ItemStack m_21211_() { return useItem; }

    public boolean isUsingItem() { return !useItem.m_41619_(); }

    /** Host side: the player lets go of the use key before the item finished. */
    public void releaseUsingItem() {
        if (!isUsingItem()) return;
        useItem.m_41720_().releaseUsing(useItem, level, this, useItemRemaining);
        m_5810_();
    }

    @Override
    public void tick() {
        super.tick();
        if (level.m_5776_()) return;
        for (MobEffectInstance e : new ArrayList<>(effects.values()))
            if (!e.tick(this)) effects.remove(e.getEffect());
        updateUsingItem();
    }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (m_21120_(usedHand) != useItem) { m_5810_(); return; }
        useItem.m_41720_().m_5929_(level, this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0) {
            ItemStack used = useItem;
            ItemStack result = used.m_41720_().m_5922_(used, level, this);
            if (result != used) setItemInHand(usedHand, result);
            m_5810_();
        }
    }
}
