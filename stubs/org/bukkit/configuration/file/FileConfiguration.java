// Stand-in for the Bukkit API: top-level keys with set values and defaults, saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keys stay flat: a path with dots is one top-level key here, unlike Bukkit, which splits paths at
 * dots into nested sections.
 */
public abstract class FileConfiguration {

	public class Options {
		String header;
		boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	final Options options = new Options();

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	/** A new list of the set value, else of the default, else empty. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (values.getOrDefault(path, defaults.get(path)) instanceof List<?> value) {
			value.forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	public void save(File file) throws IOException {
		Map<String, Object> written = new LinkedHashMap<>(values);
		if (options.copyDefaults) {
			defaults.forEach(written::putIfAbsent);
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), saveToString(written), StandardCharsets.UTF_8);
	}

	abstract String saveToString(Map<String, Object> written);
}
