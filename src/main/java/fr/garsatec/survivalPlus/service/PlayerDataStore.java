/*
 * Keeps what each player carries between sessions in one YAML file, playerdata.yml in the data
 * folder, under players.<uuid>: the cooldown and hot-mining deadlines (epoch milliseconds), the
 * backpack slots and the last death. The getters read the loaded file directly, so save writes
 * exactly what they served, and everything survives a restart.
 */
package fr.garsatec.survivalPlus.service;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;

import java.io.File;
import java.io.IOException;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class PlayerDataStore {
    private final Main plugin;
    private final File file;
    private YamlConfiguration data = new YamlConfiguration();

    public PlayerDataStore(Main plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
    }

    /**
     * A missing file, as on the first start, leaves the store empty.
     */
    public void load() {
        data = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file, e);
        }
    }

    public long getCooldownUntil(UUID uuid, FeatureType feature) {
        return data.getLong(path(uuid) + "cooldowns." + feature.getKey(), 0L);
    }

    public void setCooldownUntil(UUID uuid, FeatureType feature, long until) {
        data.set(path(uuid) + "cooldowns." + feature.getKey(), until);
    }

    public long getHotminageActiveUntil(UUID uuid) {
        return data.getLong(path(uuid) + "hotminage-active-until", 0L);
    }

    public void setHotminageActiveUntil(UUID uuid, long until) {
        data.set(path(uuid) + "hotminage-active-until", until);
    }

    /**
     * Slots are stored one by one, so a backpack shown with fewer rows than it once had keeps the
     * items of the hidden rows for when the rows come back.
     */
    public ItemStack[] getBackpackContents(UUID uuid, int rows) {
        ItemStack[] contents = new ItemStack[rows * 9];
        for (int slot = 0; slot < contents.length; slot++) {
            contents[slot] = data.getItemStack(path(uuid) + "backpack." + slot);
        }
        return contents;
    }

    public void setBackpackContents(UUID uuid, ItemStack[] contents) {
        for (int slot = 0; slot < contents.length; slot++) {
            data.set(path(uuid) + "backpack." + slot, contents[slot]);
        }
    }

    public void setLastDeath(UUID uuid, String world, int x, int y, int z, long time) {
        String base = path(uuid) + "last-death.";
        data.set(base + "world", world);
        data.set(base + "x", x);
        data.set(base + "y", y);
        data.set(base + "z", z);
        data.set(base + "time", time);
    }

    public Optional<LastDeathData> getLastDeath(UUID uuid) {
        String base = path(uuid) + "last-death.";
        String world = data.getString(base + "world");
        if (world == null) {
            return Optional.empty();
        }
        return Optional.of(new LastDeathData(world, data.getInt(base + "x", 0), data.getInt(base + "y", 0),
                data.getInt(base + "z", 0), data.getLong(base + "time", 0L)));
    }

    private String path(UUID uuid) {
        return "players." + uuid + ".";
    }

    /**
     * Where and when a player last died, in block coordinates and epoch milliseconds.
     */
    public record LastDeathData(String world, int x, int y, int z, long time) {
    }
}
