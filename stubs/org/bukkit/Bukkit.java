// Stand-in for the Bukkit API: the static entry to the one server of this process.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public final class Bukkit {

	private static final Server server = new Server();
	private static final CommandSender console = new CommandSender(Set.of("op"));

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	/** A new list on each call: adding to it leaves the server's worlds as they are. */
	public static List<World> getWorlds() {
		return new ArrayList<>(server.worlds.values());
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	public static World createWorld(WorldCreator creator) {
		return server.createWorld(creator);
	}

	/** The folder the server runs in. */
	public static File getWorldContainer() {
		return new File(".");
	}
}
