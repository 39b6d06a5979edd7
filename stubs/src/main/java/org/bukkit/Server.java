/*
 * Stand-in for the Minecraft server that runs Bukkit plug-ins; the real server is a host program
 * that is not rebuilt here. It loads each plug-in through its plugin.yml, dispatches commands, fires
 * events at the registered handlers, and ticks the scheduler. Its main method is the start command:
 * it loads the jars in plugins/, then reads lines from standard input until "stop" (see README.md).
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockIgniteEvent.IgniteCause;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler options;

		Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler options) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.options = options;
		}
	}

	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	public final CommandSender console = new CommandSender("CONSOLE", true);

	public Server() {
		for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
			worlds.put(name, new World(name));
		}
		Bukkit.setServer(this);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Returns the server itself, which carries registerEvents and callEvent. In Bukkit,
	 * getPluginManager returns a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * Reads the plugin.yml of a plug-in jar or classes folder, creates its main class in a class
	 * loader of its own, and enables it.
	 */
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		for (String name : description.getCommands()) {
			commands.put(name, new PluginCommand(plugin));
		}
		plugins.add(plugin);
		// onEnable runs right after construction with no onLoad call, whereas Bukkit calls onLoad
		// for each plug-in before enabling it.
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Runs onDisable; from then on the plug-in's commands, listeners and tasks answer no more.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		if (plugins.remove(plugin)) {
			plugin.onDisable();
			// Removing the commands makes them answer "Unknown command". In Bukkit a disabled
			// plug-in's commands stay registered, and running one throws a CommandException saying
			// the plug-in is disabled.
			commands.values().removeIf(command -> command.getPlugin() == plugin);
			handlers.removeIf(handler -> handler.plugin == plugin);
			scheduler.cancelTasks(plugin);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler options = method.getAnnotation(EventHandler.class);
			if (options != null) {
				handlers.add(new Handler(plugin, listener, method, options));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.options.priority()));
	}

	/**
	 * Runs the handlers that take the event, LOWEST to MONITOR, skipping those that ignore it once it
	 * is cancelled.
	 */
	public <T extends Event> T callEvent(T event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event) && !(handler.options.ignoreCancelled() && event.isCancelled())) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					handler.plugin.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
				}
			}
		}
		return event;
	}

	/**
	 * Runs a command line (without its slash) for the sender; a command that fails sends its usage.
	 */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
				&& command.getUsage() != null) {
			// The usage is sent unchanged as one message, and an empty usage is still sent. Bukkit
			// skips an empty usage, replaces <command> with the label, and sends each line
			// separately.
			sender.sendMessage(command.getUsage());
		}
	}

	private <T extends Event> T act(String what, T event) {
		callEvent(event);
		System.out.println(what + (event.isCancelled() ? ": cancelled" : ": went through"));
		return event;
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " has not joined");
		}
		return player;
	}

	private Block block(String world) {
		if (!worlds.containsKey(world)) {
			throw new IllegalArgumentException("no world " + world);
		}
		return new Block(worlds.get(world), 0, 63, 0);
	}

	/**
	 * Runs one console line (see README.md) and returns the event it fired, if any.
	 */
	public Event command(String line) {
		String[] words = line.split(" ");
		switch (words[0]) {
		case "join":
			players.put(words[1], new Player(words[1], new Location(worlds.get("world"), 0, 64, 0)));
			System.out.println(words[1] + " joined the game");
			return null;
		case "perm":
			player(words[1]).addPermission(words[2]);
			return null;
		case "chat":
			return chat(player(words[1]), line.split(" ", 3)[2]);
		case "move":
			Player mover = player(words[1]);
			Location from = mover.getLocation();
			PlayerMoveEvent move = act(words[1] + " moves", new PlayerMoveEvent(mover));
			if (!move.isCancelled() && mover.getLocation() == from) {
				mover.teleport(new Location(from.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			}
			System.out.println(words[1] + " is at " + mover.getLocation());
			return move;
		case "interact":
			return act(words[1] + " interacts", new PlayerInteractEvent(player(words[1])));
		case "break":
			return act(words[1] + " breaks a block", new BlockBreakEvent(player(words[1])));
		case "place":
			return act(words[1] + " places a block", new BlockPlaceEvent(player(words[1])));
		case "drop":
			return act(words[1] + " drops an item", new PlayerDropItemEvent(player(words[1])));
		case "pickup":
			return act(words[1] + " picks up an item", new PlayerPickupItemEvent(player(words[1])));
		case "damage":
			return act(words[1] + " takes " + words[2] + " damage", new EntityDamageEvent(player(words[1]), Double.parseDouble(words[2])));
		case "burn":
			return act("A block burns in " + words[1], new BlockBurnEvent(block(words[1])));
		case "ignite":
			return act("A block in " + words[1] + " is lit by " + words[2], new BlockIgniteEvent(block(words[1]), IgniteCause.valueOf(words[2])));
		default:
			dispatchCommand(console, line);
			return null;
		}
	}

	/**
	 * A line beginning with a slash is a command, run unless its preprocess event is cancelled;
	 * anything else is chat, sent to the recipients unless its event is cancelled.
	 */
	private Event chat(Player player, String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = act(player.getName() + " types " + text, new PlayerCommandPreprocessEvent(player, text));
			if (!event.isCancelled()) {
				dispatchCommand(player, text.substring(1));
			}
			return event;
		}
		AsyncPlayerChatEvent event = act(player.getName() + " chats", new AsyncPlayerChatEvent(player, text, new LinkedHashSet<Player>(players.values())));
		if (!event.isCancelled()) {
			for (Player recipient : event.getRecipients()) {
				recipient.sendMessage("<" + player.getDisplayName() + "> " + event.getMessage());
			}
		}
		return event;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars) {
			try {
				server.load(jar);
			} catch (Exception | LinkageError e) {
				Logger.getGlobal().log(Level.SEVERE, "Could not load " + jar, e);
			}
		}
		Thread ticker = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(50);
					server.scheduler.advance(1);
				}
			} catch (InterruptedException e) {
				return;
			}
		});
		ticker.setDaemon(true);
		ticker.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.isBlank()) {
					server.command(line.trim());
				}
			} catch (RuntimeException e) {
				System.out.println("Cannot run \"" + line + "\": " + e.getMessage());
			}
		}
		for (JavaPlugin plugin : new ArrayList<JavaPlugin>(server.plugins)) {
			server.disablePlugin(plugin);
		}
		System.exit(0);
	}
}
