/* Stand-in for the Spigot API 1.20.4 type of the same name, which can't be had here: only what the plugin and the stand-in server call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * YAML through snakeyaml. A ConfigurationSerializable value (an ItemStack, its meta) is written as
 * its serialize() map tagged "==" with its class, and read back through that class's static
 * deserialize(Map).
 */
public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration, as on a first start. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.loadFromString(Files.readString(file.toPath()));
            } catch (IOException | RuntimeException e) {
                Logger.getLogger("YamlConfiguration").log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        map.clear();
        if (fromYaml(new Yaml().load(contents)) instanceof Map<?, ?> root) {
            map.putAll((Map<String, Object>) root);
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return map.isEmpty() ? "" : new Yaml(options).dump(toYaml(map));
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSerializable serializable) {
            Map<String, Object> tagged = new LinkedHashMap<>();
            tagged.put("==", value.getClass().getName());
            tagged.putAll(serializable.serialize());
            value = tagged;
        }
        if (value instanceof Map<?, ?> section) {
            Map<String, Object> result = new LinkedHashMap<>();
            section.forEach((key, child) -> result.put(String.valueOf(key), toYaml(child)));
            return result;
        }
        if (value instanceof List<?> list) {
            return list.stream().map(YamlConfiguration::toYaml).toList();
        }
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> section) {
            Map<String, Object> result = new LinkedHashMap<>();
            section.forEach((key, child) -> result.put(String.valueOf(key), fromYaml(child)));
            Object type = result.remove("==");
            if (type == null) {
                return result;
            }
            try {
                return Class.forName(type.toString()).getMethod("deserialize", Map.class).invoke(null, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot deserialize " + type, e);
            }
        }
        if (value instanceof List<?> list) {
            return new ArrayList<>(list.stream().map(YamlConfiguration::fromYaml).toList());
        }
        return value;
    }
}
