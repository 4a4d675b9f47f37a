// Stand-in for the Bukkit API: the one online player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private World world;

	public Player(Set<String> permissions) {
		super(permissions);
	}

	public void teleport(Location location) {
		world = location.getWorld();
		System.out.println("[Server] Der Spieler ist jetzt in der Welt " + world.getName());
	}
}
