// Stand-in for Minecraft 1.20.1: VillagerProfession. Plain; only what MivaTix uses.
package net.minecraft.world.entity.npc;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class VillagerProfession {
    public static final VillagerProfession f_35588_ = register("cartographer");
    public static final VillagerProfession LIBRARIAN = register("librarian");

    private final String name;

    private VillagerProfession(String name) { this.name = name; }

    private static VillagerProfession register(String name) {
        return ForgeRegistries.VILLAGER_PROFESSIONS.register(new ResourceLocation("minecraft", name), new VillagerProfession(name));
    }

    public String name() { return name; }

    @Override public String toString() { return name; }
}
