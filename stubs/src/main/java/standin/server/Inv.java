/* Stand-in for the Minecraft server, which can't be had here: an inventory of slots. */
package standin.server;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Every other member goes through getSize, getItem and setItem, so a subclass can map the slots. */
public class Inv implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inv(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /** Tops up similar stacks first, then fills empty slots; what is left is returned by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack rest = stacks[i].clone();
            for (int pass = 0; pass < 2 && rest.getAmount() > 0; pass++) {
                for (int slot = 0; slot < getSize() && rest.getAmount() > 0; slot++) {
                    ItemStack current = getItem(slot);
                    if (pass == 0 ? !rest.isSimilar(current) : current != null) {
                        continue;
                    }
                    int had = current == null ? 0 : current.getAmount();
                    // Only the item's own maximum caps a slot here, whereas Bukkit also caps it by
                    // the inventory's maximum stack size.
                    int moved = Math.min(rest.getAmount(), rest.getMaxStackSize() - had);
                    ItemStack placed = rest.clone();
                    placed.setAmount(had + moved);
                    setItem(slot, placed);
                    rest.setAmount(rest.getAmount() - moved);
                }
            }
            if (rest.getAmount() > 0) {
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[getSize()];
        for (int slot = 0; slot < contents.length; slot++) {
            contents[slot] = getItem(slot);
        }
        return contents;
    }

    @Override
    public void setContents(ItemStack[] contents) {
        if (contents.length > getSize()) {
            throw new IllegalArgumentException("Invalid inventory size (" + contents.length + "); expected " + getSize() + " or less");
        }
        for (int slot = 0; slot < getSize(); slot++) {
            setItem(slot, slot < contents.length ? contents[slot] : null);
        }
    }

    @Override
    public void clear() {
        setContents(new ItemStack[0]);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
