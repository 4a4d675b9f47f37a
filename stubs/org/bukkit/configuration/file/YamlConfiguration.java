// Stand-in for the Bukkit API: a configuration read from and written to YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** The file's values; a missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				Map<String, Object> values = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
				if (values != null) {
					config.values.putAll(values);
				}
			} catch (IOException e) {
				// Bukkit logs a read error and returns the configuration; this throws.
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	@Override
	String saveToString(Map<String, Object> written) {
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header + "\n";
		return header + new Yaml(style).dump(written);
	}
}
