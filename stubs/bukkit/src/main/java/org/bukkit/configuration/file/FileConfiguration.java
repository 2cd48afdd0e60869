// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The plugin's config.yml, read when a value is asked for: the data folder's copy first, then the jar's.
 */
public class FileConfiguration {
    private final JavaPlugin plugin;

    public FileConfiguration(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public int getInt(String path) {
        File file = new File(plugin.getDataFolder(), "config.yml");
        Object value = null;
        try {
            if (file.exists()) {
                value = read(new FileInputStream(file)).get(path);
            }
            if (value == null) {
                value = read(plugin.getResource("config.yml")).get(path);
            }
        } catch (IOException e) {
            plugin.getLogger().warning(e.getMessage());
        }
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static Map<?, ?> read(InputStream in) throws IOException {
        if (in == null) {
            return Map.of();
        }
        try (in) {
            Object yml = new Yaml().load(in);
            return yml instanceof Map ? (Map<?, ?>) yml : Map.of();
        }
    }
}
