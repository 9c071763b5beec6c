/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.function.Predicate;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    UUID getUID();

    Block getBlockAt(int x, int y, int z);

    int getMinHeight();

    int getMaxHeight();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<? super Entity> filter);

    Entity spawnEntity(Location location, EntityType type);

    Item dropItemNaturally(Location location, ItemStack item);

    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
