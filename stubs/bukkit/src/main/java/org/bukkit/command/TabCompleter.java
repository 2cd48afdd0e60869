// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
