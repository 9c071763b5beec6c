/*
 * Handles the hotminage command, which starts a timed effect and a separate cooldown for the
 * player. An effect that is still running is reported first and blocks reactivation even for
 * players who can bypass cooldowns. Otherwise the cooldown is checked unless bypassed. On
 * activation, both deadlines are written as epoch milliseconds from the same "now" and the store
 * is saved.
 */
package fr.garsatec.survivalPlus.command;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;
import fr.garsatec.survivalPlus.service.PlayerDataStore;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HotMinageCommand implements CommandExecutor {

    private final Main plugin;
    private final PlayerDataStore dataStore;
    private final MessageService messageService;

    public HotMinageCommand(Main plugin, PlayerDataStore dataStore, MessageService messageService) {
        this.plugin = plugin;
        this.dataStore = dataStore;
        this.messageService = messageService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            messageService.send(sender, "general.players-only");
            return true;
        }

        if (!plugin.isFeatureEnabled(FeatureType.HOTMINAGE)) {
            messageService.send(player, "hotminage.disabled");
            return true;
        }

        long now = System.currentTimeMillis();
        long activeUntil = dataStore.getHotminageActiveUntil(player.getUniqueId());
        // Deadlines are compared strictly, so a deadline equal to now no longer counts as active.
        // A duration of 0 therefore never reports as active.
        if (activeUntil > now) {
            long remaining = (activeUntil - now) / 1000L;
            messageService.send(player, "hotminage.already-active", messageService.placeholders("time", messageService.formatDuration(remaining)));
            return true;
        }

        if (!plugin.canBypassCooldown(player)) {
            long cooldownUntil = dataStore.getCooldownUntil(player.getUniqueId(), FeatureType.HOTMINAGE);
            if (cooldownUntil > now) {
                long remaining = (cooldownUntil - now) / 1000L;
                messageService.send(player, "general.cooldown", messageService.placeholders("time", messageService.formatDuration(remaining)));
                return true;
            }
        }

        long duration = plugin.getFeatureDurationSeconds(FeatureType.HOTMINAGE);
        long cooldown = plugin.getFeatureCooldownSeconds(FeatureType.HOTMINAGE);

        // Converts seconds to an absolute deadline: a duration of 60 stores now + 60000.
        dataStore.setHotminageActiveUntil(player.getUniqueId(), now + duration * 1000L);
        dataStore.setCooldownUntil(player.getUniqueId(), FeatureType.HOTMINAGE, now + cooldown * 1000L);
        dataStore.save();

        messageService.send(player, "hotminage.activated", messageService.placeholders(
                "duration", messageService.formatDuration(duration),
                "cooldown", messageService.formatDuration(cooldown)));
        return true;
    }
}
