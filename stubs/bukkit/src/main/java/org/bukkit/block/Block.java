// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    /**
     * Only turns the block to air; Bukkit's breakNaturally also drops its items.
     */
    public void breakNaturally() {
        type = Material.AIR;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
