package dev.norleria.mc.treefeller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the tree feller as the stand-in server loads it (plugin.yml, then onEnable) with console lines.
 */
class YetAnotherTreeFellerTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        server.load(new File("target/classes"));
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString();
    }

    // A trunk of the given height at x 0 z, with a leaf beside each log and one on top.
    private void tree(int x, String wood, int logs) {
        for (int y = 64; y < 64 + logs; y++) {
            run("set world " + x + " " + y + " 0 " + wood + "_LOG", "set world " + (x + 1) + " " + y + " 0 " + wood + "_LEAVES");
        }
        run("set world " + x + " " + (64 + logs) + " 0 " + wood + "_LEAVES");
    }

    @Test
    void axeFellsTheLogsAboveAndWearsByTheirHardness() {
        run("join p", "hold p IRON_AXE");
        int x = 0;
        for (String wood : List.of("ACACIA", "BIRCH", "DARK_OAK", "JUNGLE", "OAK", "SPRUCE")) {
            tree(x, wood, 4);
            // The logs at 65 and 67 go, while the top leaf at 68 and the side leaf at 65 stay. The
            // trees stand 10 apart, so none of them touch.
            assertEquals("AIR\nAIR\n" + wood + "_LEAVES\n" + wood + "_LEAVES\n", run("break p world " + x + " 64 0",
                    "show world " + x + " 65 0", "show world " + x + " 67 0", "show world " + x + " 68 0",
                    "show world " + (x + 1) + " 65 0"));
            x += 10;
        }
        // The total fits six trees × three logs above each broken one × hardness 2 = 36.
        assertEquals("p allowFlight=false hand=IRON_AXE damage=36\n", run("show p"));
    }

    @Test
    void onlyTheBrokenBlockGoesWhenSneakingInCreativeWithoutAxeOrLeaves() {
        // The last setup strips every leaf except the one at (1, 64, 0).
        for (String[] setup : new String[][] {{"sneak p true"}, {"gamemode p CREATIVE"}, {"hold p AIR"},
                {"set world 1 65 0 AIR", "set world 1 66 0 AIR", "set world 1 67 0 AIR", "set world 0 68 0 AIR"}}) {
            // Each case rejoins p, which gives a fresh player, and rebuilds the tree, so no setup
            // carries into the next case.
            run("join p", "hold p IRON_AXE");
            tree(0, "OAK", 4);
            run(setup);
            assertEquals("OAK_LOG\n", run("break p world 0 65 0", "show world 0 66 0"), setup[0]);
        }
    }

    @Test
    void wornOutAxeLeavesTheHand() {
        tree(0, "OAK", 31);
        // Breaking at 64 leaves 30 logs above, and 30 × 2 = 60 exceeds the wooden axe's 59
        // durability. The top log at 94 still goes, and the worn-out axe empties the hand.
        assertEquals("AIR\np allowFlight=false hand=AIR damage=0\n",
                run("join p", "hold p WOODEN_AXE", "break p world 0 64 0", "show world 0 94 0", "show p"));
    }
}
