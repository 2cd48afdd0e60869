// Stand-in for the Bukkit API (see README.md): no Minecraft server can run here.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();

    Logger getLogger();
}
