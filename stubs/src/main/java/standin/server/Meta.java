/* Stand-in for the Minecraft server, which can't be had here: the item meta its item factory makes. */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/** Display name, lore, enchantments (by name) and flags; equal metas make similar stacks. */
public class Meta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<String, Integer> enchants = new LinkedHashMap<>();
    private Set<String> flags = new LinkedHashSet<>();

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is ignored, so any level is stored, and this returns true
        // whenever the stored level changes; Bukkit refuses a level above the enchantment's
        // maximum unless that flag is set.
        return !Objects.equals(enchants.put(ench.getName(), level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) {
            flags.add(flag.name());
        }
    }

    @Override
    public Meta clone() {
        Meta copy = new Meta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.flags = new LinkedHashSet<>(flags);
        return copy;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("display-name", displayName);
        result.put("lore", lore);
        result.put("enchants", enchants);
        result.put("flags", new ArrayList<>(flags));
        result.values().removeIf(Objects::isNull);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static Meta deserialize(Map<String, Object> args) {
        Meta meta = new Meta();
        meta.displayName = (String) args.get("display-name");
        meta.setLore((List<String>) args.get("lore"));
        meta.enchants.putAll((Map<String, Integer>) args.getOrDefault("enchants", Map.of()));
        meta.flags.addAll((List<String>) args.getOrDefault("flags", List.of()));
        return meta;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Meta meta && serialize().equals(meta.serialize());
    }

    @Override
    public int hashCode() {
        return serialize().hashCode();
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : "\"" + displayName + "\"") + (lore == null ? "" : " " + lore)
                + (enchants.isEmpty() ? "" : " " + enchants);
    }
}
