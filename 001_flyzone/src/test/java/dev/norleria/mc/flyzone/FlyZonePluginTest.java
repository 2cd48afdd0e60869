package dev.norleria.mc.flyzone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives FlyZone as the stand-in server loads it (plugin.yml, then onEnable) with console lines.
 */
class FlyZonePluginTest {
    /**
     * The usage line the server prints after a create error, which means the command returned
     * false; println adds the newline.
     */
    private static final String CREATE_USAGE = "/createflyzone <name> <world> <x1> <z1> <x2> <z2>\n";

    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        server.load(new File("target/classes"));
    }

    private void restart() throws Exception {
        server.stop();
        start();
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString();
    }

    @Test
    void startsWithConfigAndDatabaseAndStops() {
        // No run() has happened yet, so the buffer still holds the startup output, and onEnable
        // has by then written config.yml and FlyZone.db.
        assertEquals("Enabling FlyZone\n", out.toString());
        assertTrue(new File(folder, "plugins/FlyZone/config.yml").isFile());
        assertTrue(new File(folder, "plugins/FlyZone/FlyZone.db").isFile());
        out.reset();
        server.stop();
        assertEquals("Disabling FlyZone\n", out.toString());
    }

    @Test
    void createsZoneFromCornersInAnyOrder() {
        // Corners (10, 20) and (-5, 0) are sorted into x -5..10 and z 0..20, giving an area of 15
        // × 20 = 300.
        assertEquals("Fly zone created: a(-5.0, *, 0.0) to (10.0, *, 20.0) on world with Area of 300.0\n",
                run("/createflyzone a world 10 20 -5 0"));
    }

    @Test
    void listsZones() {
        run("/createflyzone a world 0 0 10 10", "/createflyzone b world 0 0 5 5");
        // Zones are listed in creation order, with areas 10 × 10 = 100 and 5 × 5 = 25.
        assertEquals("Zones:\n"
                + "a(0.0, *, 0.0) to (10.0, *, 10.0) on world with Area of 100.0\n"
                + "b(0.0, *, 0.0) to (5.0, *, 5.0) on world with Area of 25.0\n", run("/listflyzones"));
    }

    @Test
    void deletesZone() {
        run("/createflyzone a world 0 0 10 10");
        assertEquals("Fly zone deleted.\nZones:\n", run("/deleteflyzone a", "/listflyzones"));
    }

    @Test
    void completesWorldsAndZoneNames() {
        run("world wild", "world other", "/createflyzone alpha world 0 0 1 1", "/createflyzone alps world 0 0 1 1",
                "/createflyzone beta world 0 0 1 1");
        // The server knows world, wild and other. The prefix w keeps world and wild in that order,
        // and al keeps alpha and alps but not beta.
        assertEquals("world wild\nalpha alps\n", run("tab /createflyzone NAME w", "tab /deleteflyzone al"));
    }

    @Test
    void signsCreateReplaceAndDeleteThePlayersZone() {
        // The zone is named after the player plus Zone, y shows as *, and 20 × 20 gives an area of
        // 400.
        assertEquals("[ann] Fly Zone Started at world(0.0,*,0.0)\n"
                + "[ann] FlyZone created! annZone(0.0, *, 0.0) to (20.0, *, 20.0) on world with Area of 400.0\n",
                run("join ann", "sign ann world 0 64 0 flyzone start", "sign ann world 20 64 20 flyzone end"));
        // A second start and end replace ann's zone rather than add one. The capitals show the
        // first line matches in any case, and an end corner below the start still sorts into 0..5.
        run("sign ann world 5 64 5 FlyZone start", "sign ann world 0 64 0 flyzone end");
        assertEquals("Zones:\nannZone(0.0, *, 0.0) to (5.0, *, 5.0) on world with Area of 25.0\n",
                run("/listflyzones"));
        assertEquals("[ann] Fly Zone deleted!\nZones:\n", run("sign ann world 0 0 0 flyzone delete", "/listflyzones"));
    }

    @Test
    void maxSizeFromTheDataFolderTakesEffectAfterRestart() throws Exception {
        // maxSize 10 goes into the data folder's copy before the restart; the split drops the
        // start message and keeps the error on the second line.
        Files.writeString(new File(folder, "plugins/FlyZone/config.yml").toPath(), "maxSize: 10\n");
        restart();
        assertEquals("[ann] Error: FlyZone is to big. Requested: 20.0, Allowed: 10.\n",
                run("join ann", "sign ann world 0 64 0 flyzone start", "sign ann world 20 64 0 flyzone end")
                        .split("\n", 2)[1]);
    }

    @Test
    void flightInsideZoneOnly() {
        run("world other", "/createflyzone z world 0 0 10 10", "join ann");
        assertEquals("[ann] You have entered a fly zone.\nann allowFlight=true hand=AIR damage=0\n",
                run("move ann world 5 64 5", "show ann"));
        assertEquals("[ann] You have left a fly zone.\nann allowFlight=false hand=AIR damage=0\n",
                run("move ann other 5 64 5", "show ann"));
        // A join clears the flying mark, so entering grants flight again.
        run("move ann world 5 64 5", "join ann");
        assertEquals("[ann] You have entered a fly zone.\n", run("move ann world 6 64 6"));
    }

    @Test
    void zonesSurviveRestart() throws Exception {
        // The zone outlives restart() and, once reloaded, still grants entry to a newly joined
        // player.
        run("/createflyzone z world 0 0 10 10");
        restart();
        assertEquals("Zones:\nz(0.0, *, 0.0) to (10.0, *, 10.0) on world with Area of 100.0\n"
                + "[ann] You have entered a fly zone.\n", run("/listflyzones", "join ann", "move ann world 5 64 5"));
    }

    @Test
    void commandErrors() {
        // Only five of the six arguments are given.
        assertEquals("Missing arguments.\n" + CREATE_USAGE, run("/createflyzone a world 0 0 1"));
        // The world is checked before the numbers.
        assertEquals("World does not exist.\n" + CREATE_USAGE, run("/createflyzone a nowhere x 0 1 1"));
        // The last coordinate is not a number.
        assertEquals("Invalid input.\n" + CREATE_USAGE, run("/createflyzone a world 0 0 1 z"));
        assertEquals("Missing argument: zone name.\n/deleteflyzone <name>\n", run("/deleteflyzone"));
        assertEquals("Zones:\n", run("/listflyzones"));
    }

    @Test
    void signErrors() {
        run("world other", "join ann");
        assertEquals("[ann] Error: no Fly Zone started yet.\n", run("sign ann world 0 64 0 flyzone end"));
        run("sign ann world 0 64 0 flyzone start");
        assertEquals("[ann] Error: Fly Zone started in a different world.\n", run("sign ann other 5 64 5 flyzone end"));
        // The start corner survives the earlier error; x 101 from a start at 0 gives Requested
        // 101.0 against the default Allowed 100.
        assertEquals("[ann] Error: FlyZone is to big. Requested: 101.0, Allowed: 100.\n",
                run("sign ann world 101 64 0 flyzone end"));
        // A zone exactly maxSize across is allowed.
        assertTrue(run("sign ann world 100 64 0 flyzone end").startsWith("[ann] FlyZone created! "));
        // Signs whose first line is not flyzone, or whose second line is empty, print nothing.
        assertEquals("", run("sign ann world 0 64 0 other start", "sign ann world 5 64 5 flyzone"));
    }
}
