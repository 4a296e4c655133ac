// Stand-in for Minecraft 1.20.1: UseOnContext. Plain; only what MivaTix uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    protected final BlockPos pos;

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockPos pos) {
        this.level = level; this.player = player; this.stack = stack; this.pos = pos;
    }

    public ItemStack m_43722_() { return stack; }

    public Level m_43725_() { return level; }

    public Player getPlayer() { return player; }
}
