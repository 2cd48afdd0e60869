/*
 * On enable, registers a single YetAnotherTreeFellerListener with the server; nothing else is set
 * up.
 */
package dev.norleria.mc.treefeller;

import org.bukkit.plugin.java.JavaPlugin;

public class YetAnotherTreeFellerPlugin extends JavaPlugin {
    
    @Override
    public void onEnable() {
        // Register Listeners
        getServer().getPluginManager().registerEvents(new YetAnotherTreeFellerListener(), this);
    }

}
