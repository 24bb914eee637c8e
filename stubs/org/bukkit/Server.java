// Stand-in for a Minecraft server running one plugin (the host's part): it loads the plugin that plugin.yml on the
// classpath names, keeps the world, the players, ops and granted permissions, runs commands, events and ticks, does
// what the game does after an event, and its main() is the console of the README's start.
package org.bukkit;

import de.robingrether.idisguise.api.DisguiseAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Server {
    private final File folder;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Set<String>> grants = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
        servicesManager.register(DisguiseAPI.class, new DisguiseAPI());
        PluginCommand pex = new PluginCommand("pex");
        pex.setExecutor(new PermissionsEx());
        commands.put("pex", pex);

        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) {
            commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString()));
        }
        try {
            plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.init(this, new File(folder, "plugins/" + name), new PluginDescriptionFile(name, String.valueOf(yml.get("version"))));
        plugin.onEnable();
    }

    public Player join(String name) {
        UUID id = getOfflinePlayer(name).getUniqueId();
        File played = new File(folder, "playerdata/" + id + ".dat");
        Player p = new Player(name, id, played.exists());
        played.getParentFile().mkdirs();
        try {
            played.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        p.teleport(new Location(world, 0.5, 64, 0.5));
        players.put(name.toLowerCase(), p);
        call(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        call(new PlayerQuitEvent(p));
        players.remove(p.getName().toLowerCase());
    }

    public void stop() {
        plugin.onDisable();
    }

    public <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    // What the game does after a player's action, when no plugin cancelled its event.

    public PlayerInteractEvent interact(Player p, Action action, Block block) {
        PlayerInteractEvent e = call(new PlayerInteractEvent(p, action, block));
        if (!e.isCancelled() && action == Action.RIGHT_CLICK_BLOCK && block.getType() == Material.CHEST) {
            p.openInventory(((Chest) block.getState()).getInventory());
        }
        return e;
    }

    public BlockBreakEvent breakBlock(Player p, Block block) {
        BlockBreakEvent e = call(new BlockBreakEvent(block, p));
        if (!e.isCancelled()) {
            block.breakNaturally();
        }
        return e;
    }

    /**
     * Sets the block before the event, keeps it even if the event is cancelled, and takes nothing
     * from the hand. In Bukkit a cancelled BlockPlaceEvent undoes the placement, and a survival
     * placement uses up the item.
     */
    public void place(Player p, Block block, Material type) {
        block.setType(type);
        call(new BlockPlaceEvent(block, p.getInventory().getItemInMainHand(), p));
    }

    public void placeSign(Player p, Block block, String... lines) {
        place(p, block, Material.SIGN);
        SignChangeEvent e = call(new SignChangeEvent(block, p, lines));
        if (!e.isCancelled()) {
            Sign sign = (Sign) block.getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, e.getLine(i));
            }
            sign.update();
        }
    }

    public InventoryClickEvent click(Player p, int slot, InventoryAction action) {
        return call(new InventoryClickEvent(p, p.getOpenInventory(), slot, action));
    }

    public void pickup(Player p, Item item) {
        if (!call(new PlayerPickupItemEvent(p, item)).isCancelled()) {
            p.getInventory().addItem(item.getItemStack());
            item.remove();
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Of the server's built-in commands only op exists here, and it runs only for an op sender
        // with exactly one name. Any other line goes to the plugin commands.
        if (words[0].equalsIgnoreCase("op") && sender.isOp() && args.length == 1) {
            ops.add(args[0].toLowerCase());
            sender.sendMessage("Made " + args[0] + " a server operator");
            return true;
        }
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // Calls the executor directly, with no permission test from plugin.yml and no usage
            // message when it returns false; Bukkit's PluginCommand does both.
            return command.getExecutor().onCommand(sender, command, words[0], args);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            return false;
        }
    }

    public PluginCommand getPluginCommand(String name) {
        // Looks up only the lower-cased name, while Bukkit also resolves aliases and the
        // plugin-name prefix.
        return commands.get(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public Set<String> grants(String name) {
        return grants.computeIfAbsent(name.toLowerCase(), k -> new HashSet<>());
    }

    public int broadcastMessage(String message) {
        for (Player p : players.values()) {
            p.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return online != null ? online : () -> id;
    }

    /**
     * Returns the map's live values view, so removing through it drops players, while Bukkit's
     * collection is unmodifiable.
     */
    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" +", 2);
            if (words[0].startsWith("/")) {
                server.dispatchCommand(server.console, line.trim().substring(1));
            } else if (words.length < 2) {
                continue;
            } else if (words[0].equals("quit") && server.getPlayer(words[1]) != null) {
                server.quit(server.getPlayer(words[1]));
            } else if (words[0].equals("wait")) {
                server.scheduler.tick(Integer.parseInt(words[1]));
            } else if (words[1].startsWith("/")) {
                Player p = server.getPlayer(words[0]);
                server.dispatchCommand(p != null ? p : server.join(words[0]), words[1].substring(1));
            }
        }
        server.stop();
    }
}
