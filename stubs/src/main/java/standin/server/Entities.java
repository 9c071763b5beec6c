/* Stand-in for the Minecraft server, which can't be had here: the entities of its world. */
package standin.server;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public final class Entities {
    private Entities() {
    }

    /** What every entity shares: an id, a place, a name and the flags the plugin sets. */
    public abstract static class Base implements Entity {
        private final UUID uuid;
        protected Location location;
        private String customName;
        boolean customNameVisible;
        boolean invulnerable;
        boolean gravity = true;

        protected Base(UUID uuid, Location location) {
            this.uuid = uuid;
            this.location = location;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public void remove() {
            ((FlatWorld) getWorld()).entities.remove(this);
        }

        @Override
        public void setInvulnerable(boolean flag) {
            invulnerable = flag;
        }

        @Override
        public void setGravity(boolean gravity) {
            this.gravity = gravity;
        }

        @Override
        public void setCustomName(String name) {
            customName = name;
        }

        @Override
        public String getCustomName() {
            return customName;
        }

        @Override
        public void setCustomNameVisible(boolean flag) {
            customNameVisible = flag;
        }

        @Override
        public String getName() {
            return customName != null ? customName : getType().name();
        }

        @Override
        public void sendMessage(String message) {
        }

        /**
         * This always gives false here, while a Bukkit entity still holds permissions whose
         * default is true.
         */
        @Override
        public boolean hasPermission(String name) {
            return false;
        }
    }

    public static class Drop extends Base implements Item {
        private final ItemStack stack;

        public Drop(Location location, ItemStack stack) {
            super(UUID.randomUUID(), location);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() {
            return stack.clone();
        }

        @Override
        public EntityType getType() {
            return EntityType.DROPPED_ITEM;
        }
    }

    public static class Stand extends Base implements ArmorStand {
        boolean invisible;
        boolean marker;

        public Stand(Location location) {
            super(UUID.randomUUID(), location);
        }

        @Override
        public void setInvisible(boolean invisible) {
            this.invisible = invisible;
        }

        @Override
        public void setMarker(boolean marker) {
            this.marker = marker;
        }

        @Override
        public EntityType getType() {
            return EntityType.ARMOR_STAND;
        }
    }
}
