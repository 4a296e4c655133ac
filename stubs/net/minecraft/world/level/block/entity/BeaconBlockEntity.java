// Stand-in for Minecraft 1.20.1: BeaconBlockEntity. Plain; only what MivaTix uses.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockState;

public class BeaconBlockEntity extends BlockEntity {
    public static final MobEffect[][] BEACON_EFFECTS = {
            {MobEffects.MOVEMENT_SPEED, MobEffects.DIG_SPEED}, {MobEffects.f_19606_, MobEffects.JUMP},
            {MobEffects.DAMAGE_BOOST}, {MobEffects.REGENERATION}};
    private static final Set<MobEffect> f_58647_ = Arrays.stream(BEACON_EFFECTS).flatMap(Arrays::stream).collect(Collectors.toSet());

    MobEffect primaryPower;
    MobEffect secondaryPower;
    int levels;
    private Component name;

    public BeaconBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public Component m_7770_() { return name; }

    /** Host side: what a player sets in the beacon screen (pyramid levels, powers, name). */
    public void configure(int levels, MobEffect primary, MobEffect secondary, Component name) {
        this.levels = levels;
        this.primaryPower = primary;
        this.secondaryPower = secondary;
        this.name = name;
    }
}
