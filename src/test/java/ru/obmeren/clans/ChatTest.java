/*
 * Chat behaviour with three clan layouts set up once through the menus: Alex and Bob in Foxes, Dan
 * alone in Wolves, Carl in no clan. All four are ops. Fixed clan chat and tag formats make the
 * expected lines predictable. Before each test every player is back in chat mode 1 with no stored
 * messages, and the server format is plain. Each chat helper waits for the server to go idle, so
 * messages are delivered before got reads and clears them.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.gui.ChatListener;

/** The chat mode button, clan chat and the clan tag in the server's chat format. */
class ChatTest extends PluginTest {
	static CraftPlayer alex, bob, carl, dan;
	static int foxes;

	@BeforeAll
	static void clans() {
		alex = join("Alex");
		bob = join("Bob");
		carl = join("Carl");
		dan = join("Dan");
		for (String n : new String[] {"Alex", "Bob", "Carl", "Dan"}) server.op(n);
		foxes = createClan(alex, "Foxes");
		createClan(dan, "Wolves");
		joinClan(alex, bob, "Foxes");
		// Fixed placeholders make a clan line read C, then the tag, the player and the message,
		// separated by colons.
		ClanConfig.clanChatFormat = "C<tag>:<player>:<msg>";
		// tag() rebuilds this same layout from getTegChat, so expectations follow whatever tag and
		// name Foxes has.
		ClanConfig.teagFormat = "[<0>|<1>]";
	}

	/** member applies through the search anvil, owner accepts on the applications page. */
	static void joinClan(CraftPlayer owner, CraftPlayer member, String clan) {
		run(member, "/clan");
		click(member, "menu:searc");
		type(member, clan);
		click(member, "primi:");
		run(owner, "/clan");
		click(owner, "menu:openclan");
		click(owner, "clanmenu:invplayer");
		click(owner, "invplayer:" + member.getName());
		// The owner accepts the application that the member just sent through the search anvil.
		owner.closeInventory();
	}

	@BeforeEach
	void reset() {
		for (CraftPlayer p : Arrays.asList(alex, bob, carl, dan)) {
			ChatListener.setChatMode(p.getName(), 1);
			p.clearMessages();
		}
		server.setChatFormat("<%1$s> %2$s");
	}

	static void chat(CraftPlayer p, String text) {
		server.chat(p, text);
		server.waitIdle();
	}

	static List<String> got(CraftPlayer p) {
		// Returns the messages received so far and clears them, so each assertion sees only the
		// newest lines.
		List<String> m = p.getMessages();
		p.clearMessages();
		return m;
	}

	static String tag() {
		String[] t = Main.database.getTegChat(foxes);
		return "[" + t[0] + "|" + t[1] + "]";
	}

	@Test
	void chatModeButtonCyclesAndQuitResets() {
		run(bob, "/clan");
		// Each click sets the mode shown on the button, and the button then offers the next mode:
		// after 3 it offers 3 % 3 + 1 = 1.
		for (int next : new int[] {2, 3, 1}) {
			click(bob, "chatmode:" + next);
			assertEquals(next, ChatListener.getChatMode("Bob"));
			assertTrue(CraftServer.find(bob, "chatmode:" + (next % 3 + 1)) >= 0);
		}
		click(bob, "chatmode:2");
		// Quitting while in mode 2 and rejoining must bring Bob back to mode 1.
		server.quit(bob);
		bob = join("Bob");
		server.op("Bob");
		assertEquals(1, ChatListener.getChatMode("Bob"));
	}

	@Test
	void clanChatGoesToOnlineMembersOnly() {
		String line = "C" + tag() + ":Alex:hi";
		// A leading % sends the rest to the clan, so only Alex and Bob of Foxes receive it.
		chat(alex, "%hi");
		assertEquals(Collections.singletonList(line), got(alex));
		assertEquals(Collections.singletonList(line), got(bob));
		assertEquals(Collections.emptyList(), got(carl));
		assertEquals(Collections.emptyList(), got(dan));

		// a lone clanChatChar, and a player without a clan, stay public
		chat(alex, "%");
		chat(carl, "%x");
		for (CraftPlayer p : Arrays.asList(alex, bob, carl, dan)) assertEquals(Arrays.asList("<Alex> %", "<Carl> %x"), got(p));

		// mode 3: no clan chat in or out
		ChatListener.setChatMode("Bob", 3);
		// With Bob in mode 3, Alex's clan line does not reach Bob, and Bob's % line goes out as
		// public chat.
		chat(alex, "%a");
		chat(bob, "%b");
		assertEquals(Arrays.asList("C" + tag() + ":Alex:a", "<Bob> %b"), got(alex));
		assertEquals(Collections.singletonList("<Bob> %b"), got(bob));
		got(carl);
		got(dan);

		// mode 2: every line goes to the clan, public chat is not received
		ChatListener.setChatMode("Bob", 2);
		// With Bob in mode 2, his plain line goes to the clan, and Carl's public line reaches Alex
		// and Dan but not Bob.
		chat(bob, "plain");
		chat(carl, "pub");
		assertEquals(Arrays.asList("C" + tag() + ":Bob:plain", "<Carl> pub"), got(alex));
		assertEquals(Collections.singletonList("C" + tag() + ":Bob:plain"), got(bob));
		assertEquals(Collections.singletonList("<Carl> pub"), got(dan));
	}

	@Test
	void publicChatBackAfterLeavingInClanOnlyMode() {
		// Eve leaves the clan while in mode 2, and she must receive public chat again afterwards.
		CraftPlayer eve = join("Eve");
		server.op("Eve");
		joinClan(alex, eve, "Foxes");
		run(eve, "/clan");
		click(eve, "chatmode:2");
		click(eve, "menu:openclan");
		click(eve, "clanmenu:exit");
		eve.clearMessages();
		chat(carl, "hello");
		assertEquals(Collections.singletonList("<Carl> hello"), got(eve));
	}

	@Test
	void clanTagInServerFormat() {
		// !clantag! becomes the Foxes tag for Alex, and becomes nothing for Carl, who has no clan.
		server.setChatFormat("!clantag!<%1$s> %2$s");
		chat(alex, "x");
		chat(carl, "y");
		assertEquals(Arrays.asList(tag() + "<Alex> x", "<Carl> y"), got(dan));
	}
}
