/* Stand-in for the Minecraft server, which can't be had here: a block's data. */
package standin.server;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/** Plain block data: only the material. Chests get ChestData, which adds type and facing. */
public class Data implements BlockData {
    private final Material material;

    public Data(Material material) {
        this.material = material;
    }

    /** The data a block of that material is placed with. */
    public static Data of(Material material) {
        return material == Material.CHEST ? new ChestData(org.bukkit.block.data.type.Chest.Type.SINGLE, BlockFace.NORTH) : new Data(material);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public Data clone() {
        return new Data(material);
    }

    @Override
    public String toString() {
        return material.name();
    }

    public static class ChestData extends Data implements org.bukkit.block.data.type.Chest {
        private Type type;
        private BlockFace facing;

        public ChestData(Type type, BlockFace facing) {
            super(Material.CHEST);
            this.type = type;
            this.facing = facing;
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public void setType(Type type) {
            this.type = type;
        }

        @Override
        public BlockFace getFacing() {
            return facing;
        }

        @Override
        public void setFacing(BlockFace facing) {
            this.facing = facing;
        }

        /** Where the other half lies: a LEFT chest's partner is clockwise of its facing, a RIGHT one's counter-clockwise. */
        public BlockFace partnerFace() {
            BlockFace[] ring = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};
            int index = java.util.Arrays.asList(ring).indexOf(facing);
            return type == Type.SINGLE || index < 0 ? null : ring[(index + (type == Type.LEFT ? 1 : 3)) % 4];
        }

        @Override
        public ChestData clone() {
            return new ChestData(type, facing);
        }

        @Override
        public String toString() {
            return "CHEST type=" + type + " facing=" + facing;
        }
    }
}
