/*
 * Kills Alex from the console and checks where the dropped items end up, how the death chest looks
 * and how it goes away. Chest halves are read back with block probes, the floating name and
 * particles with the entities listing, and returned items with look. Two cases fire hand-built
 * events through call: one for keep-inventory and one for a hopper move.
 */
package fr.garsatec.survivalPlus;

import static fr.garsatec.survivalPlus.PluginServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Container;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8 and 9: death chests, their clean-up paths, and /lastdeath. */
class DeathChestTest {

    @Test
    void dropsGoIntoADoubleChestThatGoesAwayOnceEmptied(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("/spconfig deathchest particles on", "join Alex", "give Alex diamond 10", "give Alex iron_ingot 3");

        // Alex never moved, so the death spot is the join position, block 0 64 0. The chest takes
        // that block and the one east of it, and the two item types make the two stacks counted
        // below.
        assertContains(server.run("kill Alex"), "Your items are in a death chest at X 0 Y 64 Z 0.");
        assertContains(server.run("block 0 64 0", "block 1 64 0"),
                "CHEST type=LEFT facing=NORTH, 2 stacks inside\nCHEST type=RIGHT facing=NORTH, 2 stacks inside");
        String entities = server.run("wait 20", "entities");
        // x 1.0 is the seam between the two halves, and the marker floats above it.
        assertContains(entities, "armor stand \"DeathChest - Alex\" at world 1.0 65.35 0.5, invisible, marker");
        assertContains(entities, "particles: {END_ROD=");
        // No item entities at all: every drop went into the chest.
        assertFalse(entities.contains("item "), entities);

        // Emptying the chest removes both halves and the marker, and the items land in Alex's
        // first two slots in order.
        server.run("open Alex 0 64 0", "take Alex all", "close Alex");
        assertContains(server.run("block 0 64 0", "block 1 64 0"), "AIR\nAIR");
        assertFalse(server.run("entities").contains("armor stand"));
        assertContains(server.run("look Alex"), "0: DIAMOND x 10\n  1: IRON_INGOT x 3");
    }

    @Test
    void lastDeathIsNoneThenTheDeathSpotAlsoAfterARestart(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex");
        assertContains(server.run("Alex: /lastdeath"), "No death recorded for you yet.");
        // Block coordinates floor the position: 5.5 gives 5 and -7.5 gives -8.
        server.run("give Alex diamond", "tp Alex 5.5 64 -7.5", "kill Alex");
        assertContains(server.run("Alex: /lastdeath"), "Last death: world at X 5 Y 64 Z -8.");

        // After the restart the spot is read back from playerdata.yml.
        server.restart();
        server.run("join Alex");
        assertContains(server.run("Alex: /lastdeath"), "Last death: world at X 5 Y 64 Z -8.");
        // With the feature off, /lastdeath gives the disabled message even though a death is
        // stored.
        assertContains(server.run("/spconfig deathchest off", "Alex: /lastdeath"), "Death chests are disabled");
    }

    @Test
    void aBlockedSpotUsesTheNearestFreePairAndNoFreePairLetsTheDropsFall(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // Stone on 1 64 0 blocks the pair at the death block, so the search moves outward.
        server.run("join Alex", "setblock 1 64 0 stone", "give Alex diamond 4", "kill Alex");
        // Rings widen from the death column: the first free pair of radius 1 is at its north-west corner.
        assertContains(server.run("block -1 64 -1", "block 0 64 -1"), "CHEST type=LEFT facing=NORTH, 1 stacks inside\nCHEST type=RIGHT");

        // At y 30 Alex is inside solid stone, so no pair is free. The two diamonds drop as one
        // item at the block centre, and the death spot is still recorded.
        server.run("give Alex diamond 2", "tp Alex 0.5 30 0.5", "kill Alex");
        assertContains(server.run("block 0 30 0"), "STONE");
        assertContains(server.run("entities"), "item DIAMOND x 2 at world 0.5 30.5 0.5");
        assertContains(server.run("Alex: /lastdeath"), "X 0 Y 30 Z 0.");
    }

    @Test
    void anEmptyInventoryOrKeepInventoryMakesNoChest(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex");
        assertFalse(server.run("kill Alex").contains("death chest"));

        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.DIAMOND)));
        // A hand-built death with one diamond and keep-inventory set must leave the death block
        // empty.
        PlayerDeathEvent keepInventory = new PlayerDeathEvent(server.server.getPlayerExact("Alex"), drops, 0, "Alex died");
        keepInventory.setKeepInventory(true);
        server.call(keepInventory);
        assertContains(server.run("block 0 64 0"), "AIR");
    }

    @Test
    void aHopperEmptyingTheChestOrABrokenHalfRemovesTheMarker(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex", "give Alex diamond", "kill Alex");
        Inventory chest = ((Container) server.server.world().getBlockAt(0, 64, 0).getState()).getInventory();
        // The event comes before the hopper takes the item, as on a server.
        server.call(new InventoryMoveItemEvent(chest, chest.getItem(0), server.server.createInventory(null, 9, "Hopper"), true));
        chest.clear();
        assertContains(server.run("wait 1", "block 0 64 0", "block 1 64 0"), "AIR\nAIR");
        assertFalse(server.run("entities").contains("armor stand"));

        // Breaking the right half of a fresh chest removes the marker, and the left half keeps its
        // diamond.
        server.run("give Alex diamond", "kill Alex", "break Alex 1 64 0", "wait 1");
        String entities = server.run("entities");
        assertFalse(entities.contains("armor stand"), entities);
        assertContains(server.run("block 0 64 0"), "CHEST type=LEFT facing=NORTH, 1 stacks inside");
    }
}
