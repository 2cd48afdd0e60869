// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
