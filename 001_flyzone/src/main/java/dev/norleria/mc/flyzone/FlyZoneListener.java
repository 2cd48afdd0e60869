package dev.norleria.mc.flyzone;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class FlyZoneListener implements Listener {

    private final Database db;
    private final int maxSize;

    public FlyZoneListener(Database db, int maxSize) {
        this.db = db;
        this.maxSize = maxSize;
    }

    private String getPlayerZoneName(Player p) {
        // Each player owns one zone, named after the player.
        return p.getName() + "Zone";
    }

    private String getPlayerID(Player p) {
        return p.getUniqueId().toString();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Clears any flying mark left from before, so entry into a zone is checked afresh.
        db.stopFlying(getPlayerID(event.getPlayer()));
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Flight is revoked only for players this listener marked as flying. The else branch
        // grants flight only to players whose allowFlight is still false.
        if (db.isFlying(getPlayerID(event.getPlayer()))) {
            // Check if still in a zone.
            Location to = event.getTo();
            boolean stillFlyZone = db.inFlyZone(to.getWorld().getName(), to.getX(), to.getZ());

            if (!stillFlyZone) {
                // Reset flying to default and stop flying
                db.stopFlying(getPlayerID(event.getPlayer()));
                event.getPlayer().setAllowFlight(false);

                // Inform the player that he has left the fly zone.
                event.getPlayer().sendMessage("You have left a fly zone.");
            }
        } else {
            // Check player is still fly-less.
            if (!event.getPlayer().getAllowFlight()) {
                Location to = event.getTo();
                if (db.inFlyZone(to.getWorld().getName(), to.getX(), to.getZ())) {
                    // Allow flying
                    db.startFlying(getPlayerID(event.getPlayer()));
                    event.getPlayer().setAllowFlight(true);

                    // Inform the player that he has just entered a fly zone.
                    event.getPlayer().sendMessage("You have entered a fly zone.");
                }
            }
        }
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // This is not a fly zone sign I care about.
        if (event.getLines().length < 2 ||
            !event.getLine(0).toLowerCase().trim().equals("flyzone")) {
            return;
        }

        if (event.getLine(1).toLowerCase().trim().equals("start")) {
            // Register the location
            String world = event.getBlock().getLocation().getWorld().getName();
            String zoneName = getPlayerZoneName(event.getPlayer());
            double x = event.getBlock().getLocation().getX();
            double z = event.getBlock().getLocation().getZ();
            db.startFlyZone(zoneName, world, x, z);
            event.getPlayer().sendMessage("Fly Zone Started at " + world + "(" + x + ",*," + z + ")");
        }

        if (event.getLine(1).toLowerCase().trim().equals("end")) {
            String zoneName = getPlayerZoneName(event.getPlayer());
            String world = event.getBlock().getLocation().getWorld().getName();

            // Get Fly Zone
            Database.StartedFlyZone started = db.getStartedFlyZone(zoneName);
            if (started == null) {
                // Player has not started a fly zone yet.
                event.getPlayer().sendMessage("Error: no Fly Zone started yet.");
                return;
            }

            // If in a different world. no cross-world FlyZones
            if (!world.equals(started.world)) {
                event.getPlayer().sendMessage("Error: Fly Zone started in a different world.");
                return;
            }

            // FlyZone big?
            Location from = new Location(event.getBlock().getLocation().getWorld(), started.x, event.getBlock().getLocation().getY(), started.z);
            Location to = event.getBlock().getLocation();
            if (from.distance(to) > maxSize) {
                event.getPlayer().sendMessage("Error: FlyZone is to big. Requested: " + from.distance(to) + ", Allowed: " + maxSize + ".");
                return;
            }

            // Delete previous fly zone (if any)
            if (!db.removeFlyZone(zoneName)) {
                event.getPlayer().sendMessage("FlyZone: Unknown Error.");
                return;
            }

            // Create the new fly zone.
            FlyZone zone = db.createFlyZone(zoneName, world, from.getX(), from.getZ(),
                    to.getX(), to.getZ());
            if (zone == null) {
                event.getPlayer().sendMessage("FlyZone: Unknown Error.");
                return;
            }

            // Remove from started
            db.removeStartedFlyZone(zoneName);

            // Make sure player is not flying (Newly created zones). Reset for new.
            db.stopFlying(getPlayerID(event.getPlayer()));
            event.getPlayer().setAllowFlight(false);

            event.getPlayer().sendMessage("FlyZone created! "+zone.toString());
        }

        if (event.getLine(1).toLowerCase().trim().equals("delete")) {
            String zoneName = getPlayerZoneName(event.getPlayer());
            if (!db.removeFlyZone(zoneName)) {
                event.getPlayer().sendMessage("FlyZone: Unknown Error.");
                return;
            }
            event.getPlayer().sendMessage("Fly Zone deleted!");
        }
    }

}
