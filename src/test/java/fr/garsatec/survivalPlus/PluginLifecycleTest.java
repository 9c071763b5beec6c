/*
 * Starts the server once and checks the start log and the default files in plugins/SurvivalPlus.
 * It also checks the console replies of every command and the player-data save on stop.
 */
package fr.garsatec.survivalPlus;

import static fr.garsatec.survivalPlus.PluginServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the server enables the plugin from plugin.yml and disables it on stop. */
class PluginLifecycleTest {

    @Test
    void startWritesTheDefaultFilesAndBindsEveryCommandAndStopSavesPlayerData(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        assertContains(server.startLog, "SurvivalPlus enabled.");
        assertTrue(Files.exists(server.data("config.yml")));
        assertTrue(Files.exists(server.data("messages_fr.yml")));
        assertTrue(Files.exists(server.data("messages_en.yml")));

        String replies = server.run("/hotminage", "/bighole", "/backpack", "/trash", "/lastdeath", "/spconfig");
        // Splitting with limit -1 gives one more piece than there are matches, so this counts
        // exactly five: every listed command but /spconfig refuses the console.
        assertEquals(5, replies.split("Only players can use this command.", -1).length - 1, replies);
        assertContains(replies, "SurvivalPlus configuration");

        server.run("join Alex", "Alex: /hotminage");
        assertContains(server.run("stop"), "SurvivalPlus disabled.");
        // The hot-mining deadline set just before the stop is written out.
        assertContains(Files.readString(server.data("playerdata.yml")), "hotminage-active-until");
    }
}
