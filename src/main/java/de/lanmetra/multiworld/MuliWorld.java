/*
 * Runs a Bukkit plugin that keeps the worlds named in Config loaded and lets players manage them
 * with /mw subcommands. On enable it writes the config and then reloads each listed world.
 * onCommand picks a branch by argument count and first argument, and each branch checks its own
 * permission. Import and create load the world through WorldCreator, then append the name to
 * Config.WORLDS, store it under Worlds and save. isInsideWorldContainer checks each name used by
 * import or create so that it resolves to a folder below the server's world container.
 */
package de.lanmetra.multiworld;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MuliWorld extends JavaPlugin {

	/**
	 * Prefix for every message; the § pairs are Minecraft color and format codes.
	 */
	public String name = "§8[§6MultiWorld§8] ";

	@Override
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage(name + "§aDas Plugin wurde geladen!");

		// Runs before the loop so that, on a first start, the Worlds key already holds the three
		// default names.
		Config.createConfig();
		// Each listed world is saved and unloaded, then loaded again from its folder with
		// default creator settings.
		for (String all : Config.cfg.getStringList("Worlds")) {
			Bukkit.getWorlds().add(Bukkit.getWorld(all));
			// The true flag saves the world's data before unloading, so the reload below reads the
			// current state from disk.
			Bukkit.getServer().unloadWorld(all, true);
			Bukkit.getServer().createWorld(new WorldCreator(all));
		}
		super.onEnable();
	}

	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(name + "§cDas Plugin wurde deaktiviert!");
		super.onDisable();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning true tells Bukkit the command was handled, so no usage text is printed.
		if (!(sender instanceof Player)) {
			sender.sendMessage(name + "§cDiesen Command können nur Spieler benutzen!");
			return true;
		}
		Player p = (Player) sender;

		// Only the help branch checks the label; the list, tp, import and create branches below
		// match on the arguments alone.
		if (label.equalsIgnoreCase("mw")) {
			if (p.hasPermission("mw.help")) {
				// Help text appears only with no arguments; with arguments the later branches do
				// their own permission checks.
				if(args.length == 0) {
					p.sendMessage(name + "§7---------- " + name + "§7----------");
					p.sendMessage(name + "§7/mw tp <world>");
					p.sendMessage(name + "§7/mw create <world> <Normal:Flat:Nether:The-End>");
					p.sendMessage(name + "§7/mw import <world>");
					p.sendMessage(name + "§7/mw list");
					p.sendMessage(name + "§7---------- " + name + "§7----------");
				}
			} else if (args.length == 0) {
				p.sendMessage(name + "§4Du hast keine Rechte diesen Command zu benutzen!");
			}
		}
		
		if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
			if (p.hasPermission("mw.list")) {
				StringBuilder builder = new StringBuilder();
				for (World w : Bukkit.getWorlds()) {
					builder.append(w.getName() + ", ");
				}
				// Drops the trailing separator, e.g. "world, world_nether, " becomes "world,
				// world_nether".
				builder.setLength(builder.length() - 2);
				p.sendMessage(name + "§7Welten §e: §8(§e" + Bukkit.getWorlds().size() + "§8) §7" + builder);
			} else {
				p.sendMessage(name + "§4Du hast keine Rechte diesen Command zu benutzen!");
			}
			
		}
		
		// Both tp and import take exactly two arguments: the subcommand and a world name.
		if (args.length == 2) {
			if (args[0].equalsIgnoreCase("tp")) {
				if (p.hasPermission("mw.tp")) {
					String world = args[1];
					World w = Bukkit.getWorld(world);
					// The world must be listed in the config and also be loaded; a loaded world
					// that is missing from the list is reported as nonexistent.
					if (Config.WORLDS.contains(world) && w != null) {
						p.teleport(w.getSpawnLocation());
						p.sendMessage(name + "§7Du bist jetzt in der Welt §e" + world);
					} else {
						p.sendMessage(name + "§cDiese Welt gibt es nicht!");
					}
				} else {
					p.sendMessage(name + "§4Du hast keine Rechte diesen Command zu benutzen!");
				}	
			}
			if (args[0].equalsIgnoreCase("import")) {
				if (p.hasPermission("mw.import")) {
					String worldName = args[1];
					File f = new File(Bukkit.getWorldContainer(), worldName);
					// Import needs an existing folder inside the world container and a name not
					// yet listed; one message covers both failure cases.
					if (isInsideWorldContainer(worldName) && f.exists() && !Config.WORLDS.contains(worldName)) {
						p.sendMessage(name + "§7Die Welt §e" + worldName + " §7wird importiert...");
						Bukkit.getWorlds().add(Bukkit.getWorld(worldName));
						Bukkit.getServer().unloadWorld(worldName, true);
						// A null result means the world could not be loaded, so the config is left
						// unchanged.
						if (Bukkit.getServer().createWorld(new WorldCreator(worldName)) == null) {
							p.sendMessage(name + "§cDie Welt §e" + worldName + " §cwurde nicht geladen!");
							return true;
						}
						p.sendMessage(name + "§7Die Welt §e" + worldName + " §7wurde §aerlogreich §7importiert!");
						// The config is updated only after a successful load, and then written to
						// disk at once.
						Config.WORLDS.add(worldName);
						Config.cfg.set("Worlds", Config.WORLDS);
						Config.save();
						return true;
					} else {
						p.sendMessage(name + "§cDie Welt §e" + worldName + " §cgibt es schon§e! §cOder gibt es nicht§e!");
					}
				} else {
					p.sendMessage(name + "§4Du hast keine Rechte diesen Command zu benutzen!");
				}
			}
		}
		
		
		// Create takes three arguments; the type is matched case-insensitively against normal,
		// flat, nether and the-end, and any other type gets no reply.
		if (args.length == 3) {
			if (args[0].equalsIgnoreCase("create")) {
				if (p.hasPermission("mw.create")) {
					String type = args[2];
					if (type.equalsIgnoreCase("normal")) {
						String worldName = args[1];
						File f = new File(Bukkit.getWorldContainer(), worldName);
						// Create is refused if the folder already exists, so a world on disk is
						// never regenerated over; such names must go through import.
						if (isInsideWorldContainer(worldName) && !f.exists() && !Config.WORLDS.contains(worldName)) {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7wird erstellt...");
							// Without further settings the creator uses the normal environment and
							// default generator.
							WorldCreator c = WorldCreator.name(worldName);
							Bukkit.createWorld(c);
							Bukkit.getWorlds().add(Bukkit.getWorld(worldName));
							p.sendMessage(name + "§7Die Welt wurde §aerfolgreich §7erstellt!");
							Config.WORLDS.add(worldName);
							Config.cfg.set("Worlds", Config.WORLDS);
							Config.save();
							return true;
						} else {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7gibt es bereits!");
						}
					}
					if (type.equalsIgnoreCase("flat")) {
						String worldName = args[1];
						File f = new File(Bukkit.getWorldContainer(), worldName);
						if (isInsideWorldContainer(worldName) && !f.exists() && !Config.WORLDS.contains(worldName)) {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7wird erstellt...");
							// A flat world keeps the normal environment and changes only the
							// terrain type.
							WorldCreator c = WorldCreator.name(worldName).environment(World.Environment.NORMAL).type(WorldType.FLAT);
							Bukkit.createWorld(c);
							Bukkit.getWorlds().add(Bukkit.getWorld(worldName));
							p.sendMessage(name + "§7Die Welt wurde §aerfolgreich §7erstellt!");
							Config.WORLDS.add(worldName);
							Config.cfg.set("Worlds", Config.WORLDS);
							Config.save();
							return true;
						} else {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7gibt es bereits!");
						}
					}
					if (type.equalsIgnoreCase("nether")) {						
						String worldName = args[1];
						File f = new File(Bukkit.getWorldContainer(), worldName);
						if (isInsideWorldContainer(worldName) && !f.exists() && !Config.WORLDS.contains(worldName)) {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7wird erstellt...");
							// Nether environment with the default generator for it.
							WorldCreator c = WorldCreator.name(worldName).environment(World.Environment.NETHER);
							Bukkit.createWorld(c);
							Bukkit.getWorlds().add(Bukkit.getWorld(worldName));
							p.sendMessage(name + "§7Die Welt wurde §aerfolgreich §7erstellt!");
							Config.WORLDS.add(worldName);
							Config.cfg.set("Worlds", Config.WORLDS);
							Config.save();
							return true;
						} else {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7gibt es bereits!");
						}	
					}
					if (type.equalsIgnoreCase("the-end")) {
						String worldName = args[1];
						File f = new File(Bukkit.getWorldContainer(), worldName);
						if (isInsideWorldContainer(worldName) && !f.exists() && !Config.WORLDS.contains(worldName)) {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7wird erstellt...");
							// End environment with the default generator for it.
							WorldCreator c = WorldCreator.name(worldName).environment(World.Environment.THE_END);
							Bukkit.createWorld(c);
							Bukkit.getWorlds().add(Bukkit.getWorld(worldName));
							p.sendMessage(name + "§7Die Welt wurde §aerfolgreich §7erstellt!");
							Config.WORLDS.add(worldName);
							Config.cfg.set("Worlds", Config.WORLDS);
							Config.save();
							return true;
						} else {
							p.sendMessage(name + "§7Die Welt §e" + worldName + " §7gibt es bereits!");
						}
					}
				} else {
					p.sendMessage(name + "§4Du hast keine Rechte diesen Command zu benutzen!");
				}
			}
		}
		
		
		
		// Every path returns true, so Bukkit never shows the usage string for this command.
		return true;
	}

	private boolean isInsideWorldContainer(String worldName) {
		try {
			// Canonical paths resolve "..", "." and symbolic links, so "../x" lands outside base
			// and is rejected, and "." resolves to base itself, which the equality test rejects.
			File base = Bukkit.getWorldContainer().getCanonicalFile();
			File target = new File(base, worldName).getCanonicalFile();
			return !target.equals(base) && target.toPath().startsWith(base.toPath());
		} catch (IOException e) {
			// If a path cannot be resolved, the name is treated as outside and the command is
			// refused.
			return false;
		}
	}
}
