/*
 * On a death where items drop, saves the death block coordinates and places a two-block chest. The
 * chest goes at the death block plus the block to its east, or at a free pair nearby, and the
 * drops are moved into it. Each chest gets a marker, which can add a floating armor-stand label
 * and a repeating particle column. Two maps share the marker state: markersByLeftKey holds markers
 * by the left block's location key, and chestLocationToLeftKey maps both blocks' keys to that left
 * key, so either half finds the marker. cleanupMarker tears a marker down in two cases. When the
 * double-chest inventory is found empty after a close or an item move, it also deletes the blocks.
 * When either chest block is no longer a chest, it leaves them.
 */
package fr.garsatec.survivalPlus.listener;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;
import fr.garsatec.survivalPlus.service.MessageService;
import fr.garsatec.survivalPlus.service.PlayerDataStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class DeathChestListener implements Listener {
    private final Main plugin;
    private final PlayerDataStore dataStore;
    private final MessageService messageService;

    /**
     * Keyed by the "world:x:y:z" string of the left chest block.
     */
    private final Map<String, DeathChestMarker> markersByLeftKey = new ConcurrentHashMap<>();
    /**
     * Holds two entries per marker, one for each chest block, both pointing to the left key.
     */
    private final Map<String, String> chestLocationToLeftKey = new ConcurrentHashMap<>();

    public DeathChestListener(Main plugin, PlayerDataStore dataStore, MessageService messageService) {
        this.plugin = plugin;
        this.dataStore = dataStore;
        this.messageService = messageService;
    }

    /**
     * MONITOR priority runs after other handlers, so keep-inventory and drop changes they made are
     * already applied here.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (!plugin.isFeatureEnabled(FeatureType.DEATHCHEST)) {
            return;
        }

        if (event.getKeepInventory()) {
            return;
        }

        if (event.getDrops().isEmpty()) {
            return;
        }

        Player player = event.getEntity();
        // Snaps to the block's corner so the chest and the stored coordinates use whole block
        // positions.
        Location deathLocation = player.getLocation().getBlock().getLocation();

        dataStore.setLastDeath(
                player.getUniqueId(),
                deathLocation.getWorld() != null ? deathLocation.getWorld().getName() : "world",
                deathLocation.getBlockX(),
                deathLocation.getBlockY(),
                deathLocation.getBlockZ(),
                System.currentTimeMillis()
        );

        // If no free spot is found, this returns null and the drops stay in the event, so they
        // fall on the ground as normal.
        ChestPair chestPair = spawnDoubleChest(deathLocation);
        if (chestPair == null) {
            return;
        }

        // The marker, hologram and particle task exist before any item is placed in the chest.
        registerMarker(player, chestPair);

        Block chestBlock = chestPair.left();
        // Only the left half's state is read; its inventory is used as the chest's inventory for
        // all drops.
        if (!(chestBlock.getState() instanceof Chest chestState)) {
            return;
        }

        Inventory chestInventory = chestState.getInventory();
        World world = deathLocation.getWorld();
        // Iterates a copy because the drop list is cleared afterwards.
        for (ItemStack item : new ArrayList<>(event.getDrops())) {
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }

            // addItem returns the stacks that did not fit; those are dropped at the death block
            // instead of being lost.
            Map<Integer, ItemStack> overflow = chestInventory.addItem(item);
            if (!overflow.isEmpty() && world != null) {
                for (ItemStack leftover : overflow.values()) {
                    world.dropItemNaturally(deathLocation, leftover);
                }
            }
        }

        // Clearing the event drops stops the same items from also falling on the ground.
        event.getDrops().clear();

        dataStore.save();
        messageService.send(player, "deathchest.created", messageService.placeholders(
                "x", String.valueOf(deathLocation.getBlockX()),
                "y", String.valueOf(deathLocation.getBlockY()),
                "z", String.valueOf(deathLocation.getBlockZ())
        ));
    }

    @EventHandler(ignoreCancelled = true)
    public void onInventoryClose(InventoryCloseEvent event) {
        maybeCleanupFromInventory(event.getInventory());
    }

    @EventHandler(ignoreCancelled = true)
    public void onInventoryMove(InventoryMoveItemEvent event) {
        // Deferred one tick because the event fires before the item moves.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            // Both sides are checked, since either one could be a death chest that just became
            // empty.
            maybeCleanupFromInventory(event.getSource());
            maybeCleanupFromInventory(event.getDestination());
        });
    }

    @EventHandler(ignoreCancelled = true)
    public void onChestBreak(BlockBreakEvent event) {
        // Breaking either half resolves to the same left key through the shared index.
        String key = locationKey(event.getBlock().getLocation());
        String leftKey = chestLocationToLeftKey.get(key);
        if (leftKey == null) {
            return;
        }

        // Deferred one tick so the block has actually turned into something else before it is
        // checked.
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            DeathChestMarker marker = markersByLeftKey.get(leftKey);
            if (marker == null) {
                return;
            }

            if (!isChestStillPresent(marker.leftLocation()) || !isChestStillPresent(marker.rightLocation())) {
                cleanupMarker(marker, false);
            }
        });
    }

    private void maybeCleanupFromInventory(Inventory inventory) {
        // Only double-chest inventories are considered; a single chest can never match a death
        // chest.
        if (!(inventory instanceof DoubleChestInventory doubleChestInventory)) {
            return;
        }

        InventoryHolder leftHolder = doubleChestInventory.getLeftSide().getHolder();
        if (!(leftHolder instanceof Chest leftChest)) {
            return;
        }

        Location leftLoc = leftChest.getLocation();
        // The left holder's location is turned into a key and passed through the index;
        // unregistered chests stop here.
        String leftKey = chestLocationToLeftKey.get(locationKey(leftLoc));
        if (leftKey == null) {
            return;
        }

        DeathChestMarker marker = markersByLeftKey.get(leftKey);
        if (marker == null) {
            return;
        }

        // An empty chest removes the marker and deletes both chest blocks.
        if (isInventoryEmpty(doubleChestInventory)) {
            cleanupMarker(marker, true);
        }
    }

    private boolean isInventoryEmpty(Inventory inventory) {
        for (ItemStack item : inventory.getContents()) {
            if (item != null && item.getType() != Material.AIR) {
                return false;
            }
        }
        return true;
    }

    private void registerMarker(Player owner, ChestPair chestPair) {
        Location leftLocation = chestPair.left().getLocation();
        Location rightLocation = chestPair.right().getLocation();

        String leftKey = locationKey(leftLocation);
        // The hologram UUID and particle task start as null and are filled in only when their
        // settings are enabled.
        DeathChestMarker marker = new DeathChestMarker(owner.getUniqueId(), owner.getName(), leftKey, leftLocation, rightLocation, null, null);
        if (plugin.isDeathChestHologramEnabled()) {
            marker.hologramUuid = spawnHologram(marker);
        }
        if (plugin.isDeathChestParticlesEnabled()) {
            marker.particleTask = startParticleTask(marker);
        }

        markersByLeftKey.put(leftKey, marker);
        // The left key maps to itself so lookups from either block can go through this map without
        // a special case.
        chestLocationToLeftKey.put(leftKey, leftKey);
        chestLocationToLeftKey.put(locationKey(rightLocation), leftKey);
    }

    private UUID spawnHologram(DeathChestMarker marker) {
        World world = marker.leftLocation().getWorld();
        if (world == null) {
            return null;
        }

        // Offset (1, 1.35, 0.5) from the left block's corner is the middle of the two-block pair,
        // since the right half is one block east (+x), and sits above the lid.
        Location holoLocation = marker.leftLocation().clone().add(1.0D, 1.35D, 0.5D);
        Entity entity = world.spawnEntity(holoLocation, EntityType.ARMOR_STAND);
        // If the spawned entity is not an ArmorStand, it is removed and no hologram is recorded.
        if (!(entity instanceof ArmorStand stand)) {
            entity.remove();
            return null;
        }

        stand.setInvisible(true);
        stand.setInvulnerable(true);
        stand.setMarker(true);
        stand.setGravity(false);
        stand.setCustomNameVisible(true);
        stand.setCustomName("§6DeathChest §7- §f" + marker.ownerName());
        return stand.getUniqueId();
    }

    private BukkitTask startParticleTask(DeathChestMarker marker) {
        // Runs immediately and then every 20 ticks until cleanupMarker cancels it.
        return plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            World world = marker.leftLocation().getWorld();
            if (world == null) {
                return;
            }

            // If either block is no longer a chest, the marker is torn down here, which also
            // cancels this task.
            if (!isChestStillPresent(marker.leftLocation()) || !isChestStillPresent(marker.rightLocation())) {
                cleanupMarker(marker, false);
                return;
            }

            double x = marker.leftLocation().getX() + 1.0D;
            double z = marker.leftLocation().getZ() + 0.5D;
            int startY = marker.leftLocation().getBlockY() + 1;
            int maxY = world.getMaxHeight() - 1;

            // Draws one particle every three blocks from just above the chest to the world top.
            // For a chest at y 64 with max height 320, the particles appear at y 65, 68, … up to
            // 317.
            for (int y = startY; y <= maxY; y += 3) {
                world.spawnParticle(Particle.END_ROD, x, y + 0.1D, z, 1, 0, 0, 0, 0);
            }
        }, 0L, 20L);
    }

    private boolean isChestStillPresent(Location location) {
        return location.getBlock().getType() == Material.CHEST;
    }

    private void cleanupMarker(DeathChestMarker marker, boolean removeChests) {
        String leftKey = marker.leftKey();
        // Removing from the map first makes repeat calls from the break, inventory or particle
        // paths return early after the first one.
        if (markersByLeftKey.remove(leftKey) == null) {
            return;
        }

        chestLocationToLeftKey.remove(locationKey(marker.leftLocation()));
        chestLocationToLeftKey.remove(locationKey(marker.rightLocation()));

        if (marker.particleTask != null) {
            marker.particleTask.cancel();
        }

        if (marker.hologramUuid != null) {
            Entity entity = plugin.getServer().getEntity(marker.hologramUuid);
            if (entity != null) {
                entity.remove();
            }
        }

        // Only the empty-inventory path asks for removal; the other callers have already found a
        // block missing.
        if (removeChests) {
            removeChestBlock(marker.leftLocation());
            removeChestBlock(marker.rightLocation());
        }
    }

    private void removeChestBlock(Location location) {
        Block block = location.getBlock();
        if (block.getType() == Material.CHEST) {
            // The false flag sets the block to air without applying physics updates to its
            // neighbours.
            block.setType(Material.AIR, false);
        }
    }

    public ChestPair spawnDoubleChest(Location location) {
        Block leftBlock = location.getBlock();
        Block rightBlock = location.getBlock().getRelative(BlockFace.EAST);

        // Both the death block and its east neighbour must be air; otherwise a nearby pair is
        // searched for.
        if (!leftBlock.getType().isAir() || !rightBlock.getType().isAir()) {
            Location fallback = findNearbyAirPair(location);
            if (fallback == null) {
                return null;
            }
            leftBlock = fallback.getBlock();
            rightBlock = fallback.getBlock().getRelative(BlockFace.EAST);
        }

        leftBlock.setType(Material.CHEST);
        rightBlock.setType(Material.CHEST);

        // The cast is valid because the block was just set to CHEST. Marking the halves LEFT and
        // RIGHT with the same facing joins them into one double chest.
        org.bukkit.block.data.type.Chest leftData = (org.bukkit.block.data.type.Chest) leftBlock.getBlockData();
        leftData.setType(org.bukkit.block.data.type.Chest.Type.LEFT);
        leftData.setFacing(BlockFace.NORTH);
        leftBlock.setBlockData(leftData);

        org.bukkit.block.data.type.Chest rightData = (org.bukkit.block.data.type.Chest) rightBlock.getBlockData();
        rightData.setType(org.bukkit.block.data.type.Chest.Type.RIGHT);
        rightData.setFacing(BlockFace.NORTH);
        rightBlock.setBlockData(rightData);

        return new ChestPair(leftBlock, rightBlock);
    }

    /**
     * Checks squares of radius 0, 1 and 2 around the origin at the same height, nearest ring
     * first. The visited set skips cells already tested by a smaller square, so the 25 cells are
     * each checked once. Returns the first cell where both it and its east neighbour are air, or
     * null.
     */
    private Location findNearbyAirPair(Location origin) {
        World world = origin.getWorld();
        if (world == null) {
            return null;
        }

        int baseX = origin.getBlockX();
        int baseY = origin.getBlockY();
        int baseZ = origin.getBlockZ();

        Set<String> visited = new HashSet<>();
        for (int radius = 0; radius <= 2; radius++) {
            for (int x = baseX - radius; x <= baseX + radius; x++) {
                for (int z = baseZ - radius; z <= baseZ + radius; z++) {
                    String key = x + ":" + baseY + ":" + z;
                    if (!visited.add(key)) {
                        continue;
                    }

                    Block left = world.getBlockAt(x, baseY, z);
                    Block right = left.getRelative(BlockFace.EAST);

                    if (left.getType().isAir() && right.getType().isAir()) {
                        return left.getLocation();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Produces "world:x:y:z" from block coordinates; a missing world falls back to "world".
     */
    private String locationKey(Location location) {
        World world = location.getWorld();
        String worldName = world != null ? world.getName() : "world";
        return worldName + ":" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ();
    }

    private record ChestPair(Block left, Block right) {
    }

    /**
     * Not a record because hologramUuid and particleTask are assigned after construction, in
     * registerMarker.
     */
    private static final class DeathChestMarker {
        private final UUID ownerUuid;
        private final String ownerName;
        private final String leftKey;
        private final Location leftLocation;
        private final Location rightLocation;
        private UUID hologramUuid;
        private BukkitTask particleTask;

        private DeathChestMarker(UUID ownerUuid,
                                 String ownerName,
                                 String leftKey,
                                 Location leftLocation,
                                 Location rightLocation,
                                 UUID hologramUuid,
                                 BukkitTask particleTask) {
            this.ownerUuid = ownerUuid;
            this.ownerName = ownerName;
            this.leftKey = leftKey;
            this.leftLocation = leftLocation;
            this.rightLocation = rightLocation;
            this.hologramUuid = hologramUuid;
            this.particleTask = particleTask;
        }

        private String ownerName() {
            return ownerName;
        }

        private String leftKey() {
            return leftKey;
        }

        private Location leftLocation() {
            return leftLocation;
        }

        private Location rightLocation() {
            return rightLocation;
        }
    }
}
