/*
 * Keeps the plugin's fly zones in an SQLite file in the plugin data folder and mirrors them in
 * memory, one list per world name, so point-in-zone checks never query the database. The
 * constructor opens the file, creates the zones table and then loads every row through forEachZone
 * into that map; later creates and deletes write the database first and change memory only if the
 * write succeeded. Two memory-only maps sit beside it: pending zone starts keyed by zone name, and
 * the players currently flying. Each map has its own lock. The maps and locks exist only when
 * isHealthy is true, so check it before calling anything else.
 */
package dev.norleria.mc.flyzone;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.bukkit.plugin.Plugin;

public class Database {
    /**
     * Returning false from forEach makes forEachZone stop reading rows and return false.
     */
    public interface ForEachZone {
        /**
         * Callback function for each stored zone.
         *
         * @param zone - Zone information.
         * @return true to continue processing zones.
         */
        boolean forEach(FlyZone zone);
    }

    /**
     * One recorded corner of a zone still being built, on the x/z plane only; it lives in memory
     * until removed.
     */
    public static class StartedFlyZone {
        public String world;
        public double x;
        public double z;
    }

    /**
     * Set to true only after both open and createTables succeed; close sets it back to false.
     */
    private boolean healthy = false;
    private Connection conn;
    private final Plugin plugin;

    // fly zones
    private ReadWriteLock flyZonesLk;
    /**
     * World name to the zones in that world, guarded by flyZonesLk; lists are created on first use
     * by addZone.
     */
    private HashMap<String, LinkedList<FlyZone>> flyZones;

    // sign modification zones
    private Lock startedFlyZonesLk;
    /**
     * Keyed by zone name; never written to the database, so pending starts are lost on restart.
     */
    private HashMap<String, StartedFlyZone> startedFlyZones;

    // players flying
    private ReadWriteLock playersFlyingLk;
    /**
     * Only key presence matters: isFlying uses containsKey and the value is always 1.
     */
    private HashMap<String, Integer> playersFlying;

    public Database(Plugin plugin) {
        // Open database and create tables if need to.
        this.plugin = plugin;
        // An early return here or below leaves healthy false and the locks and maps unset.
        if (!open()) {
            return;
        }
        if (!createTables()) {
            return;
        }
        healthy = true;

        // Load Zones
        flyZonesLk = new ReentrantReadWriteLock();
        flyZones = new HashMap<>();
        // The result is ignored, so a failed query leaves the map empty or holding only the rows
        // read before the error.
        loadZones();

        // Init Started Fly Zones
        startedFlyZonesLk = new ReentrantLock();
        startedFlyZones = new HashMap<>();

        // Init Players Flying
        playersFlyingLk = new ReentrantReadWriteLock();
        playersFlying = new HashMap<>();
    }

    public boolean isHealthy() {
        return healthy;
    }

    /**
     * Call at shutdown only; afterwards the zone maps are null and the zone methods must not be
     * used.
     */
    public void close() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            plugin.getLogger().info(e.getMessage());
        }
        healthy = false;

        // Free zones.
        flyZones = null;

        // Free started fly zones.
        startedFlyZones = null;
    }

    public void startFlying(String player) {
        playersFlyingLk.writeLock().lock();
        playersFlying.put(player, 1);
        playersFlyingLk.writeLock().unlock();
    }

    public void stopFlying(String player) {
        playersFlyingLk.writeLock().lock();
        playersFlying.remove(player);
        playersFlyingLk.writeLock().unlock();
    }

    /**
     * The read lock lets many checks run at once while start and stop wait for the write lock.
     */
    public boolean isFlying(String player) {
        playersFlyingLk.readLock().lock();
        boolean re = playersFlying.containsKey(player);
        playersFlyingLk.readLock().unlock();
        return re;
    }

    /**
     * Scans only the given world's list and stops at the first zone containing the point. Bounds
     * are strict: for a zone from x 0 to 10, x = 10 gives false.
     */
    public boolean inFlyZone(String world, double x, double z) {
        boolean inZone = false;

        flyZonesLk.readLock().lock();
        if (flyZones.containsKey(world)) {
            LinkedList<FlyZone> zones = flyZones.get(world);
            Iterator<FlyZone> itr = zones.iterator();
            while (itr.hasNext() && !inZone) {
                inZone = itr.next().inZone(x, z);
            }
        }
        flyZonesLk.readLock().unlock();

        return inZone;
    }

    /**
     * Deletes every row with this name, then drops matching zones from every world's list. If the
     * SQL fails it returns false and memory is unchanged; it returns true even when no zone had
     * the name.
     */
    public boolean removeFlyZone(String name) {
        try {
            PreparedStatement stmt = conn.prepareStatement(
                    "DELETE FROM zones WHERE name = ?;"
            );
            stmt.setString(1, name);
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException e) {
            plugin.getLogger().info(e.getMessage());
            return false;
        }

        flyZonesLk.writeLock().lock();
        for (Map.Entry<String, LinkedList<FlyZone>> entry : flyZones.entrySet()) {
            entry.getValue().removeIf(zone -> zone.getName().equals(name));
        }
        flyZonesLk.writeLock().unlock();

        return true;
    }

    /**
     * A second start under the same name replaces the first.
     */
    public void startFlyZone(String name, String world, double x, double z) {
        StartedFlyZone s = new StartedFlyZone();
        s.world = world;
        s.x = x;
        s.z = z;

        startedFlyZonesLk.lock();
        startedFlyZones.put(name, s);
        startedFlyZonesLk.unlock();
    }

    public void removeStartedFlyZone(String name) {
        startedFlyZonesLk.lock();
        startedFlyZones.remove(name);
        startedFlyZonesLk.unlock();
    }

    /**
     * Returns null when nothing was started under this name; otherwise the stored object itself.
     */
    public StartedFlyZone getStartedFlyZone(String name) {
        startedFlyZonesLk.lock();
        StartedFlyZone re = startedFlyZones.get(name);
        startedFlyZonesLk.unlock();
        return re;
    }

    /**
     * Inserts without checking for an existing zone of that name, so callers that want one zone
     * per name remove it first. Returns null, with memory untouched, if the insert fails.
     */
    public FlyZone createFlyZone(String name, String world, double x1, double z1, double x2, double z2) {
        try {
            PreparedStatement stmt = conn.prepareStatement(
                    "INSERT INTO zones (name, world, x1, z1, x2, z2) VALUES (?, ?, ?, ?, ?, ?)"
            );
            stmt.setString(1, name);
            stmt.setString(2, world);
            stmt.setDouble(3, x1);
            stmt.setDouble(4, z1);
            stmt.setDouble(5, x2);
            stmt.setDouble(6, z2);
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException e) {
            plugin.getLogger().info(e.getMessage());
            return null;
        }

        FlyZone newZone = new FlyZone(world, name, x1, z1, x2, z2);
        addZone(newZone);
        return newZone;
    }

    /**
     * Always returns true so it can serve as the ForEachZone callback and loadZones reads every
     * row.
     */
    private boolean addZone(FlyZone zone) {
        flyZonesLk.writeLock().lock();
        if (!flyZones.containsKey(zone.getWorld())) {
            flyZones.put(zone.getWorld(), new LinkedList<>());
        }
        LinkedList<FlyZone> zones = flyZones.get(zone.getWorld());
        zones.add(zone);
        flyZonesLk.writeLock().unlock();

        return true;
    }

    /**
     * The data folder must already exist; the SQLite driver creates the FlyZone.db file inside it
     * when absent.
     */
    private boolean open() {
        String dbPath = plugin.getDataFolder().getPath() + File.separatorChar + "FlyZone.db";
        try {
            conn = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
        } catch (SQLException e) {
            plugin.getLogger().info(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * IF NOT EXISTS keeps existing rows across restarts; the statement may run for at most 30
     * seconds.
     */
    private boolean createTables() {
        try {
            Statement stmt = conn.createStatement();
            stmt.setQueryTimeout(30);
            stmt.executeUpdate("CREATE TABLE IF NOT EXISTS zones (" +
                    "name VARCHAR(255) NOT NULL, " +
                    "world VARCHAR(255) NOT NULL, " +
                    "x1 DOUBLE NOT NULL, z1 DOUBLE NOT NULL," +
                    "x2 DOBULE NOT NULL, z2 DOUBLE NOT NULL" +
                    ");");
            stmt.close();
        } catch (SQLException e) {
            plugin.getLogger().info(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds a new FlyZone per row, separate from the objects held in memory. Returns false on an
     * SQL error or when the callback stops the loop.
     */
    public boolean forEachZone(ForEachZone callback) {
        boolean re = true;
        try {
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("select name, world, x1, z1, x2, z2 from zones;");

            while (rs.next()) {
                FlyZone zone = new FlyZone(
                        rs.getString("world"), rs.getString("name"),
                        rs.getDouble("x1"), rs.getDouble("z1"),
                        rs.getDouble("x2"), rs.getDouble("z2"));
                if (!callback.forEach(zone)) {
                    re = false;
                    break;
                }
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            plugin.getLogger().info(e.getMessage());
            return false;
        }

        return re;
    }

    private boolean loadZones() {
        return forEachZone(this::addZone);
    }
}
