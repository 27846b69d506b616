/*
 * Drives the clan menus end to end through the shared PluginTest helpers. Each test joins players,
 * grants permission nodes or op, runs /clan, clicks items found by their tag and types into
 * anvils, then checks the open view's title, the tags in given slots, item lore and the chat lines
 * a player received. Some tests change static ClanConfig fields or rewrite position.yml and
 * lan.yml in the data folder, and restore them in finally blocks so later tests in the class see
 * the stock values. Expected titles go through cut, since the open view reports titles clipped to
 * 32 characters.
 */
package ru.obmeren.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.config.PositionConfig;

/** The main menu, creating a clan, the own clan page, the top, search, another clan's page. */
class MenuTest extends PluginTest {

	/**
	 * Keeps only the first 32 characters of an expected title, so a 40-character title compares as
	 * its first 32 and a shorter one is unchanged.
	 */
	private static String cut(String title) {
		return title.length() > 32 ? title.substring(0, 32) : title;
	}

	/**
	 * Grants every node before joining, so the permissions already hold when the player enters.
	 */
	private static CraftPlayer joinWith(String name, String... nodes) {
		for (String node : nodes) server.addPermission(name, node);
		return join(name);
	}

	/**
	 * Returns the chat lines received so far and clears them, so each assertion only sees what the
	 * last action sent.
	 */
	private static List<String> said(CraftPlayer p) {
		List<String> messages = p.getMessages();
		p.clearMessages();
		return messages;
	}

	/**
	 * Reads from the top inventory, which is the open menu rather than the player's own inventory.
	 */
	private static ItemStack item(Player p, int slot) {
		return p.getOpenInventory().getTopInventory().getItem(slot);
	}

	/**
	 * May be null for a slot without a tagged item, which is why tags checks for null.
	 */
	private static String tag(Player p, int slot) {
		return CraftServer.tag(item(p, slot));
	}

	/** The tags of the open view's slots that start with prefix, in slot order. */
	private static List<String> tags(Player p, String prefix) {
		// Scans every slot from 0 to size minus one, so the result follows slot order.
		List<String> out = new ArrayList<String>();
		for (int slot = 0; slot < p.getOpenInventory().getTopInventory().getSize(); slot++) {
			String t = tag(p, slot);
			if (t != null && t.startsWith(prefix)) out.add(t);
		}
		return out;
	}

	/**
	 * Finds the first item with that tag, joins its lore lines with '/' and strips colour codes,
	 * so a top list reads as "1) Bees/2) Cats/...".
	 */
	private static String lore(Player p, String tag) {
		return ChatColor.stripColor(String.join("/", item(p, CraftServer.find(p, tag)).getItemMeta().getLore()));
	}

	/**
	 * Goes through the main menu's search item into the anvil, so the player needs the search node
	 * or op.
	 */
	private static void search(Player p, String text) {
		run(p, "/clan");
		click(p, "menu:searc");
		type(p, text);
	}

	@Test
	void clanCommandOpensTheMainMenuOrRefuses() {
		// From the console the command only prints a fixed refusal line; no menu is involved.
		server.clearConsole();
		server.command(server.getConsoleSender(), "/clan");
		server.waitIdle();
		assertTrue(server.getConsoleLines().contains("Only players can use this command!"));

		// Without permMenu the player only gets noPex, and the view stays the default CRAFTING
		// one, so no menu opened.
		CraftPlayer p = join("Walker");
		run(p, "/clan");
		assertEquals(Collections.singletonList(ClanConfig.noPex), said(p));
		assertEquals(InventoryType.CRAFTING, p.getOpenInventory().getType());

		// With menu, top, create and search granted, a player without a clan gets the no-clan
		// title, with top, create and search in slots 12 to 14 and the player info item in slot 4.
		for (String node : new String[] {ClanConfig.permMenu, ClanConfig.permTop, ClanConfig.permCreate, ClanConfig.permSearch}) {
			server.addPermission("Walker", node);
		}
		run(p, "/clan");
		assertEquals(cut(ClanConfig.nameBarNoClans), title(p));
		assertEquals("menu:top", tag(p, 12));
		assertEquals("menu:create", tag(p, 13));
		assertEquals("menu:searc", tag(p, 14));
		assertEquals("info:pex", tag(p, 4));
	}

	// fewer menu lines, and a position.yml slot past the menu's last
	@Test
	void mainMenuOpensWithTwoLinesOrASlotPastTheEnd() throws Exception {
		CraftPlayer p = joinWith("Inez", ClanConfig.permMenu, ClanConfig.permSearch);
		Main.database.createClan("Gulls", "Gulls", "GullBoss");
		Main.database.AddiClan(1, "Inez", Main.database.getClanId("Gulls"));
		// With two lines the menu has 18 slots, so menu:clans, which the stock positions place at
		// slot 22, has no room and is left out.
		ClanConfig.globalMenuLine = 2;
		try {
			run(p, "/clan");
			assertEquals(cut(ClanConfig.nameBarNoClans), title(p));
			assertEquals(-1, CraftServer.find(p, "menu:clans"));
		} finally {
			ClanConfig.globalMenuLine = 3;
		}
		File file = new File(Main.plugin.getDataFolder(), "position.yml");
		String positions = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Moves search to slot 27, one past slot 26, the last slot of the three-line menu. Loading
		// logs an error naming the range 0-26, and the menu then opens without search while
		// menu:clans stays at 22.
		Files.write(file.toPath(), positions.replace("search: 14", "search: 27").getBytes(StandardCharsets.UTF_8));
		server.clearConsole();
		PositionConfig.loadPositions();
		try {
			assertTrue(server.getConsoleLines().toString().contains("ERROR positions global.Main.search (use 0-26)"));
			run(p, "/clan");
			assertEquals(cut(ClanConfig.nameBarNoClans), title(p));
			assertEquals(-1, CraftServer.find(p, "menu:searc"));
			assertEquals(22, CraftServer.find(p, "menu:clans"));
		} finally {
			// Writes the saved text back and reloads, so later tests get the stock positions.
			Files.write(file.toPath(), positions.getBytes(StandardCharsets.UTF_8));
			PositionConfig.loadPositions();
		}
	}

	// a loading title past 32 characters
	@Test
	void mainMenuOpensWithALongLoadingTitle() throws Exception {
		File file = new File(Main.plugin.getDataFolder(), "lan.yml");
		String texts = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Puts a loading title of more than 32 characters into lan.yml. The menu must still open
		// and end on the no-clan title.
		Files.write(file.toPath(), texts.replaceFirst("load_menu_title: .*", "load_menu_title: '&1Загрузка меню кланов, подождите...'")
			.getBytes(StandardCharsets.UTF_8));
		try {
			// Rereads lan.yml into ClanConfig's static texts; the finally block restores the file
			// and rereads it.
			ClanConfig.loadLanguage();
			CraftPlayer p = joinWith("Lena", ClanConfig.permMenu);
			run(p, "/clan");
			assertEquals(cut(ClanConfig.nameBarNoClans), title(p));
		} finally {
			Files.write(file.toPath(), texts.getBytes(StandardCharsets.UTF_8));
			ClanConfig.loadLanguage();
		}
	}

	@Test
	void creatingAClanTakesThePriceUnlessEcoCreate() {
		CraftPlayer poor = joinWith("Poor", ClanConfig.permMenu, ClanConfig.permCreate);
		// One below the price: clicking create only sends createClanNoMoney, and the view returns
		// to CRAFTING.
		server.setBalance("Poor", ClanConfig.createClanMoney - 1);
		run(poor, "/clan");
		click(poor, "menu:create");
		assertEquals(Collections.singletonList(ClanConfig.createClanNoMoney), said(poor));
		assertEquals(InventoryType.CRAFTING, poor.getOpenInventory().getType());

		CraftPlayer rich = joinWith("Rich", ClanConfig.permMenu, ClanConfig.permCreate);
		// Starting at price plus 500, creating leaves exactly 500, and the founder is stored at
		// level 3.
		server.setBalance("Rich", ClanConfig.createClanMoney + 500);
		int id = createClan(rich, "Foxes");
		assertEquals(500, server.getBalance("Rich"), 0.001);
		assertEquals(3, Main.database.getInfoClan(id).getClanPleyer("Rich").getLvl());
		assertEquals(Collections.singletonList(ClanConfig.nameCompleteClans.replaceAll("<0>", "Foxes")), said(rich));
		assertEquals(cut(ClanConfig.nameBarClans.replaceAll("<0>", "Foxes")), title(rich));

		// ecoCreate skips the charge, so the balance stays 0, and the new clan gets a larger id
		// than Foxes.
		CraftPlayer free = joinWith("Free", ClanConfig.permMenu, ClanConfig.permCreate, ClanConfig.ecoCreate);
		assertTrue(createClan(free, "Owls") > id);
		assertEquals(0, server.getBalance("Free"), 0.001);
	}

	// the anvil's name checks
	@Test
	void clanNamesAreChecked() {
		// Hawks must exist beforehand for the taken-name case.
		Main.database.createClan("Hawks", "Hawks", "HawkOwner");
		CraftPlayer p = joinWith("Namer", ClanConfig.permMenu, ClanConfig.permCreate, ClanConfig.ecoCreate);
		run(p, "/clan");
		click(p, "menu:create");
		// Each refused name yields exactly one matching message, and anvil:create stays in slot 0,
		// so the next name goes into the same anvil. The cases are a taken name, two letters,
		// eleven letters, a '!', ADMIN, and a colour code without permGroupColor.
		String[][] refused = {
			{"Hawks", ClanConfig.noNameCompleteClans.replaceAll("<0>", "Hawks")},
			{"ab", ClanConfig.outMinNameClan},
			{"abcdefghijk", ClanConfig.outMaxNameClan},
			{"Fo!x", ClanConfig.charError},
			{"ADMIN", ClanConfig.batMsg},
			{"&aKites", ClanConfig.noPexColorCodeMsg},
		};
		for (String[] r : refused) {
			type(p, r[0]);
			assertEquals(Collections.singletonList(r[1]), said(p), r[0]);
			assertEquals("anvil:create", tag(p, 0));
		}
		// With permGroupColor, four colour codes are over the limit and two pass; the stored name
		// has & turned into §.
		server.addPermission("Namer", ClanConfig.permGroupColor);
		type(p, "&a&b&c&dKites");
		assertEquals(Collections.singletonList(ClanConfig.maxColorCodeMsg), said(p));
		type(p, "&a&bKites");
		click(p, "yesno:createclanYes");
		int id = Main.database.getPlayerClanId("Namer");
		assertEquals(id, Main.database.getClanId("Kites"));
		assertEquals("§a§bKites", Main.database.getClanName(id, true));
	}

	@Test
	void ownClanPageShowsTheNewsFeed() {
		CraftPlayer owner = join("Otter");
		server.op("Otter");
		int id = createClan(owner, "Otters");
		CraftPlayer member = join("Mink");
		server.op("Mink");
		Main.database.setClan("Mink", id);
		// 33 entries are more than the feed has room for.
		for (int i = 1; i <= 33; i++) {
			Main.database.AddMsg(id, "Otter", "news " + i, ClanConfig.infoNewsHead);
		}

		run(owner, "/clan");
		click(owner, "menu:openclan");
		click(owner, "clanmenu:info");
		assertEquals(cut(ClanConfig.nameBarClans.replaceAll("<0>", "Otters")), title(owner));
		// For the owner, slots 2 to 6 hold info, player info, invite, members and settings. The
		// feed runs newest first from slot 19 (news 33) to slot 49 (news 3): 31 slots, so news 1
		// and 2 are left out, and slot 50 is a glass pane.
		assertEquals(Arrays.asList("clanmenu:info", "info:pex", "clanmenu:invplayer", "clanmenu:members", "ovner:setting"),
			Arrays.asList(tag(owner, 2), tag(owner, 3), tag(owner, 4), tag(owner, 5), tag(owner, 6)));
		assertEquals("info:readnews", tag(owner, 18));
		assertTrue(lore(owner, "clanmenu:info").contains("#" + id));
		assertTrue(item(owner, 19).getItemMeta().getLore().toString().contains("news 33"));
		assertEquals(Collections.singletonList(ClanConfig.defaultColor + " news 3"), item(owner, 49).getItemMeta().getLore());
		assertEquals(Material.STAINED_GLASS_PANE, item(owner, 50).getType());

		// The start: item leads back to the main menu, which shows menu:openclan at slot 13 for
		// someone in a clan.
		click(owner, "start:");
		assertEquals(cut(ClanConfig.nameBarClans.replaceAll("<0>", "Otters")), title(owner));
		assertEquals("menu:openclan", tag(owner, 13));

		// A plain member gets exit in slot 6 and info:news instead of read-news, and no invite
		// item.
		run(member, "/clan");
		click(member, "menu:openclan");
		assertEquals("clanmenu:exit", tag(member, 6));
		assertEquals("info:news", tag(member, 18));
		assertEquals(-1, CraftServer.find(member, "clanmenu:invplayer"));
	}

	@Test
	void topOrdersClansByRatioKillsDeathsAndIsRefreshedByTheTimer() {
		// Kills and deaths per owner: Ants 3/1, Bees 2/0, Cats 6/2, Dogs 0/1. Bees, with no
		// deaths, must come first; Cats and Ants both have three kills per death, and Cats, with
		// more kills, ranks ahead; Dogs is last.
		int[][] stats = {{3, 1}, {2, 0}, {6, 2}, {0, 1}};
		String[] names = {"Ants", "Bees", "Cats", "Dogs"};
		int[] ids = new int[4];
		for (int i = 0; i < 4; i++) {
			String owner = names[i] + "Boss";
			Main.database.createClan(names[i], names[i], owner);
			ids[i] = Main.database.getPlayerClanId(owner);
			for (int k = 0; k < stats[i][0]; k++) Main.database.addKill(owner);
			for (int d = 0; d < stats[i][1]; d++) Main.database.addDead(owner);
		}
		CraftPlayer p = join("Judge");
		server.op("Judge");
		run(p, "/clan");
		click(p, "menu:top");
		// Opening the top does not recompute it, so Bees is absent until the timer has run.
		assertEquals(-1, CraftServer.find(p, "clan:" + ids[1]));

		// topUpdateTime minutes times 60 seconds times 20 ticks per second is the tick count that
		// lets the refresh fire.
		server.advance(ClanConfig.topUpdateTime * 60 * 20);
		run(p, "/clan");
		assertTrue(lore(p, "menu:top").startsWith("1) Bees/2) Cats/3) Ants"), lore(p, "menu:top"));
		click(p, "menu:top");
		assertEquals(cut(ClanConfig.topClanTitle), title(p));
		assertEquals(Arrays.asList("clan:" + ids[1], "clan:" + ids[2], "clan:" + ids[0]), Arrays.asList(tag(p, 0), tag(p, 1), tag(p, 2)));
		// Dogs must be the last clan tag in slot order.
		List<String> clans = tags(p, "clan:");
		assertEquals("clan:" + ids[3], clans.get(clans.size() - 1));

		// Clicking a clan entry opens that clan's page under openClanName.
		click(p, "clan:" + ids[1]);
		assertEquals(cut(ClanConfig.openClanName.replaceAll("<0>", "Bees")), title(p));
	}

	@Test
	void searchFindsAClanByIdNameOrPlayer() {
		// The display name has a colour code and the plain name is Bears. '#id', the plain name
		// and '*owner' must all open the same page, with no chat line and member page 1 tagged in
		// slot 26.
		Main.database.createClan("§cBears", "Bears", "Bearer");
		int id = Main.database.getClanId("Bears");
		CraftPlayer p = join("Seeker");
		server.op("Seeker");
		String page = cut(ClanConfig.openClanName.replaceAll("<0>", "§cBears"));
		for (String text : new String[] {"#" + id, "Bears", "*Bearer"}) {
			search(p, text);
			assertEquals(page, title(p), text);
			assertEquals(Collections.emptyList(), said(p), text);
			assertEquals("oclist:" + id + ":1", tag(p, 26));
		}
	}

	// the three error texts
	@Test
	void searchTellsWhatWasNotFound() {
		CraftPlayer p = join("Lost");
		server.op("Lost");
		run(p, "/clan");
		click(p, "menu:searc");
		// Each failed search sends one message and leaves the search anvil open. An unknown id or
		// name gives searchNoClan, an unknown '*player' gives searchPlayerNoClan, and a
		// non-numeric '#' text gives searchChatError.
		String[][] cases = {
			{"#9999", ClanConfig.searchNoClan},
			{"NoSuchClan", ClanConfig.searchNoClan},
			{"*Nobody", ClanConfig.searchPlayerNoClan},
			{"#abc", ClanConfig.searchChatError},
		};
		for (String[] c : cases) {
			type(p, c[0]);
			assertEquals(Collections.singletonList(c[1]), said(p), c[0]);
			assertEquals("anvil:poisk", tag(p, 0));
		}
	}

	@Test
	void anotherClansPageOffersJoiningAndPagesItsMembers() {
		int size = ClanConfig.clanSize;
		// Raised to 30 so all 30 members fit; the old value is restored in finally.
		ClanConfig.clanSize = 30;
		try {
			Main.database.createClan("Lynx", "Lynx", "LynxBoss");
			int id = Main.database.getClanId("Lynx");
			// lynx10 to lynx38 are 29 members, 30 with the owner.
			for (int i = 10; i < 39; i++) Main.database.setClan("lynx" + i, id);
			CraftPlayer p = join("Guest");
			server.op("Guest");
			search(p, "#" + id);
			// A clanless, uninvited visitor is offered primi: to join.
			assertEquals("primi:" + id, tag(p, 1));
			// Page 1 shows 28 member heads, so page 2 starts at slot 18 with the last two, lynx37
			// and lynx38, and slot 20 holds an item of durability 0.
			assertEquals(28, tags(p, "membersclan:head:").size());

			click(p, "oclist:");
			assertEquals("oclist:" + id + ":2", tag(p, 26));
			assertEquals(Arrays.asList("membersclan:head:lynx37", "membersclan:head:lynx38"), Arrays.asList(tag(p, 18), tag(p, 19)));
			assertEquals(0, item(p, 20).getDurability());
			// A left click on the last page stays on page 2. Two right clicks go back and stop at
			// page 1.
			click(p, "oclist:");
			assertEquals("oclist:" + id + ":2", tag(p, 26));
			click(p, "oclist:", true);
			click(p, "oclist:", true);
			assertEquals("oclist:" + id + ":1", tag(p, 26));

			// With AddiClan kind 1 the slot offers clansaccept. With kind 3 it shows an iron
			// fence. Once the visitor owns a clan, the slot's tag is "f:".
			Main.database.AddiClan(1, "Guest", id);
			search(p, "#" + id);
			assertEquals("clansaccept:" + id, tag(p, 1));
			Main.database.RemiClan(1, "Guest", id);
			Main.database.AddiClan(3, "Guest", id);
			search(p, "#" + id);
			assertEquals(Material.IRON_FENCE, item(p, 1).getType());
			Main.database.RemiClan(3, "Guest", id);
			Main.database.createClan("Pumas", "Pumas", "Guest");
			search(p, "#" + id);
			assertEquals("f:", tag(p, 1));
		} finally {
			ClanConfig.clanSize = size;
		}
	}
}
