/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class FurnaceRecipe implements Recipe {
    private final ItemStack output;
    private final ItemStack ingredient;

    @Deprecated
    public FurnaceRecipe(ItemStack result, Material source) {
        this.output = new ItemStack(result);
        this.ingredient = new ItemStack(source);
    }

    public ItemStack getInput() {
        return ingredient.clone();
    }

    @Override
    public ItemStack getResult() {
        return output.clone();
    }
}
