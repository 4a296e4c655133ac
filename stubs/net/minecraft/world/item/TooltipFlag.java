// Stand-in for Minecraft 1.20.1: TooltipFlag. Plain; only what MivaTix uses.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
