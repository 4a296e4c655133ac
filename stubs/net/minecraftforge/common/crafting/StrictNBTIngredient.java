// Stand-in for Forge 47: StrictNBTIngredient. Plain; only what MivaTix uses.
package net.minecraftforge.common.crafting;

import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Matches a stack of the given item whose tag equals the given stack's tag. */
public class StrictNBTIngredient extends Ingredient {
    private StrictNBTIngredient(ItemStack stack) { super(List.of(stack)); }

    public static StrictNBTIngredient of(ItemStack stack) { return new StrictNBTIngredient(stack.m_41777_()); }

    @Override
    public boolean test(ItemStack stack) {
        ItemStack v = values.get(0);
        return stack.m_150930_(v.m_41720_()) && Objects.equals(v.m_41783_(), stack.m_41783_());
    }
}
