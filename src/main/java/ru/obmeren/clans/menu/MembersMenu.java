/*
 * Shows a clan's members as a paged chest menu of skinned heads, 28 per page, and fills the action
 * column once a member is picked. openMembersPage puts up the blank menu, builds the page on the
 * async executor from database data, and opens it on the main thread only if the loading menu is
 * still shown. setMemberButtons edits the open view directly and picks, from the viewer's and
 * target's ranks, which promote, demote and remove heads appear in slots 35, 44 and 53.
 */
package ru.obmeren.clans.menu;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.ClanPlayers;

public final class MembersMenu extends ClanMenu {

	public static void openClanMenu(Player p) {
		openMembersPage(p, 1);
	}

	public static void openMembersPage(final Player p, final int pageNumber) {
		openBlankMenu(p);

		Main.asyncExecutor.submit(() -> {
			String name = p.getName();
			ItemStack whiteGlass = createItem(Material.STAINED_GLASS_PANE, (short) 0, " ", new ArrayList(), 1, "f", " ");

			// Page 1 starts at member index 0, page 2 at 28, and so on.
			int start = (pageNumber - 1) * 28;
			int clanID;
			// A player with no clan, reported as -1, just has the loading menu closed.
			if ((clanID = Main.database.getPlayerClanId(name)) == -1) {
				runSync(() -> p.closeInventory());
				return;
			}
			ItemStack redGlass = createItem(Material.STAINED_GLASS_PANE, (short) 14, " ", new ArrayList(), 1, "f", " ");

			Clan clan = Main.database.getInfoClan(clanID);
			Inventory inv = buildClanMenu(p, clan);

			int max;
			ArrayList<ClanPlayers> members = clan.getMembers();

			// max is the number of members on this page, capped at 28; e.g. 30 members on page 2
			// give 30 - 28 = 2, and a page past the end gives a negative value, so no heads are
			// placed.
			if ((max = members.size() - start) > 28) {
				max = 28;
			}

			for (int i = start; i < start + 28; i++) {
				// map the page index to the inner 7-wide rows of the chest
				int slot = i - start;
				// Rows start at slots 18, 27, 36 and 45, each seven wide; e.g. i = 35 on page 2
				// gives 7 and lands on slot 27, the first slot of the second row.
				if ((slot >= 0) && (slot <= 6))
					slot += 18;
				else if ((slot >= 7) && (slot <= 13))
					slot += 20;
				else if ((slot >= 14) && (slot <= 20))
					slot += 22;
				else if ((slot >= 21) && (slot <= 27)) {
					slot += 24;
				}
				// Indices at or above the configured clan size get white glass, marking places
				// beyond the limit; indices below it but past the last member are left as
				// buildClanMenu made them.
				if (i < ClanConfig.clanSize) {
					if (i < start + max) {
						String section = "members";
						String action = "head:" + members.get(i).getName();

						String type = clan.getTypePlayer(members.get(i).getName());

						ArrayList actionLore1 = new ArrayList();
						for (String string : ClanConfig.infoStatLore) {
							// Each lore template line has its placeholders filled: <0> kills, <1>
							// deaths, <2> the getYp value to two decimals, <3> the 1-based
							// position, <4> the rank, <5> the online or offline label.
							string = string.replaceAll("<2>", String.format("%.2f", members.get(i).getYp()));
							string = string.replaceAll("<3>", String.valueOf(i + 1));
							string = string.replaceAll("<0>", String.valueOf(members.get(i).getKill()));
							string = string.replaceAll("<1>", String.valueOf(members.get(i).getDead()));
							string = string.replaceAll("<4>", type);
							if (Bukkit.getPlayer(members.get(i).getName()) != null) {
								string = string.replaceAll("<5>", ClanConfig.partOnline);
							} else {
								string = string.replaceAll("<5>", ClanConfig.partOffline);
							}

							actionLore1.add(string);
						}
						// The stack size is the member's level plus one, so level 0 shows as a
						// single head.
						ItemStack is = HeadItems.createHead(members.get(i).getName()
								, members.get(i).getHead(), actionLore1, members.get(i).getLvl() + 1, section, action);
						inv.setItem(slot, is);
					}
				} else {
					inv.setItem(slot, whiteGlass);
				}
			}

			String section = "members";
			String action = "list:" + pageNumber;
			// The paper's amount equals the page number, and its action carries the page as
			// "list:<page>".
			ItemStack is = createItem(Material.PAPER, (short) 0, ClanConfig.paperListTitle
					.replaceAll("<#>", String.valueOf(pageNumber)), ClanConfig.paperListLore, pageNumber, section
					, action);
			inv.setItem(26, is);

			// Red glass fills the column between the member grid and the right column that holds
			// the paper and the member buttons.
			inv.setItem(25, redGlass);
			inv.setItem(34, redGlass);
			inv.setItem(43, redGlass);
			inv.setItem(52, redGlass);

			runSync(() -> {
				if ((p.getOpenInventory().getType() == InventoryType.CHEST) && (p.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))) {
					p.openInventory(inv);
				}
			});
		});
	}

	public static void setMemberButtons(Player p, String targetName) {
		String playerName = p.getName();
		InventoryView inv = p.getOpenInventory();
		// Slots 35, 44 and 53 are reset to gray glass first, so buttons left from an earlier pick
		// vanish before new ones are placed.
		ItemStack grayGlass = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList(), 1, "f", " ");
		inv.setItem(35, grayGlass);
		inv.setItem(44, grayGlass);
		inv.setItem(53, grayGlass);

		int clanID;
		if ((clanID = Main.database.getPlayerClanId(playerName)) == -1) {
			p.closeInventory();
			return;
		}

		Clan clan = Main.database.getInfoClan(clanID);

		// Only an owner or coleader may act, and never on the owner.
		if (((clan.getTypePlayer(playerName) == ClanConfig.partClanOwner)
				|| (clan.getTypePlayer(playerName) == ClanConfig.partClanColeader))
				&& (clan.getTypePlayer(targetName) != ClanConfig.partClanOwner)) {
			if (clan.getTypePlayer(targetName) == ClanConfig.partClanColeader) {
				// A coleader's buttons show only to an owner who also holds permOwner: up offers
				// owner, down offers elder.
				if ((clan.getTypePlayer(playerName) == ClanConfig.partClanOwner) && (p.hasPermission(ClanConfig.permOwner))) {
					ArrayList actionLore = new ArrayList();
					for (String string : ClanConfig.upPClanList) {
						string = string.replaceAll("<0>", ClanConfig.partClanOwner);
						actionLore.add(string);
					}
					
					String section = "members";
					String action = "editup:" + targetName;
					ItemStack is = HeadItems.createHead(targetName, ClanConfig.upPClanHead, actionLore, section, action);
					inv.setItem(35, is);

					ArrayList actionLore1 = new ArrayList();
					for (String string : ClanConfig.downPClanList) {
						string = string.replaceAll("<0>", ClanConfig.partClanElder);
						actionLore1.add(string);
					}
					
					section = "members";
					action = "editdown:" + targetName;
					is = HeadItems.createHead(targetName, ClanConfig.downPClanHead, actionLore1, section, action);
					inv.setItem(44, is);

					section = "members";
					action = "editdel:" + targetName;
					is = HeadItems.createHead(targetName, ClanConfig.delPClanHead, ClanConfig.delPClanList, section, action);
					inv.setItem(53, is);
				}

			} else if (clan.getTypePlayer(targetName) == ClanConfig.partClanElder) {
				// An elder can be raised to coleader, lowered to member or removed.
				ArrayList actionLore = new ArrayList();
				for (String string : ClanConfig.upPClanList) {
					string = string.replaceAll("<0>", ClanConfig.partClanColeader);
					actionLore.add(string);
				}
				
				String section = "members";
				String action = "editup:" + targetName;
				ItemStack is = HeadItems.createHead(targetName, ClanConfig.upPClanHead, actionLore, section, action);
				inv.setItem(35, is);

				ArrayList actionLore1 = new ArrayList();
				for (String string : ClanConfig.downPClanList) {
					string = string.replaceAll("<0>", ClanConfig.partClanMember);
					actionLore1.add(string);
				}
				
				section = "members";
				action = "editdown:" + targetName;
				is = HeadItems.createHead(targetName, ClanConfig.downPClanHead, actionLore1, section, action);
				inv.setItem(44, is);

				section = "members";
				action = "editdel:" + targetName;
				is = HeadItems.createHead(targetName, ClanConfig.delPClanHead, ClanConfig.delPClanList, section, action);
				inv.setItem(53, is);
			} else if (clan.getTypePlayer(targetName) == ClanConfig.partClanMember) {
				// A plain member gets only promote to elder and remove, so slot 44 keeps its gray
				// glass.
				ArrayList actionLore = new ArrayList();
				for (String string : ClanConfig.upPClanList) {
					string = string.replaceAll("<0>", ClanConfig.partClanElder);
					actionLore.add(string);
				}
				
				String section = "members";
				String action = "editup:" + targetName;
				ItemStack is = HeadItems.createHead(targetName, ClanConfig.upPClanHead, actionLore, section, action);
				inv.setItem(35, is);

				section = "members";
				action = "editdel:" + targetName;
				is = HeadItems.createHead(targetName, ClanConfig.delPClanHead, ClanConfig.delPClanList, section, action);
				inv.setItem(53, is);
			}
		}
	}
}
