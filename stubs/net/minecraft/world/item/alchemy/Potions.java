// Stand-in for Minecraft 1.20.1: Potions. Plain; only what MivaTix uses.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Potions {
    public static final Potion EMPTY = register("empty");
    public static final Potion WATER = register("water");
    public static final Potion f_43602_ = register("awkward");

    private static Potion register(String name) {
        return ForgeRegistries.POTIONS.register(new ResourceLocation("minecraft", name), new Potion(name));
    }
}
