// Stand-in for Minecraft 1.20.1: BlockPlaceContext. Plain; only what MivaTix uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockPos pos) {
        super(level, player, hand, stack, pos);
    }

    public BlockPos m_8083_() { return pos; }
}
