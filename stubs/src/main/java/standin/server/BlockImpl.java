/* Stand-in for the Minecraft server, which can't be had here: a block of the flat world. */
package standin.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A handle on one position; what stands there is kept by the world. */
public class BlockImpl implements Block {
    private final FlatWorld world;
    private final int x;
    private final int y;
    private final int z;

    public BlockImpl(FlatWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.dataAt(x, y, z).getMaterial();
    }

    @Override
    public void setType(Material type) {
        setType(type, true);
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        // applyPhysics is ignored here, unlike Spigot, which applies physics to the changed block
        // when it is true.
        world.setData(x, y, z, Data.of(type));
    }

    @Override
    public BlockData getBlockData() {
        return world.dataAt(x, y, z).clone();
    }

    @Override
    public void setBlockData(BlockData data) {
        world.setData(x, y, z, ((Data) data).clone());
    }

    @Override
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public BlockState getState() {
        return getType() == Material.CHEST ? new ChestState() : new State();
    }

    @Override
    public FlatWorld getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public boolean breakNaturally(ItemStack tool) {
        // The tool is ignored and the block always drops itself, unlike Spigot, where the tool
        // decides what, if anything, drops.
        return breakBlock(true);
    }

    /** The block drops itself and, for a chest, its contents, each through ItemSpawnEvent; air is not broken. */
    public boolean breakBlock(boolean drop) {
        Material type = getType();
        if (type.isAir()) {
            return false;
        }
        List<ItemStack> drops = new ArrayList<>();
        drops.add(new ItemStack(type));
        if (type == Material.CHEST) {
            for (ItemStack item : world.chestInventory(this).getContents()) {
                if (item != null) {
                    drops.add(item);
                }
            }
        }
        setType(Material.AIR, false);
        if (drop) {
            drops.forEach(item -> world.dropItemNaturally(getLocation(), item));
        }
        return true;
    }

    private class State implements BlockState {
        @Override
        public Location getLocation() {
            return BlockImpl.this.getLocation();
        }
    }

    private class ChestState extends State implements Chest {
        /** Joined with its partner into a double chest when the two halves match. */
        @Override
        public Inventory getInventory() {
            Inventory own = world.chestInventory(BlockImpl.this);
            Data.ChestData data = (Data.ChestData) world.dataAt(x, y, z);
            BlockFace face = data.partnerFace();
            if (face == null || !(getRelative(face).getBlockData() instanceof Data.ChestData other)
                    || other.getFacing() != data.getFacing() || other.partnerFace() != face.getOppositeFace()) {
                return own;
            }
            Inventory partner = world.chestInventory((BlockImpl) getRelative(face));
            return data.getType() == org.bukkit.block.data.type.Chest.Type.LEFT ? new DoubleInv(own, partner) : new DoubleInv(partner, own);
        }
    }

    /** The state the chest inventory of this block is held by. */
    public Chest chestState() {
        return new ChestState();
    }
}
