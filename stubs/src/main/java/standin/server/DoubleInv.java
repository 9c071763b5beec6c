/* Stand-in for the Minecraft server, which can't be had here: the joint inventory of a double chest. */
package standin.server;

import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Slots 0 to 26 are the left chest's own, 27 to 53 the right one's: both halves keep their items. */
public class DoubleInv extends Inv implements DoubleChestInventory {
    private final Inventory left;
    private final Inventory right;

    public DoubleInv(Inventory left, Inventory right) {
        super(left.getHolder(), 0, "Large Chest");
        this.left = left;
        this.right = right;
    }

    @Override
    public int getSize() {
        return left.getSize() + right.getSize();
    }

    @Override
    public ItemStack getItem(int index) {
        return index < left.getSize() ? left.getItem(index) : right.getItem(index - left.getSize());
    }

    @Override
    public void setItem(int index, ItemStack item) {
        if (index < left.getSize()) {
            left.setItem(index, item);
        } else {
            right.setItem(index - left.getSize(), item);
        }
    }

    @Override
    public Inventory getLeftSide() {
        return left;
    }

    @Override
    public Inventory getRightSide() {
        return right;
    }
}
