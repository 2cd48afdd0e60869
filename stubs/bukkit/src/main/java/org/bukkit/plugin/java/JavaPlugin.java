// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

/**
 * Keeps what init receives and derives the data folder, resources, logger and default config from
 * it.
 */
public abstract class JavaPlugin implements Plugin {
    private final FileConfiguration config = new FileConfiguration(this);
    private Server server;
    private URLClassLoader loader;
    private String name;
    private Map<String, PluginCommand> commands;

    /**
     * Called by the server right after the plugin's class is made, before onEnable.
     */
    public void init(Server server, URLClassLoader loader, String name, Map<String, PluginCommand> commands) {
        this.server = server;
        this.loader = loader;
        this.name = name;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getResource("config.yml")) {
            if (in == null) {
                // A missing config.yml is only logged here, unlike Bukkit, which throws
                // IllegalArgumentException.
                throw new IOException("the jar holds no config.yml");
            }
            Files.createDirectories(getDataFolder().toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            getLogger().severe("Could not save " + file + ": " + e.getMessage());
        }
    }

    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public File getDataFolder() {
        return new File(server.getFolder(), "plugins" + File.separator + name);
    }

    @Override
    public Logger getLogger() {
        // A plain named Logger, unlike Bukkit's PluginLogger, which prefixes messages with the
        // plugin name.
        return Logger.getLogger(name);
    }

    public Server getServer() {
        return server;
    }

    public PluginLoader getPluginLoader() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
