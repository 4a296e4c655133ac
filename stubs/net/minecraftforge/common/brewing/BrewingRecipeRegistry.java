// Stand-in for Forge 47: BrewingRecipeRegistry. Plain; only what MivaTix uses.
package net.minecraftforge.common.brewing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class BrewingRecipeRegistry {
    public record BrewingRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {}

    private static final List<BrewingRecipe> RECIPES = new CopyOnWriteArrayList<>();

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        return RECIPES.add(new BrewingRecipe(input, ingredient, output));
    }

    /** What the stand brews from a bottle and an ingredient: the first matching recipe's output, or EMPTY. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        for (BrewingRecipe r : RECIPES)
            if (r.input().test(input) && r.ingredient().test(ingredient)) return r.output().m_41777_();
        return ItemStack.f_41583_;
    }

    public static List<BrewingRecipe> getRecipes() { return List.copyOf(RECIPES); }
}
