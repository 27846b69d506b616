/*
 * Membership flows driven through the menus and checked in the database, in player messages and in
 * clan news. Each test uses its own players and clans. Helpers open a clan page by search, open a
 * button on the player's own clan page, or invite a player through the anvil. The tests cover
 * applying, answering applications, inviting, answering invitations, leaving, and the cases where
 * the plugin refuses: a player already in a clan, a full clan and missing permissions.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.datalist.ClanMsg;

/** Applications, invitations and leaving, through the menus. */
class MembershipTest extends PluginTest {

	static CraftPlayer player(String name) {
		server.op(name);
		return join(name);
	}

	static boolean got(CraftPlayer p, String text) {
		// True when any received message contains the text, so colour prefixes and placeholders
		// around it do not matter.
		return p.getMessages().stream().anyMatch(m -> m.contains(text));
	}

	/** Whether the clan's news holds text (read from the news heads, whose lore wraps the text). */
	static boolean news(int clan, String text) {
		for (Object n : Main.database.getNewsClan(clan)) {
			String lore = String.join(" ", ((ClanMsg) n).getItemHead("f", "").getItemMeta().getLore());
			// Colours are stripped and whitespace is collapsed on both sides, because the lore
			// splits the text over several lines.
			if (ChatColor.stripColor(lore).replaceAll("\\s+", " ").contains(ChatColor.stripColor(text))) {
				return true;
			}
		}
		return false;
	}

	/** The clan page found by name through the search anvil. */
	static void openPage(CraftPlayer p, String clan) {
		run(p, "/clan");
		click(p, "menu:searc");
		type(p, clan);
	}

	/** Own clan page, then one of its buttons. */
	static void ownPage(CraftPlayer p, String button) {
		run(p, "/clan");
		click(p, "menu:openclan");
		click(p, button);
	}

	/** The owner invites name through the anvil and says yes. */
	static void invite(CraftPlayer owner, String name) {
		ownPage(owner, "clanmenu:invplayer");
		click(owner, "info:addplayer");
		type(owner, name);
		click(owner, "yesno:addplayerclan:" + name);
	}

	@Test
	void applyOnce() {
		CraftPlayer owner = player("ApOwner");
		CraftPlayer bob = player("ApBob");
		int id = createClan(owner, "ApClan");
		owner.clearMessages();
		openPage(bob, "ApClan");
		// Applying stores a type 2 row and tells both the applicant and the owner.
		click(bob, "primi:" + id);
		assertTrue(Main.database.isiClan(2, "ApBob", id));
		assertTrue(got(bob, ClanConfig.openClanApplication));
		assertTrue(got(owner, ClanConfig.openClanApplicationClan.replaceAll("<0>", "ApBob")));
		owner.clearMessages();
		bob.clearMessages();
		openPage(bob, "ApClan");
		// A second application only warns the applicant. The owner gets nothing, and the list
		// still holds one entry.
		click(bob, "primi:" + id);
		assertTrue(got(bob, ClanConfig.openClanDoubleApplication));
		assertTrue(owner.getMessages().isEmpty());
		assertEquals(Arrays.asList("ApBob"), Main.database.getiPlayers(id));
	}

	@Test
	void answerApplications() {
		CraftPlayer owner = player("AnOwner");
		CraftPlayer bob = player("AnBob");
		CraftPlayer carl = player("AnCarl");
		int id = createClan(owner, "AnClan");
		for (CraftPlayer p : new CraftPlayer[] {bob, carl}) {
			openPage(p, "AnClan");
			click(p, "primi:" + id);
		}
		ownPage(owner, "clanmenu:invplayer");
		// Accepting moves Bob into the clan, tells him, and posts news naming the owner and Bob.
		click(owner, "invplayer:AnBob");
		assertEquals(id, Main.database.getPlayerClanId("AnBob"));
		assertTrue(got(bob, ClanConfig.addPlayerAccept));
		assertTrue(news(id, ClanConfig.addClanAceptMsg.replaceAll("<0>", "AnOwner").replaceAll("<1>", "AnBob")));
		// Refusing Carl removes his application and marks him with type 3.
		click(owner, "invplayer:AnCarl", true);
		assertEquals(-1, Main.database.getPlayerClanId("AnCarl"));
		assertTrue(Main.database.getiPlayers(id).isEmpty());
		assertTrue(Main.database.isiClan(3, "AnCarl", id));
		// the refused player's page of the clan offers no application any more
		openPage(carl, "AnClan");
		assertEquals(-1, CraftServer.find(carl, "primi:"));
	}

	@Test
	void applicationsKeepToTheMenu() {
		CraftPlayer owner = player("MaOwner");
		int id = createClan(owner, "MaClan");
		// Forty applications are more than the page shows. The first 35 fill slots 19 to 53 in the
		// order they were added, and Ma35 is not shown.
		for (int i = 0; i < 40; i++) {
			join("Ma" + i);
			Main.database.AddiClan(2, "Ma" + i, id);
		}
		ownPage(owner, "clanmenu:invplayer");
		assertEquals(19, CraftServer.find(owner, "invplayer:Ma0"));
		assertEquals(53, CraftServer.find(owner, "invplayer:Ma34"));
		assertEquals(-1, CraftServer.find(owner, "invplayer:Ma35"));
	}

	@Test
	void invite() {
		CraftPlayer owner = player("InOwner");
		player("Ivyx");
		CraftPlayer ivy = player("Ivy");
		int id = createClan(owner, "InClan");
		ownPage(owner, "clanmenu:invplayer");
		click(owner, "info:addplayer");
		// A name no online player matches gives the addPlayer0 message.
		type(owner, "Nobody");
		assertTrue(got(owner, ClanConfig.addPlayer0));
		// Iv matches both Ivy and Ivyx, so the anvil item lists both under the addPlayerNo1 text.
		type(owner, "Iv");
		ItemStack anvilItem = owner.getOpenInventory().getTopInventory().getItem(0);
		String lore = String.join("|", anvilItem.getItemMeta().getLore());
		assertTrue(lore.contains(ClanConfig.addPlayerNo1) && lore.contains("Ivy") && lore.contains("Ivyx"), lore);
		// an exact name wins over the names that contain it, met before it
		type(owner, "Ivy");
		click(owner, "yesno:addplayerclan:Ivy");
		assertEquals(Arrays.asList(id), Main.database.getiClan("Ivy"));
		assertTrue(got(owner, ClanConfig.addPlayerInvitation.replaceAll("<0>", "Ivy")));
		assertTrue(got(ivy, ClanConfig.addPlayerAdd.replaceAll("<0>", "InClan")));
		// Inviting Ivy again gives the addPlayerDdd message instead of a second invitation.
		invite(owner, "Ivy");
		assertTrue(got(owner, ClanConfig.addPlayerDdd.replaceAll("<0>", "Ivy")));
		assertTrue(Main.database.getiClan("Ivyx").isEmpty());
	}

	@Test
	void answerInvitations() {
		CraftPlayer carl = player("IaCarl");
		CraftPlayer[] owners = {player("IaA"), player("IaB"), player("IaC")};
		int[] ids = new int[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = createClan(owners[i], "IaClan" + i);
			invite(owners[i], "IaCarl");
		}
		run(carl, "/clan");
		click(carl, "menu:clans");
		// Refusing the invitation from the second clan removes only that one. The other two keep
		// their order, and its accept button is gone.
		click(carl, "clansaccept:" + ids[1], true);
		assertEquals(Arrays.asList(ids[0], ids[2]), Main.database.getiClan("IaCarl"));
		assertEquals(-1, CraftServer.find(carl, "clansaccept:" + ids[1]));
		owners[0].clearMessages();
		// Accepting joins the first clan and clears the remaining invitations. The owner is told
		// and news is posted.
		click(carl, "clansaccept:" + ids[0]);
		assertEquals(ids[0], Main.database.getPlayerClanId("IaCarl"));
		assertTrue(Main.database.getiClan("IaCarl").isEmpty());
		assertTrue(got(owners[0], ClanConfig.addClanMsg.replaceAll("<0>", "IaCarl")));
		assertTrue(news(ids[0], ClanConfig.addClanMsg.replaceAll("<0>", "IaCarl")));
	}

	@Test
	void leave() {
		CraftPlayer owner = player("LvOwner");
		CraftPlayer bob = player("LvBob");
		int id = createClan(owner, "LvClan");
		invite(owner, "LvBob");
		run(bob, "/clan");
		click(bob, "menu:clans");
		click(bob, "clansaccept:" + id);
		bob.clearMessages();
		// Leaving through the own clan page clears Bob's clan, tells him, and posts the exit news.
		ownPage(bob, "clanmenu:exit");
		assertEquals(-1, Main.database.getPlayerClanId("LvBob"));
		assertTrue(got(bob, ClanConfig.exitClan));
		assertTrue(news(id, ClanConfig.exitClanMsg.replaceAll("<0>", "LvBob")));
	}

	/** The branches these rest on: full clan, players already in a clan, missing permissions. */
	@Test
	void refusals() {
		CraftPlayer owner = player("RfOwner");
		CraftPlayer other = player("RfOther");
		CraftPlayer dan = player("RfDan");
		int id = createClan(owner, "RfClan");
		int otherId = createClan(other, "RfOther");
		// an applicant whom another clan took meanwhile is not taken
		for (String clan : new String[] {"RfClan", "RfOther"}) {
			openPage(dan, clan);
			click(dan, "primi:");
		}
		ownPage(other, "clanmenu:invplayer");
		click(other, "invplayer:RfDan");
		owner.clearMessages();
		ownPage(owner, "clanmenu:invplayer");
		click(owner, "invplayer:RfDan");
		assertEquals(otherId, Main.database.getPlayerClanId("RfDan"));
		assertTrue(got(owner, ClanConfig.addPlayerYesClan));
		// nor is a player in a clan invited
		owner.clearMessages();
		invite(owner, "RfDan");
		assertTrue(got(owner, ClanConfig.addPlayerYesClan));
		// The refused invitation is not stored.
		assertFalse(Main.database.getiClan("RfDan").contains(id));
		// nor does he accept an invitation given before
		Main.database.AddiClan(1, "RfDan", id);
		run(dan, "/clan");
		click(dan, "menu:clans");
		click(dan, "clansaccept:" + id);
		assertTrue(got(dan, ClanConfig.addPlayerYesClan));
		assertEquals(otherId, Main.database.getPlayerClanId("RfDan"));
		assertEquals(Arrays.asList(id), Main.database.getiClan("RfDan"));
		// a full clan opens no invitation anvil
		int size = ClanConfig.clanSize;
		// A size of 1 makes the clan full with the owner alone.
		ClanConfig.clanSize = 1;
		try {
			ownPage(owner, "clanmenu:invplayer");
			click(owner, "info:addplayer");
			assertTrue(got(owner, ClanConfig.addPlayerNot));
			assertEquals(-1, CraftServer.find(owner, "anvil:invite"));
		} finally {
			ClanConfig.clanSize = size;
		}
		// without the permissions, answers are refused
		CraftPlayer eve = player("RfEve");
		openPage(eve, "RfClan");
		click(eve, "primi:" + id);
		invite(owner, "RfEve");
		ownPage(owner, "clanmenu:invplayer");
		run(eve, "/clan");
		click(eve, "menu:clans");
		// Op is removed only after both menus are open, so the clicks below reach the menu code
		// and must be refused there. Eve's application, her invitation and her clanless state all
		// stay as they were.
		server.setOp("RfOwner", false);
		server.setOp("RfEve", false);
		owner.clearMessages();
		eve.clearMessages();
		click(owner, "invplayer:RfEve", true);
		click(eve, "clansaccept:" + id);
		assertTrue(got(owner, ClanConfig.noPex));
		assertTrue(got(eve, ClanConfig.noPex));
		assertEquals(Arrays.asList("RfEve"), Main.database.getiPlayers(id));
		assertEquals(Arrays.asList(id), Main.database.getiClan("RfEve"));
		assertEquals(-1, Main.database.getPlayerClanId("RfEve"));
	}
}
