// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server: loads plugins/*.jar from its folder, runs the console lines of standard input and
 * ticks 20 times a second, both on one thread. Everything it shows goes to out, a line each.
 */
public class Server {
	public final PrintStream out;
	private final File folder;
	private final List<Player> players = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<long[]> times = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long tick;
	final PluginManager pluginManager = new PluginManager();
	final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}

		@Override
		public String getName() {
			return "console";
		}
	};

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Each new server silently replaces the previous one, while Bukkit's setServer throws once
		// a server is set.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			long next = System.currentTimeMillis() + 50;
			for (String line; (line = lines.poll()) != null;) {
				if (line.trim().equals("stop")) {
					return;
				}
				server.line(line);
			}
			server.tick();
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}

	/** Loads and enables the plugin whose plugin.yml the loader holds. */
	public void enable(ClassLoader loader) throws ReflectiveOperationException {
		plugins.add(JavaPlugin.load(loader, new File(folder, "plugins")));
	}

	public void schedule(Runnable task, long delay, long period) {
		times.add(new long[] { tick + delay, period });
		tasks.add(task);
	}

	/** Runs the tasks due at this tick, then moves on to the next. */
	public void tick() {
		for (int i = 0; i < tasks.size(); i++) {
			if (times.get(i)[0] <= tick) {
				times.get(i)[0] += times.get(i)[1];
				tasks.get(i).run();
			}
		}
		tick++;
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	public Player getPlayer(String name) {
		for (Player player : players) {
			// Only an exact name, ignoring case, matches here; Bukkit's getPlayer also takes the
			// closest name that starts with the given text.
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** Calls the event on the listeners and shows it when one cancelled it. */
	private boolean call(Player player, Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			out.println("[" + player.getName() + "] " + event.getClass().getSimpleName() + " cancelled");
		}
		return !event.isCancelled();
	}

	/** Runs one console line; see the README for what each does. */
	public void line(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (line.startsWith("/")) {
				dispatch(console, line.substring(1));
			} else if (words[0].equals("join")) {
				Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length),
						new Location(players.size(), 64, 0));
				players.add(player);
				call(player, new PlayerJoinEvent(player));
			} else if (words[0].endsWith(":")) {
				Player player = getPlayer(words[0].substring(0, words[0].length() - 1));
				String text = line.substring(line.indexOf(':') + 1).trim();
				if (text.startsWith("/")) {
					player.performCommand(text.substring(1));
				} else {
					// Fired on the one console thread here; a real server usually fires this event
					// from a chat thread, not the main thread.
					AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
					if (call(player, chat)) {
						for (Player other : players) {
							other.sendMessage("<" + player.getName() + "> " + chat.getMessage());
						}
					}
				}
			} else if (words.length > 1) {
				playerLine(getPlayer(words[0]), words);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void playerLine(Player player, String[] words) {
		Inventory inventory = player.getInventory();
		switch (words[1]) {
		case "give":
			inventory.addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
			break;
		case "hold":
			inventory.setHeldItemSlot(Integer.parseInt(words[2]));
			break;
		case "use":
			call(player, new PlayerInteractEvent(player, player.getItemInHand().getType()));
			break;
		case "click":
			// once for each hand, as the game does
			call(player, new PlayerInteractEntityEvent(player, getPlayer(words[2])));
			call(player, new PlayerInteractEntityEvent(player, getPlayer(words[2])));
			break;
		case "drop":
			if (call(player, new PlayerDropItemEvent(player))) {
				inventory.setItemInHand(null);
			}
			break;
		case "pickup":
			if (call(player, new EntityPickupItemEvent(player))) {
				inventory.addItem(new ItemStack(Material.valueOf(words[2]), 1));
			}
			break;
		case "invclick":
			call(player, new InventoryClickEvent(player));
			break;
		case "inv":
			out.println(inventory);
			break;
		default:
			out.println("Unknown console line");
		}
	}
}
