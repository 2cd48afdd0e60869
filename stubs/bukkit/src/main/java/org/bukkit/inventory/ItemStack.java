// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int damage;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    // A copy: a change counts once it is handed to setItemMeta.
    public ItemMeta getItemMeta() {
        if (type.getMaxDurability() == 0) {
            return new ItemMeta() { };
        }
        return new Damageable() {
            private int value = damage;

            public int getDamage() {
                return value;
            }

            public void setDamage(int damage) {
                value = damage;
            }
        };
    }

    public void setItemMeta(ItemMeta meta) {
        if (meta instanceof Damageable) {
            damage = ((Damageable) meta).getDamage();
        }
    }
}
