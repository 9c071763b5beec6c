/*
 * Serves the player-facing texts in the configured language. reload reads lang from the config and
 * loads messages_<lang>.yml from the data folder, where onEnable copied both files so that a server
 * owner can edit them. Texts carry & colour codes, turned into section-sign codes on the way out,
 * and {name} placeholders that the callers fill in.
 */
package fr.garsatec.survivalPlus.service;

import fr.garsatec.survivalPlus.Main;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageService {
    private final Main plugin;
    private FileConfiguration messages = new YamlConfiguration();
    private String lang = "fr";

    public MessageService(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Called again after /spconfig lang, so the next message already comes in the new language.
     */
    public void reload() {
        lang = plugin.getConfig().getString("lang", "fr").toLowerCase();
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages_" + lang + ".yml"));
    }

    public String getLang() {
        return lang;
    }

    /**
     * A key missing from the file gives the key itself, so a gap shows up in game instead of an
     * empty line.
     */
    public String get(String key) {
        String text = messages.getString(key);
        return text == null ? key : ChatColor.translateAlternateColorCodes('&', text);
    }

    public void send(CommandSender sender, String key) {
        sender.sendMessage(get(key));
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        String text = get(key);
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            text = text.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        sender.sendMessage(text);
    }

    /**
     * Pairs names with values in order: placeholders("time", "5s") fills {time} with 5s.
     */
    public Map<String, String> placeholders(String... namesAndValues) {
        Map<String, String> placeholders = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            placeholders.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return placeholders;
    }

    /**
     * Leading units that are zero are left out: 3700 gives "1h 1m 40s", 90 gives "1m 30s" and 45
     * gives "45s".
     */
    public String formatDuration(long seconds) {
        long hours = seconds / 3600L;
        long minutes = seconds % 3600L / 60L;
        long rest = seconds % 60L;
        if (hours > 0L) {
            return hours + "h " + minutes + "m " + rest + "s";
        }
        return minutes > 0L ? minutes + "m " + rest + "s" : rest + "s";
    }
}
