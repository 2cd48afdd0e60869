// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    Server getServer();
}
