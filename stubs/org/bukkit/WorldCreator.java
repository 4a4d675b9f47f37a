// Stand-in for the Bukkit API: the name, environment and type of a world to load or make.
package org.bukkit;

public class WorldCreator {

	final String name;
	World.Environment environment = World.Environment.NORMAL;
	WorldType type = WorldType.NORMAL;

	public WorldCreator(String name) {
		this.name = name;
	}

	public static WorldCreator name(String name) {
		return new WorldCreator(name);
	}

	public WorldCreator environment(World.Environment environment) {
		this.environment = environment;
		return this;
	}

	public WorldCreator type(WorldType type) {
		this.type = type;
		return this;
	}
}
