/*
 * Runs a scripted server in which Alex starts HotMinage, then checks what each player sees. By
 * default the timer and its cooldown share Alex's action bar and no sidebar is shown; scoreboard
 * mode moves them into a SurvivalPlus sidebar, actionbar mode removes the sidebar again, and off
 * mode shows neither. Bob, who started nothing, gets an empty action bar and no sidebar.
 */
package fr.garsatec.survivalPlus;

import static fr.garsatec.survivalPlus.PluginServer.assertContains;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: the timer display in both modes. */
class TimerDisplayTest {

    @Test
    void runningTimersShowInTheActionBarOrTheSidebarAndNothingOtherwise(@TempDir Path folder) throws Exception {
        PluginServer server = new PluginServer(folder);
        server.run("join Alex", "join Bob", "Alex: /hotminage", "wait 20");
        String alex = server.run("look Alex");
        assertContains(alex, "action bar: HotMinage: ");
        assertContains(alex, " || HotMinage cooldown: ");
        assertFalse(alex.contains("sidebar"), alex);
        assertContains(server.run("look Bob"), "action bar: \n");

        server.run("/spconfig display scoreboard", "wait 20");
        String sidebar = server.run("look Alex");
        assertContains(sidebar, "sidebar: SurvivalPlus\n  HotMinage: ");
        assertContains(sidebar, " = 2\n  HotMinage cooldown: ");
        assertFalse(server.run("look Bob").contains("sidebar"));

        server.run("/spconfig display actionbar", "wait 20");
        assertFalse(server.run("look Alex").contains("sidebar"));
        // Switching to the sidebar before turning the display off checks that off also clears a
        // sidebar already on screen.
        server.run("/spconfig display scoreboard", "wait 20", "/spconfig display off", "wait 100");
        String off = server.run("look Alex");
        assertFalse(off.contains("sidebar"), off);
        assertContains(off, "action bar: \n");
    }
}
