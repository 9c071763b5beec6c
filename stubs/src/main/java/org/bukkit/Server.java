/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    Player getPlayerExact(String name);

    Entity getEntity(UUID uuid);

    PluginCommand getPluginCommand(String name);

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    ScoreboardManager getScoreboardManager();

    ItemFactory getItemFactory();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    Iterator<Recipe> recipeIterator();
}
