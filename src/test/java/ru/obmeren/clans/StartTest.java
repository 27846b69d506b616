/*
 * Runs in a fixed order because the first test reads what the initial enable left behind, and both
 * tests restart the plug-in. The first test checks the files and data written on the first start,
 * then edits them on disk and confirms that a restart picks the edits up. The second points the
 * JVM's HTTP proxy at a local server and checks the console lines the update check prints for a
 * newer version, a plain answer, a timeout and a server that is gone.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.sun.net.httpserver.HttpServer;

import ru.obmeren.clans.datalist.SQL;

/** Start and stop, files read back on a restart, and the update check on enable. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest extends PluginTest {

	/** Disables the enabled ClanFox and enables it again from a fresh class loader (fresh static state). */
	private static Plugin restart() {
		// Disabling first lets the old instance close its database. Clearing the console leaves
		// only this start's lines, and waitIdle lets pending work, such as the update check's
		// output, finish before anything is asserted.
		server.disable(server.getPluginManager().getPlugin("ClanFox"));
		server.clearConsole();
		Plugin plugin = server.load(new File("target/classes"));
		server.enable(plugin);
		server.waitIdle();
		return plugin;
	}

	/**
	 * Fails first if the regex does not match, so a changed default file is reported instead of
	 * the edit silently doing nothing; (?s) lets .* span lines.
	 */
	private static void edit(File file, String regex, String replacement) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.matches("(?s).*" + regex + ".*"), regex + " in " + file);
		Files.write(file.toPath(), text.replaceAll(regex, replacement).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	@Order(1)
	void firstStartWritesDefaultsAndARestartReadsTheEditsBack() throws Exception {
		File dir = new File(root, "plugins/ClanFox");
		for (String name : new String[] {"config.yml", "lan.yml", "position.yml", "ico.yml", "clans.db"}) {
			assertTrue(new File(dir, name).isFile(), name);
		}
		assertTrue(server.getConsoleLines().stream().anyMatch(l -> l.contains(" $$$$   $$$$$$  $$  $$  $$  $$  $$")));
		// The default icon list loads 27 entries.
		assertEquals(27, Main.headEntries.size());
		SQL database = Main.database;
		assertTrue(database.hasConnected());

		server.disable(server.getPluginManager().getPlugin("ClanFox"));
		// The same SQL object reports disconnected once the plug-in is disabled, so disabling
		// closes the database.
		assertFalse(database.hasConnected());

		edit(new File(dir, "lan.yml"), "no_pex: '[^']*'", "no_pex: '&cNo rights here'");
		edit(new File(dir, "config.yml"), "clobal_menu_line: 3", "clobal_menu_line: 2");
		edit(new File(dir, "position.yml"), "search: 14", "search: 16");
		// The file entry ends with ';', and it is read back without it.
		Files.write(new File(dir, "ico.yml").toPath(), "7:Tiny:dGV4;\n".getBytes(StandardCharsets.UTF_8));
		Plugin second = restart();

		// Read by reflection because the fresh class loader gives the new plug-in its own static
		// fields, not the ones this test class sees.
		assertEquals(Collections.singletonList("7:Tiny:dGV4"), second.getClass().getField("headEntries").get(null));
		CraftPlayer bob = join("Bob");
		run(bob, "/clan");
		// The edited message comes back with & turned into §.
		assertEquals(Collections.singletonList("§cNo rights here"), bob.getMessages());
		CraftPlayer alex = join("Alex");
		server.op("Alex");
		run(alex, "/clan");
		// Two lines of 9 slots give 18.
		assertEquals(18, alex.getOpenInventory().getTopInventory().getSize(), String.valueOf(CraftServer.describe(alex)));
		assertEquals(16, CraftServer.find(alex, "menu:searc"));
	}

	@Test
	@Order(2)
	void updateCheckTellsOfANewVersionOrOfAnError() throws Exception {
		List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		// A one-element array, so the handler lambda sees the answers the test changes later.
		String[] answer = {"4"};
		// Port 0 lets the system pick a free port.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			if (answer[0].equals("slow")) {
				try {
					// Sleeps long enough that the plug-in's read gives up with a timeout.
					Thread.sleep(7000);
				} catch (InterruptedException e) {
				}
			}
			byte[] body = (answer[0] + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		proxy.start();
		// Because the request goes through this proxy, the handler receives the full request URL,
		// which the asked list records.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		try {
			restart();
			// Answer 4 against running version 3 gives one new-version line.
			assertEquals(Arrays.asList("[ClanFox] §cNew version ClanFox 4 (You use version 3)"), updateLines());
			assertEquals(Arrays.asList("http://updates.example/check/?name=ClanFox&v=3"), asked);

			// An answer of OK, padded with spaces, prints nothing.
			answer[0] = " OK ";
			restart();
			assertEquals(Collections.emptyList(), updateLines());

			answer[0] = "slow";
			restart();
			assertEquals(Arrays.asList("[ClanFox] §cERROR check update: §rRead timed out"), updateLines());

			// With the proxy gone the connection fails, and only the prefix is checked because the
			// exception text varies.
			proxy.stop(0);
			restart();
			List<String> lines = updateLines();
			assertEquals(1, lines.size());
			assertTrue(lines.get(0).startsWith("[ClanFox] §cERROR check update: §r"), lines.get(0));
		} finally {
			proxy.stop(0);
			// These properties apply to the whole JVM, so they are cleared so that later tests
			// connect directly.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	private static List<String> updateLines() {
		return server.getConsoleLines().stream().filter(l -> l.contains("version") || l.contains("check update"))
			.collect(Collectors.toList());
	}
}
