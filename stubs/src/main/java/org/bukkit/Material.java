/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR, BEDROCK, STONE, DEEPSLATE, GRANITE, DIORITE, ANDESITE, TUFF, CALCITE, GRAVEL, SAND, GLASS,
    DIRT, COARSE_DIRT, ROOTED_DIRT, GRASS_BLOCK, CLAY, DRIPSTONE_BLOCK, POINTED_DRIPSTONE, MOSS_BLOCK, COBBLESTONE,
    LAVA, CHEST, BARREL, FURNACE, HOPPER, REDSTONE, IRON_ORE, DEEPSLATE_IRON_ORE, GOLD_ORE, DEEPSLATE_GOLD_ORE,
    COPPER_ORE, DEEPSLATE_COPPER_ORE, DIAMOND_ORE, ANCIENT_DEBRIS, IRON_INGOT, GOLD_INGOT, COPPER_INGOT,
    NETHERITE_SCRAP, DIAMOND, BLACK_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    LIME_DYE, GRAY_DYE, CLOCK, COMPASS, BOOK, PAPER, NAME_TAG, NETHER_STAR, BARRIER, ARROW, SPECTRAL_ARROW,
    BLAZE_POWDER, ARMOR_STAND(16), IRON_PICKAXE(1), DIAMOND_PICKAXE(1), LAVA_BUCKET(1), TOTEM_OF_UNDYING(1);

    private final int maxStack;

    Material() {
        this(64);
    }

    Material(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    /** Accepts "minecraft:iron_ore", "Iron Ore" or "IRON_ORE"; null when no material has that name. */
    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(Locale.ENGLISH).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_").replaceAll("\\W", "");
        try {
            return valueOf(filtered);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
