/*
 * Checks the /hotminage replies over its active time and cooldown, and the drops of blocks Alex
 * breaks before and during it. Blocks are placed and broken by console lines, and each drop is
 * told apart in the entities listing by its x position.
 */
package fr.garsatec.survivalPlus;

import static fr.garsatec.survivalPlus.PluginServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 and 3: /hotminage and the smelted drops while it is active. */
class HotMinageTest {

    @Test
    void hotminageActivatesThenReportsTheTimeLeftThenTheCooldown(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // A one-second active time lets the test reach the cooldown after a short sleep.
        server.editConfig("duration-seconds: 60", "duration-seconds: 1");
        server.run("join Alex");
        assertContains(server.run("Alex: /hotminage"), "HotMinage active for 1s: mined blocks drop smelted. Cooldown: 5m 0s.");
        assertContains(server.run("Alex: /hotminage"), "HotMinage is already active");
        Thread.sleep(1100);
        // The five-minute cooldown counts from activation. A little over a second later it reads
        // 4m 58s or 4m 59s, and both match this prefix.
        assertContains(server.run("Alex: /hotminage"), "Please wait 4m 5");

        server.run("/spconfig disable hotminage");
        assertContains(server.run("Alex: /hotminage"), "HotMinage is disabled on this server.");
    }

    @Test
    void minedBlocksDropTheirFurnaceResultOnlyWhileHotMiningIsActive(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // Ores on x 2, 3 and 4; the first is broken before activation, so its drop shows the
        // unsmelted case.
        server.run("join Alex", "setblock 2 64 0 iron_ore", "setblock 3 64 0 iron_ore", "setblock 4 64 0 diamond_ore");
        server.run("break Alex 2 64 0", "Alex: /hotminage", "break Alex 3 64 0", "break Alex 4 64 0");

        String entities = server.run("entities");
        assertContains(entities, "item IRON_ORE x 1 at world 2.5");
        assertContains(entities, "item IRON_INGOT x 1 at world 3.5");
        assertFalse(entities.contains("item IRON_ORE x 1 at world 3.5"), entities);
        // Diamond ore is expected to drop as itself even while hot mining is on.
        assertContains(entities, "item DIAMOND_ORE x 1 at world 4.5");

        // Another plugin protects the spot and cancels the break: the ore stays, nothing drops.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            // Registered with no plugin and at HIGH priority; the hot-mining handling must respect
            // the cancel and drop nothing.
            @EventHandler(priority = EventPriority.HIGH)
            public void protect(BlockBreakEvent event) {
                event.setCancelled(true);
            }
        }, null);
        assertContains(server.run("setblock 5 64 0 iron_ore", "break Alex 5 64 0"), "the break was cancelled");
        assertFalse(server.run("entities").contains("at world 5.5"));
    }
}
