// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * A class here; Bukkit's Player is an interface.
 */
public class Player implements CommandSender {
    private final String name;
    private final Server server;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean sneaking;

    public Player(String name, Server server, PrintStream out) {
        this.name = name;
        this.server = server;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    // The same name gives the same ID on every join.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public void sendMessage(String message) {
        // Prints to the server's output tagged with the name; Bukkit sends the message to that
        // player.
        out.println("[" + name + "] " + message);
    }

    @Override
    public Server getServer() {
        return server;
    }
}
