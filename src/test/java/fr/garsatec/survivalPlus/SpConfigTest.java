/*
 * Drives /spconfig from the console and from two players: Alex, who is opped along the way, and
 * Bob. It checks the replies, the written config.yml, the tab completions and the GUI pages read
 * back with look. GUI clicks name a raw slot and, optionally, a click kind. Slots below 45 belong
 * to the five-row page, and 45 is the first slot of the player's own inventory.
 */
package fr.garsatec.survivalPlus;

import static fr.garsatec.survivalPlus.PluginServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 11 to 13: /spconfig by text, by tab completion and in its GUI. */
class SpConfigTest {

    @Test
    void textCommandsWriteTheConfigAndConfirmForOpsOnly(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex", "join Bob");
        // Alex is not op yet, so the change is refused.
        assertContains(server.run("Alex: /spconfig cooldown bighole 90"), "You do not have permission to do that.");

        server.run("op Alex");
        // 90 seconds show as 1m 30s.
        assertContains(server.run("Alex: /spconfig cooldown bighole 90"), "Cooldown of bighole set to 1m 30s.");
        assertContains(server.run("Alex: /spconfig backpack rows 6"), "Backpack rows set to 6.");
        assertContains(server.run("Alex: /spconfig deathchest hologram off"), "Death chest hologram disabled.");
        String config = Files.readString(server.data("config.yml"));
        assertContains(config, "cooldown-seconds: 90");
        assertContains(config, "rows: 6");

        // An op sets Bob's own cooldown. Bob's next cast shows a bit under 1m 30s left, so only
        // the 1m prefix is checked.
        assertContains(server.run("Alex: /spconfig cooldownplayer Bob hotminage 90"), "Cooldown of hotminage for Bob set to 1m 30s.");
        assertContains(server.run("Bob: /hotminage"), "Please wait 1m ");
        // Replies are French from here on, so the trash message is matched in French.
        assertContains(server.run("Alex: /spconfig lang fr"), "Langue");
        assertContains(server.run("Alex: /spconfig disable trash", "Bob: /trash"), "La poubelle est désactivée");
    }

    @Test
    void badArgumentsGetTheirMessagesOrTheHelpAndChangeNothing(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        // trash has no cooldown, so the cooldown subcommand treats it as an unknown feature.
        assertContains(server.run("/spconfig enable nothing"), "Unknown feature");
        assertContains(server.run("/spconfig cooldown trash 10"), "Unknown feature");
        assertContains(server.run("/spconfig cooldown bighole -1"), "Invalid number.");
        assertContains(server.run("/spconfig radius ten"), "Invalid number.");
        // 33 is one past the 1 to 32 radius range, and 0 is one below the 1 to 6 row range.
        assertContains(server.run("/spconfig radius 33"), "Radius must be between 1 and 32.");
        assertContains(server.run("/spconfig backpack rows 0"), "Rows must be between 1 and 6.");
        assertContains(server.run("/spconfig cooldownplayer Nobody bighole 10"), "Player not found");
        // A line missing its value, or with a value outside the choices, falls back to the help.
        // gui from the console gets the players-only reply instead.
        for (String incomplete : new String[] {"cooldown bighole", "lang de", "display mode", "deathchest hologram maybe", "gui"}) {
            assertContains(server.run("/spconfig " + incomplete), incomplete.equals("gui") ? "Only players" : "SurvivalPlus configuration");
        }
        String config = Files.readString(server.data("config.yml"));
        // Radius and rows keep their defaults and lang keeps the en set by the harness, so no bad
        // line wrote the file.
        assertContains(config, "radius: 10");
        assertContains(config, "rows: 3");
        assertContains(config, "lang: en");
    }

    @Test
    void tabCompletionFiltersByPrefixForOpsAndOffersNothingToOthers(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex", "join Bob");
        // Before op, Alex is offered nothing.
        assertContains(server.run("tab Alex /spconfig d"), "completions: []");
        server.run("op Alex");
        // The list is checked in exactly this order, which is not alphabetical.
        assertContains(server.run("tab Alex /spconfig d"), "completions: [disable, display, deathchest]");
        // After cooldownplayer, the names of the online players are offered.
        assertContains(server.run("tab Alex /spconfig cooldownplayer "), "completions: [Alex, Bob]");
        assertContains(server.run("tab Alex /spconfig display mode s"), "completions: [scoreboard]");
    }

    @Test
    void guiControlsChangeTheirSettingAndReopenWithoutGivingItemsAway(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex", "op Alex");
        String home = server.run("Alex: /spconfig gui", "look Alex");
        // 45 slots make five rows; the last row, slots 36 to 44, holds the navigation items.
        assertContains(home, "open: SP Config Home (45 slots)");
        assertContains(home, "0: BLACK_STAINED_GLASS_PANE");
        assertContains(home, "36: NETHER_STAR x 1 \"Home\"");
        assertContains(home, "43: ARROW");
        assertContains(home, "44: BARRIER");

        assertContains(server.run("click Alex 19", "look Alex"), "open: SP Config HotMinage");
        // Shift-clicking the toggle at 11 turns the feature off and shows gray dye. Shift-clicking
        // the border at 0 must put nothing into Alex's inventory.
        String toggled = server.run("click Alex 11 shift_left", "click Alex 0 shift_left", "look Alex");
        assertContains(toggled, "Feature hotminage disabled.");
        assertContains(toggled, "11: GRAY_DYE");
        assertContains(toggled, "inventory: empty");
        assertContains(Files.readString(server.data("config.yml")), "enabled: false");
        // A shift-click in the player's own inventory would carry the stack into the GUI.
        String shifted = server.run("give Alex diamond 5", "click Alex 45 shift_left", "look Alex");
        assertContains(shifted, "the click was cancelled");
        assertContains(shifted, "0: DIAMOND x 5");

        // After deop, a click on the page still open is refused and no page opens again.
        server.run("deop Alex");
        String shutOut = server.run("click Alex 11", "look Alex");
        assertContains(shutOut, "You do not have permission to do that.");
        assertFalse(shutOut.contains("open:"), shutOut);
    }

    @Test
    void guiNavigationFollowsThePageOrderAndSteppersStayInTheirBounds(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex", "op Alex", "Alex: /spconfig gui");
        // Home has no previous page: its slot 37 is border and does nothing.
        assertContains(server.run("click Alex 37", "look Alex"), "open: SP Config Home");
        assertContains(server.run("click Alex 43", "look Alex"), "open: SP Config HotMinage");
        assertContains(server.run("click Alex 37", "look Alex"), "open: SP Config Home");
        // From the page that gui 7 opens, next leads to System, and previous from System leads to
        // Death chest.
        assertContains(server.run("Alex: /spconfig gui 7", "click Alex 43", "look Alex"), "open: SP Config System");
        assertContains(server.run("click Alex 37", "look Alex"), "open: SP Config Death chest");
        assertContains(server.run("click Alex 44", "look Alex"), "action bar");

        // Cooldown: right click takes 5 minutes but never below 60 s; the same slot on the BigHole page is its own.
        assertContains(server.run("Alex: /spconfig gui hotminage", "click Alex 13 right"), "Cooldown of hotminage set to 1m 0s.");
        assertContains(server.run("click Alex 13 shift_left"), "Cooldown of hotminage set to 1h 1m 0s.");
        assertContains(server.run("Alex: /spconfig gui bighole", "click Alex 13"), "Cooldown of bighole set to 10m 0s.");
        // Radius: 10 - 5 - 5 - 5 stops at 1; 1 + 5 x 7 stops at 32.
        assertContains(server.run("click Alex 15 shift_right", "click Alex 15 shift_right", "click Alex 15 shift_right"), "BigHole radius set to 1.");
        for (int i = 0; i < 6; i++) {
            // Six clicks take the radius from 1 to 31; the seventh would reach 36 and is held at
            // 32.
            server.run("click Alex 15 shift_left");
        }
        assertContains(server.run("click Alex 15 shift_left"), "BigHole radius set to 32.");
        // Rows: from 3, three right clicks stop at 1.
        assertContains(server.run("Alex: /spconfig gui backpack", "click Alex 13 right", "click Alex 13 right", "click Alex 13 right"), "Backpack rows set to 1.");
        // System page: mode and language flip.
        String system = server.run("Alex: /spconfig gui system", "click Alex 13", "click Alex 15");
        assertContains(system, "Status display mode: scoreboard.");
        assertContains(system, "Langue");
    }
}
