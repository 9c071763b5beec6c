/*
 * Shows each online player how much HOTMINAGE active time remains and how long the HOTMINAGE and
 * BIGHOLE cooldowns have left, refreshed by a repeating scheduler task. start cancels any earlier
 * task and then schedules updateOnlinePlayers. That method turns the data store's end timestamps
 * into text lines and shows them either in a per-player sidebar scoreboard or as an action-bar
 * message, depending on the configured mode. The usingCustomScoreboard set records who received a
 * sidebar, so clearing restores the main scoreboard only for those players.
 */
package fr.garsatec.survivalPlus.service;

import fr.garsatec.survivalPlus.Main;
import fr.garsatec.survivalPlus.model.FeatureType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class TimerDisplayService {
    private final Main plugin;
    private final PlayerDataStore dataStore;
    private final MessageService messageService;
    /**
     * Only players listed here are switched back to the main scoreboard, so scoreboards set by
     * other code are left alone.
     */
    private final Set<UUID> usingCustomScoreboard = new HashSet<>();

    /**
     * Null while stopped.
     */
    private BukkitTask task;

    public TimerDisplayService(Main plugin, PlayerDataStore dataStore, MessageService messageService) {
        this.plugin = plugin;
        this.dataStore = dataStore;
        this.messageService = messageService;
    }

    public void start() {
        // Stopping first lets start be called repeatedly without leaving two timers running.
        stop();
        long refreshTicks = plugin.getStatusRefreshTicks();
        // The same tick count serves as delay and period, so the first refresh comes one period
        // after start.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::updateOnlinePlayers, refreshTicks, refreshTicks);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        clearAllSidebars();
    }

    private void updateOnlinePlayers() {
        // When the display is disabled, the timer keeps running but only removes custom sidebars.
        if (!plugin.isStatusDisplayEnabled()) {
            clearAllSidebars();
            return;
        }

        String mode = plugin.getStatusDisplayMode();
        for (Player player : Bukkit.getOnlinePlayers()) {
            StatusLines lines = buildLines(player);
            if (lines.isEmpty()) {
                // With nothing to show, scoreboard mode drops the sidebar, while action-bar mode
                // simply sends nothing.
                if ("scoreboard".equals(mode)) {
                    clearSidebar(player);
                }
                continue;
            }

            if ("scoreboard".equals(mode)) {
                showScoreboard(player, lines.lines());
            } else {
                // Clears any sidebar left over if the mode changed from scoreboard to action bar.
                clearSidebar(player);
                player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(lines.asActionBar()));
            }
        }
    }

    private StatusLines buildLines(Player player) {
        long now = System.currentTimeMillis();
        List<String> lines = new ArrayList<>();

        // Remaining whole seconds are the stored end time minus now, divided by 1000 and floored
        // at 0. For example, 2500 ms gives 2, and 800 ms gives 0, which hides the line.
        long hotActive = Math.max(0L, (dataStore.getHotminageActiveUntil(player.getUniqueId()) - now) / 1000L);
        if (hotActive > 0L) {
            lines.add(messageService.get("display.hot-active")
                    .replace("{time}", messageService.formatDuration(hotActive)));
        }

        long hotCooldown = Math.max(0L, (dataStore.getCooldownUntil(player.getUniqueId(), FeatureType.HOTMINAGE) - now) / 1000L);
        if (hotCooldown > 0L) {
            lines.add(messageService.get("display.hot-cooldown")
                    .replace("{time}", messageService.formatDuration(hotCooldown)));
        }

        long bigCooldown = Math.max(0L, (dataStore.getCooldownUntil(player.getUniqueId(), FeatureType.BIGHOLE) - now) / 1000L);
        if (bigCooldown > 0L) {
            lines.add(messageService.get("display.big-cooldown")
                    .replace("{time}", messageService.formatDuration(bigCooldown)));
        }

        return new StatusLines(lines);
    }

    private void showScoreboard(Player player, List<String> lines) {
        // A fresh board each refresh means old entries never need removing, and the fixed
        // objective name never collides.
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = scoreboard.registerNewObjective("spstatus", "dummy", messageService.get("display.title"));
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        // Scores count down from the line count so lines appear in list order, because the sidebar
        // sorts by descending score; three lines get 3, 2, 1.
        int score = lines.size();
        for (String line : lines) {
            String uniqueLine = trimWithSuffix(line, score);
            objective.getScore(uniqueLine).setScore(score);
            score--;
        }

        player.setScoreboard(scoreboard);
        usingCustomScoreboard.add(player.getUniqueId());
    }

    private void clearSidebar(Player player) {
        if (usingCustomScoreboard.remove(player.getUniqueId())) {
            player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        }
    }

    private void clearAllSidebars() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            clearSidebar(player);
        }
    }

    // A distinct color code per score keeps identical lines as separate scoreboard entries.
    private String trimWithSuffix(String input, int score) {
        // The score is clamped to a valid ChatColor index before that color's code is taken; score
        // 2 selects the third constant.
        String suffix = ChatColor.values()[Math.max(0, Math.min(score, ChatColor.values().length - 1))].toString();
        int maxLength = 40;
        // Only the text is cut to 40 characters; the suffix is appended after the cut so it is
        // never lost.
        String base = input.length() > maxLength ? input.substring(0, maxLength) : input;
        return base + suffix;
    }

    private record StatusLines(List<String> lines) {
        private boolean isEmpty() {
            return lines.isEmpty();
        }

        private String asActionBar() {
            // Produces "A || B" with a dark gray separator, then a reset so the next line starts
            // without the separator's color.
            return String.join(ChatColor.DARK_GRAY + " || " + ChatColor.RESET, lines);
        }
    }
}
