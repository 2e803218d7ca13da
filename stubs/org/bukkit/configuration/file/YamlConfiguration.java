// Stand-in for the Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration kept as YAML; an ItemStack is written as a section marked "==: ItemStack". */
public class YamlConfiguration extends FileConfiguration {

	/** A missing file loads as an empty configuration. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			// Malformed YAML throws out of this method here; Bukkit catches it, logs it and
			// returns an empty configuration.
			Object data = fromYaml(new Yaml().load(in));
			if (data instanceof Map) {
				config.root = (Map<String, Object>) data;
			}
		} catch (FileNotFoundException e) {
			// nothing saved yet
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(toYaml(root), out);
		}
	}

	private static Object toYaml(Object value) {
		if (value instanceof ItemStack) {
			ItemStack item = (ItemStack) value;
			Map<String, Object> section = new LinkedHashMap<>();
			// Bukkit marks a saved ItemStack with its full class name and keeps the name and lore
			// inside a meta section, so files written here differ from a server's files.
			section.put("==", "ItemStack");
			section.put("type", item.getType().name());
			section.put("amount", item.getAmount());
			section.put("name", item.getItemMeta().getDisplayName());
			section.put("lore", item.getItemMeta().getLore());
			return section;
		}
		if (value instanceof Object[]) {
			value = Arrays.asList((Object[]) value);
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object item : (List<?>) value) {
				list.add(toYaml(item));
			}
			return list;
		}
		if (value instanceof Map) {
			Map<Object, Object> section = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				section.put(entry.getKey(), toYaml(entry.getValue()));
			}
			return section;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Object fromYaml(Object value) {
		if (value instanceof List) {
			List<Object> list = (List<Object>) value;
			for (int i = 0; i < list.size(); i++) {
				list.set(i, fromYaml(list.get(i)));
			}
		} else if (value instanceof Map) {
			Map<Object, Object> section = (Map<Object, Object>) value;
			if ("ItemStack".equals(section.get("=="))) {
				ItemStack item = new ItemStack(Material.valueOf((String) section.get("type")), (Integer) section.get("amount"));
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName((String) section.get("name"));
				meta.setLore((List<String>) section.get("lore"));
				return item;
			}
			for (Map.Entry<Object, Object> entry : section.entrySet()) {
				entry.setValue(fromYaml(entry.getValue()));
			}
		}
		return value;
	}
}
