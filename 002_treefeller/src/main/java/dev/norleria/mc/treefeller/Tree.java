/*
 * Maps out a tree from one log block by a recursive search that collects connected logs of that
 * block's type and touching leaves of the matching leaf type. The constructor runs the search, so
 * isTree and mine both work on lists that are filled once, when the object is built. isTree judges
 * the shape by its leaf to log ratio. mine breaks each collected log and reports the wood type,
 * the log count and a durability cost.
 */
package dev.norleria.mc.treefeller;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class Tree {
    
    /**
     * Result of mine; it is an inner class, so it is created from a Tree instance inside mine.
     */
    public class MinedTree {
        
        Material woodType;   // The material of the wood
        int woodCount;       // The number of wood blocks in the tree
        /**
         * Log count times the wood's hardness, e.g. 10 logs with hardness 2.0 give 20.0.
         */
        float durability;    // A rough measure of the durability of the tree
        
    }

    /**
     * Serves both as the set of log types accepted by isWood and as the lookup of each log's leaf
     * type.
     */
    private static final Map<Material,Material> woodToLeafTypes = new EnumMap<>(Material.class);
    
    static {
        woodToLeafTypes.put(Material.ACACIA_LOG,Material.ACACIA_LEAVES);
        woodToLeafTypes.put(Material.BIRCH_LOG,Material.BIRCH_LEAVES);
        woodToLeafTypes.put(Material.DARK_OAK_LOG,Material.DARK_OAK_LEAVES);
        woodToLeafTypes.put(Material.JUNGLE_LOG,Material.JUNGLE_LEAVES);
        woodToLeafTypes.put(Material.OAK_LOG,Material.OAK_LEAVES);
        woodToLeafTypes.put(Material.SPRUCE_LOG,Material.SPRUCE_LEAVES);
    }
    
    private List<Block> woodBlocks;  // Blocks detected as being wood
    
    private List<Block> leafBlocks;  // Blocks detected as being leaves
    
    private Material woodType;      // The generic type of wood for this tree
    
    private Material leafType;      // The generic type of leaf for this tree

    public Tree(Block startBlock) {
        this.woodBlocks = new ArrayList<>();
        this.leafBlocks = new ArrayList<>();
        this.woodType = startBlock.getType();
        this.leafType = woodToLeafTypes.get(this.woodType);
        // The search must finish here because the later calls only read the filled lists.
        this.hunt(startBlock);
    }
    
    public static boolean isWood(Block block) {
        return woodToLeafTypes.containsKey(block.getType());
    }
    
    public boolean isTree() {
        // Uses doubles to avoid integer division: 10 logs and 4 leaves give 0.4, which passes,
        // while 3 leaves give exactly 0.3, which fails. With no logs collected, any leaves give
        // infinity and pass, and no leaves give NaN and fail.
        return this.leafBlocks.size()*1.0/(this.woodBlocks.size()*1.0) > 0.3;
    }
    
    public Material getWoodType() {
        return this.woodType;
    }
    
    public MinedTree mine() {
        MinedTree re = new MinedTree();
        re.woodType = this.woodType;
        re.woodCount = this.woodBlocks.size();
        re.durability = re.woodCount * this.woodType.getHardness();
        // Only logs are broken; the collected leaves stay in place.
        this.woodBlocks.forEach((blk) -> {blk.breakNaturally();});
        return re;
    }

    private Block checkBlock(Block blk, int x, int y, int z) {
        Block r = blk.getRelative(x, y, z);
        // A log is taken only when stepping from a log, so a search passing through leaves never
        // pulls in logs. The contains check stops blocks being revisited, which would otherwise
        // recurse without end.
        if ((blk.getType() == this.woodType) && (r.getType() == this.woodType) && !this.woodBlocks.contains(r)) {
            this.woodBlocks.add(r);
            return r;
        }
        else if ((r.getType() == this.leafType) && !this.leafBlocks.contains(r)) {
            this.leafBlocks.add(r);
            return r;
        }
        else {
            return null;
        }
    }

    /**
     * Depth-first search over the eight sideways neighbours, the eight diagonal blocks one level
     * up, then the block straight above. No offset goes downward, so logs below the start block
     * are never collected.
     */
    private void hunt(Block current) {
        Block next;
        next = this.checkBlock(current, -1, 0, 0);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 1, 0, 0);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 0, 0, -1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 0, 0, 1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, -1, 0, -1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, -1, 0, 1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 1, 0, -1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 1, 0, 1);
        if (next != null) { this.hunt(next); }
        
        next = this.checkBlock(current, -1, 1, 0);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 1, 1, 0);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 0, 1, -1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 0, 1, 1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, -1, 1, -1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, -1, 1, 1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 1, 1, -1);
        if (next != null) { this.hunt(next); }
        next = this.checkBlock(current, 1, 1, 1);
        if (next != null) { this.hunt(next); }
        
        next = this.checkBlock(current, 0, 1, 0);
        if (next != null) { this.hunt(next); }
    }
    
    private void huntLeavesOnly(Block current) {
        this.leafBlocks.add(current);
    }
}
