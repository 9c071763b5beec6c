/* Stand-in for the Minecraft server, which can't be had here: a scoreboard with its objectives. */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class Board implements Scoreboard {
    private final Map<String, Obj> objectives = new LinkedHashMap<>();

    @Override
    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        // The criteria argument is ignored here, unlike Spigot, where it decides how the server
        // keeps the scores.
        Obj objective = new Obj(displayName);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(objective -> objective.slot == slot).findFirst().orElse(null);
    }

    private final class Obj implements Objective {
        private final String displayName;
        private final Map<String, Integer> scores = new LinkedHashMap<>();
        private DisplaySlot slot;

        private Obj(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        /** One objective a slot: showing this one takes the slot from any other. */
        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            objectives.values().forEach(other -> other.slot = other.slot == slot ? null : other.slot);
            this.slot = slot;
        }

        @Override
        public Score getScore(String entry) {
            return score -> scores.put(entry, score);
        }
    }

    /** The entries of the sidebar objective, highest score first, for the console's look verb. */
    public Map<String, Integer> sidebar() {
        Map<String, Integer> lines = new LinkedHashMap<>();
        Objective objective = getObjective(DisplaySlot.SIDEBAR);
        if (objective != null) {
            ((Obj) objective).scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .forEach(entry -> lines.put(entry.getKey(), entry.getValue()));
        }
        return lines;
    }
}
