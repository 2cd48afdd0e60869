// Stand-in for a Minecraft server and its Bukkit API (see README.md): no real one can run here.
// It loads plug-ins from their plugin.yml, keeps worlds and players, hands events to the
// plug-ins' listeners and takes the console lines of ../shared/bukkit-standin.md.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class here that also acts as plugin manager and loader; Bukkit's Server is an interface.
 */
public class Server implements PluginManager, PluginLoader {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public Server getServer() {
            return Server.this;
        }
    };

    /**
     * A server working in folder (plugins/NAME lies under it) that prints to out.
     */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        worlds.put("world", new World("world"));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        for (String arg : args) {
            server.load(new File(arg));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.line(line);
        }
        server.stop();
    }

    public File getFolder() {
        return folder;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * Loads a plugin jar or classes folder by its plugin.yml, then enables it.
     */
    @SuppressWarnings("unchecked")
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) yml.get("commands");
        if (declared != null) {
            declared.forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"))));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, loader, (String) yml.get("name"), commands);
        plugins.add(plugin);
        out.println("Enabling " + plugin.getName());
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
    }

    /**
     * Disables every enabled plugin.
     */
    public void stop() {
        new ArrayList<>(plugins).forEach(this::disablePlugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugins.remove(plugin)) {
            out.println("Disabling " + ((JavaPlugin) plugin).getName());
            listeners.values().removeIf(plugin::equals);
            try {
                ((JavaPlugin) plugin).onDisable();
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    private void call(Event event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace(out);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace(out);
                    }
                }
            }
        }
    }

    /**
     * Runs one console line; what goes wrong is printed.
     */
    public void line(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "":
                    break;
                case "tab":
                    command(Arrays.copyOfRange(w, 1, w.length), true);
                    break;
                case "world":
                    worlds.put(w[1], new World(w[1]));
                    break;
                case "join":
                    // Every join replaces the player with a new object, so hand, flight, game mode
                    // and sneaking start over.
                    players.put(w[1], new Player(w[1], this, out));
                    call(new PlayerJoinEvent(players.get(w[1])));
                    break;
                case "move":
                    call(new PlayerMoveEvent(players.get(w[1]), new Location(getWorld(w[2]),
                            Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]))));
                    break;
                case "sign":
                    String[] lines = {"", "", "", ""};
                    // Words from the seventh on fill at most four sign lines, one word each, and
                    // lines without a word stay empty.
                    System.arraycopy(w, 6, lines, 0, Math.min(4, w.length - 6));
                    call(new SignChangeEvent(block(w, 2), players.get(w[1]), lines));
                    break;
                case "set":
                    block(w, 1).setType(Material.valueOf(w[5]));
                    break;
                case "hold":
                    players.get(w[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(w[2])));
                    break;
                case "gamemode":
                    players.get(w[1]).setGameMode(GameMode.valueOf(w[2]));
                    break;
                case "sneak":
                    players.get(w[1]).setSneaking(Boolean.parseBoolean(w[2]));
                    break;
                case "break":
                    BlockBreakEvent event = new BlockBreakEvent(block(w, 2), players.get(w[1]));
                    call(event);
                    // isCancelled() here always gives false, so every break ends with
                    // breakNaturally().
                    if (!event.isCancelled()) {
                        event.getBlock().breakNaturally();
                    }
                    break;
                case "show":
                    if (w.length > 2) {
                        out.println(block(w, 1).getType());
                        break;
                    }
                    Player player = players.get(w[1]);
                    ItemStack hand = player.getInventory().getItemInMainHand();
                    out.println(w[1] + " allowFlight=" + player.getAllowFlight() + " hand=" + hand.getType()
                            + " damage=" + (hand.getItemMeta() instanceof Damageable d ? d.getDamage() : 0));
                    break;
                default:
                    command(w, false);
            }
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private Block block(String[] w, int i) {
        return getWorld(w[i]).getBlockAt(Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]),
                Integer.parseInt(w[i + 3]));
    }

    private void command(String[] w, boolean tab) {
        String label = w[0].replaceFirst("^/", "");
        String[] args = Arrays.copyOfRange(w, 1, w.length);
        PluginCommand command = null;
        for (JavaPlugin plugin : plugins) {
            // The first plugin in load order that declares the label handles it.
            command = command != null ? command : plugin.getCommand(label);
        }
        if (command == null) {
            out.println("Unknown command");
        } else if (tab) {
            // With no completer this prints an empty line; Bukkit then falls back to the executor,
            // or to matching online player names.
            out.println(command.getTabCompleter() == null ? ""
                    : String.join(" ", command.getTabCompleter().onTabComplete(console, command, label, args)));
        } else if (!command.getExecutor().onCommand(console, command, label, args)) {
            out.println(command.getUsage().replace("<command>", label));
        }
    }
}
