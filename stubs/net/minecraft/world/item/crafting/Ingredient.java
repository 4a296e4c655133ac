// Stand-in for Minecraft 1.20.1: Ingredient. Plain; only what MivaTix uses.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches a stack of one of its items, whatever its tag. */
public class Ingredient implements Predicate<ItemStack> {
    protected final List<ItemStack> values;

    protected Ingredient(List<ItemStack> values) { this.values = values; }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toList());
    }

    @Override
    public boolean test(ItemStack stack) {
        for (ItemStack v : values) if (stack.m_150930_(v.m_41720_())) return true;
        return false;
    }
}
