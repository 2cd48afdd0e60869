/*
 * Handles a command that deletes a fly zone by name, with tab completion over the stored zone
 * names. Both paths use the shared Database: removal looks the zone up by name, and suggestions
 * come from a walk over every zone.
 */
package dev.norleria.mc.flyzone.commands;

import dev.norleria.mc.flyzone.Database;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class DeleteZoneCommand implements CommandExecutor, TabCompleter {
    Database db;
    Logger logger;

    public DeleteZoneCommand(Database db, Logger logger) {
        this.db = db;
        this.logger = logger;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Check args
        if (args.length < 1) {
            // Only the first argument is read and extra words are ignored, so a name containing
            // spaces cannot be given.
            commandSender.sendMessage("Missing argument: zone name.");
            return false;
        }

        // Gather args
        String zoneName = args[0];

        // Delete zone
        if (!db.removeFlyZone(zoneName)) {
            // Any false result from removal produces this same generic message, whatever its
            // cause.
            commandSender.sendMessage("Fly Zone: Unknown Error.");
            return false;
        }

        // Feedback
        commandSender.sendMessage("Fly zone deleted.");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        // List all the zone names. Could be HUGE so use filtering and only show if needed
        List<String> re = new LinkedList<>();

        // Don't bother if nothing is typed
        if (args.length < 1) return re;

        // Completion always filters on the first argument, even while later arguments are being
        // typed.
        String partial = args[0];
        // Every zone name is gathered before filtering, so the cost grows with the number of
        // zones. An empty partial keeps all names because every string starts with "", while "sp"
        // keeps "spawn" but drops "arena".
        db.forEachZone(zone -> re.add(zone.getName()));
        re.removeIf(name -> !name.startsWith(partial));

        return re;
    }
}
