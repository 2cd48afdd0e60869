/*
 * Checks how many leaves Tree needs beside a log column before isTree() accepts it.
 */
package dev.norleria.mc.treefeller;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class TreeTest {

    @Test
    void tenLogsNeedFourLeaves() {
        World world = new World("world");
        // The start log and ten above it, which the search finds.
        for (int y = 0; y <= 10; y++) {
            world.getBlockAt(0, y, 0).setType(Material.OAK_LOG);
        }
        for (int y = 1; y <= 3; y++) {
            world.getBlockAt(1, y, 0).setType(Material.OAK_LEAVES);
        }
        // Three leaves beside the column are not enough; a fourth at (1, 4, 0) makes isTree()
        // true.
        assertFalse(new Tree(world.getBlockAt(0, 0, 0)).isTree());
        world.getBlockAt(1, 4, 0).setType(Material.OAK_LEAVES);
        assertTrue(new Tree(world.getBlockAt(0, 0, 0)).isTree());
    }
}
