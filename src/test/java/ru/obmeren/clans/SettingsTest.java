/*
 * Drives the clan settings screens end to end on a simulated server. Each test joins players with
 * chosen permission nodes and balances, opens menus with /clan and clicks on tagged buttons, types
 * into anvil prompts, and then checks the database, balances, chat messages and the tags in menu
 * slots. ClanConfig, PositionConfig and Main.headEntries are static and shared between tests, so
 * each test sets what it relies on at its start, and the position test puts its slots back in a
 * finally block.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.config.PositionConfig;

/** The clan settings menu, rename, retag, icon, delete and admin delete. */
class SettingsTest extends PluginTest {

	/**
	 * Runs before each test because two tests switch the static flag off, and a later test would
	 * otherwise run with economy disabled.
	 */
	@BeforeEach
	void economyOn() {
		ClanConfig.economyEnabled = true;
	}

	/** A player with the menu, clan and settings permissions (creating is free), and a balance. */
	static CraftPlayer owner(String name, double money, String... nodes) {
		// The fixed nodes let the player open the menus and create, run and leave a clan.
		CraftPlayer p = join(name);
		for (String n : Arrays.asList(ClanConfig.permMenu, ClanConfig.permCreate, ClanConfig.permClan, ClanConfig.ecoCreate,
				ClanConfig.permRename, ClanConfig.permRetag, ClanConfig.permIcon, ClanConfig.permDelete, ClanConfig.permExit))
			server.addPermission(name, n);
		// Extra nodes are added after the base set, for example an ecoIcon sub-node that makes one
		// icon free.
		for (String n : nodes)
			server.addPermission(name, n);
		// The rename, retag and icon prices are checked against and taken from this balance, so 0
		// means every paid action is refused unless a matching eco node is held.
		server.setBalance(name, money);
		return p;
	}

	/**
	 * The order matters: ovner:setting is a button on the own-clan page, and a plain member such
	 * as Mel never gets it.
	 */
	static void openSettings(Player p) {
		run(p, "/clan");
		click(p, "menu:openclan");
		click(p, "ovner:setting");
	}

	/**
	 * Returns null when there are no messages instead of throwing, so assertEquals reports a plain
	 * mismatch.
	 */
	static String last(CraftPlayer p) {
		List<String> m = p.getMessages();
		return m.isEmpty() ? null : m.get(m.size() - 1);
	}

	/**
	 * Callers pass a PositionConfig value plus 17, because the settings page puts each button that
	 * far past its configured position; reNamePos 1 gives slot 18.
	 */
	static String tagAt(Player p, int slot) {
		return CraftServer.tag(p.getOpenInventory().getTopInventory().getItem(slot));
	}

	@Test
	void settingsMenuForLevelsTwoAndThreeByPosition() {
		CraftPlayer own = owner("Sam", 0), co = owner("Cora", 0), mem = owner("Mel", 0);
		int id = createClan(own, "Seals");
		// Cora gets level 2 and Mel joins with no level set, so one page can be compared across
		// three positions.
		Main.database.setClan("Cora", id);
		Main.database.setLvlPlayer("Cora", 2);
		Main.database.setClan("Mel", id);

		openSettings(own);
		assertEquals("ovner:rename", tagAt(own, PositionConfig.reNamePos + 17));
		assertEquals("ovner:reteg", tagAt(own, PositionConfig.reTagPos + 17));
		assertEquals("ovner:reico", tagAt(own, PositionConfig.reIconPos + 17));
		assertEquals("ovner:delete", tagAt(own, PositionConfig.clanDeletePos + 17));
		openSettings(co);
		assertEquals("ovner:rename", tagAt(co, PositionConfig.reNamePos + 17));
		// At level 2 the delete slot holds the leave button instead of delete.
		assertEquals("clanmenu:exit", tagAt(co, PositionConfig.clanDeletePos + 17));
		run(mem, "/clan");
		click(mem, "menu:openclan");
		// find returns -1 when no slot carries the tag.
		assertEquals(-1, CraftServer.find(mem, "ovner:setting"));

		// These positions are static and other tests read them, so they are saved here; a negative
		// position leaves the button out, as the reteg check shows.
		int namePos = PositionConfig.reNamePos, tagPos = PositionConfig.reTagPos;
		PositionConfig.reNamePos = 1;
		PositionConfig.reTagPos = -1;
		try {
			openSettings(own);
			assertEquals("ovner:rename", tagAt(own, 18));
			assertEquals(-1, CraftServer.find(own, "ovner:reteg"));
		} finally {
			PositionConfig.reNamePos = namePos;
			PositionConfig.reTagPos = tagPos;
		}
		// the clan is gone while Cora's page is open: the loading menu closes
		run(co, "/clan");
		click(co, "menu:openclan");
		// The clan is deleted after the own-clan page is drawn but before the settings click, so
		// the click finds no clan; CRAFTING is the view type a player reports when no menu is
		// open.
		Main.database.DeleteClan(id);
		click(co, "ovner:setting");
		assertEquals(InventoryType.CRAFTING, co.getOpenInventory().getType());
	}

	@Test
	void renameAndRetagShownFreeWithoutEconomy() {
		// Set after economyOn, so only this test sees the prices as free.
		ClanConfig.economyEnabled = false;
		CraftPlayer p = owner("Eli", 0);
		createClan(p, "Eels");
		openSettings(p);
		for (String button : new String[] {"ovner:rename", "ovner:reteg"}) {
			// Reads each button's lore and checks that it shows the free-price text.
			List<String> lore = p.getOpenInventory().getTopInventory().getItem(CraftServer.find(p, button)).getItemMeta().getLore();
			assertTrue(lore.toString().contains(ClanConfig.partFree), button + " " + lore);
		}
	}

	@Test
	void renamePaysAndRenames() {
		CraftPlayer p = owner("Rex", 150);
		int id = createClan(p, "Rats");
		openSettings(p);
		click(p, "ovner:rename");
		type(p, "Mice");
		click(p, "yesno:renameclanYes");
		assertEquals("Mice", Main.database.getInfoClan(id).getName());
		// The balance must drop by exactly the rename price; the 0.001 delta absorbs double
		// rounding.
		assertEquals(150 - ClanConfig.renameClanMoney, server.getBalance("Rex"), 0.001);
		assertTrue(p.getMessages().contains(ClanConfig.yesRenameClans));
	}

	@Test
	void renameRefusals() {
		// Hawks exists only so that its name is already taken in the duplicate case below.
		createClan(owner("Hal", 0), "Hawks");
		// One below the price, so the first click is refused for money and no anvil opens.
		CraftPlayer p = owner("Ron", ClanConfig.renameClanMoney - 1);
		int id = createClan(p, "Robins");
		openSettings(p);
		click(p, "ovner:rename");
		assertEquals(ClanConfig.renameClanNoMoney, last(p));
		assertNotEquals(InventoryType.ANVIL, p.getOpenInventory().getType());

		// The ecoRename node makes renaming free, so the same low balance now reaches the anvil,
		// and the unchanged balance at the end shows that nothing was charged.
		server.addPermission("Ron", ClanConfig.ecoRename);
		openSettings(p);
		click(p, "ovner:rename");
		// Each bad name has its own message: the clan's current name, a name another clan holds
		// (put in for <0>), a banned word, too short, too long, and a space.
		String[][] cases = { { "Robins", ClanConfig.oldClanName }, { "Hawks", ClanConfig.noNameCompleteClans.replaceAll("<0>", "Hawks") },
				{ "ADMIN", ClanConfig.batMsg }, { "ab", ClanConfig.outMinNameClan }, { "abcdefghijk", ClanConfig.outMaxNameClan },
				{ "Ro bins", ClanConfig.charError } };
		for (String[] c : cases) {
			type(p, c[0]);
			assertEquals(c[1], last(p), c[0]);
			// The anvil must stay open after each refusal, so the next name is typed into the same
			// prompt.
			assertEquals(InventoryType.ANVIL, p.getOpenInventory().getType(), c[0]);
		}
		type(p, "Owls");
		click(p, "yesno:renameclanYes");
		assertEquals("Owls", Main.database.getInfoClan(id).getName());
		assertEquals(ClanConfig.renameClanMoney - 1, server.getBalance("Ron"), 0.001);
	}

	@Test
	void retagPaysAndRetags() {
		CraftPlayer p = owner("Tom", 150);
		int id = createClan(p, "Toads");
		openSettings(p);
		click(p, "ovner:reteg");
		type(p, "TDS");
		click(p, "yesno:retegclanYes");
		assertEquals("TDS", Main.database.getInfoClan(id).getTeg());
		assertEquals(150 - ClanConfig.retagClanMoney, server.getBalance("Tom"), 0.001);
		assertTrue(p.getMessages().contains(ClanConfig.yesRetagClans));
	}

	@Test
	void retagRefusals() {
		CraftPlayer p = owner("Tim", 0);
		int id = createClan(p, "Ticks");
		openSettings(p);
		click(p, "ovner:reteg");
		assertEquals(ClanConfig.retagClanNoMoney, last(p));
		assertNotEquals(InventoryType.ANVIL, p.getOpenInventory().getType());

		server.addPermission("Tim", ClanConfig.ecoRetag);
		openSettings(p);
		click(p, "ovner:reteg");
		// TK (2 letters) and TICK (4) are refused while TCK and TDS (3) pass under this config.
		// The lower-cased banned tag checks that the ban ignores case.
		String[][] cases = { { "TK", ClanConfig.noRetagClan }, { "TICK", ClanConfig.noRetagClan },
				{ ClanConfig.banTegList.get(0).toLowerCase(), ClanConfig.batMsg }, { "T!K", ClanConfig.charError } };
		for (String[] c : cases) {
			type(p, c[0]);
			assertEquals(c[1], last(p), c[0]);
		}
		type(p, "TCK");
		click(p, "yesno:retegclanYes");
		assertEquals("TCK", Main.database.getInfoClan(id).getTeg());
		// Choosing the tag the clan already has is refused with its own message.
		openSettings(p);
		click(p, "ovner:reteg");
		type(p, "TCK");
		assertEquals(ClanConfig.oldTagName, last(p));
		// The balance is still 0, so ecoRetag made both retags free.
		assertEquals(0, server.getBalance("Tim"), 0.001);
	}

	/**
	 * Each entry is price:name:value; click tags repeat the price and name, and the value is
	 * stored as the clan head.
	 */
	static final List<String> ICONS = Arrays.asList("0:Free:dGV4RnJlZQ==", "100:Cheap:dGV4Q2hlYXA=", "900:Dear:dGV4RGVhcg==");

	@Test
	void iconPaidOrRefusedAndHeadChanges() {
		// The list is static and shared, so it is replaced with these three known entries first.
		Main.headEntries.clear();
		Main.headEntries.addAll(ICONS);
		CraftPlayer p = owner("Ivy", 150);
		int id = createClan(p, "Ibis");
		openSettings(p);
		click(p, "ovner:reico");
		// Dear costs 900, more than the 150 balance, so it is refused and the head is not set to
		// Dear's value.
		click(p, "ico:900:Dear:");
		assertEquals(ClanConfig.reiconNoMoney, last(p));
		assertNotEquals("dGV4RGVhcg==", Main.database.getInfoClan(id).getHead());

		click(p, "ovner:reico");
		int free = CraftServer.find(p, "ico:0:Free:");
		ItemStack item = p.getOpenInventory().getTopInventory().getItem(free);
		// The free icon's first lore line is the default colour followed by the free text.
		assertEquals(ClanConfig.defaultColor + ClanConfig.partFree, item.getItemMeta().getLore().get(0));
		click(p, "ico:100:Cheap:");
		assertEquals(ClanConfig.reiconYes.replaceAll("<ico>", "Cheap"), last(p));
		assertEquals("dGV4Q2hlYXA=", Main.database.getInfoClan(id).getHead());
		// 150 minus Cheap's 100 leaves 50.
		assertEquals(50, server.getBalance("Ivy"), 0.001);
		int slot = CraftServer.find(p, "ovner:reico");
		// The settings page is shown again with the new head texture on the icon button.
		assertEquals("dGV4Q2hlYXA=", CraftServer.texture(p.getOpenInventory().getTopInventory().getItem(slot)));
	}

	@Test
	void iconFreeByPermissionOrWithoutEconomy() {
		Main.headEntries.clear();
		Main.headEntries.addAll(ICONS);
		// ecoIcon.Dear makes only Dear free: its tag carries price 0, while Cheap keeps 100.
		CraftPlayer p = owner("Ian", 0, ClanConfig.ecoIcon + ".Dear");
		int id = createClan(p, "Imps");
		openSettings(p);
		click(p, "ovner:reico");
		assertTrue(CraftServer.find(p, "ico:100:Cheap:") >= 0);
		click(p, "ico:0:Dear:");
		assertEquals("dGV4RGVhcg==", Main.database.getInfoClan(id).getHead());

		// The bare ecoIcon node makes every icon free, Cheap included.
		server.addPermission("Ian", ClanConfig.ecoIcon);
		click(p, "ovner:reico");
		click(p, "ico:0:Cheap:");
		assertEquals("dGV4Q2hlYXA=", Main.database.getInfoClan(id).getHead());

		CraftPlayer q = owner("Ida", 0);
		int id2 = createClan(q, "Ivory");
		// With economy off, Dear shows at price 0 without any node.
		ClanConfig.economyEnabled = false;
		openSettings(q);
		click(q, "ovner:reico");
		click(q, "ico:0:Dear:");
		assertEquals("dGV4RGVhcg==", Main.database.getInfoClan(id2).getHead());
		// The two balances add up to 0, so no icon was charged.
		assertEquals(0, server.getBalance("Ian") + server.getBalance("Ida"), 0.001);
	}

	@Test
	void deleteOwnClanFreesMembers() {
		CraftPlayer p = owner("Dex", 0), m = owner("Moe", 0);
		int id = createClan(p, "Ducks");
		Main.database.setClan("Moe", id);
		openSettings(p);
		click(p, "ovner:delete");
		// Answering NO leaves the clan and Moe's membership as they were.
		click(p, "yesno:delclanNO");
		assertEquals(id, Main.database.getPlayerClanId("Moe"));

		click(p, "ovner:delete");
		click(p, "yesno:delclanYes");
		assertNull(Main.database.getInfoClan(id));
		// -1 is the clan id of a player without a clan.
		assertEquals(-1, Main.database.getPlayerClanId("Moe"));
		assertEquals(-1, Main.database.getPlayerClanId("Dex"));
		// The members' messages are joined into one string, so the notice may be part of a longer
		// line.
		assertTrue(m.getMessages().toString().contains(ClanConfig.deleteClanMsg));
		assertTrue(p.getMessages().contains(ClanConfig.yesDeleteClans));
	}

	@Test
	void adminDeletesWithTnt() {
		int id = createClan(owner("Ann", 0), "Ants");
		CraftPlayer v = owner("Vic", 0);
		// Vic is op but lacks the admin node and gets no admin button, so op alone is not enough.
		server.op("Vic");
		run(v, "/clan");
		click(v, "menu:searc");
		type(v, "#" + id);
		assertEquals(-1, CraftServer.find(v, "admin:"));

		CraftPlayer w = owner("Wes", 0, ClanConfig.permSearch, ClanConfig.permAdmin);
		run(w, "/clan");
		click(w, "menu:searc");
		type(w, "#" + id);
		// The node is removed after the button is drawn, and the click still deletes nothing, so
		// the permission is checked again on click.
		server.setPermission("Wes", ClanConfig.permAdmin, false);
		click(w, "admin:" + id);
		assertEquals(id, Main.database.getPlayerClanId("Ann"));
		run(w, "/clan");
		click(w, "menu:searc");
		type(w, "#" + id);
		assertEquals(-1, CraftServer.find(w, "admin:"));

		// Vic only gets the admin button, and its delete, once he holds the node.
		server.addPermission("Vic", ClanConfig.permAdmin);
		run(v, "/clan");
		click(v, "menu:searc");
		type(v, "#" + id);
		click(v, "admin:" + id);
		assertNull(Main.database.getInfoClan(id));
		assertEquals(-1, Main.database.getPlayerClanId("Ann"));
	}
}
