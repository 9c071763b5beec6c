/*
 * Opens a disposable inventory for discarding items. It is created with no holder, and this class
 * neither keeps nor reads back the inventory once it is opened.
 */
package fr.garsatec.survivalPlus.command;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class TrashCommand implements CommandExecutor {

    /**
     * 54 slots make 6 rows of 9, the largest chest-style inventory.
     */
    private static final int TRASH_SIZE = 54;

    private final Main plugin;
    private final MessageService messageService;

    public TrashCommand(Main plugin, MessageService messageService) {
        this.plugin = plugin;
        this.messageService = messageService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            messageService.send(sender, "general.players-only");
            return true;
        }

        if (!plugin.isFeatureEnabled(FeatureType.TRASH)) {
            messageService.send(player, "trash.disabled");
            return true;
        }

        Inventory trash = Bukkit.createInventory(null, TRASH_SIZE, messageService.get("trash.title"));
        player.openInventory(trash);
        messageService.send(player, "trash.opened");
        return true;
    }
}
