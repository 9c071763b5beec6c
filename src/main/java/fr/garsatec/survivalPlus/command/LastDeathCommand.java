/*
 * Reports where the player last died, using the location saved in the player data store. The
 * command is refused whenever the death chest feature is off, because it depends on that feature,
 * and reports "none" when nothing is recorded for the player.
 */
package fr.garsatec.survivalPlus.command;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;
import fr.garsatec.survivalPlus.service.PlayerDataStore;

import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LastDeathCommand implements CommandExecutor {

    private final Main plugin;
    private final PlayerDataStore dataStore;
    private final MessageService messageService;

    public LastDeathCommand(Main plugin, PlayerDataStore dataStore, MessageService messageService) {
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

        if (!plugin.isFeatureEnabled(FeatureType.DEATHCHEST)) {
            messageService.send(player, "lastdeath.deathchest-disabled");
            return true;
        }

        Optional<PlayerDataStore.LastDeathData> lastDeath = dataStore.getLastDeath(player.getUniqueId());
        if (lastDeath.isEmpty()) {
            messageService.send(player, "lastdeath.none");
            return true;
        }

        PlayerDataStore.LastDeathData data = lastDeath.get();
        // The world name and the x, y and z coordinates come straight from the stored record and
        // fill the message placeholders as text.
        messageService.send(player, "lastdeath.info", messageService.placeholders(
                "world", data.world(),
                "x", String.valueOf(data.x()),
                "y", String.valueOf(data.y()),
                "z", String.valueOf(data.z())
        ));
        return true;
    }
}
