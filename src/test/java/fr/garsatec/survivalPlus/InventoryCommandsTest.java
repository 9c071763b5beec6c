/*
 * Opens the backpack and the trash from Alex's console lines and reads the open inventory back
 * with look. Config edits restart the server, so Alex joins again after each one.
 */
package fr.garsatec.survivalPlus;

import static fr.garsatec.survivalPlus.PluginServer.assertContains;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 and 7: /backpack and /trash. */
class InventoryCommandsTest {

    @Test
    void backpackContentsComeBackAfterCloseQuitAndRestart(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex");
        String opened = server.run("Alex: /backpack", "look Alex");
        assertContains(opened, "Backpack opened (3 rows).");
        // The default 3 rows give 27 slots.
        assertContains(opened, "open: Backpack (27 slots) empty");

        server.run("put Alex 0 diamond 5", "close Alex");
        assertContains(server.run("Alex: /backpack", "look Alex"), "0: DIAMOND x 5");
        // Slot 26 is the last of the 27; this time Alex quits with the backpack still open instead
        // of closing it.
        server.run("put Alex 26 iron_ingot 2", "quit Alex");
        server.restart();

        server.run("join Alex");
        assertContains(server.run("Alex: /backpack", "look Alex"), "0: DIAMOND x 5\n  26: IRON_INGOT x 2");
    }

    @Test
    void backpackRowsFollowTheConfigWithinOneToSix(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // 8 rows are brought down to 6 (54 slots), and 0 is raised to 1 (9 slots).
        server.editConfig("rows: 3", "rows: 8");
        server.run("join Alex");
        assertContains(server.run("Alex: /backpack", "look Alex"), "(54 slots)");
        server.editConfig("rows: 8", "rows: 0");
        server.run("join Alex");
        assertContains(server.run("Alex: /backpack", "look Alex"), "(9 slots)");
    }

    @Test
    void trashOpensEmptyEachTimeAndForgetsWhatWasPutIn(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex");
        assertContains(server.run("Alex: /trash", "look Alex"), "open: Trash (54 slots) empty");
        // Diamonds put into the trash are gone at the next open.
        server.run("put Alex 0 diamond 3", "close Alex");
        assertContains(server.run("Alex: /trash", "look Alex"), "open: Trash (54 slots) empty");
        assertContains(server.run("/spconfig trash off", "Alex: /trash"), "The trash is disabled on this server.");
    }
}
