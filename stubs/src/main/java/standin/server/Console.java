/* Stand-in for the Minecraft server, which can't be had here: its console, where typed lines stand for what the owner and the players do. */
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Container;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * One line a verb (see the README). Started from main, the server runs 20 ticks a second between
 * lines and wait sleeps in real time; built by a test, wait steps the ticks at once.
 */
public class Console {
    private final StandInServer server;
    private final boolean realTime;

    public Console(StandInServer server, boolean realTime) {
        this.server = server;
        this.realTime = realTime;
    }

    /** Usage: java -jar &lt;stand-in jar&gt; &lt;plugin jar&gt;, from the folder that is to hold plugins/. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar <stand-in jar> <plugin jar or classes folder>");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File("."), System.out);
        server.load(new File(args[0]));
        Console console = new Console(server, true);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println(e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis() + 50;
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line == null) {
                server.tick();
                nextTick = System.currentTimeMillis() + 50;
            } else if (!console.run(line)) {
                return;
            }
        }
    }

    /** Runs one line; false once the server has stopped. */
    public boolean run(String line) {
        String trimmed = line.strip();
        int colon = trimmed.indexOf(": /");
        try {
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                return true;
            } else if (trimmed.startsWith("/")) {
                server.dispatch(server.console(), trimmed.substring(1));
            } else if (colon > 0 && !trimmed.startsWith("tab ")) {
                server.dispatch(player(trimmed.substring(0, colon)), trimmed.substring(colon + 3));
            } else {
                return verb(trimmed.split("\\s+"), line);
            }
        } catch (RuntimeException e) {
            server.print("Error: " + e.getMessage());
        }
        return true;
    }

    private boolean verb(String[] w, String line) {
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "join" -> server.join(w[1]);
            case "quit" -> server.quit(player(w[1]));
            case "op", "deop" -> {
                player(w[1]).op = w[0].equalsIgnoreCase("op");
                server.print(w[1] + (player(w[1]).op ? " is now an operator" : " is no longer an operator"));
            }
            case "tab" -> server.print("completions: " + server.complete(player(w[1]), line.substring(line.indexOf('/') + 1)));
            case "give" -> {
                ItemStack item = new ItemStack(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                server.print("gave " + describe(item) + " to " + w[1] + ", left over: " + player(w[1]).getInventory().addItem(item).values());
            }
            case "tp" -> {
                player(w[1]).teleport(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                server.print(w[1] + " is at " + player(w[1]).getLocation());
            }
            case "setblock" -> {
                block(w, 1).setType(material(w[4]));
                server.print("placed " + block(w, 1).getBlockData());
            }
            case "damage" -> damage(player(w[1]), Double.parseDouble(w[2]));
            case "kill" -> kill(player(w[1]));
            case "break" -> {
                BlockImpl block = block(w, 2);
                BlockBreakEvent event = new BlockBreakEvent(block, player(w[1]));
                server.callEvent(event);
                server.print(event.isCancelled() ? "the break was cancelled" : "broke " + block.getType() + (block.breakBlock(event.isDropItems()) ? "" : " (nothing to break)"));
            }
            case "open" -> {
                if (!(block(w, 2).getState() instanceof Container container)) {
                    throw new IllegalArgumentException("that block is no container");
                }
                player(w[1]).openInventory(container.getInventory());
                server.print(w[1] + " opened " + block(w, 2).getType());
            }
            case "click" -> click(player(w[1]), Integer.parseInt(w[2]), ClickType.valueOf(w.length > 3 ? w[3].toUpperCase(Locale.ROOT) : "LEFT"));
            case "put" -> {
                ItemStack item = new ItemStack(material(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1);
                // The slot is filled directly and no event is fired, whereas a Minecraft player
                // can fill a slot only by clicks or drags, which Spigot reports as events.
                top(player(w[1])).setItem(Integer.parseInt(w[2]), item);
                server.print("put " + describe(item) + " in slot " + w[2]);
            }
            case "take" -> take(player(w[1]), w[2]);
            case "close" -> {
                player(w[1]).closeInventory();
                server.print(w[1] + " closed the inventory");
            }
            case "look" -> look(player(w[1]));
            case "block" -> {
                BlockImpl block = block(w, 1);
                String contents = block.getState() instanceof Container container ? ", " + count(container.getInventory()) + " stacks inside" : "";
                server.print(block.getBlockData() + contents);
            }
            case "entities" -> entities();
            case "wait" -> waitTicks(Integer.parseInt(w[1]));
            case "stop" -> {
                server.stop();
                return false;
            }
            default -> server.print("Unknown verb '" + w[0] + "': see the README for the console verbs");
        }
        return true;
    }

    private PlayerImpl player(String name) {
        PlayerImpl player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + name);
        }
        return material;
    }

    private BlockImpl block(String[] w, int from) {
        return server.world().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private Inventory top(PlayerImpl player) {
        if (!player.hasOpenInventory()) {
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        }
        return player.getOpenInventory().getTopInventory();
    }

    /** Unless a handler cancels the damage, health drops. */
    private void damage(PlayerImpl player, double amount) {
        EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.CUSTOM, amount);
        server.callEvent(event);
        if (!event.isCancelled()) {
            // Health can reach 0 here without a death, whereas on a Minecraft server that kills
            // the player and Spigot fires PlayerDeathEvent; here only the kill verb does that.
            player.health = Math.max(0.0, player.health - amount);
        }
        server.print(event.isCancelled() ? "the damage was cancelled" : player.getName() + " took " + amount + " damage, health " + player.health);
    }

    /** The inventory is offered as drops; what the handlers leave falls at the death spot; the player respawns. */
    private void kill(PlayerImpl player) {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null) {
                drops.add(item);
            }
        }
        player.closeInventory();
        PlayerDeathEvent event = new PlayerDeathEvent(player, drops, 0, player.getName() + " died");
        server.callEvent(event);
        if (!event.getKeepInventory()) {
            player.getInventory().clear();
            event.getDrops().forEach(item -> server.world().dropItemNaturally(player.getLocation(), item));
        }
        server.print(event.getDeathMessage() + "; " + event.getDrops().size() + " stacks dropped");
        // The player respawns at once and no PlayerRespawnEvent is fired, unlike a Minecraft
        // server, where the player stays dead until respawning and Spigot then fires that event.
        player.location = server.world().spawn();
        player.health = 20.0;
    }

    /** Raw slots below the top inventory's size are its own; the rest index the player's inventory. */
    private void click(PlayerImpl player, int rawSlot, ClickType click) {
        InventoryView view = player.getOpenInventory();
        int topSize = view.getTopInventory().getSize();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot < 0 ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER,
                rawSlot, click, click.isShiftClick() ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL);
        server.callEvent(event);
        if (event.isCancelled()) {
            server.print("the click was cancelled");
            return;
        }
        // Left alone, a shift-click takes the stack over to the other inventory; the stand-in has
        // no cursor, so other clicks move nothing.
        Inventory from = rawSlot < topSize ? view.getTopInventory() : view.getBottomInventory();
        Inventory to = rawSlot < topSize ? view.getBottomInventory() : view.getTopInventory();
        int slot = rawSlot < topSize ? rawSlot : rawSlot - topSize;
        if (click.isShiftClick() && rawSlot >= 0 && from.getItem(slot) != null && player.getOpenInventory() == view) {
            ItemStack moved = from.getItem(slot);
            from.setItem(slot, to.addItem(moved).get(0));
            server.print("moved " + describe(moved));
        } else {
            server.print("clicked slot " + rawSlot);
        }
    }

    private void take(PlayerImpl player, String which) {
        Inventory top = top(player);
        for (int slot = 0; slot < top.getSize(); slot++) {
            if ((which.equals("all") || which.equals(String.valueOf(slot))) && top.getItem(slot) != null) {
                ItemStack item = top.getItem(slot);
                // The stack moves with no InventoryClickEvent, which Spigot would fire for a
                // player taking it by clicking.
                top.setItem(slot, player.getInventory().addItem(item).get(0));
                server.print(player.getName() + " took " + describe(item));
            }
        }
    }

    private void look(PlayerImpl player) {
        server.print(player.getName() + " at " + player.getLocation() + ", health " + player.health + (player.op ? ", op" : ""));
        server.print("inventory: " + slots(player.getInventory()));
        if (player.hasOpenInventory()) {
            InventoryView view = player.getOpenInventory();
            server.print("open: " + ChatColor.stripColor(view.getTitle()) + " (" + view.getTopInventory().getSize() + " slots) " + slots(view.getTopInventory()));
        }
        // A client shows the action bar for about 3 seconds (60 ticks) after the last one arrived.
        server.print("action bar: " + (server.getScheduler().currentTick() - player.actionBarTick < 60 ? player.actionBar : ""));
        Board board = (Board) player.getScoreboard();
        org.bukkit.scoreboard.Objective sidebar = board.getObjective(org.bukkit.scoreboard.DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            server.print("sidebar: " + ChatColor.stripColor(sidebar.getDisplayName()));
            board.sidebar().forEach((entry, score) -> server.print("  " + ChatColor.stripColor(entry) + " = " + score));
        }
    }

    private void entities() {
        for (Entity entity : server.world().entities) {
            if (entity instanceof Entities.Drop drop) {
                server.print("item " + describe(drop.getItemStack()) + " at " + drop.getLocation());
            } else if (entity instanceof Entities.Stand stand) {
                server.print("armor stand \"" + ChatColor.stripColor(stand.getCustomName()) + "\" at " + stand.getLocation()
                        + (stand.invisible ? ", invisible" : "") + (stand.marker ? ", marker" : ""));
            }
        }
        server.print("particles: " + server.world().particles);
    }

    private void waitTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            if (realTime) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            server.tick();
        }
    }

    private static String slots(Inventory inventory) {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                text.append("\n  ").append(slot).append(": ").append(describe(inventory.getItem(slot)));
            }
        }
        return text.length() == 0 ? "empty" : text.toString();
    }

    private static int count(Inventory inventory) {
        int stacks = 0;
        for (ItemStack item : inventory.getContents()) {
            stacks += item == null ? 0 : 1;
        }
        return stacks;
    }

    private static String describe(ItemStack item) {
        return ChatColor.stripColor(item.toString());
    }
}
