/*
 * Holds the plugin's YAML settings as static state, loaded once when the class initializes, in
 * field order: file, then cfg, then WORLDS read from the Worlds key. createConfig seeds the list
 * and registers it as the default, and save writes the whole configuration back.
 */
package de.lanmetra.multiworld;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	public static File file = new File("plugins/MultiWorld", "config.yml");
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	public static List<String> WORLDS = cfg.getStringList("Worlds");
	
	public static void createConfig() {
		cfg.options().header("Hier kommen die Welten hin!");
		cfg.options().copyDefaults(true);
		
		// Only a config that lists no worlds yet gets the three default worlds.
		if (WORLDS.isEmpty()) {
			WORLDS.add("world");
			WORLDS.add("world_nether");
			WORLDS.add("world_the_end");
		}
		
		// With copyDefaults enabled, this default is written out on save whenever the file has no
		// Worlds key of its own.
		cfg.addDefault("Worlds", WORLDS);
		save();
	}
	
	public static void save() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			// The error is only printed, so callers carry on as if the write had succeeded.
			e.printStackTrace();
		}
	}
}
