/*
 * Member list tests, each with its own clan built through the menus by the clan helper. Applicants
 * apply through the search anvil and the owner accepts them on the applications page. buttons
 * opens a member's head and turns the edit buttons found into a short code, and confirm clicks an
 * edit and its yes button. Ranks are read back from the database to check promotion, demotion,
 * kicking and the hand-over of rank 3.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

import ru.obmeren.clans.config.ClanConfig;

/** The members list, and promote, demote, kick and hand over with their rank rules. */
class MembersTest extends PluginTest {

	static CraftPlayer player(String name) {
		// Op is granted before the join, so the player already holds it when first online.
		server.op(name);
		return join(name);
	}

	/** A clan of owner and the others, who apply and are accepted through the menus. */
	static int clan(CraftPlayer owner, String name, CraftPlayer... others) {
		int id = createClan(owner, name);
		for (CraftPlayer p : others) {
			run(p, "/clan");
			click(p, "menu:searc");
			type(p, name);
			click(p, "primi:" + id);
		}
		run(owner, "/clan");
		click(owner, "menu:openclan");
		click(owner, "clanmenu:invplayer");
		for (CraftPlayer p : others) {
			click(owner, "invplayer:" + p.getName());
		}
		return id;
	}

	static void members(CraftPlayer p) {
		run(p, "/clan");
		click(p, "menu:openclan");
		click(p, "clanmenu:members");
	}

	static String head(CraftPlayer p, int slot) {
		// Reads the tag of the item in that slot of the open top inventory, so tests can compare
		// slots by tag.
		return CraftServer.tag(p.getOpenInventory().getTopInventory().getItem(slot));
	}

	/** The buttons the viewer gets for target on the open members page: u (promote), d (demote), x (kick). */
	static String buttons(CraftPlayer viewer, String target) {
		click(viewer, "members:head:" + target);
		String b = "";
		String[] edits = {"up", "down", "del"};
		for (int i = 0; i < 3; i++) {
			if (CraftServer.find(viewer, "members:edit" + edits[i] + ":" + target) >= 0) {
				// Codes appear in the fixed order u, d, x, so a member with promote and kick but
				// no demote gives "ux".
				b += "udx".charAt(i);
			}
		}
		return b;
	}

	static void confirm(CraftPlayer owner, String button, String target) {
		click(owner, "members:edit" + button + ":" + target);
		click(owner, "yesno:editplayer");
	}

	static int lvl(String name) {
		// Ranks as used here: 0 member, 1 elder, 2 co-leader, 3 owner.
		return Main.database.getPlayersInfo(name).getLvl();
	}

	@Test
	void membersByRatioWithPages() {
		CraftPlayer owner = player("MlOwner");
		CraftPlayer bob = player("MlBob");
		CraftPlayer carl = player("MlCarl");
		clan(owner, "MlClan", bob, carl);
		// the death handler reads the killer later, so one kill at a time
		CraftPlayer[][] kills = {{carl, bob}, {carl, owner}, {owner, bob}};
		for (CraftPlayer[] k : kills) {
			server.kill(k[0], k[1]);
			server.waitIdle();
		}
		members(owner);
		assertEquals("members:head:MlCarl", head(owner, 18));
		assertEquals("members:head:MlOwner", head(owner, 19));
		assertEquals("members:head:MlBob", head(owner, 20));
		click(owner, "members:list:1");
		assertEquals(-1, CraftServer.find(owner, "members:head:"));
		click(owner, "members:list:2", true);
		assertEquals("members:head:MlCarl", head(owner, 18));
	}

	/** Page bounds from clan_size, and members past the 28th on page 2. */
	@Test
	void pagingBounds() {
		CraftPlayer owner = player("PgOwner");
		int id = createClan(owner, "PgClan");
		for (int i = 0; i < 29; i++) {
			// 29 accounts put straight into the clan make 30 members with the owner, two more than
			// one page holds.
			Main.database.setClan("Pg" + (char) ('a' + i), id);
		}
		int size = ClanConfig.clanSize;
		// The clan size is changed for this test only and restored in finally, so other tests see
		// the configured value.
		ClanConfig.clanSize = 56;
		try {
			members(owner);
			click(owner, "members:list:1", true);
			assertTrue(CraftServer.find(owner, "members:list:1") >= 0);
			click(owner, "members:list:1");
			assertTrue(head(owner, 18).startsWith("members:head:") && head(owner, 19).startsWith("members:head:"));
			assertEquals("f:", head(owner, 20));
			click(owner, "members:list:2");
			assertTrue(CraftServer.find(owner, "members:list:2") >= 0);
			ClanConfig.clanSize = 29;
			members(owner);
			click(owner, "members:list:1");
			assertEquals("f: ", head(owner, 19));
		} finally {
			ClanConfig.clanSize = size;
		}
	}

	@Test
	void promoteDemoteKickHandOver() {
		CraftPlayer owner = player("PrOwner");
		CraftPlayer bob = player("PrBob");
		CraftPlayer carl = player("PrCarl");
		int id = clan(owner, "PrClan", bob, carl);
		members(owner);
		bob.clearMessages();
		click(owner, "members:head:PrBob");
		// Promoting a member to rank 1 sends Bob the up message naming the owner, Bob and the
		// elder title.
		confirm(owner, "up", "PrBob");
		assertEquals(1, lvl("PrBob"));
		assertTrue(bob.getMessages().contains(ClanConfig.defaultColor + ClanConfig.upMsg.replaceAll("<0>", "PrOwner")
				.replaceAll("<1>", "PrBob").replaceAll("<2>", ClanConfig.partClanElder)));
		click(owner, "members:head:PrBob");
		confirm(owner, "down", "PrBob");
		assertEquals(0, lvl("PrBob"));
		bob.clearMessages();
		click(owner, "members:head:PrCarl");
		confirm(owner, "del", "PrCarl");
		assertEquals(-1, Main.database.getPlayerClanId("PrCarl"));
		// A kicked player is left with a type 3 record for the clan.
		assertTrue(Main.database.isiClan(3, "PrCarl", id));
		assertTrue(bob.getMessages().contains(ClanConfig.defaultColor + ClanConfig.xMsg.replaceAll("<0>", "PrOwner").replaceAll("<1>", "PrCarl")));
		// Three promotions take Bob from 0 to 3. Reaching 3 hands the clan over, so the owner
		// drops to 2.
		for (int i = 0; i < 3; i++) {
			click(owner, "members:head:PrBob");
			confirm(owner, "up", "PrBob");
		}
		assertEquals(3, lvl("PrBob"));
		assertEquals(2, lvl("PrOwner"));
	}

	/** MembersMenu.setMemberButtons and the hand-over only when the owner promotes. */
	@Test
	void rankRules() {
		CraftPlayer owner = player("RrOwner");
		CraftPlayer co = player("RrCo");
		CraftPlayer co2 = player("RrCoTwo");
		CraftPlayer elder = player("RrElder");
		CraftPlayer member = player("RrMember");
		clan(owner, "RrClan", co, co2, elder, member);
		Main.database.setLvlPlayer("RrCo", 2);
		Main.database.setLvlPlayer("RrCoTwo", 2);
		Main.database.setLvlPlayer("RrElder", 1);
		members(owner);
		// The owner can promote and kick a plain member, but not demote below 0. The owner gets no
		// buttons for himself.
		assertEquals("ux", buttons(owner, "RrMember"));
		assertEquals("udx", buttons(owner, "RrElder"));
		assertEquals("udx", buttons(owner, "RrCo"));
		assertEquals("", buttons(owner, "RrOwner"));
		// Without op the owner sees no buttons at all.
		server.setOp("RrOwner", false);
		assertEquals("", buttons(owner, "RrCo"));
		server.setOp("RrOwner", true);
		members(co);
		assertEquals("udx", buttons(co, "RrElder"));
		// A co-leader can edit ranks below his own, but not an equal co-leader or the owner.
		assertEquals("", buttons(co, "RrCoTwo"));
		assertEquals("", buttons(co, "RrOwner"));
		members(elder);
		assertEquals("", buttons(elder, "RrMember"));
		// a co-leader promoting keeps the rank
		members(co);
		click(co, "members:head:RrElder");
		// A co-leader promoting an elder to 2 does not hand over, so the co-leader and the owner
		// keep their ranks.
		confirm(co, "up", "RrElder");
		assertEquals(2, lvl("RrElder"));
		assertEquals(2, lvl("RrCo"));
		assertEquals(3, lvl("RrOwner"));
	}
}
