package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the plug-in on the stand-in server once for a test class (each test class runs in its own
 * JVM, as the plug-in keeps its state in static fields), and drives it as players do.
 */
public abstract class PluginTest {
	protected static CraftServer server;
	protected static File root;

	@BeforeAll
	static void start() throws Exception {
		root = Files.createTempDirectory("clanfox").toFile();
		server = new CraftServer(root);
		server.enable(server.load(PluginTest.class.getClassLoader()));
		server.waitIdle();
	}

	@AfterAll
	static void stop() {
		server.shutdown();
	}

	protected static CraftPlayer join(String name) {
		CraftPlayer p = server.join(name);
		server.waitIdle();
		p.clearMessages();
		return p;
	}

	protected static void run(Player p, String command) {
		server.command(p, command);
		server.waitIdle();
	}

	/** Clicks the item of the open view whose tag is (or starts with) tag; fails when there is none. */
	protected static void click(Player p, String tag, boolean right) {
		int slot = CraftServer.find(p, tag);
		assertTrue(slot >= 0, "no " + tag + " in " + CraftServer.describe(p));
		server.click(p, slot, right);
		server.waitIdle();
	}

	protected static void click(Player p, String tag) {
		click(p, tag, false);
	}

	protected static void type(Player p, String text) {
		server.type(p, text);
		server.waitIdle();
	}

	protected static String title(Player p) {
		return p.getOpenInventory().getTitle();
	}

	/** Creates a clan through the main menu, the anvil and the yes/no menu, as a player does. */
	protected static int createClan(Player p, String name) {
		run(p, "/clan");
		click(p, "menu:create");
		type(p, name);
		click(p, "yesno:createclanYes");
		return Main.database.getPlayerClanId(p.getName());
	}
}
