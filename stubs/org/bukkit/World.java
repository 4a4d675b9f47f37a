// Stand-in for the Bukkit API: a loaded world.
package org.bukkit;

public class World {

	public enum Environment {
		NORMAL, NETHER, THE_END
	}

	private final String name;

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this);
	}
}
