// Stand-in for Minecraft 1.20.1: Blocks. Plain; only what MivaTix uses.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.m_284310_().air()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.STONE)));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60918_(SoundType.GRASS)));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_284180_(MapColor.GRASS).m_60918_(SoundType.GRASS)));
    public static final Block SAND = register("sand", new Block(Properties.m_284310_().m_284180_(MapColor.SAND).m_60918_(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.m_284310_().m_284180_(MapColor.STONE).m_60918_(SoundType.f_56739_)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.m_284310_().m_284180_(MapColor.WOOD).m_60918_(SoundType.WOOD)));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.m_284310_().m_284180_(MapColor.PLANT).m_60918_(SoundType.GRASS)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.m_284310_().m_284180_(MapColor.NETHER)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.m_284310_().m_284180_(MapColor.SAND)));
    public static final Block WATER = register("water", new Block(Properties.m_284310_().m_284180_(MapColor.WATER).liquid(Fluids.WATER)));
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().m_284180_(MapColor.FIRE).liquid(Fluids.f_76195_)));
    public static final Block f_50628_ = register("bubble_column", new Block(Properties.m_284310_().m_284180_(MapColor.WATER).liquid(Fluids.WATER)));
    public static final Block f_50034_ = plant("grass");
    public static final Block f_50035_ = plant("fern");
    public static final Block f_50036_ = plant("dead_bush");
    public static final Block f_50359_ = plant("tall_grass");
    public static final Block f_50360_ = plant("large_fern");
    public static final Block f_50191_ = plant("vine");
    public static final Block f_50130_ = plant("sugar_cane");
    public static final Block f_50571_ = plant("bamboo");
    public static final Block POPPY = plant("poppy");
    public static final Block f_50081_ = plant("torch");
    public static final Block f_50082_ = plant("wall_torch");
    public static final Block f_50139_ = plant("soul_torch");
    public static final Block f_50140_ = plant("soul_wall_torch");
    public static final Block f_50681_ = plant("lantern");
    public static final Block f_50682_ = plant("soul_lantern");
    public static final Block f_50683_ = plant("campfire");
    public static final Block f_50684_ = plant("soul_campfire");
    public static final Block f_50083_ = plant("fire");
    public static final Block f_50084_ = plant("soul_fire");
    public static final Block f_50729_ = register("lodestone", new Block(Properties.m_284310_().m_284180_(MapColor.STONE)));
    public static final Block BEACON = register("beacon", new BeaconBlock(Properties.m_284310_().m_284180_(MapColor.STONE)));

    private static Block plant(String id) {
        return register(id, new Block(Properties.m_284310_().m_284180_(MapColor.PLANT).m_60918_(SoundType.GRASS).nonSolid()));
    }

    private static Block register(String id, Block block) {
        return ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
    }
}
