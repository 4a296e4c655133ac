package com.mivatix.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Efeito "Sem Viagem".
 * Aplicado dentro das zonas de Magnets e pelas poções de {@link ModPotions}.
 */
public class NoTravelEffect extends MobEffect {

    public NoTravelEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF8C00); // Laranja
    }

    // Sem ação periódica: o efeito só marca o jogador
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
