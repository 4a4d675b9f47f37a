// Stand-in for the Bukkit API: the one online player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(Set<String> permissions) {
		super(permissions);
	}

	public void teleport(Location location) {
		System.out.println("[Server] Der Spieler ist jetzt in der Welt " + location.getWorld().getName());
	}
}
