/*
 * Opens anvil screens whose slot 0 holds a clan-tagged name tag, used as an input prompt to
 * create, search, rename, retag or invite. The create, search and invite prompts open at once.
 * Rename and retag first show the blank loading menu, read the player's clan on the async
 * executor, then build the anvil back on the main thread. The close listener strips the
 * clan-tagged items from a closed anvil.
 */
package ru.obmeren.clans.menu;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.datalist.Clan;

public final class AnvilMenu implements Listener {

	/**
	 * Fires for every inventory close, but only anvils whose slot 0 carries the "clans" tag are
	 * touched, so ordinary anvils keep their items.
	 */
	@EventHandler
	private static void onInventoryClose(InventoryCloseEvent e) {
		if ((e.getPlayer() instanceof Player)) {
			Inventory inv = e.getInventory();
			if ((inv instanceof AnvilInventory))
				if ((inv.getItem(0) != null) && (Main.manager.hasTag(inv.getItem(0), "clans"))) {
					// All three slots are emptied, both inputs and the result, so no button item
					// is left over after the screen closes.
					inv.setItem(0, null);
					inv.setItem(1, null);
					inv.setItem(2, null);
				}
		}
	}

	public static void openCreateAnvil(Player p) {
		Inventory inventory = Main.manager.createAnvilInventory(p);

		ArrayList actionLore1 = new ArrayList();
		actionLore1.add(ClanConfig.renameClan);
		// The section and action pair "anvil"/"create" is stored on the item by createItem; the
		// search and invite prompts differ only in this pair, the display name and the lore line.
		ItemStack actionitem1 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, ClanConfig.anvilCreateClan, actionLore1, 1, "anvil", "create");
		inventory.setItem(0, actionitem1);
	}

	public static void openSearchAnvil(Player p) {
		Inventory inventory = Main.manager.createAnvilInventory(p);

		ArrayList actionLore1 = new ArrayList();
		actionLore1.add(ClanConfig.searchChatMsg);
		ItemStack actionitem1 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, ClanConfig.anvilSearch, actionLore1, 1, "anvil", "poisk");
		inventory.setItem(0, actionitem1);
	}

	public static void openRenameAnvil(Player p) {
		ClanMenu.openBlankSmallMenu(p);
		// The database calls run off the main thread, and the loading menu opened just above stays
		// on screen until runSync replaces or closes it.
		Main.asyncExecutor.submit(() -> {
			ArrayList actionLore = new ArrayList();
			actionLore.add(ClanConfig.renameClan);
			int clanID;
			if ((clanID = Main.database.getPlayerClanId(p.getName())) == -1) {
				ClanMenu.runSync(() -> {
					// Closes only while the player still views the loading chest, so a menu they
					// switched to in the meantime is left alone.
					if ((p.getOpenInventory().getType() == InventoryType.CHEST) && (p.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))) {
						p.closeInventory();
					}
				});
				return;
			}
			Clan clan = Main.database.getInfoClan(clanID);
			// Section signs in the stored colored name become ampersands, e.g. "§cRed" turns into
			// "&cRed", so the color codes show as editable text in the anvil.
			ItemStack actionitem = ClanMenu.createItem(Material.NAME_TAG, (short) 0, clan.getColorName().replaceAll("§", "&"), actionLore, 1, "anvil", "remane");
			ClanMenu.runSync(() -> {
				Inventory inventory = Main.manager.createAnvilInventory(p);
				inventory.setItem(0, actionitem);
			});
		});
	}

	public static void openRetagAnvil(Player p) {
		ClanMenu.openBlankSmallMenu(p);
		Main.asyncExecutor.submit(() -> {
			ArrayList actionLore = new ArrayList();
			actionLore.add(ClanConfig.retagClan);
			int clanID;
			if ((clanID = Main.database.getPlayerClanId(p.getName())) == -1) {
				ClanMenu.runSync(() -> {
					if ((p.getOpenInventory().getType() == InventoryType.CHEST) && (p.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))) {
						p.closeInventory();
					}
				});
				return;
			}
			Clan clan = Main.database.getInfoClan(clanID);
			ItemStack actionitem = ClanMenu.createItem(Material.NAME_TAG, (short) 0, clan.getDefColorTeg().replaceAll("§", "&"), actionLore, 1, "anvil", "reteg");
			ClanMenu.runSync(() -> {
				Inventory inventory = Main.manager.createAnvilInventory(p);
				inventory.setItem(0, actionitem);
			});
		});
	}

	public static void openInviteAnvil(Player p) {
		Inventory inventory = Main.manager.createAnvilInventory(p);

		ArrayList actionLore1 = new ArrayList();
		actionLore1.add(ClanConfig.addPlayer);
		ItemStack actionitem1 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, ClanConfig.anvilAddPlayer, actionLore1, 1, "anvil", "invite");
		inventory.setItem(0, actionitem1);
	}
}
