/*
 * Handles a command that creates a fly zone from a name, a world name and two X/Z corner
 * coordinates. It checks that the server knows the world and that all four coordinates parse as
 * doubles, then passes everything to the shared Database. Tab completion suggests loaded world
 * names for the second argument only.
 */
package dev.norleria.mc.flyzone.commands;

import dev.norleria.mc.flyzone.Database;
import dev.norleria.mc.flyzone.FlyZone;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class CreateZoneCommand implements CommandExecutor, TabExecutor {
    Database db;
    Logger logger;

    public CreateZoneCommand(Database db, Logger logger) {
        this.db = db;
        this.logger = logger;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Check args
        if (args.length < 6) {
            // Six arguments are needed, in the order name, world, x1, z1, x2, z2, and any beyond
            // the sixth are ignored. Returning false makes Bukkit show the command's usage text.
            commandSender.sendMessage("Missing arguments.");
            return false;
        }

        // Gather args
        String name = args[0];
        String world = args[1];
        // The world must match a server world by this exact name, but only the name string is
        // stored in the zone.
        if (commandSender.getServer().getWorld(world) == null) {
            commandSender.sendMessage("World does not exist.");
            return false;
        }

        double x1;
        double z1;
        double x2;
        double z2;
        // A single bad number, such as "10,5", rejects the whole command before anything reaches
        // the database.
        try {
            x1 = Double.parseDouble(args[2]);
            z1 = Double.parseDouble(args[3]);
            x2 = Double.parseDouble(args[4]);
            z2 = Double.parseDouble(args[5]);
        }
        catch (NumberFormatException e) {
            commandSender.sendMessage("Invalid input.");
            return false;
        }

        // Insert FlyZone
        FlyZone newZone = db.createFlyZone(name, world, x1, z1, x2, z2);
        // A null result from the database is the only failure signal checked here.
        if (newZone == null) {
            commandSender.sendMessage("Fly Zone: Unknown Error.");
            return false;
        }

        // Feedback
        commandSender.sendMessage("Fly zone created: " + newZone.toString());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        LinkedList<String> re = new LinkedList<>();

        // Only the second argument is completed, by case-sensitive prefix. For example, "wor"
        // matches "world" and "world_nether", and every other position gets an empty list.
        if (args.length == 2) {
            List<World> worlds = commandSender.getServer().getWorlds();
            worlds.forEach(world -> {
                if (world.getName().startsWith(args[1]))
                    re.add(world.getName());
            });
        }

        return re;
    }
}
