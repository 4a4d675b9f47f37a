// Stand-in for the Bukkit API: the console or a player; what it is sent is printed.
package org.bukkit.command;

import java.util.Set;

public class CommandSender {

	private final Set<String> permissions;

	public CommandSender(Set<String> permissions) {
		this.permissions = permissions;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(String name) {
		return permissions.contains("op") || permissions.contains(name);
	}
}
