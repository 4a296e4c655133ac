// Stand-in for Minecraft 1.20.1: PotionUtils. Plain; only what MivaTix uses.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
    /** Writes the potion's id into the stack's Potion tag and returns the same stack. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        stack.m_41784_().m_128359_("Potion", id.toString());
        return stack;
    }

    public static Potion getPotion(ItemStack stack) {
        ResourceLocation id = stack.m_41783_() == null ? null : ResourceLocation.m_135820_(stack.m_41783_().m_128461_("Potion"));
        Potion potion = id == null ? null : ForgeRegistries.POTIONS.getValue(id);
        return potion != null ? potion : Potions.EMPTY;
    }
}
