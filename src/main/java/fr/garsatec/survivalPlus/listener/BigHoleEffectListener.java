/*
 * Gives the caster of a big-hole activation five seconds during which any damage event against
 * them is cancelled. While drop clearing is on, it also removes dropped items inside the hole's
 * sphere three ways: at once, again 100 ticks later, and by cancelling item spawns in that sphere
 * for five seconds. onBigHoleActivated feeds both pieces of shared state: a per-player expiry map
 * read by the damage handler, and a list of timed zones read by the item-spawn handler. Both store
 * expiry times in epoch milliseconds and drop old entries lazily.
 */
package fr.garsatec.survivalPlus.listener;

import fr.garsatec.survivalPlus.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemSpawnEvent;

public class BigHoleEffectListener implements Listener {
    private static final long DAMAGE_PROTECTION_MS = 5000L;
    private static final long DROP_CLEAR_WINDOW_MS = 5000L;

    private final Main plugin;
    /**
     * Maps a player UUID to the epoch millisecond when protection ends; an entry is only removed
     * when that player is next damaged after it has expired.
     */
    private final Map<UUID, Long> protectedPlayersUntil = new ConcurrentHashMap<>();
    /**
     * A plain ArrayList, so every read and write happens inside synchronized (dropClearZones).
     */
    private final List<DropClearZone> dropClearZones = new ArrayList<>();

    public BigHoleEffectListener(Main plugin) {
        this.plugin = plugin;
    }

    public void onBigHoleActivated(Player caster, Location center, int radius) {
        long now = System.currentTimeMillis();

        if (plugin.isBigHoleDamageProtectionEnabled()) {
            // The caster is protected even if the world check below returns early.
            protectedPlayersUntil.put(caster.getUniqueId(), now + DAMAGE_PROTECTION_MS);
        }

        if (plugin.isBigHoleClearDropsEnabled()) {
            World world = center.getWorld();
            if (world == null) {
                return;
            }

            // The clone captures the center as it is now, so the delayed task clears the same spot
            // even if the caller later changes its Location.
            Location snapshot = center.clone();
            synchronized (dropClearZones) {
                // Pruning before each add keeps expired zones from building up between item
                // spawns.
                cleanupDropZones(now);
                dropClearZones.add(new DropClearZone(
                        world.getUID(),
                        center.getX(),
                        center.getY(),
                        center.getZ(),
                        radius * radius,
                        now + DROP_CLEAR_WINDOW_MS
                ));
            }

            clearDropsInRadius(snapshot, radius);
            // 100 ticks is nominally five seconds, matching DROP_CLEAR_WINDOW_MS, so this second
            // pass catches items that landed during the window.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> clearDropsInRadius(snapshot, radius), 100L);
        }
    }

    public void clearDropsInRadius(Location center, int radius) {
        if (!plugin.isBigHoleClearDropsEnabled()) {
            return;
        }

        World world = center.getWorld();
        if (world == null) {
            return;
        }

        // The cast makes the multiplication happen in double rather than int.
        double radiusSquared = (double) radius * radius;
        // The box query is only a coarse filter; the distance check below trims it to a sphere.
        // For radius 3, an item offset by (2, 2, 2) is inside the box but has distance squared 12
        // > 9, so it stays.
        for (Entity entity : world.getNearbyEntities(center, radius, radius, radius, e -> e instanceof Item)) {
            double distanceSquared = entity.getLocation().distanceSquared(center);
            if (distanceSquared <= radiusSquared) {
                entity.remove();
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        long now = System.currentTimeMillis();
        Long protectedUntil = protectedPlayersUntil.get(player.getUniqueId());
        if (protectedUntil == null) {
            return;
        }

        // The player is protected while the expiry is strictly later than now; at or after expiry,
        // the entry is removed below.
        if (protectedUntil > now) {
            event.setCancelled(true);
            return;
        }

        protectedPlayersUntil.remove(player.getUniqueId());
    }

    @EventHandler
    public void onItemSpawn(ItemSpawnEvent event) {
        if (!plugin.isBigHoleClearDropsEnabled()) {
            return;
        }

        Item item = event.getEntity();
        Location location = item.getLocation();
        World world = location.getWorld();
        if (world == null) {
            return;
        }

        long now = System.currentTimeMillis();
        synchronized (dropClearZones) {
            cleanupDropZones(now);
            // The first zone in the same world that contains the item suppresses it.
            for (DropClearZone zone : dropClearZones) {
                if (!zone.worldId.equals(world.getUID())) {
                    continue;
                }

                double dx = location.getX() - zone.centerX;
                double dy = location.getY() - zone.centerY;
                double dz = location.getZ() - zone.centerZ;
                double distanceSquared = dx * dx + dy * dy + dz * dz;

                if (distanceSquared <= zone.radiusSquared) {
                    // Both cancelling the spawn and removing the entity are done here.
                    event.setCancelled(true);
                    item.remove();
                    return;
                }
            }
        }
    }

    private void cleanupDropZones(long now) {
        // A zone expires once expiresAt <= now, so at exactly its expiry time it no longer
        // applies.
        dropClearZones.removeIf(zone -> zone.expiresAt <= now);
    }

    /**
     * Stores the world UID and raw coordinates rather than a Location, and the radius already
     * squared for direct comparison with distance squared.
     */
    private record DropClearZone(UUID worldId,
                                 double centerX,
                                 double centerY,
                                 double centerZ,
                                 int radiusSquared,
                                 long expiresAt) {
    }
}
