// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);
}
