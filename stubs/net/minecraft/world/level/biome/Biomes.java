// Stand-in for Minecraft 1.20.1: Biomes. Plain; only what MivaTix uses.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla biomes, with their grass, foliage and water colours. */
public class Biomes {
    public static final ResourceLocation PLAINS = new ResourceLocation("minecraft", "plains");
    public static final ResourceLocation NETHER_WASTES = new ResourceLocation("minecraft", "nether_wastes");
    public static final ResourceLocation THE_END = new ResourceLocation("minecraft", "the_end");

    public static void bootstrap() {
        if (ForgeRegistries.BIOMES.getValue(PLAINS) != null) return;
        int g = 0x91BD59, f = 0x77AB2F, w = 0x3F76E4;
        add("plains", g, f, w); add("sunflower_plains", g, f, w); add("meadow", 0x83BB6D, 0x63A948, 0x0E4ECF);
        add("forest", 0x79C05A, 0x59AE30, w); add("birch_forest", 0x88BB67, 0x6BA941, w); add("dark_forest", 0x507A32, 0x59AE30, w);
        add("taiga", 0x86B783, 0x68A464, 0x287082); add("snowy_plains", 0x80B497, 0x60A17B, w); add("savanna", 0xBFB755, 0xAEA42A, w);
        add("desert", 0xBFB755, 0xAEA42A, w); add("jungle", 0x59C93C, 0x30BB0B, w); add("swamp", 0x6A7039, 0x6A7039, 0x617B64);
        add("mangrove_swamp", 0x6A7039, 0x8DB127, 0x3A7A6A); add("river", g, f, w); add("frozen_river", 0x80B497, 0x60A17B, 0x3938C9);
        add("beach", g, f, w); add("stony_shore", 0x8AB689, 0x6DA36B, w);
        add("windswept_hills", 0x8AB689, 0x6DA36B, w); add("jagged_peaks", 0x80B497, 0x60A17B, w); add("stony_peaks", 0x9ABE4B, 0x82AC1E, w);
        add("ocean", 0x8EB971, 0x71A74D, w); add("deep_ocean", 0x8EB971, 0x71A74D, w);
        add("warm_ocean", 0x8EB971, 0x71A74D, 0x43D5EE); add("lukewarm_ocean", 0x8EB971, 0x71A74D, 0x45ADF2);
        add("deep_lukewarm_ocean", 0x8EB971, 0x71A74D, 0x45ADF2); add("cold_ocean", 0x8EB971, 0x71A74D, 0x3D57D6);
        add("deep_cold_ocean", 0x8EB971, 0x71A74D, 0x3D57D6); add("frozen_ocean", 0x80B497, 0x60A17B, 0x3938C9);
        add("deep_frozen_ocean", 0x80B497, 0x60A17B, 0x3938C9);
        add("deep_dark", g, f, w); add("dripstone_caves", g, f, w); add("lush_caves", g, f, w);
        add("nether_wastes", 0xBFB755, 0xAEA42A, w); add("soul_sand_valley", 0xBFB755, 0xAEA42A, w);
        add("crimson_forest", 0xBFB755, 0xAEA42A, w); add("warped_forest", 0xBFB755, 0xAEA42A, w); add("basalt_deltas", 0xBFB755, 0xAEA42A, w);
        add("the_end", 0x8EB971, 0x71A74D, w); add("end_highlands", 0x8EB971, 0x71A74D, w); add("small_end_islands", 0x8EB971, 0x71A74D, w);
        add("the_void", 0x8EB971, 0x71A74D, w);
    }

    private static void add(String id, int grass, int foliage, int water) {
        ForgeRegistries.BIOMES.register(new ResourceLocation("minecraft", id), new Biome(grass, foliage, water));
    }
}
