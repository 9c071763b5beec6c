/* Stand-in for the Minecraft server, which can't be had here: its one world, flat and in memory. */
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Layers from -64 up: bedrock, deepslate to -1, stone to 59, dirt to 62, grass at 63, air above.
 * Only blocks that were changed are stored.
 */
public class FlatWorld implements World {
    private final StandInServer server;
    private final UUID uid = UUID.nameUUIDFromBytes("world".getBytes());
    private final Map<String, Data> changed = new HashMap<>();
    private final Map<String, Inventory> chests = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();
    final Map<Particle, Integer> particles = new TreeMap<>();

    public FlatWorld(StandInServer server) {
        this.server = server;
    }

    public Location spawn() {
        return new Location(this, 0.5, 64, 0.5);
    }

    Data dataAt(int x, int y, int z) {
        Data data = changed.get(key(x, y, z));
        if (data != null) {
            return data;
        }
        if (y < getMinHeight() || y >= getMaxHeight()) {
            return new Data(Material.VOID_AIR);
        }
        return new Data(y == -64 ? Material.BEDROCK : y < 0 ? Material.DEEPSLATE : y < 60 ? Material.STONE
                : y < 63 ? Material.DIRT : y == 63 ? Material.GRASS_BLOCK : Material.AIR);
    }

    /** A block that stops being a chest loses its contents, as a replaced block entity does. */
    void setData(int x, int y, int z, Data data) {
        changed.put(key(x, y, z), data);
        if (data.getMaterial() != Material.CHEST) {
            chests.remove(key(x, y, z));
        }
    }

    /** The 27 slots of one chest block, made when first asked for. */
    Inventory chestInventory(BlockImpl block) {
        Location at = block.getLocation();
        return chests.computeIfAbsent(key(at.getBlockX(), at.getBlockY(), at.getBlockZ()),
                key -> new Inv(block.chestState(), 27, "Chest"));
    }

    private static String key(int x, int y, int z) {
        return x + "," + y + "," + z;
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public BlockImpl getBlockAt(int x, int y, int z) {
        return new BlockImpl(this, x, y, z);
    }

    @Override
    public int getMinHeight() {
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z && (filter == null || filter.test(entity))) {
                found.add(entity);
            }
        }
        return found;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ARMOR_STAND) {
            throw new IllegalArgumentException("The stand-in spawns only armor stands, not " + type);
        }
        Entity stand = new Entities.Stand(location.clone());
        entities.add(stand);
        return stand;
    }

    /** The item appears at the block's centre unless an ItemSpawnEvent handler cancels it. */
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        Block block = location.getBlock();
        Item entity = new Entities.Drop(block.getLocation().add(0.5, 0.5, 0.5), item.clone());
        ItemSpawnEvent event = new ItemSpawnEvent(entity);
        server.callEvent(event);
        if (!event.isCancelled()) {
            entities.add(entity);
        }
        return entity;
    }

    /** Counted per particle type, for the console's entities verb. */
    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        particles.merge(particle, count, Integer::sum);
    }
}
