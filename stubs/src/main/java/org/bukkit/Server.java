// Stand-in for the Bukkit server API: the server itself. Started in a server folder, it loads each
// jar in ./plugins as a server does, then runs console lines from standard input (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, BukkitScheduler {

    private record Handler(EventPriority priority, Listener listener, Method method) {}

    private record Task(Future<?> future) implements BukkitTask {
        public void cancel() {
            future.cancel(false);
        }

        public boolean isCancelled() {
            return future.isCancelled();
        }
    }

    private final File folder;
    private final PrintStream out;
    /** The server thread: sync tasks, timers (20 ticks a second), console lines and events run here. */
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Permission> permissions = new HashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    final Map<UUID, Player> players = new ConcurrentHashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            // Prints the message as it is, § codes included, whereas a real console converts or
            // strips colour codes.
            out.println(message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean isOp() {
            return true;
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.loadPlugin(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.stop();
        System.exit(0);
    }

    /** Reads the plugin.yml of a jar (or class folder), creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        PluginDescriptionFile description = new PluginDescriptionFile(name, String.valueOf(yml.get("version")));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((label, info) -> {
            PluginCommand command = new PluginCommand();
            commands.put(label, command);
            for (Object alias : (List<Object>) info.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString(), command);
            }
        });
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((perm, info) ->
                permissions.put(perm, new Permission(perm, PermissionDefault.valueOf(
                        String.valueOf(info.getOrDefault("default", "op")).toUpperCase().replace(' ', '_')))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + name));
        plugins.add(plugin);
        sync(() -> {
            out.println("[" + name + "] Enabling " + name + " v" + description.getVersion());
            plugin.setEnabled(true);
        });
        return plugin;
    }

    public void stop() {
        sync(() -> plugins.forEach(plugin -> plugin.setEnabled(false)));
        main.shutdownNow();
        async.shutdownNow();
    }

    /** Runs one console line on the server thread. */
    public void console(String line) {
        sync(() -> {
            String[] words = line.trim().split(" +");
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                case "as" -> getPlayer(words[1]).performCommand(line.trim().split(" +", 3)[2]);
                case "click" -> click(getPlayer(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
                case "tab" -> {
                    String[] typed = line.stripLeading().split(" +", -1);
                    out.println(commands.get(typed[1].toLowerCase()).tabComplete(console, typed[1], Arrays.copyOfRange(typed, 2, typed.length)));
                }
                case "ping" -> ping();
                default -> dispatch(console, line);
            }
        });
    }

    /** Runs a command line for a sender; an exception from the command is printed. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable t) {
            t.printStackTrace(out);
        }
        return true;
    }

    private void join(String name, boolean op) {
        Player player = new Player(name, op);
        players.put(player.getUniqueId(), player);
        AsyncPlayerPreLoginEvent login = new AsyncPlayerPreLoginEvent(name, player.getUniqueId());
        call(login);
        if (login.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            player.kickPlayer(login.getKickMessage());
            return;
        }
        player.setOnline(true);
        call(new PlayerJoinEvent(player));
    }

    private void click(Player player, int slot, boolean right) {
        InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), slot, right ? ClickType.RIGHT : ClickType.LEFT, player);
        call(click);
        out.println("[click " + player.getName() + "] " + (click.isCancelled() ? "cancelled" : "not cancelled"));
    }

    private void ping() {
        ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server", 20);
        call(ping);
        out.println("MOTD: " + ping.getMotd() + "\nMax players: " + ping.getMaxPlayers() + "\nIcon: " + (ping.getServerIcon() == null ? "none" : "set"));
    }

    /** Hands an event to each handler that takes it, in priority order. */
    private void call(Object event) {
        for (Handler handler : handlers) {
            // Any handler whose parameter type accepts the event is called, and EventHandler's
            // ignoreCancelled is not checked, whereas Bukkit skips cancelled events for handlers
            // that set it.
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (Exception e) {
                    e.printStackTrace(out);
                }
            }
        }
    }

    private void sync(Runnable task) {
        try {
            main.submit(guard(task)).get();
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private Runnable guard(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace(out);
            }
        };
    }

    private BukkitTask track(Future<?> future) {
        tasks.removeIf(task -> task.future().isDone());
        Task task = new Task(future);
        tasks.add(task);
        return task;
    }

    public Player getPlayer(String name) {
        // Only an exact name matches, ignoring case, whereas Bukkit's getPlayer also accepts the
        // start of a name.
        return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                method.setAccessible(true);
                handlers.add(new Handler(annotation.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public Permission getPermission(String name) {
        return permissions.get(name);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The task runs as soon as the server thread is free, whereas Bukkit runs it on the next
        // tick.
        return track(main.submit(guard(task)));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return track(async.submit(guard(task)));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Delays and periods are timed by the clock at 50 ms a tick, not by server ticks, and a
        // period below one tick is raised to one.
        return track(main.scheduleAtFixedRate(guard(task), delay * 50, Math.max(1, period) * 50, TimeUnit.MILLISECONDS));
    }

    @Override
    public List<BukkitTask> getPendingTasks() {
        return tasks.stream().filter(task -> !task.future().isDone()).map(BukkitTask.class::cast).toList();
    }
}
