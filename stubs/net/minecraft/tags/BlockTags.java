// Stand-in for Minecraft 1.20.1: BlockTags. Plain; only what MivaTix uses.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = tag("leaves", Blocks.OAK_LEAVES);
    public static final TagKey<Block> f_13037_ = tag("small_flowers", Blocks.POPPY);
    public static final TagKey<Block> f_13040_ = tag("tall_flowers");
    public static final TagKey<Block> f_13073_ = tag("crops");
    public static final TagKey<Block> f_13104_ = tag("saplings");

    private static TagKey<Block> tag(String name, Block... members) {
        return new TagKey<>(new ResourceLocation("minecraft", name), Set.of(members));
    }
}
