// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.event;

public interface Listener {
}
