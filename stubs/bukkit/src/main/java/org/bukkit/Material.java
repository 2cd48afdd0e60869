// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit;

/**
 * Lists only these materials, unlike Bukkit's enum, which holds every block and item.
 */
public enum Material {
    ACACIA_LOG(2, 0), BIRCH_LOG(2, 0), DARK_OAK_LOG(2, 0), JUNGLE_LOG(2, 0), OAK_LOG(2, 0), SPRUCE_LOG(2, 0),
    ACACIA_LEAVES(0.2f, 0), BIRCH_LEAVES(0.2f, 0), DARK_OAK_LEAVES(0.2f, 0), JUNGLE_LEAVES(0.2f, 0),
    OAK_LEAVES(0.2f, 0), SPRUCE_LEAVES(0.2f, 0),
    WOODEN_AXE(0, 59), STONE_AXE(0, 131), IRON_AXE(0, 250), DIAMOND_AXE(0, 1561), NETHERITE_AXE(0, 2031),
    AIR(0, 0);

    private final float hardness;
    private final short maxDurability;

    Material(float hardness, int maxDurability) {
        this.hardness = hardness;
        this.maxDurability = (short) maxDurability;
    }

    public float getHardness() {
        return hardness;
    }

    public short getMaxDurability() {
        return maxDurability;
    }
}
