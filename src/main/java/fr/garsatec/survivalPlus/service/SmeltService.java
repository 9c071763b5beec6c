/*
 * The smelting table behind hot mining: for each material that one of the server's furnace recipes
 * takes as input, the item that recipe gives. rebuild reads the recipes again, so the table follows
 * the server's, recipes added by other plugins included.
 */
package fr.garsatec.survivalPlus.service;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class SmeltService {
    private final Map<Material, ItemStack> smeltedByInput = new EnumMap<>(Material.class);

    /**
     * Where two furnace recipes take the same input, the first one the server lists wins.
     */
    public void rebuild() {
        smeltedByInput.clear();
        Iterator<Recipe> recipes = Bukkit.recipeIterator();
        while (recipes.hasNext()) {
            if (recipes.next() instanceof FurnaceRecipe furnaceRecipe) {
                smeltedByInput.putIfAbsent(furnaceRecipe.getInput().getType(), furnaceRecipe.getResult());
            }
        }
    }

    /**
     * A fresh copy each time, so a dropped stack never shares state with the table; null when the
     * material has no furnace recipe.
     */
    public ItemStack getSmeltedDrop(Material material) {
        ItemStack smelted = smeltedByInput.get(material);
        return smelted == null ? null : smelted.clone();
    }
}
