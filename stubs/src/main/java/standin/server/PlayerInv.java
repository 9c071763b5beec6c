/* Stand-in for the Minecraft server, which can't be had here: a player's 36 slots. */
package standin.server;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Slot 0 is the main hand. */
public class PlayerInv extends Inv implements PlayerInventory {
    public PlayerInv(HumanEntity owner) {
        super(owner, 36, "Inventory");
    }

    @Override
    public ItemStack getItemInMainHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }
}
