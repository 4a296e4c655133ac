// Stand-in for Minecraft 1.20.1: Ingredient. Plain; only what MivaTix uses.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches a stack of one of its items; a value given as a stack with a tag also needs that tag. */
public class Ingredient implements Predicate<ItemStack> {
    private final List<ItemStack> values;

    private Ingredient(List<ItemStack> values) { this.values = values; }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).map(ItemStack::m_41777_).toList());
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toList());
    }

    @Override
    public boolean test(ItemStack stack) {
        for (ItemStack v : values)
            if (stack.m_150930_(v.m_41720_()) && (v.m_41783_() == null || Objects.equals(v.m_41783_(), stack.m_41783_()))) return true;
        return false;
    }
}
