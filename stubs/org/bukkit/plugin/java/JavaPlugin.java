// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private ClassLoader loader;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/**
	 * Loads a plugin as a server does: reads plugin.yml from the loader, creates its main class with
	 * the data folder pluginsFolder/NAME and the declared commands, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.loader = loader;
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		for (Object name : ((Map<Object, Object>) description.get("commands")).keySet()) {
			plugin.commands.put((String) name, new PluginCommand());
		}
		plugin.onEnable();
		return plugin;
	}

	public void onEnable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The command only where plugin.yml declares it, else null. */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	/** Copies the jar's resource to the same path under the data folder; an existing file stays unless replace. */
	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		if (file.exists() && !replace) {
			return;
		}
		file.getParentFile().mkdirs();
		// A missing resource fails on the null stream, where Bukkit throws
		// IllegalArgumentException.
		try (InputStream in = loader.getResourceAsStream(path)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
