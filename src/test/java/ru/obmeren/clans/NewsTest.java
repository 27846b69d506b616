/*
 * Tests the clan description and clan news, where a menu click arms the plugin to read the
 * player's next chat line as input. That line's chat event is cancelled and the text stored, or
 * the cancel word aborts with noAct, and later lines pass as normal chat. member grants the nodes
 * that both flows need. chat fires the event and waits until idle, then returns the event so its
 * cancelled flag can be checked.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;

import ru.obmeren.clans.config.ClanConfig;

/** The clan description and clan news, both typed as the next chat line. */
class NewsTest extends PluginTest {

	static CraftPlayer member(String name, String... nodes) {
		CraftPlayer p = join(name);
		for (String n : Arrays.asList(ClanConfig.permMenu, ClanConfig.permCreate, ClanConfig.permClan, ClanConfig.ecoCreate,
				ClanConfig.permDescription, ClanConfig.permSms))
			server.addPermission(name, n);
		for (String n : nodes)
			server.addPermission(name, n);
		return p;
	}

	static AsyncPlayerChatEvent chat(Player p, String text) {
		AsyncPlayerChatEvent e = server.chat(p, text);
		server.waitIdle();
		return e;
	}

	static List<String> lore(Player p, String tag) {
		return p.getOpenInventory().getTopInventory().getItem(CraftServer.find(p, tag)).getItemMeta().getLore();
	}

	/**
	 * The most recent chat line; throws if the player has none.
	 */
	static String last(CraftPlayer p) {
		List<String> m = p.getMessages();
		return m.get(m.size() - 1);
	}

	/**
	 * Reaches the description prompt through the main menu, the own clan page, settings and the
	 * reopis item.
	 */
	static void description(Player p) {
		run(p, "/clan");
		click(p, "menu:openclan");
		click(p, "ovner:setting");
		click(p, "ovner:reopis");
	}

	@Test
	void descriptionStoredAndWrappedInLore() {
		CraftPlayer p = member("Dee");
		int id = createClan(p, "Doves");
		// With msgInfoLines at 11, this text wraps into the two lore lines checked below, each
		// prefixed with defaultColor.
		ClanConfig.msgInfoLines = 11;
		description(p);
		assertEquals(ClanConfig.chatReopisClan, last(p));
		assertTrue(chat(p, "aa bbb cccc dddddd").isCancelled());
		assertEquals(ClanConfig.yesReopisClans, last(p));
		assertEquals("aa bbb cccc dddddd", Main.database.getInfoClan(id).getOpis());

		List<String> wrapped = Arrays.asList(ClanConfig.defaultColor + " aa bbb", ClanConfig.defaultColor + "cccc dddddd");
		run(p, "/clan");
		assertTrue(lore(p, "menu:openclan").containsAll(wrapped));
		click(p, "menu:openclan");
		click(p, "ovner:setting");
		assertTrue(lore(p, "ovner:reopis").containsAll(wrapped));
	}

	@Test
	void descriptionCancelWord() {
		CraftPlayer p = member("Dan");
		int id = createClan(p, "Ducks");
		String before = Main.database.getInfoClan(id).getOpis();
		description(p);
		// Only the line right after the prompt is consumed: the cancel word gets noAct, the
		// following "hello" goes through uncancelled, and the description is unchanged.
		assertTrue(chat(p, ClanConfig.cancelWord).isCancelled());
		assertEquals(ClanConfig.noAct, last(p));
		assertFalse(chat(p, "hello").isCancelled());
		assertEquals(before, Main.database.getInfoClan(id).getOpis());
	}

	static void readNews(Player p) {
		run(p, "/clan");
		click(p, "menu:openclan");
		click(p, "info:readnews");
	}

	@Test
	void newsStoredAndClanTold() {
		CraftPlayer p = member("Ned"), m = member("Mia");
		int id = createClan(p, "Newts");
		Main.database.setClan("Mia", id);
		readNews(p);
		assertEquals(ClanConfig.sayMessageClan, last(p));
		// The news is stored, and another online member gets a header naming the author plus the
		// text, both prefixed with defaultColor.
		assertTrue(chat(p, "Gather at eight").isCancelled());
		assertEquals(ClanConfig.sayMessageClanOk, last(p));
		assertEquals(Arrays.asList(ClanConfig.defaultColor + ClanConfig.newMsg.replaceAll("<0>", "Ned"), ClanConfig.defaultColor + "Gather at eight"),
				m.getMessages());
		run(m, "/clan");
		click(m, "menu:openclan");
		// The member's own clan page shows the author and the text in the info:news lore.
		assertTrue(CraftServer.describe(m).toString().contains("Ned | lore:  Gather at eight | info:news"));
	}

	@Test
	void newsCooldownDelayPermissionAndCancel() {
		CraftPlayer p = member("Ola");
		int id = createClan(p, "Otters");
		readNews(p);
		// A cancelled post stores nothing; the next one stores one entry.
		assertTrue(chat(p, ClanConfig.cancelWord).isCancelled());
		assertEquals(ClanConfig.noAct, last(p));
		assertEquals(0, Main.database.getNewsClan(id).size());
		readNews(p);
		chat(p, "first");
		assertEquals(1, Main.database.getNewsClan(id).size());

		// With interval 5 right after a post, the prompt becomes sayMessageClanTime. The test
		// accepts 00 for <0>, 04 for <1>, a 5 and a digit for <2>, and any four digits for <3>.
		// "second" is then not consumed, so the count stays 1.
		ClanConfig.msgInterval = 5;
		readNews(p);
		String re = "\\Q" + ClanConfig.sayMessageClanTime.replace("<0>", "00").replace("<1>", "04").replace("<2>", "\\E5\\d\\Q")
				.replace("<3>", "\\E\\d{4}\\Q") + "\\E";
		assertTrue(last(p).matches(re), last(p));
		assertFalse(chat(p, "second").isCancelled());
		assertEquals(1, Main.database.getNewsClan(id).size());

		// The timeDelay node skips the wait, so "third" is stored as the second entry.
		server.addPermission("Ola", ClanConfig.timeDelay);
		readNews(p);
		chat(p, "third");
		assertEquals(2, Main.database.getNewsClan(id).size());
	}
}
