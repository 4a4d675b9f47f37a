// Stand-in for a Minecraft server, which is not rebuilt: it loads the plug-in that plugin.yml names,
// hands it each command typed on standard input, by the one player if it starts with "/", else at
// the console, and prints all that is sent.
// Start it in a server folder; its arguments are the player's permissions ("op" holds all).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, World> worlds = new LinkedHashMap<>();

	/**
	 * The save flag is ignored here; Bukkit saves the world first when it is true.
	 */
	public boolean unloadWorld(String name, boolean save) {
		return worlds.remove(name) != null;
	}

	public World createWorld(WorldCreator creator) {
		return worlds.computeIfAbsent(creator.name, name -> {
			new File(Bukkit.getWorldContainer(), name).mkdirs();
			System.out.println("[Server] Welt " + name + " geladen: " + creator.environment + ", " + creator.type);
			return new World(name);
		});
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Player player = new Player(Set.of(args));
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			String[] words = line.replaceFirst("^/", "").split(" +");
			if (commands.containsKey(words[0])) {
				plugin.onCommand(line.startsWith("/") ? player : Bukkit.getConsoleSender(), new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			} else if (!words[0].isEmpty()) {
				System.out.println("[Server] Unbekannter Befehl: " + words[0]);
			}
		}
		plugin.onDisable();
	}
}
