/*
 * Handles the bighole command, which clears a cube of blocks around the player and then starts a
 * cooldown. It checks the sender, the feature switch and the stored cooldown in that order. It
 * then tells the shared effect listener where the hole is centred, breaks every allowed block,
 * asks the listener to clear drops in the same radius, and stores and saves the new cooldown
 * deadline. The reply reports the radius, the number of blocks broken and the cooldown length.
 */
package fr.garsatec.survivalPlus.command;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.listener.BigHoleEffectListener;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;
import fr.garsatec.survivalPlus.service.PlayerDataStore;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BigHoleCommand implements CommandExecutor {

    private final Main plugin;
    private final PlayerDataStore dataStore;
    private final MessageService messageService;
    private final BigHoleEffectListener effectListener;

    public BigHoleCommand(Main plugin,
                          PlayerDataStore dataStore,
                          MessageService messageService,
                          BigHoleEffectListener effectListener) {
        this.plugin = plugin;
        this.dataStore = dataStore;
        this.messageService = messageService;
        this.effectListener = effectListener;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            messageService.send(sender, "general.players-only");
            return true;
        }

        if (!plugin.isFeatureEnabled(FeatureType.BIGHOLE)) {
            messageService.send(player, "bighole.disabled");
            return true;
        }

        long now = System.currentTimeMillis();
        if (!plugin.canBypassCooldown(player)) {
            long cooldownUntil = dataStore.getCooldownUntil(player.getUniqueId(), FeatureType.BIGHOLE);
            if (cooldownUntil > now) {
                // Remaining time is truncated to whole seconds: 2500 ms left is reported as 2.
                long remaining = (cooldownUntil - now) / 1000L;
                messageService.send(player, "general.cooldown", messageService.placeholders("time", messageService.formatDuration(remaining)));
                return true;
            }
        }

        int radius = plugin.getBigHoleRadius();
        // Uses the block location so the centre sits on whole block coordinates. breakArea derives
        // the same block coordinates on its own.
        Location center = player.getLocation().getBlock().getLocation();
        effectListener.onBigHoleActivated(player, center, radius);
        int brokenBlocks = breakArea(player, radius, plugin.getBigHoleMaterials());
        // Runs after breaking, so it is called once the broken blocks' drops can exist.
        effectListener.clearDropsInRadius(center, radius);

        long cooldownSeconds = plugin.getFeatureCooldownSeconds(FeatureType.BIGHOLE);
        // The cooldown is recorded even when no block was broken, and is computed from the same
        // "now" used for the check above.
        dataStore.setCooldownUntil(player.getUniqueId(), FeatureType.BIGHOLE, now + cooldownSeconds * 1000L);
        dataStore.save();

        messageService.send(player, "bighole.activated", messageService.placeholders(
                "radius", String.valueOf(radius),
                "blocks", String.valueOf(brokenBlocks),
                "cooldown", messageService.formatDuration(cooldownSeconds)
        ));
        return true;
    }

    /**
     * Walks the full cube from centre − radius to centre + radius on each axis, so a radius of 10
     * visits 21 × 21 × 21 = 9261 positions. It returns the count of blocks actually removed.
     */
    private int breakArea(Player player, int radius, Set<Material> allowedMaterials) {
        World world = player.getWorld();
        int centerX = player.getLocation().getBlockX();
        int centerY = player.getLocation().getBlockY();
        int centerZ = player.getLocation().getBlockZ();
        int minWorldY = world.getMinHeight();
        // getMaxHeight is exclusive, so the highest usable block is one below it. Layers outside
        // the world's height are skipped whole.
        int maxWorldY = world.getMaxHeight() - 1;
        int brokenBlocks = 0;
        ItemStack tool = player.getInventory().getItemInMainHand();

        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int y = centerY - radius; y <= centerY + radius; y++) {
                if (y < minWorldY || y > maxWorldY) {
                    continue;
                }
                for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                    Block block = world.getBlockAt(x, y, z);
                    Material type = block.getType();
                    if (!allowedMaterials.contains(type)) {
                        continue;
                    }

                    // Lava is replaced with air without physics updates and counted directly,
                    // because it is not broken with the tool.
                    if (type == Material.LAVA) {
                        block.setType(Material.AIR, false);
                        brokenBlocks++;
                        continue;
                    }

                    // Breaks the block with the held item, so drops follow that tool. Only breaks
                    // that report success are counted.
                    if (block.breakNaturally(tool)) {
                        brokenBlocks++;
                    }
                }
            }
        }

        return brokenBlocks;
    }
}
