package com.mivatix.common.block;

import com.mivatix.common.travel.MagnetZoneTracker;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Travel Magnet block.
 *
 * States:
 *   active=true  → projects its chunk zone
 *   active=false → zone disabled
 *
 * Behaviour:
 *   On placement: sets active=false if another magnet already covers this
 *                 location; passes on the item's custom name.
 *   On removal:   cleans up zone registration via MagnetZoneTracker.
 */
public class TravelMagnetBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public TravelMagnetBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ACTIVE, true));
    }

    // ----------------------------------------------------------------
    // Block state
    // ----------------------------------------------------------------

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    // ----------------------------------------------------------------
    // Placement
    // ----------------------------------------------------------------

    /**
     * Called before the block is added to the world and before
     * {@link #m_6807_} fires.  Reads the item's custom name and stores it
     * by position so {@code m_6807_} can pick it up.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockPos pos = ctx.m_8083_();
        Level level = ctx.m_43725_();

        // Inactive if another magnet already covers this position
        boolean active = !MagnetZoneTracker.isCoveredByOtherMagnet(level, pos);

        // Stash the item's custom name by position for m_6807_
        ItemStack stack = ctx.m_43722_();
        String initialName = stack.m_41788_()
            ? stack.m_41786_().getString()
            : "";
        // Stores an empty string when the item has no custom name. m_6807_ takes the entry back by
        // the same position.
        MagnetZoneTracker.storePlacementName(pos, initialName);

        return this.m_49966_().m_61124_(ACTIVE, active);
    }

    @Override
    public void m_6807_(BlockState state, Level level,
                         BlockPos pos, BlockState old, boolean movedByPiston) {
        if (!level.m_5776_()) {
            boolean active = state.m_61143_(ACTIVE);
            // consumePlacementName retrieves the name stashed by m_5573_ above
            String initialName = Objects.requireNonNullElse(
                MagnetZoneTracker.consumePlacementName(pos), "");
            MagnetZoneTracker.onMagnetPlaced(level, pos, active, initialName);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level,
                         BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Replacing this block with another state of itself, such as setActive flipping ACTIVE,
        // keeps the zone registered. Only a different block unregisters it.
        if (!newState.m_60713_(this) && !level.m_5776_()) {
            // Block replaced by something else
            MagnetZoneTracker.onMagnetRemoved(level, pos);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    // ----------------------------------------------------------------
    // Static helpers used by MagnetZoneTracker
    // ----------------------------------------------------------------

    /** Toggle the active blockstate property at a given position. */
    public static void setActive(Level level, BlockPos pos, boolean active) {
        BlockState state = level.m_8055_(pos);
        // Skips positions no longer holding a magnet, and skips the write when ACTIVE already
        // matches.
        if (state.m_60734_() instanceof TravelMagnetBlock && state.m_61143_(ACTIVE) != active) {
            level.m_7731_(pos, state.m_61124_(ACTIVE, active), 3);
        }
    }

    /**
     * Returns the chunk radius for the zone: 2 if a specific block sits
     * directly above the magnet, otherwise 1.
     */
    public static int getChunkRadius(Level level, BlockPos pos) {
        BlockPos above = pos.m_7494_();
        BlockState aboveState = level.m_8055_(above);
        // The radius is read when called, so changing the block above only takes effect when the
        // tracker asks again.
        if (aboveState.m_60713_(Blocks.f_50729_)) return 2;
        return 1;
    }
}
