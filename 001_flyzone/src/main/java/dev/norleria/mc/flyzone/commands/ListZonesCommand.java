/*
 * Handles a command that prints a "Zones:" header and then one message per stored fly zone, using
 * each zone's text form.
 */
package dev.norleria.mc.flyzone.commands;

import dev.norleria.mc.flyzone.Database;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ListZonesCommand implements CommandExecutor {
    Database db;
    Logger logger;

    public ListZonesCommand(Database db, Logger logger) {
        this.db = db;
        this.logger = logger;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // List zones
        commandSender.sendMessage("Zones:");
        // Arguments are ignored and the method always returns true, so Bukkit never shows the
        // usage text. With no zones, only the header is sent.
        db.forEachZone(zone -> {
            commandSender.sendMessage(zone.toString());
            return true;
        });

        return true;
    }
}
