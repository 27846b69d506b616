/*
 * Starts one server for both tests, in a temporary folder with config.yml and lan.yml already
 * holding a Shop section. Player Early is online and the Shop addon is registered before the
 * plugin loads and enables. Order 0 runs first and checks duplicate registration and swapping the
 * SQL backend. It reconnects the real database at the end, so order 1 can use the menus and then
 * disable the plugin.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import ru.obmeren.clans.addons.API;
import ru.obmeren.clans.addons.addon;
import ru.obmeren.clans.datalist.SQL;

/** An addon registered before enable (its own server start), and the accounts of players online at enable. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AddonTest {
	/**
	 * Counts load and unload calls, so the tests can check that each happens exactly once.
	 */
	static class Shop extends addon {
		int loads, unloads;
		@Override public String getName() { return "Shop"; }
		@Override public void load() { loads++; }
		@Override public void unload() { unloads++; }
	}

	static CraftServer server;
	static Plugin plugin;
	static Shop shop = new Shop();

	@BeforeAll
	static void start() throws Exception {
		File root = Files.createTempDirectory("clanfox").toFile();
		File data = new File(root, "plugins/ClanFox");
		data.mkdirs();
		// The section is named after getName, so getConfigInt("limit", 0) in the test reads 7.
		Files.write(new File(data, "config.yml").toPath(), "Shop:\n  limit: 7\n".getBytes("UTF-8"));
		// The &a colour code is expected back as §aHi after translation.
		Files.write(new File(data, "lan.yml").toPath(), "Shop:\n  hello: '&aHi'\n".getBytes("UTF-8"));
		server = new CraftServer(root);
		// Early joins before enable, so his account can only come from the plugin's handling of
		// players already online.
		server.join("Early");
		API.registerAddons(shop);
		plugin = server.load(AddonTest.class.getClassLoader());
		server.enable(plugin);
		server.waitIdle();
	}

	@AfterAll
	static void stop() {
		server.shutdown();
	}

	@Test
	@Order(1)
	void addonLoadedAnswersAndUnloaded() {
		assertEquals(1, shop.loads);
		assertEquals(7, shop.getConfigInt("limit", 0));
		assertEquals("§aHi", shop.getLangString("hello", "x"));
		assertNotNull(Main.database.getPlayersInfo("Early"), "account for a player online at enable");

		CraftPlayer alex = server.join("Alex");
		server.op("Alex");
		server.command(alex, "/clan");
		server.waitIdle();
		server.click(alex, CraftServer.find(alex, "menu:create"), false);
		server.waitIdle();
		server.type(alex, "Foxes");
		server.waitIdle();
		server.click(alex, CraftServer.find(alex, "yesno:createclanYes"), false);
		server.waitIdle();
		int id = shop.getPlayerClanId("Alex");
		assertEquals(-1, shop.getPlayerClanId("Early"));
		assertEquals("Foxes", shop.getInfoClan(id).getName());

		// Disabling must unload the addon once, empty the registry and clear Main.plugin. The
		// console output is the failure message if it does not.
		server.disable(plugin);
		assertEquals(1, shop.unloads);
		assertTrue(API.getReg().isEmpty());
		assertNull(Main.plugin, String.join("\n", server.getConsoleLines()));
	}

	@Test
	@Order(0)
	void duplicateRefusedAndSqlSwapped() {
		// A second addon with the same name is refused, and the registry still holds only the
		// first.
		assertThrows(IllegalArgumentException.class, () -> API.registerAddons(new Shop()));
		assertEquals(1, API.getReg().size());

		List<String> calls = new ArrayList<>();
		boolean[] connected = {false};
		// The fake records each method name and tracks connect and disconnect. It answers
		// hasConnected with that state and getPlayerClanId with 42, and returns null for
		// everything else.
		SQL fake = (SQL) Proxy.newProxyInstance(SQL.class.getClassLoader(), new Class<?>[] {SQL.class}, (p, m, a) -> {
			calls.add(m.getName());
			if (m.getName().equals("connect")) connected[0] = true;
			if (m.getName().equals("disconnect")) connected[0] = false;
			return m.getName().equals("hasConnected") ? connected[0] : m.getName().equals("getPlayerClanId") ? 42 : null;
		});
		SQL old = Main.database;
		// Swapping a connected backend disconnects the old one and connects the fake, and the
		// addon's calls then go to the fake.
		shop.setSql(fake);
		assertFalse(old.hasConnected());
		assertTrue(connected[0]);
		assertEquals(42, shop.getPlayerClanId("Alex"));

		// a backend that is not connected is swapped without a disconnect, the new one left unconnected
		connected[0] = false;
		calls.clear();
		shop.setSql(old);
		assertEquals(1, calls.size());
		assertFalse(old.hasConnected());
		// Reconnects the real database so the order 1 test, which runs next, finds it working.
		old.connect();
	}
}
