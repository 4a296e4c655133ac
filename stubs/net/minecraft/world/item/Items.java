// Stand-in for Minecraft 1.20.1: Items. Plain; only what MivaTix uses.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().food()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food()));
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().food()));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties().food()));
    public static final Item f_42403_ = item("gunpowder");
    public static final Item f_42412_ = item("arrow");
    public static final Item f_42415_ = item("diamond");
    public static final Item f_42416_ = item("iron_ingot");
    public static final Item f_42417_ = item("gold_ingot");
    public static final Item f_42451_ = item("redstone");
    public static final Item f_42522_ = item("compass");
    public static final Item f_42616_ = item("emerald");
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42715_ = item("nautilus_shell");
    public static final Item f_42716_ = item("heart_of_the_sea");
    public static final Item f_42735_ = item("dragon_breath");
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1), true));
    public static final Item f_42736_ = register("splash_potion", new PotionItem(new Item.Properties().m_41487_(1), false));
    public static final Item f_42739_ = register("lingering_potion", new PotionItem(new Item.Properties().m_41487_(1), false));
    public static final Item f_42790_ = register("lodestone", new BlockItem(Blocks.f_50729_, new Item.Properties()));
    public static final Item OAK_PLANKS = register("oak_planks", new BlockItem(Blocks.OAK_PLANKS, new Item.Properties()));
    public static final Item OAK_BOAT = boat("oak_boat");
    public static final Item SPRUCE_BOAT = boat("spruce_boat");
    public static final Item BIRCH_BOAT = boat("birch_boat");
    public static final Item JUNGLE_BOAT = boat("jungle_boat");
    public static final Item ACACIA_BOAT = boat("acacia_boat");
    public static final Item DARK_OAK_BOAT = boat("dark_oak_boat");
    public static final Item MANGROVE_BOAT = boat("mangrove_boat");
    public static final Item CHERRY_BOAT = boat("cherry_boat");
    public static final Item BAMBOO_RAFT = boat("bamboo_raft");
    public static final Item OAK_CHEST_BOAT = boat("oak_chest_boat");

    private static Item item(String id) { return register(id, new Item(new Item.Properties())); }

    private static Item boat(String id) { return register(id, new Item(new Item.Properties().m_41487_(1))); }

    private static Item register(String id, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
    }
}
