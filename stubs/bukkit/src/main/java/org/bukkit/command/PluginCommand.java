// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    /**
     * Null until set; Bukkit defaults it to the owning plugin.
     */
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
