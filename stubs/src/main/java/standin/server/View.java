/* Stand-in for the Minecraft server, which can't be had here: what a player has open. */
package standin.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** Raw slots count the top inventory first, then the player's own. */
public class View extends InventoryView {
    private final Inventory top;
    private final HumanEntity player;
    private final String title;

    public View(Inventory top, HumanEntity player, String title) {
        this.top = top;
        this.player = player;
        this.title = title;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
