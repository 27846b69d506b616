/*
 * Builds the plugin's chest-inventory menus: loading placeholders, the invitation list, the main
 * menu, the clan menu with its news and applicant variants, the clan top, another clan's info page
 * with a paged member list, and a yes/no prompt. Most open methods first show a placeholder titled
 * loadMenuTitle on the calling thread, then query Main.database on Main.asyncExecutor, build the
 * inventory there, and hand the result back through runSync. The result is shown only if the
 * player's view is still a chest with the loading title, so a menu the player closed or replaced
 * is not brought back. Buttons from createItem carry a click type and click data set through
 * Main.manager.setClickData, and HeadItems.createHead takes the same pair of strings. The class
 * holds no state of its own; layout and text come from ClanConfig and PositionConfig.
 */
package ru.obmeren.clans.menu;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.config.PositionConfig;
import ru.obmeren.clans.gui.ChatListener;
import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.ClanMsg;
import ru.obmeren.clans.datalist.ClanPlayers;
import ru.obmeren.clans.datalist.ClanTop;

// Генерация интерфейсов для игрока
public class ClanMenu {

	// ====== Запуск задач в основном потоке сервера ======
	// Нужно для взаимодействия с Bukkit API, который нельзя вызывать из async
	public static void runSync(Runnable task)
	{
		// runTask queues the task for a later tick on the server's main thread, so the async
		// builders use it for their final openInventory or closeInventory. Because the task runs
		// later, the player's view may have changed by then, which is why every such task checks
		// the view again.
		Bukkit.getScheduler().runTask(Main.plugin, task);
	}

	// ====== Открытие пустого инвентаря ======
	// Используется как заглушка, пока данные грузятся в async
	public static void openBlankMenu(Player player) {
		// One filler pane with click type "f" and empty click data is reused for every slot. The
		// title set here is what the async tasks later compare against to tell whether the
		// placeholder is still open.
		ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
		// The title is cut to 32 characters only when Main.enabled is true; otherwise it reaches
		// createInventory at its full length.
		String nameT = ClanConfig.loadMenuTitle;
		// Ограничение длины заголовка
		if (Main.enabled && nameT.length() > 32)
			nameT = nameT.substring(0, 32);
		// Six rows of nine, 54 slots, all filled so no slot is empty while data loads.
		Inventory inv = Bukkit.createInventory(null, 9 * 6, nameT);
		for (int i = 0; i < 9 * 6; i++)
			inv.setItem(i, clear);
		player.openInventory(inv);
	}
	/**
	 * Same placeholder as openBlankMenu but three rows (27 slots); openMainMenu shows this one
	 * before its own size is known.
	 */
	public static void openBlankSmallMenu(Player player) {
		ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
		String nameT = ClanConfig.loadMenuTitle;
		if (Main.enabled && nameT.length() > 32)
			nameT = nameT.substring(0, 32);
		Inventory inv = Bukkit.createInventory(null, 9 * 3, nameT);
		for (int i = 0; i < 9 * 3; i++)
			inv.setItem(i, clear);
		player.openInventory(inv);
	}

	// ====== Меню приглашений в кланы ======
	// Показывает список кланов, куда игрока пригласили
	public static void openInviteMenu(Player player) {
		// The placeholder is opened synchronously before any query, so the player sees a menu at
		// once and the async task has a title to test against.
		openBlankMenu(player);

		// Everything in this lambda runs on the executor thread: database calls, item building and
		// the inventory object itself; only the final open goes back through runSync.
		Main.asyncExecutor.submit(() -> {

			// The filler is built again inside the task rather than shared with openBlankMenu, so
			// each inventory gets its own pane instance.
			ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");

			// clansLine is clamped to 1 through 6 rows: 0 or a negative value becomes 1 and 8
			// becomes 6, so createInventory receives a size from 9 to 54.
			int sizeClans = ClanConfig.clansLine;
			// Ограничение размера меню
			if(sizeClans>6)sizeClans=6;
			if(sizeClans<=0)sizeClans=1;

			String nameT = ClanConfig.titlesClans;
			if (Main.enabled && nameT.length() > 32)
				nameT = nameT.substring(0, 32);

			Inventory inv = Bukkit.createInventory(null, 9 * sizeClans, nameT);

			for (int i = 0; i < 9 * sizeClans; i++)
				inv.setItem(i, clear);

			// Clan ids listed for this player by getiClan; each one becomes a head, placed in list
			// order from slot 0.
			ArrayList<Integer> l = Main.database.getiClan(player.getName());

			// Отображаем кланы, куда есть приглашение
			for (int i = 0; i < l.size(); i++) {
				// Ids beyond the menu's slot count are dropped: with clansLine 2, only the first
				// 18 ids get a slot.
				if (i < sizeClans * 9) {
					// Any exception for one clan, such as a NullPointerException when getInfoClan
					// gives null, is swallowed and leaves the filler in that slot, so the
					// remaining ids are still drawn.
					try {
						ItemStack h = Main.database.getInfoClan(l.get(i))
								.gethead("clansaccept", String.valueOf(l.get(i)), ClanConfig.clansAddLore);
						inv.setItem(i, h);
					} catch (Exception ignored) {}
				}
			}

			// Обновление GUI обязательно в Bukkit main thread
			runSync(() -> {
				// The built menu replaces the view only if it is still a chest titled
				// loadMenuTitle; if the player closed it or opened something else, the inventory
				// is discarded.
				if (player.getOpenInventory().getType() == InventoryType.CHEST
						&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
					player.openInventory(inv);
			});
		});
	}

	// ====== Главное меню клана ======
	// Центр управления всеми функциями клана
	public static void openMainMenu(Player player) {
		// The placeholder is three rows, while the finished menu has globalMenuLine rows.
		openBlankSmallMenu(player);

		Main.asyncExecutor.submit(() -> {

			// The whole build sits in one try; an exception is printed and the placeholder stays
			// open with nothing replacing it.
			try {

				int idClan = -1;
				String name = player.getName();

				String nameT;
				Clan cl = null;

				// getPlayerClanId gives -1 when the player is in no clan; that value drives every
				// no-clan branch below.
				idClan = Main.database.getPlayerClanId(name);

				// Определяем заголовок меню
				if (idClan == -1) {
					nameT = ClanConfig.nameBarNoClans;
				} else {
					cl = Main.database.getInfoClan(idClan);
					// A clan id with no stored record is treated as no clan: idClan goes back to
					// -1, so later blocks take the no-clan branches and never dereference cl.
					if (cl == null) {
						idClan = -1;
						nameT = ClanConfig.nameBarNoClans;
					} else {
						nameT = ClanConfig.nameBarClans.replaceAll("<0>", cl.getColorName());
					}
				}

				if (Main.enabled && nameT.length() > 32)
					nameT = nameT.substring(0, 32);

				// Slots from PositionConfig are written into this inventory directly, so they are
				// expected to lie between 0 and globalMenuLine*9-1; only unusedPos is
				// range-checked below, and a position of -1 turns a button off.
				Inventory inv = Bukkit.createInventory(null, ClanConfig.globalMenuLine * 9, nameT);
				ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");

				// Заполнение фона
				for (int i = 0; i < ClanConfig.globalMenuLine * 9; i++)
					inv.setItem(i, clear);

				// Формируем ТОП кланов
				ArrayList<ClanTop> l0 = ClanPlayers.getTopList();
				ArrayList<String> l = new ArrayList<>();
				// Read once and used both to decide whether the top head appears and whether it
				// gets real lore or the noPex line.
				boolean gtop = player.hasPermission(ClanConfig.permTop);

				// Отображение рейтинга (если у игрока есть доступ)
				if ((gtop || ClanConfig.showHeadNoPex) && PositionConfig.topClanPos != -1) {
					String type = "menu";
					if (gtop) {
						for (String s : ClanConfig.topClansLore) {
							// Placeholders <0> to <9> take the names of the first ten clans in the
							// top list, and positions with no clan get partClanNo. With three
							// clans, <0> to <2> are names and <3> to <9> become partClanNo.
							for (int i = 0; i < 10; i++) {
								if (l0.size() > i)
									s = s.replaceAll("<" + i + ">", l0.get(i).getName());
								else
									s = s.replaceAll("<" + i + ">", ClanConfig.partClanNo);
							}
							l.add(s);
						}
					} else {
						// Without the permission the head keeps only the noPex line and click type
						// "f", the same type as the filler panes.
						type = "f";
						l.add(ClanConfig.noPex);
					}

					ItemStack top = HeadItems.createHead(ClanConfig.topClansTitle, ClanConfig.topClansHead, l, type,
							"top");
					inv.setItem(PositionConfig.topClanPos, top);
				}

				// Кнопка взаимодействия с кланом
				ItemStack open = clear;

				if (idClan != -1) {

					// Кнопка открытия клана с описанием
					if (PositionConfig.clanPos != -1) {
						ArrayList<String> l3 = new ArrayList<>();
						// cl is non-null here, because idClan stays different from -1 only when
						// getInfoClan returned a clan.
						String nn = cl.getHead();

						// Строка "<0>" заменяется описанием клана, разбитым на строки
						for (String lore : ClanConfig.ownerSettingOpisLore) {
							// Only a lore line exactly equal to "<0>" expands into the
							// description; with a null description that line is dropped entirely.
							if (lore.equals("<0>")) {
								String def = cl.getOpis();

								if (def != null) {
									String temp = "";
									// Greedy word wrap: a word is appended to an empty line, or while
									// the line length plus the word stays under msgInfoLines. With
									// limit 5, "a bb ccc" gives " a bb" then "ccc"; only the first
									// line starts with a space because later lines start from the
									// word itself.
									for (String s : def.split(" ")) {
										if (temp.length() == 0 || temp.length() + s.length() < ClanConfig.msgInfoLines) {
											temp += " " + s;
										} else {
											l3.add(ClanConfig.defaultColor + temp);
											temp = s;
										}
									}
									// The last partial line is always added, so a one-word
									// description yields exactly one lore line.
									l3.add(ClanConfig.defaultColor + temp);
								}
							} else
								l3.add(lore);
						}
						open = HeadItems.createHead(ClanConfig.openClanTitle, nn, l3, "menu", "openclan");
					}

					// Смена режима чата
					if (PositionConfig.chatModePos != -1) {
						// Read once; it decides whether the chat head is shown and whether it
						// carries the "chatmode" click type or "f".
						boolean ChatM = player.hasPermission(ClanConfig.permChatMode);
						if (ChatM || ClanConfig.showHeadNoPex) {
							ArrayList<String> l3 = new ArrayList<>();
							String type = "chatmode";
							if (!ChatM) {
								type = "f";
								l3.add(ClanConfig.noPex);
							}
							// Fallback anvil titled "ERROR"; it stays in the slot when getChatMode
							// returns anything other than 1, 2 or 3.
							ItemStack chatItem = ClanMenu.createItem(Material.ANVIL, (short) 0, "ERROR", new ArrayList<>(), 1, "f", "f");
							// Each mode shows its own lore and head, and the click data names the
							// next mode, so clicks cycle 1 to 2 to 3 and back to 1. The config
							// lore is inserted at index 0, which puts any noPex line added above
							// after it.
							switch (ChatListener.getChatMode(name)) {
								case 1:
									l3.addAll(0, ClanConfig.chatModeLore1);
									chatItem = HeadItems.createHead(ClanConfig.chatModeTitle, ClanConfig.chatModeHead1, l3, type, "2");
									break;
								case 2:
									l3.addAll(0, ClanConfig.chatModeLore2);
									chatItem = HeadItems.createHead(ClanConfig.chatModeTitle, ClanConfig.chatModeHead2, l3, type, "3");
									break;
								case 3:
									l3.addAll(0, ClanConfig.chatModeLore3);
									chatItem = HeadItems.createHead(ClanConfig.chatModeTitle, ClanConfig.chatModeHead3, l3, type, "1");
									break;
							}

							inv.setItem(PositionConfig.chatModePos, chatItem);
						}
					}
				} else if (PositionConfig.clanPos != -1) {
					// With no clan, the clanPos button becomes a create-clan head instead of the
					// clan head.
					boolean gcreate = player.hasPermission(ClanConfig.permCreate);
					if (gcreate || ClanConfig.showHeadNoPex) {
						ArrayList<String> l0A = new ArrayList<>();

						// Создание клана
						for (String lore : ClanConfig.createClansLore) {
							// The price is shown only when the economy is enabled and the player
							// lacks ecoCreate; otherwise <0> becomes partFree. With
							// createClanMoney 500, "<0>" turns into "500".
							if (ClanConfig.economyEnabled && !player.hasPermission(ClanConfig.ecoCreate)) {
								l0A.add(lore.replaceAll("<0>", String.valueOf(ClanConfig.createClanMoney)));
							} else
								l0A.add(lore.replaceAll("<0>", ClanConfig.partFree));
						}
						// With the create permission the head gets click type "menu" and data
						// "create"; without it, it gets the noPex line and click type "f" with
						// empty data.
						if (gcreate)
							open = HeadItems.createHead(ClanConfig.createClansTitle, ClanConfig.createClansHead, l0A,
									"menu", "create");
						else if (ClanConfig.showHeadNoPex) {
							l0A.add(ClanConfig.noPex);
							open = HeadItems.createHead(ClanConfig.createClansTitle, ClanConfig.createClansHead, l0A, "f",
									"");
						}
					}
				}

				// Поиск кланов
				if (PositionConfig.searchPos != -1) {
					boolean gKs = player.hasPermission(ClanConfig.permSearch);
					if (gKs || ClanConfig.showHeadNoPex) {
						ArrayList<String> lk = new ArrayList<>();
						// Total clan count from getCointClan fills <0> in every search lore line.
						int k = Main.database.getCointClan();
						for (String lore : ClanConfig.searchClansLore) {
							lk.add(lore.replaceAll("<0>", String.valueOf(k)));
						}
						String t = "menu";
						if (!gKs) {
							t = "f";
							lk.add(ClanConfig.noPex);
						}

						// Click data "searc" is what the click handler receives for this button,
						// spelled as written.
						ItemStack s = HeadItems.createHead(ClanConfig.searchClanTitle, ClanConfig.searchClansHead, lk, t,
								"searc");
						inv.setItem(PositionConfig.searchPos, s);
					}
				}

				// Кланы, пригласившие игрока
				ArrayList<Integer> invites = Main.database.getiClan(name);
				// The invitations head appears only with at least one invitation, and only when
				// unusedPos is set and lies inside this inventory's size.
				if (invites.size() > 0) {
					if (PositionConfig.unusedPos != -1 && PositionConfig.unusedPos < inv.getSize()) {
						ArrayList<String> l4 = new ArrayList<>();
						for (int e : invites) {
							// One lore line per inviting clan: addPlayersLore followed by that
							// clan's name from getClanName(e, true).
							l4.add(ClanConfig.addPlayersLore + Main.database.getClanName(e, true));
						}
						// This createHead overload also receives invites.size(), the number of
						// inviting clans, as an int argument.
						inv.setItem(PositionConfig.unusedPos, HeadItems.createHead(ClanConfig.addPlayerTitle,
								ClanConfig.addPlayersHead, l4, invites.size(), "menu", "clans"));
					}
				}

				// Панель информации игрока
				if (PositionConfig.playerInfoPos != -1) {
					// Without a clan the stats come from getPlayersInfo; with a clan they come
					// from the clan's own record of the player.
					ClanPlayers cp;
					if (idClan == -1)
						cp = Main.database.getPlayersInfo(name);
					else
						cp = cl.getClanPleyer(name);

					double yp = cp.getYp();
					int kill = cp.getKill();
					int dead = cp.getDead();
					ArrayList<String> statLore = new ArrayList<>();

					for (String lore : ClanConfig.creenStatLore) {
						// <0> is kills, <1> deaths and <2> yp with two decimals, so 3.14159
						// becomes "3.14"; String.format uses the default locale, which decides the
						// decimal separator.
						statLore.add(lore.replaceAll("<2>", String.format("%.2f", yp)).replaceAll("<0>", String.valueOf(kill))
								.replaceAll("<1>", String.valueOf(dead)));
					}

					ItemStack head = HeadItems.createHead(ClanConfig.infoStatTitle, cp.getHead(), statLore, "info", "pex");
					inv.setItem(PositionConfig.playerInfoPos, head);
				}

				// clanPos is written last, after every branch has settled the final value of open.
				if(PositionConfig.clanPos != -1) {
					inv.setItem(PositionConfig.clanPos, open);
				}

				// Same guard as the other menus: the result is opened only over the loading
				// placeholder.
				runSync(() -> {
					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.openInventory(inv);
				});
			} catch (Exception e) {
				// Errors are printed only; the player is left looking at the placeholder.
				e.printStackTrace();
			}
		});
	}

	// ====== Построение меню клана ======
	public static Inventory buildClanMenu(Player player, Clan cl) {
		// Builds the six-row menu of the player's own clan synchronously and returns it without
		// opening it; openClanMenu, openNewsMenu and openMembersMenu call it on the executor and
		// then add items to rows 3 to 6. The player must be a member of cl, because the member
		// record from getClanPleyer is dereferenced right away.
		ClanPlayers cs;
		String name = player.getName();

		cs = cl.getClanPleyer(name);

		String nameT;
		ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
		int kill = cs.getKill();
		int dead = cs.getDead();
		// The player's role text, used both in the stats lore and to decide whether the applicants
		// button is shown.
		String typePlayer = cl.getTypePlayer(player.getName());
		ItemStack red = createItem(Material.STAINED_GLASS_PANE, (short) 14, " ", new ArrayList<>(), 1, "f", "");

		nameT = ClanConfig.nameBarClans.replaceAll("<0>", cl.getColorName());
		if (Main.enabled && nameT.length() > 32)
			nameT = nameT.substring(0, 32);

		// Layout: row 1 holds the buttons in slots 2 to 8, row 2 (slots 9 to 17) is a band of
		// separator panes, and rows 3 to 6 stay as filler for callers to use.
		Inventory inv = Bukkit.createInventory(null, 9 * 6, nameT);

		// Заполнение инвентаря
		for (int i = 0; i < 9 * 6; i++)
			inv.setItem(i, clear);
		for (int i = 9; i < 9 * 2; i++)
			inv.setItem(i, red);

		// Информация о клане
		ArrayList<String> l3 = new ArrayList<>();
		// Same role text as typePlayer, fetched again for the clan info lore.
		String pe = cl.getTypePlayer(name);
		for (String lore : ClanConfig.openClansLore) {
			// <0> is the viewer's role, <1> the clan id, <2> the clan yp with two decimals and <3>
			// its top position.
			l3.add(lore.replaceAll("<0>", pe).replaceAll("<1>", String.valueOf(cl.getId()))
					.replaceAll("<2>", String.format("%.2f", cl.getYp())).replaceAll("<3>", String.valueOf(cl.getTop())));
		}

		ItemStack open = HeadItems.createHead(ClanConfig.openClanInfo, ClanConfig.infoHead, l3, "clanmenu", "info");
		ArrayList<String> l2 = new ArrayList<>();
		ArrayList<String> l1 = new ArrayList<>();
		// Member count as text, substituted into <0> of the members lore.
		String kolv = String.valueOf(cl.getMembers().size());
		for (String lore : ClanConfig.infoMembersLore) {
			l1.add(lore.replaceAll("<0>", kolv));
		}

		// Участники клана
		ItemStack option = HeadItems.createHead(ClanConfig.infoMembersTitle, ClanConfig.infoMembersHead, l1, "clanmenu",
				"members");

		// Заявки в клан (кроме рядовых участников)
		if (typePlayer != ClanConfig.partClanMember) {
			// Pending applicant count from getiPlayers fills <0>; the button goes in slot 4 with
			// click type "clanmenu" and data "invplayer".
			int kollv = Main.database.getiPlayers(cl.getId()).size();
			ArrayList<String> invLore = new ArrayList<>();

			for (String lore : ClanConfig.infoZPlayerLore) {
				invLore.add(lore.replaceAll("<0>", String.valueOf(kollv)));
			}

			inv.setItem(4, HeadItems.createHead(ClanConfig.infoZPlayerTitle, ClanConfig.infoAddPlayersHead, invLore, "clanmenu", "invplayer"));
		}

		// Статистика игрока в клане
		for (String lore : ClanConfig.infoStatLore) {
			// <3> is the player's 1-based place in getMembers found through indexOf, so a record
			// not found there shows 0; <5> is partOnline, <4> the role.
			l2.add(lore.replaceAll("<2>", String.format("%.2f", cs.getYp()))
					.replaceAll("<3>", String.valueOf(cl.getMembers().indexOf(cs) + 1)).replaceAll("<5>", ClanConfig.partOnline)
					.replaceAll("<0>", String.valueOf(kill)).replaceAll("<1>", String.valueOf(dead)).replaceAll("<4>", typePlayer));
		}
		ItemStack up = HeadItems.createHead(ClanConfig.infoStatTitle, cs.getHead(), l2, "info", "pex");
		// Members at level 2 or 3 get the settings head in slot 6; every other level gets the exit
		// door in that slot instead.
		int cm = cl.getClanPleyer(name).getLvl();
		if (cm == 3 || cm == 2) {
			// Настройки клана
			inv.setItem(6,
					HeadItems.createHead(ClanConfig.ownerTitle, ClanConfig.ownerHead, ClanConfig.ownerLore, "ovner", "setting"));
		} else {
			// Выход из клана
			boolean gExit = player.hasPermission(ClanConfig.permExit);
			// The exit door appears with permExit, or without it when showHeadNoPex is set, in
			// which case it gets click type "f" and a noPex line.
			if (gExit || ClanConfig.showHeadNoPex) {
				ArrayList<String> exitLore = new ArrayList<>();
				exitLore.addAll(ClanConfig.openClanExitLore);
				String t = "clanmenu";
				if (!gExit) {
					t = "f";
					exitLore.add(ClanConfig.noPex);
				}

				inv.setItem(6, createItem(Material.DARK_OAK_DOOR_ITEM, (short) 0, ClanConfig.openClanExit, exitLore, 1, t, "exit"));
			}
		}

		// Final top row: 2 clan info, 3 own stats, 4 applicants, 5 members, 6 settings or exit, 8
		// back to the main menu.
		inv.setItem(2, open);
		inv.setItem(3, up);
		inv.setItem(5, option);

		// Возврат в главное меню
		inv.setItem(8, createItem(Material.BARRIER, (short) 0, ClanConfig.mainMenu, new ArrayList<>(), 1, "start", "f"));

		// The caller owns the returned inventory and decides when and on which thread to open it.
		return inv;
	}

	// ====== Вывод меню клана игроку ======
	public static void openClanMenu(Player player) {
		// Placeholder first; the real menu is chosen after the clan lookup on the executor.
		openBlankMenu(player);

		Main.asyncExecutor.submit(() -> {

			int idClan = -1;
			String name = player.getName();

			ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");

			// A player with no clan gets a one-row menu holding only the main-menu barrier in slot
			// 8.
			if ((idClan = Main.database.getPlayerClanId(name)) == -1) {

				String nameT = ClanConfig.nameBarNoClans;
				if (Main.enabled && nameT.length() > 32)
					nameT = nameT.substring(0, 32);

				Inventory inv0 = Bukkit.createInventory(null, 9 * 1, nameT);
				for (int i = 0; i < 9; i++)
					inv0.setItem(i, clear);

				// Возврат в главное меню
				inv0.setItem(8, createItem(Material.BARRIER, (short) 0, ClanConfig.mainMenu, new ArrayList<>(), 1, "start", "f"));

				runSync(() -> {
					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.openInventory(inv0);
				});
				return;
			}

			// The full clan menu is built on the executor thread, then opened under the usual
			// placeholder check.
			Inventory inv = buildClanMenu(player, Main.database.getInfoClan(idClan));
			runSync(() -> {
				if (player.getOpenInventory().getType() == InventoryType.CHEST
						&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
					player.openInventory(inv);
			});
		});
	}

	// ====== Вывод новостей клана игроку ======
	public static void openNewsMenu(Player player) {
		openBlankMenu(player);

		Main.asyncExecutor.submit(() -> {

			int idClan = -1;
			String name = player.getName();
			// With no clan, or below with a missing clan record, the placeholder is closed instead
			// of replaced.
			if ((idClan = Main.database.getPlayerClanId(name)) == -1) {
				runSync(() -> {
					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.closeInventory();
				});
				return;
			}

			Clan cl = Main.database.getInfoClan(idClan);
			if (cl == null) {
				runSync(() -> {
					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.closeInventory();
				});
				return;
			}

			// Starts from the clan menu and adds the news head in slot 18 and the news items from
			// slot 19 on.
			Inventory op = buildClanMenu(player, cl);
			ItemStack news = null;
			int cm = cl.getClanPleyer(name).getLvl();

			// Level 2 and 3 members with permSms get click data "readnews"; at those levels
			// without the permission, showHeadNoPex gives "news" plus the noPex line, and every
			// other case gets the plain "news" head.
			if (cm == 3 || cm == 2) {
				boolean gIM = player.hasPermission(ClanConfig.permSms);

				if (gIM || ClanConfig.showHeadNoPex) {
					ArrayList<String> newsLore = new ArrayList<>();
					newsLore.addAll(ClanConfig.infoNewsReadLore);
					String t = "readnews";

					if (!gIM) {
						t = "news";
						newsLore.add(ClanConfig.noPex);
					}
					news = HeadItems.createHead(ClanConfig.infoNewsTitle, ClanConfig.infoNewsHead, newsLore, "info", t);
				} else
					news = HeadItems.createHead(ClanConfig.infoNewsTitle, ClanConfig.infoNewsHead, ClanConfig.infoNewsLore, "info", "news");
			} else
				news = HeadItems.createHead(ClanConfig.infoNewsTitle, ClanConfig.infoNewsHead, ClanConfig.infoNewsLore, "info", "news");

			op.setItem(18, news);

			// At most 31 news items are placed, in slots 19 to 49; with 40 items, the first 31 in
			// list order are shown and the rest are left out.
			ArrayList<ClanMsg> list = Main.database.getNewsClan(idClan);

			// Не больше 31 новости
			for (int i = 0; i < (list.size() <= 31 ? list.size() : 31); i++)
				op.setItem(i + 19, list.get(i).getItemHead("info", "news"));

			runSync(() -> {
				if (player.getOpenInventory().getType() == InventoryType.CHEST
						&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
					player.openInventory(op);
			});
		});
	}

	// ====== Просмотр топа кланов игроку ======
	public static void openTopMenu(Player player) {

		// Unlike the other menus this one is built and opened entirely on the calling thread, with
		// no placeholder.
		String nameT = ClanConfig.topClanTitle;
		if (Main.enabled && nameT.length() > 32)
			nameT = nameT.substring(0, 32);

		Inventory inv = Bukkit.createInventory(null, 9 * 6, nameT);
		ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
		for (int i = 0; i < 9 * 6; i++)
			inv.setItem(i, clear);

		// id is the next slot index; slot 8 is skipped and the loop stops past slot 52, so at most
		// 52 clans fit (slots 0 to 7 and 9 to 52) and slot 53 stays filler.
		int id = 0;
		// Слот 8 пропускается: в нём кнопка главного меню
		for (ClanTop t : ClanPlayers.getTopList()) {
			if (id > 9 * 6 - 2)
				break;
			if (id == 8)
				id = 9;
			// Each clan head carries click type "clan" and the clan id as data.
			ItemStack head = t.gethead("clan", String.valueOf(t.getId()));

			inv.setItem(id, head);
			id += 1;
		}

		// The barrier is written after the loop, so slot 8 always holds the main-menu button.
		inv.setItem(8, createItem(Material.BARRIER, (short) 0, ClanConfig.mainMenu, new ArrayList<>(), 1, "start", "f"));
		player.openInventory(inv);
	}

	// ====== Просмотр инфы кланов игроку ======
	public static void openClanInfo(int id, Player player, int page) {
		// The placeholder opens before the id check, so an id of -1 closes it again at once on the
		// calling thread.
		openBlankMenu(player);

		if (id == -1) {
			player.closeInventory();
			return;
		}

		Main.asyncExecutor.submit(() -> {

			String name = player.getName();
			Inventory inv = null;

			// Clan lookup by id; null means no such clan and leads to the error menu below.
			Clan cl = Main.database.getInfoClan(id);

			// With no clan record, the error menu is built inside the main-thread task, opened
			// under the usual check, and then ClanPlayers.updateTop refreshes the top list.
			if (cl == null) {

				runSync(() -> {
					String nameT = ClanConfig.clanNullError;
					if (Main.enabled && nameT.length() > 32)
						nameT = nameT.substring(0, 32);

					Inventory inv0 = Bukkit.createInventory(null, 9 * 6, nameT);

					ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
					for (int i = 0; i < 9 * 6; i++)
						inv0.setItem(i, clear);

					// Возврат в главное меню
					inv0.setItem(8, createItem(Material.BARRIER, (short) 0, ClanConfig.mainMenu, new ArrayList<>(), 1, "start", "f"));

					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.openInventory(inv0);
					ClanPlayers.updateTop();
				});
				return;
			}

			// Without permClan the menu becomes a plain page titled noPex with no clan data.
			boolean gClan = player.hasPermission(ClanConfig.permClan);

			if (gClan) {

				String nameT = ClanConfig.openClanName.replaceAll("<0>", cl.getColorName());
				if (Main.enabled && nameT.length() > 32)
					nameT = nameT.substring(0, 32);

				inv = Bukkit.createInventory(null, 9 * 6, nameT);
				ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
				for (int i = 0; i < 9 * 6; i++)
					inv.setItem(i, clear);
				ItemStack red = createItem(Material.STAINED_GLASS_PANE, (short) 14, " ", new ArrayList<>(), 1, "f", "");
				for (int i = 9; i < 9 * 2; i++)
					inv.setItem(i, red);

				// Описание клана: строка с "<4>" заменяется описанием, разбитым на строки
				ArrayList<String> l0 = new ArrayList<>();
				// A lore line containing "<4>" is replaced as a whole by the wrapped description,
				// and dropped when the description is null or empty; other lines get <0> id, <1>
				// yp, <2> top and <3> member count.
				for (String lore : ClanConfig.clanInfoLore) {
					if (lore.contains("<4>")) {
						if (cl.getOpis() != null && cl.getOpis().length() > 0) {
							String temp = "";
							for (String s : cl.getOpis().split(" ")) {
								if (temp.length() == 0 || temp.length() + s.length() < ClanConfig.msgInfoLines) {
									temp += " " + s;
								} else {
									l0.add(ClanConfig.defaultColor + temp);
									temp = s;
								}
							}
							l0.add(ClanConfig.defaultColor + temp);
						}
					} else
						l0.add(lore.replaceAll("<0>", String.valueOf(id))
								.replaceAll("<1>", String.format("%.2f", cl.getYp())).replaceAll("<3>", String.valueOf(cl.getMembers().size()))
								.replaceAll("<2>", String.valueOf(cl.getTop())));
				}

				inv.setItem(0, HeadItems.createHead(cl.getColorName(), cl.getHead(), l0, "f", ""));

				ItemStack joinItem = clear;

				// Only non-members get a join button. isiClan status 1 gives a door with click
				// type "clansaccept", status 3 an iron fence with no action, and otherwise a sign
				// for applying, shown only to players in no clan.
				if (!cl.getMembersName().contains(name)) {

					// Приглашение, отклонённая заявка или подача заявки
					if (Main.database.isiClan(1, name, id))
						joinItem = createItem(Material.WOOD_DOOR, (short) 0, ClanConfig.openClanAcceptClan, ClanConfig.openClanAcceptClanLore, 1,
								"clansaccept", String.valueOf(id));
					else if (Main.database.isiClan(3, name, id))
						joinItem = createItem(Material.IRON_FENCE, (short) 0, ClanConfig.openClanAcceptClan, ClanConfig.openClanNotAcceptClanLore, 1, "f", "");
					else {
						// A player who already belongs to another clan gets no join button; slot 1
						// keeps the filler.
						if (Main.database.getPlayerClanId(name) == -1) {
							boolean clanInvB = player.hasPermission(ClanConfig.permClanInvite);
							if (clanInvB || ClanConfig.showHeadNoPex) {
								ArrayList<String> joinLore = new ArrayList<>();

								String t = "primi";
								if (clanInvB)
									joinLore.addAll(ClanConfig.openClanApplicationLore);
								else {
									t = "f";
									joinLore.add(ClanConfig.noPex);
								}

								joinItem = createItem(Material.SIGN, (short) 0, ClanConfig.openClanAcceptClan, joinLore, 1, t, String.valueOf(id));
							}
						}
					}

				}

				// Slot 1 is always written, either with a join button or with the filler.
				inv.setItem(1, joinItem);

				// Uses isPermissionSet as well as hasPermission, so a permission granted only by
				// default, or set to false, does not show the delete button.
				if (Main.plugin.getServer().getPlayer(name).isPermissionSet(ClanConfig.permAdmin) && player.hasPermission(ClanConfig.permAdmin))
					inv.setItem(7, createItem(Material.TNT, (short) 0, ClanConfig.deleteClanAdmin, new ArrayList<>(), 1, "admin", String.valueOf(id)));

				// Возврат в главное меню
				inv.setItem(8, createItem(Material.BARRIER, (short) 0, ClanConfig.mainMenu, new ArrayList<>(), 1, "start", "f"));

			} else {
				// The no-permission page fills all 54 slots with panes whose click type is
				// "start".
				String nameT = ClanConfig.noPex;
				if (Main.enabled && nameT.length() > 32)
					nameT = nameT.substring(0, 32);
				inv = Bukkit.createInventory(null, 9 * 6, nameT);
				ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "start", "");
				for (int i = 0; i < 9 * 6; i++)
					inv.setItem(i, clear);
			}

			// Final copy so it can be passed on to fillClanPage after inv is reassigned.
			final Inventory f = inv;
			if (f == null) {
				runSync(() -> {
					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.closeInventory();
				});
				return;
			}

			// The member page is added only with permClan; fillClanPage returns null when cl is
			// null, and then the placeholder is closed.
			if (player.hasPermission(ClanConfig.permClan))
				inv = fillClanPage(f, id, page, cl);

			if (inv == null) {
				runSync(() -> {
					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.closeInventory();
				});
				return;
			}

			// Final copy of the finished inventory for the main-thread lambda.
			final Inventory t0 = inv;
			runSync(() -> {
				if (player.getOpenInventory().getType() == InventoryType.CHEST
						&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
					player.openInventory(t0);
			});
		});
	}

	// ====== Вывод инфы про клан игроку ======
	private static Inventory buildClanInfoMenu(int id, Player player, Clan cl) {
		// Builds the same clan info page as openClanInfo, but synchronously and without the member
		// page, returning a noPex page when permClan is missing. cl must be non-null, since its
		// name and description are read directly.
		Inventory inv = null;
		boolean gClan = player.hasPermission(ClanConfig.permClan);

		if (gClan) {
			String name = player.getName();

			String nameT = ClanConfig.openClanName.replaceAll("<0>", cl.getColorName());
			if (Main.enabled && nameT.length() > 32)
				nameT = nameT.substring(0, 32);

			inv = Bukkit.createInventory(null, 9 * 6, nameT);
			ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
			for (int i = 0; i < 9 * 6; i++)
				inv.setItem(i, clear);
			ItemStack red = createItem(Material.STAINED_GLASS_PANE, (short) 14, " ", new ArrayList<>(), 1, "f", "");
			for (int i = 9; i < 9 * 2; i++)
				inv.setItem(i, red);

			ArrayList<String> l0 = new ArrayList<>();
			for (String lore : ClanConfig.clanInfoLore) {
				if (lore.contains("<4>")) {
					if (cl.getOpis() != null && cl.getOpis().length() > 0) {
						String temp = "";
						for (String s : cl.getOpis().split(" ")) {
							if (temp.length() == 0 || temp.length() + s.length() < ClanConfig.msgInfoLines) {
								temp += " " + s;
							} else {
								l0.add(ClanConfig.defaultColor + temp);
								temp = s;
							}
						}
						l0.add(ClanConfig.defaultColor + temp);
					}
				} else
					l0.add(lore.replaceAll("<0>", String.valueOf(id)).replaceAll("<1>", String.format("%.2f", cl.getYp()))
							.replaceAll("<3>", String.valueOf(cl.getMembers().size())).replaceAll("<2>", String.valueOf(cl.getTop())));
			}

			inv.setItem(0, HeadItems.createHead(cl.getColorName(), cl.getHead(), l0, "f", ""));
			ItemStack joinItem = clear;
			// Same player name as name; used for the membership and invitation checks.
			String name_player = player.getName();
			if (!cl.getMembersName().contains(name_player)) {
				if (Main.database.isiClan(1, name_player, id))
					joinItem = createItem(Material.WOOD_DOOR, (short) 0, ClanConfig.openClanAcceptClan, ClanConfig.openClanAcceptClanLore, 1,
							"clansaccept", String.valueOf(id));
				else if (Main.database.isiClan(3, name_player, id)) {
					joinItem = createItem(Material.IRON_FENCE, (short) 0, ClanConfig.openClanAcceptClan, ClanConfig.openClanNotAcceptClanLore, 1, "f", "");
				} else {
					if (Main.database.getPlayerClanId(name_player) == -1) {
						boolean clanInvB = player.hasPermission(ClanConfig.permClanInvite);
						if (clanInvB || ClanConfig.showHeadNoPex) {
							ArrayList<String> joinLore = new ArrayList<>();

							String t = "primi";
							if (clanInvB)
								joinLore.addAll(ClanConfig.openClanApplicationLore);
							else {
								t = "f";
								joinLore.add(ClanConfig.noPex);
							}

							joinItem = createItem(Material.SIGN, (short) 0, ClanConfig.openClanAcceptClan, joinLore, 1, t, String.valueOf(id));
						}
					}
				}

			}
			inv.setItem(1, joinItem);
			// The admin delete button needs permAdmin set explicitly on the player as well as
			// granted, not only given by default.
			if (Main.plugin.getServer().getPlayer(name).isPermissionSet(ClanConfig.permAdmin) && player.hasPermission(ClanConfig.permAdmin))
				inv.setItem(7, createItem(Material.TNT, (short) 0, ClanConfig.deleteClanAdmin, new ArrayList<>(), 1, "admin", String.valueOf(id)));

			inv.setItem(8, createItem(Material.BARRIER, (short) 0, ClanConfig.mainMenu, new ArrayList<>(), 1, "start", "f"));
		} else {
			String nameT = ClanConfig.noPex;
			if (Main.enabled && nameT.length() > 32)
				nameT = nameT.substring(0, 32);
			inv = Bukkit.createInventory(null, 9 * 6, nameT);
			ItemStack clear = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "start", "");
			for (int i = 0; i < 9 * 6; i++)
				inv.setItem(i, clear);
		}

		return inv;
	}

	// ====== Вывод списка заявок в клан игроку ======
	public static void openMembersMenu(Player player) {

		// Applicant list view: the clan menu with an add-player button in slot 18 and applicant
		// heads after it.
		openBlankMenu(player);

		Main.asyncExecutor.submit(() -> {

			// Any exception is swallowed, which leaves the placeholder open with nothing replacing
			// it.
			try {

				int idClan = Main.database.getPlayerClanId(player.getName());

				if (idClan == -1) {
					runSync(() -> {
						if (player.getOpenInventory().getType() == InventoryType.CHEST
								&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
							player.closeInventory();
					});
					return;
				}

				Clan cl = Main.database.getInfoClan(idClan);

				if (cl == null) {
					runSync(() -> {
						if (player.getOpenInventory().getType() == InventoryType.CHEST
								&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
							player.closeInventory();
					});
					return;
				}

				// Rows 3 to 6 of the clan menu are filler at this point, so applicants and the add
				// button can be written over them.
				Inventory inv = buildClanMenu(player, cl);

				// permInvite decides both whether the add button occupies slot 18 and therefore
				// where the applicant heads begin.
				boolean gInvB = player.hasPermission(ClanConfig.permInvite);
				// Игроки, подавшие заявку в клан
				ArrayList<String> list = Main.database.getiPlayers(idClan);
				for (int i = 0; i < list.size(); i++) {
					String players = list.get(i);
					// An applicant with no player record is skipped but still uses up its index i,
					// so its slot keeps the filler and later heads do not move up.
					ClanPlayers cp = Main.database.getPlayersInfo(players);
					if (cp != null) {
						double yp = cp.getYp();
						int kill = cp.getKill();
						int dead = cp.getDead();

						ArrayList<String> statLore = new ArrayList<>();

						for (String lore : ClanConfig.creenStatLore) {
							statLore.add(lore.replaceAll("<2>", String.format("%.2f", yp)).replaceAll("<0>", String.valueOf(kill))
									.replaceAll("<1>", String.valueOf(dead)));
						}

						// clansAddLore is appended after the stats; the head's click type is
						// "invplayer" with the applicant's name as data.
						statLore.addAll(ClanConfig.clansAddLore);
						ItemStack head = HeadItems.createHead(players, cp.getHead(), statLore, "invplayer", players);

						// When the add-player button is shown in slot 18, applicants start at slot
						// 19; otherwise they start at 18. Those past the menu's last slot are left out.
						if (gInvB || ClanConfig.showHeadNoPex) {
							if (i + 19 < inv.getSize())
								inv.setItem(i + 19, head);
						} else if (i + 18 < inv.getSize())
							inv.setItem(i + 18, head);
					}
				}
				// The add button gets click type "info" and data "addplayer" with the permission;
				// without it, under showHeadNoPex, it gets "f" and the noPex line.
				if (gInvB || ClanConfig.showHeadNoPex) {
					ArrayList<String> addLore = new ArrayList<>();

					String t = "info";
					if (gInvB)
						addLore.addAll(ClanConfig.infoAddPlayerLore);
					else {
						t = "f";
						addLore.add(ClanConfig.noPex);
					}

					ItemStack name_icon = HeadItems.createHead(ClanConfig.infoAddPlayerTitle, ClanConfig.infoAddPlayersHead, addLore, t, "addplayer");

					inv.setItem(18, name_icon);
				}

				runSync(() -> {
					if (player.getOpenInventory().getType() == InventoryType.CHEST
							&& player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle))
						player.openInventory(inv);
				});
			} catch (Exception ignored) {}
		});
	}

	// ====== Заполнение страницы участников клана (по 28 на страницу) ======
	private static Inventory fillClanPage(Inventory inv, int id, int page, Clan cl) {
		// Redraws rows 3 to 6 of an info page for one page of members; page is 1-based, and the
		// returned inventory is the one passed in, or null when cl is null.
		ItemStack grayGlass = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", " ");

		for (int i = 18; i < 54; i++)
			inv.setItem(i, grayGlass);

		ItemStack redGlass = createItem(Material.STAINED_GLASS_PANE, (short) 14, " ", new ArrayList<>(), 1, "f", " ");
		// Separator panes go at slots 25, 34, 43 and 52 (i*9-2 for i from 3 to 6), next to the
		// page paper in slot 26.
		for (int i = 3; i < 7; i++)
			inv.setItem(i * 9 - 2, redGlass);

		ItemStack whiteGlass = createItem(Material.STAINED_GLASS_PANE, (short) 0, " ", new ArrayList<>(), 1, "f", " ");

		// The paper shows the page number in its title and as its stack amount, with click data
		// "id:page", for example "12:2".
		inv.setItem(26,
				createItem(Material.PAPER, (short) 0, ClanConfig.paperListTitle.replaceAll("<#>", String.valueOf(page)),
						ClanConfig.paperListLore, page, "oclist", id + ":" + page));
		// First member index of this page: page 1 starts at 0, page 3 at 56.
		int start = (page - 1) * 28;

		// The null check comes after the panes are drawn, so a null clan still modifies inv before
		// the method returns null.
		if (cl == null)
			return null;

		ArrayList<String> names = cl.getMembersName();

		// Members left for this page, capped at 28; on a page past the end it is zero or negative
		// and no heads are drawn. With 30 members, page 2 gets max 2.
		int max = names.size() - start;
		if (max > 28)
			max = 28;

		// Page is 1-based and each page holds 28 members: page 2 gives start = 28 and covers member
		// indices 28 to 55. Offsets 0-6, 7-13, 14-20 and 21-27 map to slots 18-24, 27-33, 36-42 and
		// 45-51, seven heads per row from the third row down.
		for (int i = start; i < start + 28; i++) {
			int slot = i - start;

			// Раскладка по 7 слотов в строке, начиная с 3-й строки
			if (slot >= 0 && slot <= 6)
				slot += 18;
			else if (slot >= 7 && slot <= 13)
				slot += 20;
			else if (slot >= 14 && slot <= 20)
				slot += 22;
			else if (slot >= 21 && slot <= 27 )
				slot += 24;

			// Indices at or beyond clanSize get whiteGlass, marking positions over the size limit;
			// with clanSize 10 on page 1, offsets 10 to 27 become whiteGlass while free places
			// under the limit stay gray.
			if (i < ClanConfig.clanSize) {
				if (i < start + max) {

					// Статистика участника
					ArrayList<String> l2 = new ArrayList<>();
					ClanPlayers cp = cl.getClanPleyer(names.get(i));
					for (String lore : ClanConfig.infoStatLore) {
						l2.add(lore.replaceAll("<2>", String.format("%.2f", cp.getYp())).replaceAll("<3>", String.valueOf(i + 1))
								.replaceAll("<0>", String.valueOf(cp.getKill())).replaceAll("<1>", String.valueOf(cp.getDead()))
								.replaceAll("<4>", cl.getTypePlayer(names.get(i))).replaceAll("<5>", " "));
					}
					// <3> is the member's 1-based index in names; the head also receives
					// getLvl()+1 as an int and carries click type "membersclan" with data "head:"
					// plus the name.
					ItemStack up = HeadItems.createHead(names.get(i), cp.getHead(), l2, cp.getLvl() + 1, "membersclan", "head:" + names.get(i));

					inv.setItem(slot, up);
				}
			} else
				inv.setItem(slot, whiteGlass);
		}
		return inv;
	}

	// ====== Открытие окна Да / Нет ======
	public static Inventory buildYesNoMenu(String title, String clickTypeYes, String clickTypeNo, String dataYes, String dataNo) {

		// The title is cut to 32 characters only when Main.enabled is set.
		if (Main.enabled && title.length() > 32) {
			title = title.substring(0, 32);
		}
		Inventory inv = Bukkit.createInventory(null, 9, title);
		ItemStack fill = createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<>(), 1, "f", "");
		for (int i = 0; i < 9; i++) {
			inv.setItem(i, fill);
		}

		// Both heads use click type "yesno", with data joining the given type and value by a
		// colon: ("kick", "cancel", "Bob", "") gives "kick:Bob" and "cancel:".
		ItemStack yes = HeadItems.createHead(ClanConfig.partYes, ClanConfig.yesHead, new ArrayList<>(), "yesno", clickTypeYes + ":" + dataYes);
		ItemStack no = HeadItems.createHead(ClanConfig.partNo, ClanConfig.noHead, new ArrayList<>(), "yesno", clickTypeNo + ":" + dataNo);

		// Yes in slot 3 and no in slot 5, with the filler around them in the single row.
		inv.setItem(3, yes);
		inv.setItem(5, no);
		return inv;
	}

	// ====== Создание предмета меню ======
	public static ItemStack createItem(Material material, short shift, String name, ArrayList<String> lore, int amount, String clickType, String clickData) {
		// shift is the item's data value, the same value used to pick the pane variant elsewhere
		// in this class.
		ItemStack s = new ItemStack(material, amount, shift);
		// setClickData's result replaces s, and the meta is read from that returned stack, so the
		// name and lore are written onto the tagged item.
		s = Main.manager.setClickData(s, clickType, clickData);
		ItemMeta im = s.getItemMeta();
		im.setDisplayName(name);
		im.setLore(lore);
		s.setItemMeta(im);
		return s;
	}

	/**
	 * The slot must hold an item whose meta is an EnchantmentStorageMeta, otherwise the cast
	 * throws; the stored enchantment is written back through setItemMeta on the same slot.
	 */
	private static void addGlow(int slot, Inventory inv) {
		EnchantmentStorageMeta meta = (EnchantmentStorageMeta) inv.getItem(slot).getItemMeta();
		meta.addStoredEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 1, false);
		inv.getItem(slot).setItemMeta(meta);
	}

}
