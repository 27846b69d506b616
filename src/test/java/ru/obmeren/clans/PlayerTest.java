/*
 * Covers player behaviour with five op players set up once for the whole class: Alex founds Foxes
 * and brings Bob in, Dan founds Wolves, and Carl and Eve stay clanless. These fixtures and the
 * kill counts are static state shared across tests, so noFriendlyFire turns noClanDamage back on
 * after changing it. hits and screen check what the attacker was told and what a player's open
 * view shows.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.datalist.ClanPlayers;

/** Friendly fire, kills and deaths, account and head, menu items outside menus. */
class PlayerTest extends PluginTest {
	static CraftPlayer alex, bob, carl, dan, eve;

	@BeforeAll
	static void clans() {
		alex = join("Alex");
		bob = join("Bob");
		carl = join("Carl");
		dan = join("Dan");
		eve = join("Eve");
		for (String n : new String[] {"Alex", "Bob", "Carl", "Dan", "Eve"}) server.op(n);
		createClan(alex, "Foxes");
		createClan(dan, "Wolves");
		ChatTest.joinClan(alex, bob, "Foxes");
	}

	/**
	 * Clears the attacker's messages and fires a hit. clanDamage must arrive only when the hit was
	 * cancelled, and the result tells whether the hit went through.
	 */
	static boolean hits(CraftPlayer a, CraftPlayer b, boolean arrow) {
		a.clearMessages();
		boolean passed = !server.hit(a, b, arrow).isCancelled();
		assertEquals(passed ? Collections.emptyList() : Collections.singletonList(ClanConfig.clanDamage), a.getMessages());
		return passed;
	}

	@Test
	void noFriendlyFire() {
		// Hits between Foxes members are cancelled, by hand or arrow. Hits on another clan or on
		// clanless players pass, and turning noClanDamage off lets clanmates hurt each other.
		assertFalse(hits(alex, bob, false));
		assertFalse(hits(bob, alex, true));
		assertTrue(hits(alex, dan, true));
		assertTrue(hits(alex, carl, false));
		assertTrue(hits(carl, eve, false));
		ClanConfig.noClanDamage = false;
		assertTrue(hits(alex, bob, false));
		ClanConfig.noClanDamage = true;
	}

	static String screen(CraftPlayer p) {
		return String.join("\n", CraftServer.describe(p));
	}

	@Test
	void killsAndDeathsCountedAndShown() {
		// After two kills, Dan has 2 kills and 0 deaths and Alex 1 death. These show in the main
		// menu's player info lore and on the members page.
		server.kill(dan, alex);
		server.kill(dan, carl);
		server.waitIdle();
		ClanPlayers d = Main.database.getPlayersInfo("Dan");
		assertEquals(2, d.getKill());
		assertEquals(0, d.getDead());
		assertEquals(1, Main.database.getPlayersInfo("Alex").getDead());
		run(dan, "/clan");
		assertTrue(screen(dan).contains("Убил: 2 / Умер: 0 / У/П: 4.00 | info:pex"), screen(dan));
		click(dan, "menu:openclan");
		click(dan, "clanmenu:members");
		assertTrue(screen(dan).contains("Убил: 2 / Умер: 0 / У/П: 4.00 / Место в клане: 1"), screen(dan));
		// After the top refresh, Wolves, with Dan's kills, holds top slot 0.
		server.advance(ClanConfig.topUpdateTime * 60 * 20);
		run(alex, "/clan");
		click(alex, "menu:top");
		assertEquals(0, CraftServer.find(alex, "clan:" + Main.database.getPlayerClanId("Dan")));
	}

	/**
	 * Quits an online player first, so the join carries the given head texture.
	 */
	static CraftPlayer rejoin(String name, String texture) {
		if (server.getPlayerExact(name) != null) server.quit(server.getPlayerExact(name));
		server.join(name, texture);
		server.waitIdle();
		return server.getPlayerExact(name);
	}

	@Test
	void accountAndHeadRefreshedHourly() {
		CraftPlayer fay = rejoin("Fay", "T1");
		server.op("Fay");
		assertEquals(0, Main.database.getPlayersInfo("Fay").getKill());
		run(fay, "/clan");
		assertEquals("T1", CraftServer.texture(fay.getOpenInventory().getItem(CraftServer.find(fay, "info:pex"))));
		rejoin("Fay", "T2");
		// Rejoining soon after keeps T1 stored. Setting lastSeen back 3600000 ms, one hour, makes
		// the next join store T2.
		assertEquals("T1", Main.database.getPlayersHead("Fay"));
		Main.lastSeen.put("Fay", System.currentTimeMillis() - 3600000);
		rejoin("Fay", "T2");
		assertEquals("T2", Main.database.getPlayersHead("Fay"));
	}

	@Test
	void menuItemsStayInMenus() {
		run(carl, "/clan");
		// The clone keeps the menu tag. Clicking it in Carl's slot 9 must leave no tag in that
		// slot or on the cursor.
		ItemStack tagged = carl.getOpenInventory().getItem(CraftServer.find(carl, "menu:top")).clone();
		carl.getInventory().setItem(9, tagged);
		server.click(carl, 27, false); // slot 9 of Carl's own inventory, below the 27-slot menu
		server.waitIdle();
		assertNull(CraftServer.tag(carl.getInventory().getItem(9)));
		assertNull(CraftServer.tag(carl.getItemOnCursor()));

		carl.setItemOnCursor(tagged);
		// Dropping a tagged item kills the dropped entity; a plain paper drop survives.
		assertTrue(server.drop(carl).getItemDrop().isDead());
		carl.setItemOnCursor(new ItemStack(Material.PAPER));
		assertFalse(server.drop(carl).getItemDrop().isDead());

		// Closing the create anvil must leave its slot 0 empty.
		click(carl, "menu:create");
		Inventory anvil = carl.getOpenInventory().getTopInventory();
		carl.closeInventory();
		assertNull(anvil.getItem(0));
	}
}
