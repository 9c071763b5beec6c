/*
 * While the feature is enabled and the breaking player's stored active-until time is still in the
 * future, replaces a block's normal item drops with the smelted item that SmeltService gives for
 * that block type. Blocks with no smelted result drop as usual.
 */
package fr.garsatec.survivalPlus.listener;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.PlayerDataStore;
import fr.garsatec.survivalPlus.service.SmeltService;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class HotMiningListener implements Listener {
    private final Main plugin;
    private final PlayerDataStore dataStore;
    private final SmeltService smeltService;

    public HotMiningListener(Main plugin, PlayerDataStore dataStore, SmeltService smeltService) {
        this.plugin = plugin;
        this.dataStore = dataStore;
        this.smeltService = smeltService;
    }

    /**
     * Runs late and skips cancelled breaks, so a block that another plugin protects stays in place
     * without a smelted drop.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!plugin.isFeatureEnabled(FeatureType.HOTMINAGE)) {
            return;
        }

        Player player = event.getPlayer();
        long activeUntil = dataStore.getHotminageActiveUntil(player.getUniqueId());
        long now = System.currentTimeMillis();

        // An expiry at or before now means the effect is not active for this player.
        if (activeUntil <= now) {
            return;
        }

        Block block = event.getBlock();
        ItemStack smelted = smeltService.getSmeltedDrop(block.getType());
        // A null result means this block type has no smelted form, so the normal drops are left
        // alone.
        if (smelted == null) {
            return;
        }

        // This turns off only the block's item drops; the smelted stack then drops at the block's
        // location.
        event.setDropItems(false);
        block.getWorld().dropItemNaturally(block.getLocation(), smelted);
    }
}
