/*
 * Drives /bighole through PluginServer console lines and checks the replies, the blocks and the
 * entities printed back. Each test starts on a fresh data folder, sets the radius with /spconfig
 * and puts Alex at y 30, inside solid stone. It then casts and probes the result by coordinates.
 * Config edits go through editConfig, which stops and restarts the server, so players join again
 * after one.
 */
package fr.garsatec.survivalPlus;

import static fr.garsatec.survivalPlus.PluginServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4, 5 and 14: /bighole, its damage protection and drop clearing, and the cooldown bypass. */
class BigHoleTest {

    @Test
    void bigHoleEmptiesTheAllowedBlocksOfTheCubeThenCoolsDown(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // The ore sits inside the radius-2 cube around block 0 30 0, which spans x and z from -2
        // to 2 and y from 28 to 32.
        server.run("/spconfig radius 2", "join Alex", "tp Alex 0.5 30 0.5", "setblock 1 31 1 iron_ore");

        // 5 x 5 x 5 stone blocks, less the ore, which is not in the built-in set.
        assertContains(server.run("Alex: /bighole"), "BigHole: 124 blocks broken in a radius of 2. Cooldown: 5m 0s.");
        assertContains(server.run("block -2 28 -2", "block 2 32 2"), "AIR\nAIR");
        assertContains(server.run("block 1 31 1"), "IRON_ORE");
        // x 3 is one step past the radius, so that block stays.
        assertContains(server.run("block 3 30 0"), "STONE");
        assertContains(server.run("Alex: /bighole"), "Please wait ");
    }

    @Test
    void configuredBreakMaterialsReplaceTheBuiltInSet(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // The second name matches no block; the count below comes from dirt alone.
        server.editConfig("break-materials: []", "break-materials: [dirt, not_a_block]");
        // Feet at y 61 put the cube from y 59 to 63, 25 blocks a layer, so three dirt layers give
        // 3 x 25 = 75.
        server.run("/spconfig radius 2", "join Alex", "tp Alex 0.5 61 0.5");

        // Layers 59 to 63: only the three dirt layers go; stone below and grass above stay.
        assertContains(server.run("Alex: /bighole"), "BigHole: 75 blocks broken");
        assertContains(server.run("block 0 59 0", "block 0 60 0", "block 0 63 0"), "STONE\nAIR\nGRASS_BLOCK");
    }

    @Test
    void theCasterIsSparedDamageAndDropsAreClearedForFiveSeconds(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("/spconfig radius 2", "join Alex", "op Alex", "tp Alex 0.5 30 0.5");
        server.run("Alex: /spconfig gui bighole", "click Alex 31", "close Alex");
        server.run("Alex: /bighole");

        assertContains(server.run("damage Alex 4"), "the damage was cancelled");
        // The cast emptied 0 30 0, so a stone is placed again to have something to break; its drop
        // would show at the block centre 0.5 30.5 0.5.
        String entities = server.run("setblock 0 30 0 stone", "break Alex 0 30 0", "entities");
        assertFalse(entities.contains("at world 0.5 30.5 0.5"), entities);
        // The box is trimmed to a sphere: the cube's corners keep their drops.
        assertContains(entities, "item STONE x 1 at world 2.5 32.5 2.5");

        Thread.sleep(5100);
        // Past the five-second window, damage applies again: 4 from a full 20 health leaves 16.0.
        assertContains(server.run("damage Alex 4"), "Alex took 4.0 damage, health 16.0");
        assertContains(server.run("setblock 0 30 0 stone", "break Alex 0 30 0", "entities"), "at world 0.5 30.5 0.5");
        assertFalse(server.run("wait 100", "entities").contains("at world 0.5 30.5 0.5"));
    }

    @Test
    void theBypassPermissionSkipsTheCooldownOnlyWhileTheSwitchIsOn(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // The first cast starts the cooldown that the next line runs into.
        server.run("/spconfig radius 1", "join Alex", "op Alex", "tp Alex 0.5 30 0.5", "Alex: /bighole");
        assertContains(server.run("Alex: /bighole"), "Please wait");

        // editConfig restarts the server, so Alex joins, is opped and placed again before the
        // bypassed cast.
        server.editConfig("allow-bypass-permission: false", "allow-bypass-permission: true");
        server.run("join Alex", "op Alex", "tp Alex 0.5 30 0.5");
        assertContains(server.run("Alex: /bighole"), "BigHole: ");
        // Without op the bypass no longer applies, and a cooldown still blocks the cast.
        server.run("deop Alex");
        assertContains(server.run("Alex: /bighole"), "Please wait");
    }
}
