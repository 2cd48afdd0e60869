/*
 * Plugin entry point. On enable it writes the default config, makes sure the data folder exists,
 * opens the Database and disables itself if either step fails. Only after that does it register
 * the movement and sign listener with the configured maxSize and the three zone commands, all
 * sharing one Database. On disable it closes the database.
 */
package dev.norleria.mc.flyzone;

import dev.norleria.mc.flyzone.commands.CreateZoneCommand;
import dev.norleria.mc.flyzone.commands.DeleteZoneCommand;
import dev.norleria.mc.flyzone.commands.ListZonesCommand;

import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FlyZonePlugin extends JavaPlugin {

    private Database db;
    /**
     * Read once when the plugin object is built; maxSize is taken from it at enable time.
     */
    private final FileConfiguration config = getConfig();

    @Override
    public void onEnable() {
        super.onEnable();

        // Writes the bundled config.yml into the data folder only if none is there yet.
        saveDefaultConfig();

        // Create Data Folder
        try {
            // Needed before Database opens its file inside this folder.
            Files.createDirectories(getDataFolder().toPath());
        } catch (IOException e) {
            getLogger().info(e.getMessage());
            getPluginLoader().disablePlugin(this);
            return;
        }

        // Open Database
        db = new Database(this);
        // Return before registering anything so no listener or command holds a Database without
        // maps.
        if (!db.isHealthy()) {
            getPluginLoader().disablePlugin(this);
            return;
        }

        // Register Listeners
        getServer().getPluginManager().registerEvents(new FlyZoneListener(db, config.getInt("maxSize")), this);

        // Register Commands
        getCommand("listflyzones").setExecutor(new ListZonesCommand(db, getLogger()));

        // One object serves as both executor and tab completer for the command.
        DeleteZoneCommand delCmd = new DeleteZoneCommand(db, getLogger());
        getCommand("deleteflyzone").setExecutor(delCmd);
        getCommand("deleteflyzone").setTabCompleter(delCmd);

        CreateZoneCommand createCmd = new CreateZoneCommand(db, getLogger());
        getCommand("createflyzone").setExecutor(createCmd);
        getCommand("createflyzone").setTabCompleter(createCmd);
    }

    @Override
    public void onDisable() {
        super.onDisable();

        // Close Database
        if (db != null) {
            // db stays null when creating the data folder failed, so the check above skips
            // closing.
            db.close();
        }
    }
}
