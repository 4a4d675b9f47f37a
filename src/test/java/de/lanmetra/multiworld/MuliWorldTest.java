/*
 * Runs org.bukkit.Server's main in a child JVM inside a fresh temporary folder and checks what it
 * prints, the config.yml it saves and the world folders it makes. Each test types commands on
 * standard input: lines starting with "/" come from the player, whose permissions are the extra
 * process arguments, and other lines come from the console. Closing the input ends the server's
 * read loop, so the plug-in's disable message comes last. The temporary folder lasts for one test,
 * so a second start in the same test sees the first run's files.
 */
package de.lanmetra.multiworld;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class MuliWorldTest {

	/**
	 * Prefix of each plug-in message; § and the character after it form a Minecraft colour code,
	 * so the expected texts keep their codes.
	 */
	static final String NAME = "§8[§6MultiWorld§8] ";
	static final String DISABLED = NAME + "§cDas Plugin wurde deaktiviert!\n";
	/**
	 * The last line printed while enabling, since world_the_end is the third default world;
	 * endsWith checks use it to prove nothing else was printed after startup.
	 */
	static final String LOADED = "[Server] Welt world_the_end geladen: NORMAL, NORMAL\n";

	@TempDir
	Path server;

	/** Starts the server stand-in in the server folder, as the README does, and returns what it prints. */
	String start(String typed, String... permissions) throws Exception {
		// Uses the running JVM's java binary and class path, so the child finds Server, the
		// plug-in, plugin.yml and SnakeYAML.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "org.bukkit.Server"));
		command.addAll(List.of(permissions));
		Process process = new ProcessBuilder(command).directory(server.toFile()).redirectErrorStream(true).start();
		// Closing the stream sends end of input; without it the server keeps reading and
		// readAllBytes never returns.
		try (OutputStream in = process.getOutputStream()) {
			in.write(typed.getBytes(UTF_8));
		}
		// Output is read fully before waitFor, and stderr is merged into it, so a stack trace
		// shows up in the failure message.
		String out = new String(process.getInputStream().readAllBytes(), UTF_8);
		assertEquals(0, process.waitFor(), out);
		return out;
	}

	List<?> configWorlds() throws Exception {
		Map<?, ?> config = new Yaml().load(Files.readString(server.resolve("plugins/MultiWorld/config.yml")));
		// Raw Worlds value from the saved YAML, or null if the key is absent.
		return (List<?>) config.get("Worlds");
	}

	@Test
	void enableWritesTheConfigAndLoadsItsWorlds() throws Exception {
		assertTrue(start("").startsWith(NAME + "§aDas Plugin wurde geladen!\n"));
		// A header comment, then the three default worlds as a block-style list.
		assertEquals("# Hier kommen die Welten hin!\nWorlds:\n- world\n- world_nether\n- world_the_end\n",
				Files.readString(server.resolve("plugins/MultiWorld/config.yml")));
		for (String world : List.of("world", "world_nether", "world_the_end")) {
			assertTrue(Files.isDirectory(server.resolve(world)), world);
		}
	}

	@Test
	void disableAtEndOfInput() throws Exception {
		// With empty input, disabling follows the last world load directly.
		assertTrue(start("").endsWith(LOADED + DISABLED));
	}

	@Test
	void bareMwShowsTheHelp() throws Exception {
		String out = start("/mw\n", "mw.help");
		assertTrue(out.contains(NAME + "§7/mw tp <world>\n" + NAME + "§7/mw create <world> <Normal:Flat:Nether:The-End>\n"
				+ NAME + "§7/mw import <world>\n" + NAME + "§7/mw list\n"), out);
	}

	@Test
	void listShowsTheLoadedWorlds() throws Exception {
		String out = start("/mw list\n", "mw.help", "mw.list");
		assertTrue(out.contains(NAME + "§7Welten §e: §8(§e3§8) §7world, world_nether, world_the_end\n"), out);
	}

	@Test
	void tpMovesThePlayer() throws Exception {
		String out = start("/mw tp world_nether\n", "mw.help", "mw.tp");
		assertTrue(out.contains("[Server] Der Spieler ist jetzt in der Welt world_nether\n" + NAME + "§7Du bist jetzt in der Welt §eworld_nether\n"), out);
	}

	@Test
	void createMakesEachKindOfWorld() throws Exception {
		String out = start("/mw create a normal\n/mw create b flat\n/mw create c nether\n/mw create d the-end\n/mw list\n",
				"mw.help", "mw.create", "mw.list");
		// Each entry is a name, then the environment and the world type; for example, "flat" gives
		// NORMAL, FLAT and "nether" gives NETHER, NORMAL. The one-letter names let substring(0, 1)
		// pick the folder.
		for (String made : List.of("a geladen: NORMAL, NORMAL", "b geladen: NORMAL, FLAT", "c geladen: NETHER, NORMAL", "d geladen: THE_END, NORMAL")) {
			assertTrue(out.contains("[Server] Welt " + made + "\n" + NAME + "§7Die Welt wurde §aerfolgreich §7erstellt!\n"), out);
			assertTrue(Files.isDirectory(server.resolve(made.substring(0, 1))), made);
		}
		// The count goes from 3 to 7, and new worlds follow the defaults in creation order.
		assertTrue(out.contains("(§e7§8) §7world, world_nether, world_the_end, a, b, c, d\n"), out);
		assertEquals(List.of("world", "world_nether", "world_the_end", "a", "b", "c", "d"), configWorlds());
	}

	@Test
	void importLoadsAnExistingFolder() throws Exception {
		// The folder must exist before start so that import has something to load.
		Files.createDirectory(server.resolve("old"));
		String out = start("/mw import old\n/mw list\n", "mw.help", "mw.import", "mw.list");
		assertTrue(out.contains("[Server] Welt old geladen: NORMAL, NORMAL\n" + NAME + "§7Die Welt §eold §7wurde §aerlogreich §7importiert!\n"), out);
		assertTrue(out.contains("(§e4§8) §7world, world_nether, world_the_end, old\n"), out);
		assertEquals(List.of("world", "world_nether", "world_the_end", "old"), configWorlds());
	}

	@Test
	void eachCommandNeedsItsPermission() throws Exception {
		String denied = NAME + "§4Du hast keine Rechte diesen Command zu benutzen!\n";
		// "/mw" from a player with no permissions is denied; "mw list" has no slash, so the
		// console sends it and gets the players-only reply.
		assertTrue(start("/mw\nmw list\n").endsWith(LOADED + denied + NAME + "§cDiesen Command können nur Spieler benutzen!\n" + DISABLED));
		// With only mw.help, each of the four subcommands gets one denial.
		String out = start("/mw list\n/mw tp world\n/mw create x flat\n/mw import old\n", "mw.help");
		assertTrue(out.endsWith(LOADED + denied.repeat(4) + DISABLED), out);
	}

	@Test
	void refusesUnknownTargetsTakenNamesAndUnknownTypes() throws Exception {
		// "op" grants every permission. The expected output has no line for the unknown type
		// "hilly", and "../x" gets the taken-name reply.
		String out = start("/mw tp nowhere\n/mw create x hilly\n/mw create world flat\n/mw create ../x flat\n/mw import missing\n/mw import world\n", "op");
		assertTrue(out.endsWith(LOADED + NAME + "§cDiese Welt gibt es nicht!\n"
				+ NAME + "§7Die Welt §eworld §7gibt es bereits!\n" + NAME + "§7Die Welt §e../x §7gibt es bereits!\n"
				+ NAME + "§cDie Welt §emissing §cgibt es schon§e! §cOder gibt es nicht§e!\n"
				+ NAME + "§cDie Welt §eworld §cgibt es schon§e! §cOder gibt es nicht§e!\n" + DISABLED), out);
		// Neither the "hilly" command nor the "../x" command leaves a folder x.
		assertFalse(Files.exists(server.resolve("x")));
		assertEquals(List.of("world", "world_nether", "world_the_end"), configWorlds());
	}

	@Test
	void restartsListEachWorldOnce() throws Exception {
		// The second run reads the config the first one saved, so foo appears once and bar is
		// appended after it.
		start("/mw create foo flat\n", "op");
		start("/mw create bar normal\n", "op");
		assertEquals(List.of("world", "world_nether", "world_the_end", "foo", "bar"), configWorlds());
	}
}
