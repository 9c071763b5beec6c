/* Stand-in for the Minecraft server, which can't be had here: loads one plugin and plays the host's part for it. */
package standin.server;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads plugin.yml, builds the main class in a class loader of its own, gives it the data folder
 * plugins/&lt;name&gt;/ under the root folder, and then serves its calls: commands, events, the
 * scheduler, the world, players, scoreboards, furnace recipes. Everything runs on the caller's
 * thread; the Console drives it.
 */
public class StandInServer implements Server, PluginManager, ItemFactory, ScoreboardManager {
    private final File root;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("");
    private final FlatWorld world = new FlatWorld(this);
    private final Scheduler scheduler = new Scheduler();
    private final Board mainScoreboard = new Board();
    private final Map<String, PlayerImpl> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, String> usages = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final List<Registration> handlers = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final CommandSender console = new ConsoleSender();
    private JavaPlugin plugin;

    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName();
                print("[" + record.getLevel() + "] " + (name == null || name.isEmpty() ? "" : "[" + name + "] ") + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // Only these few furnace recipes are registered, so recipeIterator yields nothing else,
        // unlike Bukkit, which lists every vanilla crafting, smelting and other recipe.
        smelts(Material.IRON_INGOT, Material.IRON_ORE, Material.DEEPSLATE_IRON_ORE);
        smelts(Material.GOLD_INGOT, Material.GOLD_ORE, Material.DEEPSLATE_GOLD_ORE);
        smelts(Material.COPPER_INGOT, Material.COPPER_ORE, Material.DEEPSLATE_COPPER_ORE);
        smelts(Material.NETHERITE_SCRAP, Material.ANCIENT_DEBRIS);
        smelts(Material.GLASS, Material.SAND);
        smelts(Material.STONE, Material.COBBLESTONE);
    }

    @SuppressWarnings("deprecation")
    private void smelts(Material result, Material... sources) {
        for (Material source : sources) {
            recipes.add(new FurnaceRecipe(new ItemStack(result), source));
        }
    }

    /** Loads and enables the plugin from its jar, or from a classes folder that holds plugin.yml. */
    @SuppressWarnings("unchecked")
    public void load(File pluginFile) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = loader.findResource("plugin.yml");
        if (descriptionUrl == null) {
            throw new IllegalArgumentException(pluginFile + " holds no plugin.yml");
        }
        Map<String, Object> description;
        try (InputStream in = descriptionUrl.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, String.class, File.class);
        init.setAccessible(true);
        init.invoke(plugin, this, name, new File(root, "plugins/" + name));

        Constructor<PluginCommand> newCommand = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        newCommand.setAccessible(true);
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
            // Aliases declared in plugin.yml are not registered, so only the command's own name
            // dispatches, unlike Bukkit, which also maps each alias.
            commands.put(command.getKey().toLowerCase(), newCommand.newInstance(command.getKey(), plugin));
            Object usage = command.getValue() == null ? null : command.getValue().get("usage");
            usages.put(command.getKey().toLowerCase(), usage == null ? "" : usage.toString());
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((permission, info) -> {
            // Only a default of true is kept; the other plugin.yml values, op and not op, grant
            // nothing here, unlike Bukkit, where they grant the permission to operators or to
            // non-operators.
            if (info != null && "true".equals(String.valueOf(info.get("default")))) {
                defaultPermissions.add(permission);
            }
        });
        logger.info("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
    }

    /** Disables the plugin, as a server does before it shuts down. */
    public void stop() {
        if (plugin != null) {
            logger.info("Disabling " + plugin.getName());
            plugin.onDisable();
            // Listeners registered by the plugin stay in handlers after it is disabled, unlike
            // Bukkit, which unregisters all of a plugin's listeners when it disables it.
            plugin = null;
        }
        scheduler.cancelAll();
    }

    public void tick() {
        scheduler.tick();
    }

    public void print(String line) {
        out.println(line);
        out.flush();
    }

    public FlatWorld world() {
        return world;
    }

    public CommandSender console() {
        return console;
    }

    public PlayerImpl join(String name) {
        if (players.containsKey(name.toLowerCase())) {
            throw new IllegalArgumentException(name + " is already online");
        }
        PlayerImpl player = new PlayerImpl(this, name);
        players.put(name.toLowerCase(), player);
        world.entities.add(player);
        print(name + " joined the game");
        return player;
    }

    /** PlayerQuitEvent first, then the open inventory closes, as when a client disconnects. */
    public void quit(PlayerImpl player) {
        callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        player.closeInventory();
        players.remove(player.getName().toLowerCase());
        world.entities.remove(player);
        print(player.getName() + " left the game");
    }

    boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    /** Runs "label args" for the sender; a false from the executor sends the command's usage. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                // A command without a usage sends an empty line here, unlike Bukkit, which sends
                // nothing when the usage message is empty.
                sender.sendMessage(usages.get(command.getName().toLowerCase()).replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", e);
        }
    }

    /** The completions for the last word of "label args", which may be empty. */
    public List<String> complete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned, so handlers it inherits
        // are skipped, unlike Bukkit, which also registers inherited public handler methods; the
        // plugin argument is ignored.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Registration(listener, method, handler.priority(), handler.ignoreCancelled()));
            }
        }
        handlers.sort(Comparator.comparing(Registration::priority));
    }

    /** Handlers run in priority order; those that ignore cancelled events skip a cancelled one. */
    @Override
    public void callEvent(Event event) {
        for (Registration registration : new ArrayList<>(handlers)) {
            if (!registration.method().getParameterTypes()[0].isInstance(event)
                    || registration.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                registration.method().invoke(registration.listener(), event);
            } catch (InvocationTargetException e) {
                logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot copy is returned, unlike Bukkit, whose collection is an unmodifiable live
        // view of the online players.
        return List.copyOf(players.values());
    }

    @Override
    public PlayerImpl getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return world.entities.stream().filter(entity -> entity.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    @Override
    public Scoreboard getMainScoreboard() {
        return mainScoreboard;
    }

    @Override
    public Scoreboard getNewScoreboard() {
        return new Board();
    }

    @Override
    public ItemFactory getItemFactory() {
        return this;
    }

    @Override
    public ItemMeta getItemMeta(Material material) {
        return material.isAir() ? null : new Meta();
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots (got " + size + ")");
        }
        return new Inv(owner, size, title);
    }

    @Override
    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    private record Registration(Listener listener, Method method, EventPriority priority, boolean ignoreCancelled) {
    }

    /** The console holds every permission; what it is sent is printed. */
    private final class ConsoleSender implements CommandSender {
        @Override
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }
}
