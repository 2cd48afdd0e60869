/*
 * Checks that FlyZone.inZone takes its corners in any order and counts only points strictly
 * inside, rejecting points on the edges or outside.
 */
package dev.norleria.mc.flyzone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FlyZoneTest {

    @Test
    void boundsTakeCornersInAnyOrderAndLeaveEdgesOut() {
        FlyZone zone = new FlyZone("world", "z", 10, 5, 0, -5);
        assertTrue(zone.inZone(9.9, -4.9));
        assertFalse(zone.inZone(10, 0));
        assertFalse(zone.inZone(0, 0));
        assertFalse(zone.inZone(5, 5));
        assertFalse(zone.inZone(5, -5));
        assertFalse(zone.inZone(11, 0));
    }
}
