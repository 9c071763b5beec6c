/*
 * Starts the plugin and serves as its single source of configuration values. onEnable copies the
 * default config and both message files, then builds the shared services in dependency order: the
 * player data store, the messages, the smelting table, and finally the timer display, which needs
 * the first two. After that, each command and listener is constructed around the same
 * PlayerDataStore and MessageService instances, so they all share per-player timers and stored
 * data. The remaining getters read config paths with fallback defaults, clamping some values, so
 * callers never handle missing keys themselves.
 */
package fr.garsatec.survivalPlus;

import fr.garsatec.survivalPlus.command.BackpackCommand;
import fr.garsatec.survivalPlus.command.BigHoleCommand;
import fr.garsatec.survivalPlus.command.HotMinageCommand;
import fr.garsatec.survivalPlus.command.LastDeathCommand;
import fr.garsatec.survivalPlus.command.SpConfigCommand;
import fr.garsatec.survivalPlus.command.TrashCommand;
import fr.garsatec.survivalPlus.listener.BigHoleEffectListener;
import fr.garsatec.survivalPlus.listener.DeathChestListener;
import fr.garsatec.survivalPlus.listener.HotMiningListener;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;
import fr.garsatec.survivalPlus.service.PlayerDataStore;
import fr.garsatec.survivalPlus.service.SmeltService;
import fr.garsatec.survivalPlus.service.TimerDisplayService;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private PlayerDataStore playerDataStore;
    private MessageService messageService;
    private SmeltService smeltService;
    private TimerDisplayService timerDisplayService;

    /**
     * Commands are registered last so that every executor and listener receives services that are
     * already loaded.
     */
    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Passing false keeps any message file the server owner has already edited instead of
        // overwriting it.
        saveResource("messages_fr.yml", false);
        saveResource("messages_en.yml", false);

        this.playerDataStore = new PlayerDataStore(this);
        this.playerDataStore.load();

        this.messageService = new MessageService(this);
        this.messageService.reload();

        this.smeltService = new SmeltService();
        this.smeltService.rebuild();

        this.timerDisplayService = new TimerDisplayService(this, playerDataStore, messageService);
        this.timerDisplayService.start();

        registerCommandsAndListeners();

        getLogger().info("SurvivalPlus enabled.");
    }

    /**
     * The null checks cover an onEnable that failed before these fields were assigned. Saving
     * after stopping the timer writes the final state.
     */
    @Override
    public void onDisable() {
        if (timerDisplayService != null) {
            timerDisplayService.stop();
        }
        if (playerDataStore != null) {
            playerDataStore.save();
        }
        getLogger().info("SurvivalPlus disabled.");
    }

    /**
     * BigHoleCommand and the registered listener share one BigHoleEffectListener instance, so
     * effects started by the command and events handled by the listener use the same object.
     * BackpackCommand and SpConfigCommand are registered both as executors and as listeners.
     */
    private void registerCommandsAndListeners() {
        HotMinageCommand hotMinageCommand = new HotMinageCommand(this, playerDataStore, messageService);

        BigHoleEffectListener bigHoleEffectListener = new BigHoleEffectListener(this);
        BigHoleCommand bigHoleCommand = new BigHoleCommand(this, playerDataStore, messageService, bigHoleEffectListener);

        BackpackCommand backpackCommand = new BackpackCommand(this, playerDataStore, messageService);
        TrashCommand trashCommand = new TrashCommand(this, messageService);
        LastDeathCommand lastDeathCommand = new LastDeathCommand(this, playerDataStore, messageService);
        SpConfigCommand spConfigCommand = new SpConfigCommand(this, messageService, playerDataStore);

        // getCommand returns null when the name is not declared for the plugin, so each binding is
        // skipped rather than throwing.
        PluginCommand hotminage = getCommand("hotminage");
        if (hotminage != null) {
            hotminage.setExecutor(hotMinageCommand);
        }

        PluginCommand bigHole = getCommand("bighole");
        if (bigHole != null) {
            bigHole.setExecutor(bigHoleCommand);
        }

        PluginCommand backpackCmd = getCommand("backpack");
        if (backpackCmd != null) {
            backpackCmd.setExecutor(backpackCommand);
        }

        PluginCommand trash = getCommand("trash");
        if (trash != null) {
            trash.setExecutor(trashCommand);
        }

        PluginCommand lastDeath = getCommand("lastdeath");
        if (lastDeath != null) {
            lastDeath.setExecutor(lastDeathCommand);
        }

        PluginCommand spConfig = getCommand("spconfig");
        if (spConfig != null) {
            spConfig.setExecutor(spConfigCommand);
            spConfig.setTabCompleter(spConfigCommand);
        }

        getServer().getPluginManager().registerEvents(new HotMiningListener(this, playerDataStore, smeltService), this);
        getServer().getPluginManager().registerEvents(bigHoleEffectListener, this);
        getServer().getPluginManager().registerEvents(new DeathChestListener(this, playerDataStore, messageService), this);
        getServer().getPluginManager().registerEvents(backpackCommand, this);
        getServer().getPluginManager().registerEvents(spConfigCommand, this);
    }

    /**
     * Builds the path from the feature key, for example features.<key>.enabled. A missing key
     * counts as enabled, while missing durations and cooldowns below default to 0 seconds.
     */
    public boolean isFeatureEnabled(FeatureType feature) {
        return getConfig().getBoolean("features." + feature.getKey() + ".enabled", true);
    }

    public long getFeatureDurationSeconds(FeatureType feature) {
        return getConfig().getLong("features." + feature.getKey() + ".duration-seconds", 0L);
    }

    public long getFeatureCooldownSeconds(FeatureType feature) {
        return getConfig().getLong("features." + feature.getKey() + ".cooldown-seconds", 0L);
    }

    public int getBigHoleRadius() {
        return getConfig().getInt("features.bighole.radius", 10);
    }

    public boolean isBigHoleDamageProtectionEnabled() {
        return getConfig().getBoolean("features.bighole.damage-protection.enabled", true);
    }

    public boolean isBigHoleClearDropsEnabled() {
        return getConfig().getBoolean("features.bighole.clear-drops.enabled", false);
    }

    /**
     * Clamps to the 1 to 6 rows an inventory can show: a configured 8 gives min(6, 8) = 6, and 0
     * gives max(1, 0) = 1.
     */
    public int getBackpackRows() {
        return Math.max(1, Math.min(6, getConfig().getInt("features.backpack.rows", 3)));
    }

    public boolean isDeathChestHologramEnabled() {
        return getConfig().getBoolean("features.deathchest.hologram.enabled", true);
    }

    public boolean isDeathChestParticlesEnabled() {
        return getConfig().getBoolean("features.deathchest.particles.enabled", false);
    }

    /**
     * An absent or empty list falls back to the built-in set below. A list whose names all fail
     * matchMaterial returns an empty set, so nothing is broken instead of the defaults being used.
     */
    public Set<Material> getBigHoleMaterials() {
        List<String> rawMaterials = getConfig().getStringList("features.bighole.break-materials");
        if (rawMaterials.isEmpty()) {
            return EnumSet.of(
                    Material.STONE,
                    Material.DEEPSLATE,
                    Material.GRANITE,
                    Material.DIORITE,
                    Material.ANDESITE,
                    Material.TUFF,
                    Material.CALCITE,
                    Material.GRAVEL,
                    Material.DIRT,
                    Material.COARSE_DIRT,
                    Material.ROOTED_DIRT,
                    Material.CLAY,
                    Material.DRIPSTONE_BLOCK,
                    Material.POINTED_DRIPSTONE,
                    Material.MOSS_BLOCK,
                    Material.LAVA
            );
        }

        Set<Material> materials = new HashSet<>();
        for (String raw : rawMaterials) {
            Material material = Material.matchMaterial(raw);
            if (material != null) {
                materials.add(material);
            }
        }
        return materials.isEmpty() ? Collections.emptySet() : materials;
    }

    public boolean isStatusDisplayEnabled() {
        return getConfig().getBoolean("display.enabled", true);
    }

    public String getStatusDisplayMode() {
        return getConfig().getString("display.mode", "actionbar").toLowerCase();
    }

    /**
     * Values below 10 ticks are raised to 10, so a configured 5 still refreshes every 10 ticks.
     */
    public long getStatusRefreshTicks() {
        return Math.max(10L, getConfig().getLong("display.refresh-ticks", 20L));
    }

    /**
     * Both the config switch and the permission are required. A player holding the permission does
     * not bypass while the switch is off.
     */
    public boolean canBypassCooldown(Player player) {
        boolean globalBypass = getConfig().getBoolean("cooldowns.allow-bypass-permission", false);
        return globalBypass && player.hasPermission("survivalplus.bypass.cooldown");
    }
}
