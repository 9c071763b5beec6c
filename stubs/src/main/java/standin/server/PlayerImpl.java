/* Stand-in for the Minecraft server, which can't be had here: an online player, driven from the console. */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Chat is printed as it arrives, colour codes stripped; the last action bar and the scoreboard are
 * kept for the console's look verb.
 */
public class PlayerImpl extends Entities.Base implements Player {
    private final StandInServer server;
    private final String name;
    private final PlayerInv inventory = new PlayerInv(this);
    private final Inventory crafting = new Inv(this, 5, "Crafting");
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) {
                actionBar = BaseComponent.toPlainText(components);
                actionBarTick = server.getScheduler().currentTick();
            } else {
                PlayerImpl.this.sendMessage(BaseComponent.toLegacyText(components));
            }
        }
    };
    private InventoryView view;
    private Scoreboard scoreboard;
    boolean op;
    double health = 20.0;
    String actionBar = "";
    long actionBarTick;

    public PlayerImpl(StandInServer server, String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), server.world().spawn());
        this.server = server;
        this.name = name;
        this.scoreboard = server.getMainScoreboard();
    }

    void teleport(double x, double y, double z) {
        location = new org.bukkit.Location(getWorld(), x, y, z);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    /** Ops hold every permission; other players those that plugin.yml gives by default. */
    @Override
    public boolean hasPermission(String permission) {
        return op || server.isDefaultPermission(permission);
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public void setInvisible(boolean invisible) {
    }

    @Override
    public PlayerInv getInventory() {
        return inventory;
    }

    /** Closes what was open first, with its InventoryCloseEvent. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new View(inventory, this, inventory instanceof Inv inv ? inv.getTitle() : "Inventory");
        return view;
    }

    /** With nothing open, the view is the player's own crafting grid over the inventory. */
    @Override
    public InventoryView getOpenInventory() {
        return view != null ? view : new View(crafting, this, "Crafting");
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            InventoryView closing = view;
            server.callEvent(new InventoryCloseEvent(closing));
            if (view == closing) {
                view = null;
            }
        }
    }

    public boolean hasOpenInventory() {
        return view != null;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }
}
