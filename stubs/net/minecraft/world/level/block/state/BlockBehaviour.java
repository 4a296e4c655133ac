// Stand-in for Minecraft 1.20.1: BlockBehaviour. Plain; only what MivaTix uses.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** The server calls this right after a new state was set at the position. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /** The server calls this when the state at the position is replaced, before the new state's onPlace. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        SoundType soundType = SoundType.f_56742_;
        boolean solid = true;
        boolean air;
        Fluid fluid = Fluids.EMPTY;
        float destroyTime, explosionResistance;
        boolean requiresTool;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) { mapColor = color; return this; }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }

        public Properties m_60999_() { requiresTool = true; return this; }

        /** Host side: nothing there (air). */
        public Properties air() { air = true; solid = false; return this; }

        /** Host side: no collision (plants, torches, fire). */
        public Properties nonSolid() { solid = false; return this; }

        /** Host side: a fluid block. */
        public Properties liquid(Fluid fluid) { this.fluid = fluid; solid = false; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        public boolean m_60713_(Block block) { return owner == block; }

        public Block m_60734_() { return owner; }

        public boolean m_60795_() { return owner.properties.air; }

        public FluidState m_60819_() { return owner.properties.fluid.m_76145_(); }

        public boolean m_60838_(BlockGetter level, BlockPos pos) { return owner.properties.solid; }

        public boolean m_204336_(TagKey<Block> tag) { return tag.contains(owner); }

        public boolean m_280296_() { return owner.properties.solid; }

        public MapColor m_284242_(BlockGetter level, BlockPos pos) { return owner.properties.mapColor; }

        public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) { return owner.properties.soundType; }
    }
}
