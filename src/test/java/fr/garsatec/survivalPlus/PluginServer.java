/*
 * Test harness: the stand-in server loads the plugin from target/classes, as it loads the jar, and
 * the tests drive it with console lines and read what they printed. Ticks are stepped by "wait".
 */
package fr.garsatec.survivalPlus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;

import standin.server.Console;
import standin.server.StandInServer;

final class PluginServer {
    private final Path folder;
    private ByteArrayOutputStream out;
    private Console console;
    StandInServer server;
    String startLog;

    /** Starts on a fresh folder and switches the messages to English, which the tests read. */
    PluginServer(Path folder) throws Exception {
        this.folder = folder;
        start();
        run("/spconfig lang en");
    }

    private void start() throws Exception {
        out = new ByteArrayOutputStream();
        server = new StandInServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
        console = new Console(server, false);
        startLog = out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the console lines and returns what they printed. */
    String run(String... lines) {
        int from = out.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            console.run(line);
        }
        return out.toString(StandardCharsets.UTF_8).substring(from);
    }

    void restart() throws Exception {
        run("stop");
        start();
    }

    /** Edits config.yml as a server owner would, then restarts so that it is read. */
    void editConfig(String line, String replacement) throws Exception {
        run("stop");
        Path config = data("config.yml");
        Files.writeString(config, Files.readString(config).replace(line, replacement));
        start();
    }

    void call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    Path data(String file) {
        return folder.resolve("plugins/SurvivalPlus/" + file);
    }

    static void assertContains(String text, String expected) {
        assertTrue(text.contains(expected), () -> "expected \"" + expected + "\" in:\n" + text);
    }
}
