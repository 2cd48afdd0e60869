// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
}
