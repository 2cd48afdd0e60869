/*
 * An axis-aligned rectangle on the x/z plane inside a named world, with the height ignored. The
 * constructor sorts the two given corners so the bottom-left fields hold the minimums.
 * Containment, area, text output and equality all read those sorted bounds.
 */
package dev.norleria.mc.flyzone;

public class FlyZone {

    private final String world;
    private final String name;

    private final double bottomLeftX;
    private final double bottomLeftZ;

    private final double topRightX;
    private final double topRightZ;

    /**
     * Corners may come in any order: x1 = 10, x2 = -5 gives bottomLeftX -5 and topRightX 10. Equal
     * values give zero width, so inZone is then never true.
     */
    public FlyZone(String world, String name, double x1, double z1, double x2, double z2) {
        this.name = name;
        this.world = world;

        if (x1 < x2) {
            this.bottomLeftX = x1;
            this.topRightX = x2;
        } else {
            this.bottomLeftX = x2;
            this.topRightX = x1;
        }

        if (z1 < z2) {
            this.bottomLeftZ = z1;
            this.topRightZ = z2;
        } else {
            this.bottomLeftZ = z2;
            this.topRightZ = z1;
        }
    }

    /**
     * Like the two-argument version, but also requires an exact world name match.
     */
    public boolean inZone(String world, double x, double z) {
        return this.world.equals(world)
                && x > bottomLeftX && x < topRightX
                && z > bottomLeftZ && z < topRightZ;
    }

    public boolean inZone(double x, double z) {
        return x > bottomLeftX && x < topRightX
                && z > bottomLeftZ && z < topRightZ;
    }

    public String getWorld() {
        return world;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: x from -5 to 10 and z from 0 to 4 gives 15 * 4 = 60.
     */
    public double getArea() {
        return Math.abs(topRightZ - bottomLeftZ) * Math.abs(topRightX - bottomLeftX);
    }

    @Override
    public String toString() {
        return name + "("+bottomLeftX+", *, "+bottomLeftZ+") to ("+topRightX+", *, "+topRightZ+") on "+world+" with Area of " + getArea();
    }

    /**
     * The name is not compared, so two zones with the same world and bounds are equal whatever
     * their names.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;

        if (!(o instanceof FlyZone)) {
            return false;
        }

        FlyZone c = (FlyZone) o;

        return c.world.equals(this.world)
                && c.bottomLeftX == bottomLeftX && c.bottomLeftZ == bottomLeftZ
                && c.topRightX == topRightX     && c.topRightZ == topRightZ;
    }
}
