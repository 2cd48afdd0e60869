package dev.norleria.mc.treefeller;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class YetAnotherTreeFellerListener implements Listener {
    
    @EventHandler
    public void onChop(BlockBreakEvent event) {
        // If the block break wasn't cancelled and the player swinging the tool 
        // is in survival mode we'll check this out. Else we'll do nothing.
        if (!event.isCancelled() && (event.getPlayer().getGameMode() == GameMode.SURVIVAL)) {
            
            // If the player is sneaking we want to not do anything so they can
            // shift-click to break single blocks even if it is a part of a tree.
            if (event.getPlayer().isSneaking()) {
                return;
            }
            
            // If the broken block isn't an accepted type of wood we won't do anything
            if (!Tree.isWood(event.getBlock())) {
                return;
            }
            
            ItemStack mainHand = event.getPlayer().getInventory().getItemInMainHand();
            
            // If the player didn't swing an axe we won't do anything
            if (mainHand.getType() != Material.WOODEN_AXE &&  mainHand.getType() != Material.STONE_AXE &&
                mainHand.getType() != Material.IRON_AXE && mainHand.getType() != Material.DIAMOND_AXE &&
                mainHand.getType() != Material.NETHERITE_AXE) {
                return;
            }
            
            // The event fires before the block is removed, so the search still sees the broken
            // log.
            Tree tree = new Tree(event.getBlock());
            if (!tree.isTree()) {
                return;
            }
            
            // Logs break before the axe is charged, so the whole tree falls even if the axe breaks
            // doing it.
            Tree.MinedTree mined = tree.mine();
            
            // If the tool can be damaged we'll damage it
            if (mainHand.getItemMeta() instanceof Damageable) {
                Damageable dmg = (Damageable)mainHand.getItemMeta();
                // Damage the axe by [durability] amount and if its broken destroy it
                dmg.setDamage(dmg.getDamage() + Math.round(mined.durability));
                // getItemMeta returns a copy, so the change only sticks once written back.
                mainHand.setItemMeta(dmg);
                // Once total damage reaches the tool's maximum, the axe is removed from the hand.
                if (dmg.getDamage() >= mainHand.getType().getMaxDurability()) {
                    event.getPlayer().getInventory().setItemInMainHand(null);
                }
            }
        }
    }

}
