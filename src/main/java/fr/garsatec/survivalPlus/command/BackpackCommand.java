/*
 * Opens a per-player storage inventory and saves its contents back to the player data store. The
 * command creates an inventory whose holder records the owner's UUID, fills it from stored
 * contents and opens it. The two event handlers recognise that holder and persist the items,
 * either when the inventory closes or when the owner quits with it still open. Each save writes
 * the whole store.
 */
package fr.garsatec.survivalPlus.command;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;
import fr.garsatec.survivalPlus.service.PlayerDataStore;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class BackpackCommand implements CommandExecutor, Listener {

    private final Main plugin;
    private final PlayerDataStore dataStore;
    private final MessageService messageService;

    public BackpackCommand(Main plugin, PlayerDataStore dataStore, MessageService messageService) {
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

        if (!plugin.isFeatureEnabled(FeatureType.BACKPACK)) {
            messageService.send(player, "backpack.disabled");
            return true;
        }

        int rows = plugin.getBackpackRows();
        // The slot count is rows × 9, so the default 3 rows give 27 slots. The holder is what lets
        // the close and quit handlers tell this inventory apart from any other.
        Inventory inventory = Bukkit.createInventory(new BackpackHolder(player.getUniqueId()), rows * 9, messageService.get("backpack.title"));
        inventory.setContents(dataStore.getBackpackContents(player.getUniqueId(), rows));
        player.openInventory(inventory);

        messageService.send(player, "backpack.opened", messageService.placeholders("rows", String.valueOf(rows)));
        return true;
    }

    @EventHandler
    public void onBackpackClose(InventoryCloseEvent event) {
        Inventory openedInventory = event.getInventory();
        // Inventories without a BackpackHolder are ignored. The contents are saved under the
        // holder's owner, not under whoever triggered the event.
        if (!(openedInventory.getHolder() instanceof BackpackHolder holder)) {
            return;
        }
        saveBackpack(holder.owner(), openedInventory.getContents());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Covers a player quitting with the backpack still open, where only the top inventory of
        // the open view can be the backpack.
        Inventory topInventory = event.getPlayer().getOpenInventory().getTopInventory();
        if (!(topInventory.getHolder() instanceof BackpackHolder holder)) {
            return;
        }
        saveBackpack(holder.owner(), topInventory.getContents());
    }

    private void saveBackpack(UUID uuid, ItemStack[] contents) {
        dataStore.setBackpackContents(uuid, contents);
        dataStore.save();
    }

    /**
     * Used only as a marker that carries the owner's UUID. The inventory itself is never looked up
     * through it.
     */
    private record BackpackHolder(UUID owner) implements InventoryHolder {
        @Override
        public Inventory getInventory() {
            return null;
        }
    }
}
