/*
 * Turns clicks on tagged menu items into clan actions. onInventoryClick reads the action from an
 * item's "clans" tag and its argument from the "clansdata" tag, then opens menus, changes records
 * through Main.database or charges players through Main.economy. Names are typed in anvils whose
 * slot-0 name tag carries ("anvil", kind); taking the slot-2 result validates the text and opens a
 * yes/no menu, and the answer comes back as the "yesno" action. Anvil checks and yes/no answers
 * run in Main.asyncExecutor tasks, which pass inventory and chat updates to runSync. The private
 * static handlers hold per-action forms of the same logic and take the player and tag data
 * directly.
 */
package ru.obmeren.clans.gui;

import static ru.obmeren.clans.config.ClanConfig.loadMenuTitle;
import static ru.obmeren.clans.menu.ClanMenu.buildYesNoMenu;
import static ru.obmeren.clans.menu.ClanMenu.runSync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.menu.AnvilMenu;
import ru.obmeren.clans.menu.ClanMenu;
import ru.obmeren.clans.menu.ClanMenu2;
import ru.obmeren.clans.menu.HeadItems;
import ru.obmeren.clans.menu.MembersMenu;
import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.ClanPlayers;

/**
 * Holds no fields. Everything it reads or changes goes through static members of Main, ClanConfig,
 * ClanPlayers, ChatListener and the menu classes, so one registered instance serves all players.
 */
public final class ClanMenuListener implements Listener {
	
	
	/**
	 * Runs for every inventory click on the server. Clicks on an empty slot or on air return at
	 * once, and the "clans" tag then decides whether any action runs.
	 */
	@EventHandler
	private void onInventoryClick(InventoryClickEvent e)
    {
		if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) return;

		// While an anvil holds a tagged item in its first slot, every click in that view is
		// cancelled, including clicks on the player's own items. This keeps the tag items and the
		// player's stacks from being moved in or out, and the action switch below still runs for
		// tagged items.
		if (e.getInventory().getType() == InventoryType.ANVIL && e.getInventory().getItem(0) != null && Main.manager.hasTag(e.getInventory().getItem(0), "clans"))
        {
        	e.setCancelled(true);
        }
    	
        final ItemStack item = e.getCurrentItem();

        // Untagged items go no further. A click on one outside such an anvil is left entirely to
        // Bukkit.
        if (Main.manager.hasTag(item, "clans"))
        {
        	// menu items found outside a menu are taken away from the player
        	if (e.getClickedInventory().getType() != InventoryType.CHEST && e.getClickedInventory().getType() != InventoryType.ANVIL)
        	{
        		// remove takes out every stack in the player's inventory equal to the clicked one,
        		// and the cursor is emptied when it holds an equal stack. The click is not
        		// cancelled here and no action runs.
        		e.getWhoClicked().getInventory().remove(e.getCurrentItem());
               	
               	if(e.getWhoClicked().getItemOnCursor().equals(e.getCurrentItem()))
               	{
               		e.getWhoClicked().setItemOnCursor(new ItemStack(Material.AIR));
               	}
               	
           		return;
        	}
        	
        	// From here on the click is always cancelled, so menu items stay in place whatever the
        	// action does, including when an action throws.
        	e.setCancelled(true);
            final Player player = (Player) e.getWhoClicked();

            // action selects the case below and data is its argument. Several cases pack more than
            // one value into data, separated by colons; for example "5:2" in oclist means clan 5,
            // page 2.
            final String action = Main.manager.readTag(item, "clans");
            final String data = Main.manager.readTag(item, "clansdata");
            // Bukkit never reports a click as both left and right, and middle or number-key clicks
            // set neither flag. The paging code below therefore moves at most one page per click
            // and does nothing for those other clicks.
            final boolean leftClick = e.isLeftClick();
            final boolean rightClick = e.isRightClick();
            
            switch (action) 
            {
            
            // data is a clan id, and the clan's info view opens at page 1.
            case "clan":
            {
            	int idclan = Integer.valueOf(data);
            	
            	ClanMenu.openClanInfo(idclan, player, 1);
            	
            	break;
            }
            	
            // Join application from the player's side, where data is the target clan id. isiClan
            // with kind 2 keeps one application per player and clan. A new application is stored
            // as kind 2, and the clan is told through sendMsg with <0> replaced by the applicant's
            // name.
            case "primi":
            {
                int idclan = Integer.valueOf(data);
            	
            	player.closeInventory();
            	
            	if(!Main.database.isiClan(2, player.getName(), idclan))
            	{
            		Main.database.AddiClan(2, player.getName(), idclan);
            		player.sendMessage(ClanConfig.openClanApplication);
            		
            		final Clan clanini = Main.database.getInfoClan(idclan);
            		clanini.sendMsg(ClanConfig.openClanApplicationClan.replaceAll("<0>", player.getName()));
            	}
            	else
            	{
            		player.sendMessage(ClanConfig.openClanDoubleApplication);
            	}
            	
            	break;
            }
            	
            // Paging through a clan's info view, with data as "clanId:page". The page count is
            // clanSize divided by 28, rounded up. With clanSize 60 that gives 2, plus 1 for the
            // remainder of 4, so 3 pages. A left click on page 3 stays on 3, and a right click on
            // page 1 stays on 1.
            case "oclist":
            	try 
            	{
            		int idclan = Integer.valueOf(data.split(":")[0]);
            		int page = Integer.valueOf(data.split(":")[1]);
            		
            		if(leftClick)
            		{
            			int pages = ClanConfig.clanSize / 28;
                		int remainder = ClanConfig.clanSize % 28;
                		
                		if (remainder != 0) pages = pages + 1;
                		
            			if(page < pages)
            			{
            				page = page+1;
            			}   			
            		}
            		
            		if(rightClick && page > 1)
            		{
            			page = page-1;
            		}
            		
            		ClanMenu.openClanInfo(idclan, player, page);
            		
            		// Resends the inventory contents to the client after the view has been
            		// rebuilt.
            		player.updateInventory();
            	}
            	catch (Exception e2) 
            	{
            		// Reached when data is malformed, such as a non-numeric id or page or no
            		// second part, and also on any exception thrown by openClanInfo.
            		player.closeInventory();
				}
            	
            	
            	break;
            	
            // Clan-side answer to an application. data is the applicant's name, and the clicker's
            // own clan is the clan applied to. Left click accepts behind permClanInviteAccept and
            // right click refuses behind permClanInviteDeny. The members menu reopens afterwards
            // in every branch, including the no-permission ones.
            case "invplayer":
            {
        		final int clan = Main.database.getPlayerClanId(player.getName());
        		final Clan clanineto= Main.database.getInfoClan(clan);
            	
            	if(leftClick)
            	{
            		boolean perm = player.hasPermission(ClanConfig.permClanInviteAccept);
            		
            		if(perm)
                	{
            			// The kind-2 application record is removed before the clan check. It is
            			// therefore cleared even when the applicant has joined another clan in the
            			// meantime and is refused just below.
            			Main.database.RemiClan(2, data, clan);
                		
                		int clanp = Main.database.getPlayerClanId(data);
                		
                		// getPlayerClanId returns -1 for a player in no clan, and only then is the
                		// membership written.
                		if(clanp == -1)
                		{
                			Main.database.setClan(data, clan);
                			
                			// getPlayer returns null for an offline applicant, who is added to the
                			// clan without a chat notice.
                			final Player playerin = Main.plugin.getServer().getPlayer(data);
                			if(playerin != null) {
                				playerin.sendMessage(ClanConfig.addPlayerAccept);
                			}
                			
                			// The same text, with <0> as the accepting player and <1> as the
                			// applicant, goes to the clan through sendMsg and into the clan's
                			// message log through AddMsg with infoAddPlayersHead.
                			clanineto.sendMsg(ClanConfig.addClanAceptMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", data));
                			Main.database.AddMsg(clan, player.getName(), ClanConfig.addClanAceptMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", data), ClanConfig.infoAddPlayersHead);
                		}
                		else
                		{
                			player.sendMessage(ClanConfig.addPlayerYesClan);
                		}
                	}
                	else
                	{
                		player.sendMessage(ClanConfig.noPex);
                	}
            	}
            	else if(rightClick)
            	{
            		boolean perm = player.hasPermission(ClanConfig.permClanInviteDeny);
            		
            		if(perm)
                	{
                		// Refusing replaces the kind-2 application with a kind-3 record for the
                		// same player and clan. Kind 3 is also what editplayerx writes when a
                		// member is removed.
                		Main.database.RemiClan(2, data, clan);
                		Main.database.AddiClan(3, data, clan);
                	}
                	else
                	{
                		player.sendMessage(ClanConfig.noPex);
                	}
            	}
            	
            	ClanMenu.openMembersMenu(player);
            	
            	break;
            }
            	
            // An invited player's answer, where data is the inviting clan's id. Left click joins
            // behind permInviteAccept and right click declines behind permInviteDeny. Both
            // branches are tested, but one click sets only one of the flags.
            case "clansaccept":
            {
            	int idclan = Integer.valueOf(data);
            	
        		if(leftClick)
        		{
        			boolean perm = player.hasPermission(ClanConfig.permInviteAccept);

        			if(perm)
        			{
        				// A player already in a clan is refused, as when his application is accepted.
        				if(Main.database.getPlayerClanId(player.getName()) != -1)
        				{
        					// The break below leaves the whole action switch, so the player is
        					// told and the menu stays open with nothing changed.
        					player.sendMessage(ClanConfig.addPlayerYesClan);
        					break;
        				}
        				// ClanPlayers.clearInvitations runs for the player before setClan writes
        				// the membership. A join message then goes to the clan and into its log,
        				// and the main menu opens for the new member.
        				ClanPlayers.clearInvitations(player.getName());

        				player.closeInventory();

        				Main.database.setClan(player.getName(), idclan);
        				player.sendMessage(ClanConfig.addPlayerAccept);
        				final Clan cl2 = Main.database.getInfoClan(idclan);
        				cl2.sendMsg(ClanConfig.addClanMsg.replaceAll("<0>", player.getName()));
        				Main.database.AddMsg(idclan, player.getName(), ClanConfig.addClanMsg.replaceAll("<0>", player.getName()), ClanConfig.infoAddPlayersHead);

        				ClanMenu.openMainMenu(player);
        			}
        			else
        			{
        				player.sendMessage(ClanConfig.noPex);
        			}
        		}

        		if(rightClick)
        		{
        			boolean perm = player.hasPermission(ClanConfig.permInviteDeny);

        			if(perm)
        			{
        				// declineInvitation is given only this clan's id, and the invite menu is
        				// reopened in place.
        				ClanPlayers.declineInvitation(player.getName(), idclan);
        				ClanMenu.openInviteMenu(player);
        			}
        			else
        			{
        				player.sendMessage(ClanConfig.noPex);
        			}
        		}
        		
            	break;
            }
            	
            // Buttons of the clan's own menu, where data picks the sub-view. Unknown values do
            // nothing beyond the cancelled click.
            case "clanmenu":
            	
            	switch (data) 
            	{            	
            	
				case "members":
					
					MembersMenu.openMembersPage(player, 1);
					break;
					
				case "info":
					
					ClanMenu.openNewsMenu(player);
					break;
					
				case "invplayer":
					
					ClanMenu.openMembersMenu(player);
					break;
					
				// Leaving the clan: the inventory closes at once, and the lookup, log entry and
				// removal run on Main.asyncExecutor. The clan id is read before remPlayer, while
				// the player still counts as a member; after that the lookup could no longer find
				// the clan.
				case "exit":
					
					player.closeInventory();
					
					Main.asyncExecutor.submit(() ->
					{
						final int clan = Main.database.getPlayerClanId(player.getName());
						
						final Clan clanini = Main.database.getInfoClan(clan);
						Main.database.AddMsg(clan, player.getName(), ClanConfig.exitClanMsg.replaceAll("<0>", player.getName()), ClanConfig.exitClanHead);
						clanini.remPlayer(player.getName());
						runSync(() -> player.sendMessage(ClanConfig.exitClan));
					});
					
					break;
					
				default:
					break;
				}
            	
            	break;
            	
            // Buttons of the main menu. An unknown value closes the inventory.
            case "menu":
            	
            	switch (data) 
            	{
            	
				case "searc":	
					// Search: createAnvilInventory gives the anvil for this player, and slot 0
					// receives a name tag tagged ("anvil", "poisk") whose lore is the search hint.
					// Taking the renamed result from that anvil later lands in the poisk branch of
					// the anvil case.
					Inventory a = Main.manager.createAnvilInventory(player);
					
					ArrayList<String> l = new ArrayList<String>();
					l.add(ClanConfig.searchChatMsg);
					
					ItemStack is = ClanMenu.createItem(Material.NAME_TAG, (short)0, ClanConfig.anvilSearch, l, 1, "anvil", "poisk");
					a.setItem(0, is);
						
					break;
					
				case "clans":
					
					ClanMenu.openInviteMenu(player);
					break;
					
				case "create":	
					
					// Creation is only gated here. With the economy on, the player needs at least
					// createClanMoney or the ecoCreate permission, but nothing is withdrawn until
					// createclanYes, which checks the balance again.
					boolean enable = true;
					
					if(ClanConfig.economyEnabled)
					{
						double money = Main.economy.getBalance(player.getName());
						
						if(money >= ClanConfig.createClanMoney || player.hasPermission(ClanConfig.ecoCreate))
						{
							enable = true;
						}
						else
						{
							enable = false;
							player.sendMessage(ClanConfig.createClanNoMoney);
						}
					}
					
					if(enable)
					{
						// The name tag tagged ("anvil", "create") sends the typed name to the
						// create branch of the anvil case.
						Inventory a2 = Main.manager.createAnvilInventory(player);
						
						ArrayList<String> l2 = new ArrayList<String>();
						l2.add(ClanConfig.renameClan);
						
						ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short)0, ClanConfig.anvilCreateClan, l2, 1, "anvil", "create");
						a2.setItem(0, is2);
					}
					else
					{
						// Without enough money the player has already been told, and the menu
						// simply closes.
						player.closeInventory();
					}
					
					break;
					
				case "top":
					
					ClanMenu.openTopMenu(player);
					break;
					
				case "openclan":
					
					ClanMenu.openNewsMenu(player);
					break;
					
				default:
					player.closeInventory();
					break;
				}
            	
            	break;
            	
            // Anvil input. Only a click on slot 2, the anvil's result slot, is handled. data is
            // the kind the name tag was tagged with, one of create, remane, poisk, reteg or
            // invite, and any other kind closes the inventory.
            case "anvil":
            	
            	if(e.getSlot() == 2)
            	{
            		final AnvilInventory inv = (AnvilInventory) e.getInventory();
            		
            		player.setLevel(player.getLevel());
            		// The result item must be read before the three slots are cleared, because
            		// getItem(2) would no longer return it afterwards. The slots stay empty unless
            		// a failed check below puts a name tag back into slot 0.
            		final ItemStack item2 = inv.getItem(2);
            		
            		inv.setItem(0,null);
            		inv.setItem(1,null);
            		inv.setItem(2,null);
            		
            		final String type = data;
            		
            		// Validation and database lookups run on Main.asyncExecutor. Every change to
            		// the anvil and every message from inside the task goes through runSync, and
            		// any exception is printed and otherwise dropped.
            		Main.asyncExecutor.submit(() ->
            		{
            			try 
                		{
                			String displayName = item2.getItemMeta().getDisplayName();
                			
                			// An empty or blank name puts a fresh name tag back into slot 0, with
                			// display name " ", the result's lore and the same kind, so the player
                			// can type again.
                			if(displayName == null || displayName.trim().length() == 0)
                			{
                				ArrayList<String> l2 = new ArrayList<String>();
            					l2.addAll(item2.getItemMeta().getLore());
            					
            					ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short)0, " ", l2, 1, "anvil", type);
            					
            					runSync(() -> inv.setItem(0, is2));
            					
            					return;
                			}
                			
                			final String namec = displayName.trim();
                			
                			if(namec.length() == 0)
                			{
                				return;
                			}
                			
                				
            				// & codes are turned into section-sign codes and the §k / §K code is
            				// dropped, which gives colorName. name is colorName with every code
            				// stripped, so it holds only the visible text. For the input "&aRed",
            				// colorName is "§aRed" and name is "Red".
            				final String colorName = ChatColor.translateAlternateColorCodes('&', namec).replaceAll("§K", "").replaceAll("§k", "");
            				final String name = ChatColor.stripColor(colorName);
            				
            				switch (type) 
            				{
            				
							// Checks run in this order: name not taken (getClanId returns -1),
							// visible length within minNameClan to maxNameClan, raw input matching
							// nameCharPattern, name absent from banClanNameList ignoring case, and
							// colour codes allowed. Each failure returns a name tag to slot 0
							// showing the typed text, with the error as lore, and sends the same
							// error in chat.
							case "create":
								
								if (Main.database.getClanId(name) == -1) 
								{
									// The length limits count only visible characters, so colour
									// codes never use up the limit.
									if (name.length() >= ClanConfig.minNameClan) 
									{
										if (name.length() <= ClanConfig.maxNameClan) 
										{
											if (!namec.matches(ClanConfig.nameCharPattern)) 
											{
												ArrayList<String> lore = new ArrayList<String>();
												lore.add(ClanConfig.charError);

												final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
														1, "anvil", type);
												runSync(() -> inv.setItem(0, is2));
												
												runSync(() -> player.sendMessage(ClanConfig.charError));

												return;
											}
											
											// Ban entries are compared with the stripped name, so
											// "&aAbc" is refused when "abc" is on the list.
											for(String clanban : ClanConfig.banClanNameList)
											{
												if(name.equalsIgnoreCase(clanban))
												{
													ArrayList<String> lore = new ArrayList<String>();
													lore.add(ClanConfig.batMsg);

													final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
															1, "anvil", type);
													runSync(() -> inv.setItem(0, is2));
													
													runSync(() -> player.sendMessage(ClanConfig.batMsg));

													return;
												}
											}
											
											// Each code takes two characters, the section sign and
											// its letter, so half the length difference counts the
											// codes. "§aRe§bd" has 7 characters against 3 for
											// "Red", which gives 2.
											int ncolor = 1000;
											
											try 
											{
												ncolor = (colorName.length() - name.length()) / 2;
											} 
											catch (Exception e2) {}
											
											// Any code at all needs permGroupColor, and even with
											// that permission the count may not exceed
											// maxColorCode.
											if(ncolor > 0)
											{
												if(!player.hasPermission(ClanConfig.permGroupColor))
												{
													ArrayList<String> lore = new ArrayList<String>();
													lore.add(ClanConfig.noPexColorCodeMsg);

													final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
															1, "anvil", type);
													runSync(() -> inv.setItem(0, is2));
													
													runSync(() -> player.sendMessage(ClanConfig.noPexColorCodeMsg));

													return;
												}
												
												if(ncolor > ClanConfig.maxColorCode)
												{
													ArrayList<String> lore = new ArrayList<String>();
													lore.add(ClanConfig.maxColorCodeMsg);

													final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
															1, "anvil", type);
													runSync(() -> inv.setItem(0, is2));
													
													runSync(() -> player.sendMessage(ClanConfig.maxColorCodeMsg));

													return;
												}
											}
											
											// On success the anvil slots are emptied and a yes/no
											// menu opens with colorName as the data of both
											// answers. The yes answer comes back through the yesno
											// case as createclanYes, where the clan is created.
											runSync(() -> 
											{
												inv.setItem(0, new ItemStack(Material.AIR));
												inv.setItem(1, new ItemStack(Material.AIR));
												inv.setItem(2, new ItemStack(Material.AIR));
											});

											runSync(() -> 
											{
												Inventory inv2 = buildYesNoMenu(ClanConfig.yesNoCreateClans.replaceAll("<0>", colorName), "createclanYes", "createclanNo", colorName, colorName);
												player.openInventory(inv2);
											});
											
										} 
										else 
										{
											ArrayList<String> lore = new ArrayList<String>();
											lore.add(ClanConfig.outMaxNameClan);

											final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
													1, "anvil", type);
											runSync(() -> inv.setItem(0, is2));

											runSync(() -> player.sendMessage(ClanConfig.outMaxNameClan));
											
										}
									} 
									else 
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.outMinNameClan);

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
												"anvil", type);
										runSync(() -> inv.setItem(0, is2));
										
										runSync(() -> player.sendMessage(ClanConfig.outMinNameClan));
									}
								} 
								else 
								{	
									ArrayList<String> lore = new ArrayList<String>();
									lore.add(ClanConfig.noNameCompleteClans.replaceAll("<0>", colorName));

									final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
											"anvil", type);
									runSync(() -> inv.setItem(0, is2));
									
									runSync(() -> player.sendMessage(ClanConfig.noNameCompleteClans.replaceAll("<0>", colorName)));
								}
								
								break;
								
								
								
							// Rename, checked against the clicker's current clan. An identical
							// coloured name is refused as unchanged. The uniqueness check removes
							// the clan's own plain name from the list of all names, so recolouring
							// the same name passes, while a name held by another clan is refused.
							case "remane":
								
								final int idclan = Main.database.getPlayerClanId(player.getName());
								final Clan clanine = Main.database.getInfoClan(idclan);

								if (colorName.equals(clanine.getColorName())) 
								{
									ArrayList<String> lore = new ArrayList<String>();
									lore.add(ClanConfig.oldClanName);

									final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
											"anvil", type);
									runSync(() -> inv.setItem(0, is2));

									runSync(() -> player.sendMessage(ClanConfig.oldClanName));
								} 
								else 
								{
									final ArrayList<String> clans = Main.database.getClans(false);
									clans.remove(clanine.getName());

									// contains compares exact strings, so a name differing from an
									// existing one only in letter case is not caught here.
									if (!clans.contains(name)) 
									{
										if (!namec.matches(ClanConfig.nameCharPattern)) 
										{
											ArrayList<String> lore = new ArrayList<String>();
											lore.add(ClanConfig.charError);

											final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
													1, "anvil", type);
											runSync(() -> inv.setItem(0, is2));

											runSync(() -> player.sendMessage(ClanConfig.charError));

											return;
										}
										

										for(String clanban : ClanConfig.banClanNameList)
										{
											if(name.equalsIgnoreCase(clanban))
											{
												ArrayList<String> lore = new ArrayList<String>();
												lore.add(ClanConfig.batMsg);

												final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
														1, "anvil", type);
												runSync(() -> inv.setItem(0, is2));
												
												runSync(() -> player.sendMessage(ClanConfig.batMsg));

												return;
											}
										}
										
										
										// Here the length check comes after the pattern and ban
										// checks, the reverse of the create order. An over-long
										// name with bad characters therefore reports the character
										// error first.
										if (name.length() >= ClanConfig.minNameClan) 
										{
											if (name.length() <= ClanConfig.maxNameClan) 
											{
												// Only slot 0 is emptied before the confirmation
												// opens. renameclanYes then takes any charge and
												// writes the new name.
												runSync(() -> inv.setItem(0, new ItemStack(Material.AIR)));

												runSync(() -> 
												{
													Inventory inv2 = buildYesNoMenu(ClanConfig.yesNoRenameClans.replaceAll("<0>", colorName), "renameclanYes", "renameclanNo", colorName, colorName);
													player.openInventory(inv2);
												});
												
											} 
											else 
											{
												ArrayList<String> lore = new ArrayList<String>();
												lore.add(ClanConfig.outMaxNameClan);

												final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
														1, "anvil", type);
												runSync(() -> inv.setItem(0, is2));

												runSync(() -> player.sendMessage(ClanConfig.outMaxNameClan));

											}
										} 
										else 
										{
											ArrayList<String> lore = new ArrayList<String>();
											lore.add(ClanConfig.outMinNameClan);

											final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
													1, "anvil", type);
											runSync(() -> inv.setItem(0, is2));

											runSync(() -> player.sendMessage(ClanConfig.outMinNameClan));
										}
									} 
									else 
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.noNameCompleteClans.replaceAll("<0>", namec));

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
												"anvil", type);
										runSync(() -> inv.setItem(0, is2));

										runSync(() -> player.sendMessage(ClanConfig.noNameCompleteClans.replaceAll("<0>", namec)));
									}
								}
								

								
								break;
								
								
							
							// Search syntax on the trimmed text: "#12" looks up clan id 12,
							// "*name" finds the clan of that player, and "@Red" or plain "Red"
							// looks up a clan by name. namec is non-empty at this point, so
							// charAt(0) always has a character.
							case "poisk":
								
								// vibor stays -1 unless the # or * form has already handled the
								// search. In that case the name lookup at the end is skipped.
								int vibor = -1;
								
								if(namec.charAt(0) == '#')
								{
									try
									{
										
										// Anything after # that is not an integer lands in the
										// catch with searchChatError. A valid id with no clan gets
										// searchNoClan through the null check.
										int clan = Integer.valueOf(namec.substring(1, namec.length()).trim());
										
										vibor = 0;
										
										Clan cl = Main.database.getInfoClan(clan);
										
										if (cl == null)
										{
											ArrayList<String> lore = new ArrayList<String>();
											lore.add(ClanConfig.searchNoClan);
											lore.add(ClanConfig.searchChatMsg);

											final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
													1, "anvil", type);
											runSync(() -> inv.setItem(0, is2));

											runSync(() -> player.sendMessage(ClanConfig.searchNoClan));

											return;
										}
										else
										{
											runSync(() -> ClanMenu.openClanInfo(clan, player, 1));
										}
									}
									catch (Exception e2) 
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.searchChatError);
										lore.add(ClanConfig.searchChatMsg);

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
												1, "anvil", type);
										runSync(() -> inv.setItem(0, is2));

										runSync(() -> player.sendMessage(ClanConfig.searchChatError));

										return;
									}
								}
								

								// The player name after * is trimmed, and -1 from getPlayerClanId
								// means that player has no clan.
								if(namec.charAt(0) == '*')
								{
									vibor = 0;
									
									final String plname = namec.substring(1).trim();
									
									int idclan2 = Main.database.getPlayerClanId(plname);
									
									if (idclan2 == -1) 
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.searchPlayerNoClan);
										lore.add(ClanConfig.searchChatMsg);

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
												1, "anvil", type);
										runSync(() -> inv.setItem(0, is2));

										runSync(() -> player.sendMessage(ClanConfig.searchPlayerNoClan));

										return;
									}
									else
									{									
										runSync(() -> ClanMenu.openClanInfo(idclan2, player, 1));
									}
								}
								
								// Only the @ form strips its prefix. A # or * query already
								// handled keeps vibor at 0 and never reaches the lookup below, and
								// the error tag for a name search shows query without the @.
								String query = namec;
								
								if(namec.charAt(0) == '@')
								{
									query = namec.substring(1);
								}
								
								
								if(vibor == -1)
								{
									int idclan2 = Main.database.getClanId(query);
									
									if (idclan2 == -1) 
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.searchNoClan);
										lore.add(ClanConfig.searchChatMsg);

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, query, lore,
												1, "anvil", type);
										runSync(() -> inv.setItem(0, is2));

										runSync(() -> player.sendMessage(ClanConfig.searchNoClan));

										return;
									}
									else
									{
										runSync(() -> ClanMenu.openClanInfo(idclan2, player, 1));
									}
								}
								
								break;
								
								
								
							// Tag change, compared against the clan's current coloured tag from
							// getDefColorTeg. Identical text is refused. Otherwise the raw input
							// must match nameCharPattern, the visible tag must be absent from
							// banTegList ignoring case, and its visible length must equal tagSize
							// exactly. Every error tag carries retagClan as its first lore line,
							// ahead of the error.
							case "reteg":
								
								int clan2 = Main.database.getPlayerClanId(player.getName());
								final Clan claninsko2 = Main.database.getInfoClan(clan2);

								if (colorName.equals(claninsko2.getDefColorTeg())) 
								{
									ArrayList<String> lore = new ArrayList<String>();
									lore.add(ClanConfig.oldTagName);

									final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
											"anvil", type);
									runSync(() -> inv.setItem(0, is2));

									runSync(() -> player.sendMessage(ClanConfig.oldTagName));

								} 
								else 
								{
										
										if (!namec.matches(ClanConfig.nameCharPattern)) 
										{
											ArrayList<String> lore = new ArrayList<String>();
											lore.add(ClanConfig.retagClan);
											lore.add(ClanConfig.charError);

											final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
													"anvil", type);
											runSync(() -> inv.setItem(0, is2));

											runSync(() -> player.sendMessage(ClanConfig.charError));

											return;
										}

										for(String banco : ClanConfig.banTegList)
										{
											if(name.equalsIgnoreCase(banco))
											{
												ArrayList<String> lore = new ArrayList<String>();
												lore.add(ClanConfig.retagClan);
												lore.add(ClanConfig.batMsg);

												final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
														"anvil", type);
												runSync(() -> inv.setItem(0, is2));

												runSync(() -> player.sendMessage(ClanConfig.batMsg));

												return;
											}
										}
										
										// Unlike names, tags have one exact length. With tagSize
										// 3, "&aABC" passes as "ABC" and "AB" gets noRetagClan.
										if (name.length() != ClanConfig.tagSize) 
										{
											ArrayList<String> lore = new ArrayList<String>();
											lore.add(ClanConfig.retagClan);
											lore.add(ClanConfig.noRetagClan);

											final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
													"anvil", type);
											runSync(() -> inv.setItem(0, is2));

											runSync(() -> player.sendMessage(ClanConfig.noRetagClan));
										} 
										else 
										{
											runSync(() -> inv.setItem(0, new ItemStack(Material.AIR)));

											runSync(() -> 
											{
												Inventory inv2 = buildYesNoMenu(ClanConfig.yesNoRetagClans.replaceAll("<0>", colorName), "retegclanYes", "retegclanNo", colorName, colorName);
												player.openInventory(inv2);
											});
										}
								}

								break;
								
								
							// Invite lookup among online players. An exact match ignoring case
							// replaces any partial matches gathered so far and ends the loop.
							// Otherwise every name containing the typed text, compared
							// case-sensitively, is collected.
							case "invite":
								
								ArrayList<String> inviteplayers = new ArrayList<String>();
								
								for(Player playerinv : Main.plugin.getServer().getOnlinePlayers())
								{
									if(playerinv.getName().equalsIgnoreCase(namec))
									{
										inviteplayers = new ArrayList<String>();
										inviteplayers.add(playerinv.getName());
										
										break;
									}
									
									if(playerinv.getName().contains(namec))
									{
										inviteplayers.add(playerinv.getName());
									}
								}
								
								
								ArrayList<String> l2 = new ArrayList<String>();
								
								// No match puts the text back with addPlayer0. Exactly one match
								// opens the invite confirmation, whose yes answer is addplayerclan
								// and whose no answer "no" falls to the default of the yesno
								// switch. Two or more matches are listed in the lore.
								switch (inviteplayers.size())
								{
								
								case 0:
									
									l2.add(ClanConfig.addPlayer0);

									ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, l2, 1, "anvil", type);
									runSync(() -> inv.setItem(0, is2));
									
									runSync(() -> player.sendMessage(ClanConfig.addPlayer0));
									
									
									break;
									
								case 1:
									
									final String plname = inviteplayers.get(0);
									
									runSync(() -> 
									{
										Inventory inv2 = buildYesNoMenu(ClanConfig.addPlayerYesNo.replaceAll("<0>", plname), "addplayerclan", "no", plname, plname);
										player.openInventory(inv2);
									});
									
									break;
									
								// Up to 9 names go into the lore. With 12 matches, 9 names are
								// listed and addPlayerFill gets <0> = 3.
								default:
									
									l2.add(ClanConfig.addPlayerNo1);

									ArrayList<String> pl = new ArrayList<String>();

									for (String invitee : inviteplayers) {
										pl.add(ClanConfig.defaultColor + invitee);

										if (pl.size() >= 9)
											break;
									}

									l2.addAll(pl);

									if (inviteplayers.size() > pl.size()) 
									{
										l2.add(ClanConfig.addPlayerFill.replaceAll("<0>",
												String.valueOf(inviteplayers.size() - pl.size())));
									}

									final ItemStack is3 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, l2,
											1, "anvil", type);
									runSync(() -> inv.setItem(0, is3));
									
									break;
								}
								
								
								break;

							default:
								
								runSync(() -> player.closeInventory());
								break;
							}
						}
            			catch (Exception e2) {
            				e2.printStackTrace();
            			}
					});
            	}
            		
            	break;
            	
            // Owner tools. For rename and reteg the economy gate only checks the balance or
            // permission; the charge is taken later in renameclanYes or retegclanYes.
            case "ovner":
            	
            	switch (data) 
            	{
            	
				case "rename":
					
					// enable ends true when the economy is off, when the player has ecoRename, or
					// when the balance reaches renameClanMoney. Otherwise only the no-money
					// message is sent and the current menu stays open.
					boolean enable = true;
					if(ClanConfig.economyEnabled)
					{
						enable = false;
						if(player.hasPermission(ClanConfig.ecoRename))
						{
							enable = true;
						}
						else
						{
							final double money = Main.economy.getBalance(player.getName());
							if(money >= ClanConfig.renameClanMoney)
							{
								enable = true;
							}
							else
							{
								player.sendMessage(ClanConfig.renameClanNoMoney);
							}
						}
					}	
					else
					{
						enable = true;
					}
					
					if(enable)
					{
						AnvilMenu.openRenameAnvil(player);
					}
					
					break;
					
				case "reteg":
					
					// Same gate for the tag, using ecoRetag and retagClanMoney.
					enable = true;
					
					if(ClanConfig.economyEnabled)
					{
						enable = false;
						
						if(player.hasPermission(ClanConfig.ecoRetag))
						{
							enable = true;
						}
						else
						{
							final double money = Main.economy.getBalance(player.getName());
							if(money >= ClanConfig.retagClanMoney)
							{
								enable = true;
							}
							else
							{
								player.sendMessage(ClanConfig.retagClanNoMoney);
							}
						}
					}	
					else
					{
						enable = true;
					}
					
					if(enable)
					{
						AnvilMenu.openRetagAnvil(player);
					}
						
					break;
					
				case "reico":
					
					// The icon choice view comes from ClanMenu2.createListMenu for this player.
					player.openInventory(ClanMenu2.createListMenu(player));
					
					break;
					
				case "reopis":
					
					// Registers the player with ChatListener as waiting for a description, then
					// closes the menu.
					player.sendMessage(ClanConfig.chatReopisClan);
					ChatListener.addDescriptionWaiter(player.getName());
					player.closeInventory();
					
					break;
					
				case "delete":
					
					// The clan id, as text, is the data of both answers of the delete
					// confirmation, and delclanYes parses it back.
					int idclan3 = Main.database.getPlayerClanId(player.getName());
					final Clan clanip = Main.database.getInfoClan(idclan3);
					
					Inventory inv = buildYesNoMenu(ClanConfig.yesNoDeleteClans.replaceAll("<0>", clanip.getColorName()), "delclanYes", "delclanNO" , String.valueOf(idclan3), String.valueOf(idclan3));
					player.openInventory(inv);
					
					break;
					
				case "setting":
					
					ClanMenu2.openClanMenu(player);
					break;
					
				default:
					
					break;
				}
            	
            	break;
            	
            // Member list actions, where data is "verb:argument". The argument is a page number
            // for list and a member name for the other verbs.
            case "members":
            {
            	Inventory inv;
            	
            	switch (data.split(":")[0]) 
            	{
            	
				case "list":
					
					// Same page count as in oclist, but here a new page opens only when the page
					// changes. A click that would step past either end reopens nothing.
					int page = Integer.valueOf(data.split(":")[1]);
					
					if(leftClick)
            		{
            			int pages = ClanConfig.clanSize / 28;
                		int remainder = ClanConfig.clanSize % 28;
                		
                		if (remainder != 0) pages = pages + 1;
                		
            			if(page < pages)
            			{
            				MembersMenu.openMembersPage(player, page+1);
            			}
            		}
            		
            		if(rightClick && page > 1)
            		{
            			MembersMenu.openMembersPage(player, page-1);
            		}
            		
            		// updateInventory runs even when no page has changed.
            		player.updateInventory();
					
					break;
					
				case "head":
					
    				// The member name is the second part of "head:name" and is handed to
    				// setMemberButtons with the clicker.
    				final String namehead2 = data.split(":")[1];
    				MembersMenu.setMemberButtons(player, namehead2);
    				
					break;
					
				
				case "editup":
					
					// Each edit verb opens a confirmation carrying the member's name as data. The
					// answers return as editplayeru, editplayerd or editplayerx, and as
					// editplayerno for cancel.
					inv = buildYesNoMenu(ClanConfig.ynUpPlayer.replaceAll("<0>", data.split(":")[1]), "editplayeru", "editplayerno", data.split(":")[1], data.split(":")[1]);
					player.openInventory(inv);
					break;
					
				case "editdown":
					
					inv = buildYesNoMenu(ClanConfig.ynDownPlayer.replaceAll("<0>", data.split(":")[1]), "editplayerd", "editplayerno", data.split(":")[1], data.split(":")[1]);
					player.openInventory(inv);
					break;
					
				case "editdel":
					
					inv = buildYesNoMenu(ClanConfig.ynXPlayer.replaceAll("<0>", data.split(":")[1]), "editplayerx", "editplayerno" , data.split(":")[1], data.split(":")[1]);
					player.openInventory(inv);
					break;

				default:
					break;
				}
            	            	
            	break;
            }
            	
            // Confirmation answers. openBlankMenu replaces the yes/no view at once, and the work
            // runs on Main.asyncExecutor. data is "answer:value", where value is the second
            // colon-separated part: a name, tag, clan id or player name given to buildYesNoMenu.
            // Steps that switch menus afterwards do so only while the open view's title still
            // equals loadMenuTitle, ignoring case.
            case "yesno":
            	ClanMenu.openBlankMenu(player);
            	
            	Main.asyncExecutor.submit(() ->
            	{
            		final String action2 = data.split(":")[0];
                	final String strdata = data.split(":")[1];
                	
                	switch (action2) 
                	{
                	
    				// Economy rules for creating. A player with ecoCreate is never charged. Any
    				// other player is charged createClanMoney if the balance covers it; otherwise
    				// nothing is created and the inventory closes. With the economy off the clan
    				// is always created.
    				case "createclanYes":
    					
    					boolean enable = true;
    					
    					if(ClanConfig.economyEnabled)
    					{
    						double money = Main.economy.getBalance(player.getName());
    						if(money >= ClanConfig.createClanMoney && !player.hasPermission(ClanConfig.ecoCreate))
    						{
    							enable = true;
    							Main.economy.withdrawPlayer(player.getName(), ClanConfig.createClanMoney);
    						}
    						else
    						{
    							enable = false;
    						}
    					}	
    					else
    					{
    						enable = true;
    					}
    					
    					// With the economy on, enable is false for an ecoCreate holder after the
    					// block above, so this permission test is what lets that player create.
    					if(enable || player.hasPermission(ClanConfig.ecoCreate))
    					{
    						// strdata is the coloured name from the anvil, and its stripped copy
    						// is passed alongside it. The clicking player's name is the third
    						// argument.
    						Main.database.createClan(strdata, ChatColor.stripColor(strdata), player.getName());
        					runSync(() -> 
        					{
        						player.sendMessage(ClanConfig.nameCompleteClans.replaceAll("<0>", strdata));
                				
                				if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                				{
                					ClanMenu.openMainMenu(player);
                				}
        					});	
    					}
    					else
    					{
    						runSync(() -> player.closeInventory());
    					}
    					
    					
    					break;
    				
    				case "createclanNo":
    					
    					runSync(() ->
    					{
    						if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{	
                				ClanMenu.openMainMenu(player);
                			}
    					});
    					
    					break;
    					
    				case "retegclanYes":
    					
    					
    					// Retag rules: ecoRetag makes it free, an enabled economy otherwise
    					// charges retagClanMoney when the balance covers it, and a disabled
    					// economy makes it free. Without enough money nothing changes and no
    					// message is sent, but the clan menu still reopens.
    					enable = true;
    					if(player.hasPermission(ClanConfig.ecoRetag))
    					{
    						enable = true;
    					}
    					
    					else if(ClanConfig.economyEnabled)
    					{
    						enable = false;
    						final double money = Main.economy.getBalance(player.getName());
    						if(money >= ClanConfig.retagClanMoney)
    						{
    							enable = true;
    							Main.economy.withdrawPlayer(player.getName(), ClanConfig.retagClanMoney);
    						}
    					}	
    					else
    					{
    						enable = true;
    					}
    					
    					if(enable)
						{
    						final int clanpl3 = Main.database.getPlayerClanId(player.getName());
							
							Main.database.reTeg(clanpl3, strdata);
							runSync(() -> player.sendMessage(ClanConfig.yesRetagClans));
						}
    					
    					runSync(() -> 						
    					{
    						if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{	
                				ClanMenu2.openClanMenu(player);
                			}
    					});
							
						break;
                		
                	
                	case "retegclanNo":
    					
                		runSync(() -> 
    					{
                			if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{	
                				ClanMenu2.openClanMenu(player);
                			}
    					});
                		
						
						break;	
						
					// Rename rules: ecoRename or a disabled economy makes it free; otherwise
					// renameClanMoney is withdrawn when the balance covers it. The coloured name
					// and its stripped copy are both stored through reName.
					case "renameclanYes":
						
						enable = true;
						if(player.hasPermission(ClanConfig.ecoRename))
						{
							enable = true;
						}
						else if(ClanConfig.economyEnabled)
						{
							enable = false;
							final double money = Main.economy.getBalance(player.getName());
							
							if(money >= ClanConfig.renameClanMoney)
							{
								enable = true;
								Main.economy.withdrawPlayer(player.getName(), ClanConfig.renameClanMoney);
							}
						}	
						else
						{
							enable = true;
						}
						
						if(enable) 
						{
							int idclan4= Main.database.getPlayerClanId(player.getName());
							Main.database.reName(idclan4, strdata, ChatColor.stripColor(strdata));
							runSync(() -> player.sendMessage(ClanConfig.yesRenameClans));
							
						}
						
						runSync(() -> 
    					{
							if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{	
                				ClanMenu2.openClanMenu(player);
                			}
    					});
						
						break;
						
					case "renameclanNo":
						
						runSync(() -> 
    					{
							if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{	
								ClanMenu2.openClanMenu(player);
							}
    					});
						
						
						break;	
						
						
					// strdata is the invited player's name. An invitation is stored only when that
					// player is in no clan and getiClan does not already list the clicker's clan.
					// An offline player, for whom getPlayer returns null, is invited without a
					// chat notice.
					case "addplayerclan":
						
						final int clan = Main.database.getPlayerClanId(player.getName());
						final int clanp2 = Main.database.getPlayerClanId(strdata);
						
						if (clanp2 == -1) 
						{
							final Clan clanline = Main.database.getInfoClan(clan);
							final ArrayList<Integer> invitationclan = Main.database.getiClan(strdata);
							
							if(!invitationclan.contains(clan))
							{
								ClanPlayers.addInvitation(strdata, clan);
								
								final Player playerin = Main.plugin.getServer().getPlayer(strdata);
								runSync(() -> 
								{
									player.sendMessage(ClanConfig.addPlayerInvitation.replaceAll("<0>", strdata));
									if(playerin != null)
									{
										playerin.sendMessage(ClanConfig.addPlayerAdd.replaceAll("<0>", clanline.getColorName()));
									}
								});
								
								
							}
							else
							{
								runSync(() -> 
								{
									if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
			            			{	
										// The notice about an existing invitation is sent only
										// while the loading view is still open.
										player.sendMessage(ClanConfig.addPlayerDdd.replaceAll("<0>", strdata));
			            			}
								});
								
								
							}
						} 
						else 
						{
							runSync(() -> player.sendMessage(ClanConfig.addPlayerYesClan));
						}
						
						runSync(() -> 
						{
							if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{
								ClanMenu.openMembersMenu(player);
                			}
						});
						
						break;
						
					case "delclanYes": 
						
						// getInfoClan is read before DeleteClan so that the Clan object is still
						// at hand for sendMsg once the record is gone.
						final int idclan7 = Integer.valueOf(strdata);
						final Clan delclan = Main.database.getInfoClan(idclan7);
						
						
						Main.database.DeleteClan(delclan.getId());
						
						runSync(() -> 
    					{
							delclan.sendMsg(ClanConfig.defaultColor + ClanConfig.deleteClanMsg);
        					player.sendMessage(ClanConfig.yesDeleteClans);
        					
        					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{
        						player.closeInventory();
                			}
    					});
						
						break;	
						
					case "delclanNO":
						
						runSync(() -> 
    					{
							if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{	
                				ClanMenu2.openClanMenu(player);
                			}
    					});
						
						break;
						
					// Promotion. When the clicker is at level 3 and the target at level 2,
					// downPlayer runs on the clicker before upPlayer runs on the target. In upMsg,
					// <2> is the target's rank name read after the change.
					case "editplayeru":
						
						final int clanyp = Main.database.getPlayerClanId(player.getName());
						final Clan clanhi = Main.database.getInfoClan(clanyp);
						final int typeplayer = clanhi.getClanPleyer(player.getName()).getLvl();
						final int typeplayer2 = clanhi.getClanPleyer(strdata).getLvl();
						
						if(typeplayer == 3)
						{
							if(typeplayer2 == 2)
							{
								clanhi.downPlayer(player.getName());
							}
						}

						clanhi.upPlayer(strdata);
        					
    					final String msge = ClanConfig.upMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", strdata).replaceAll("<2>", clanhi.getTypePlayer(strdata));
    					Main.database.AddMsg(clanyp, player.getName(), msge, ClanConfig.upPClanHead);
        					
        				runSync(() -> 
    					{
        					clanhi.sendMsg(msge);
        					player.sendMessage(ClanConfig.yesUpPlayer.replaceAll("<0>", strdata));	        					
        					
        					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{		
        						MembersMenu.openMembersPage(player, 1);
                			}	
    					});
        				
        				break;
						
        			case "editplayerd":
						
						final int clanyp2 = Main.database.getPlayerClanId(player.getName());
						final Clan clanhi2 = Main.database.getInfoClan(clanyp2);
						
						// Demotion changes only the target. In downMsg, <2> is the rank name read
						// after the change.
						clanhi2.downPlayer(strdata);
        				
    					final String downMsg2 = ClanConfig.downMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", strdata).replaceAll("<2>", clanhi2.getTypePlayer(strdata));
    					Main.database.AddMsg(clanyp2, player.getName(), downMsg2, ClanConfig.downPClanHead);
        					
        				runSync(() -> 
    					{
        					clanhi2.sendMsg(downMsg2);
        					player.sendMessage(ClanConfig.yesDownPlayer.replaceAll("<0>", strdata));
        					
        					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{		
        						MembersMenu.openMembersPage(player, 1);
                			}
        					
    					});
        				
        				break;
        				
        			case "editplayerx":
						
						// The clan id comes from the removed member's own record, not from the
						// clicker's. A kind-3 record is written before remPlayer, and the Clan
						// object fetched beforehand still sends the notice.
						final int clany = Main.database.getPlayerClanId(strdata);
						
						Main.database.AddiClan(3, strdata, clany);
        					
    					final Clan clanline = Main.database.getInfoClan(clany);
    					clanline.remPlayer(strdata);
        					
    					final String remMsg = ClanConfig.xMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", strdata);
    					Main.database.AddMsg(clany, player.getName(), remMsg, ClanConfig.delPClanHead);
        					
        				runSync(() -> 
    					{
        					clanline.sendMsg(remMsg);
        					player.sendMessage(ClanConfig.yesXPlayer.replaceAll("<0>", strdata));
        					
        					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{		
        						MembersMenu.openMembersPage(player, 1);
                			}
        					
    					});
        				break;
        				
        			case "editplayerno":
        				// Cancelling an edit returns to the first member page without the title
        				// check used by the other answers.
        				runSync(() -> 
    					{
    						MembersMenu.openMembersPage(player, 1);
    					});
        				
        				
        				break;
        				
        			default:
        				// Any other answer, including "no" from the invite confirmation, returns
        				// to the main menu while the loading view is open.
        				runSync(() -> 
    					{
    						if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
                			{	
                				ClanMenu.openMainMenu(player);
                			}
    					});
        				
        				break;
						
                	}
                	
            	});		
            	
            	
            	break;
            	
            case "info":
            	
            	switch (data)
            	{
            	
				// The invite anvil opens only while the member count is below clanSize. With
				// clanSize 20 and 20 members, the player gets addPlayerNot and the menu closes.
				case "addplayer":
					
					final int clan4 = Main.database.getPlayerClanId(player.getName());
					final Clan clanr = Main.database.getInfoClan(clan4);
					
					if(ClanConfig.clanSize > clanr.getMembers().size())
					{
						Inventory a3 = Main.manager.createAnvilInventory(player);
						ArrayList<String> l3 = new ArrayList<String>();
						l3.add(ClanConfig.addPlayer);
						
						ItemStack is3 = ClanMenu.createItem(Material.NAME_TAG, (short)0, ClanConfig.anvilAddPlayer, l3, 1, "anvil", "invite");
						a3.setItem(0, is3);
					}
					else
					{
						player.sendMessage(ClanConfig.addPlayerNot);
						player.closeInventory();
					}

					break;
					
				// A clan chat post is allowed once msgInterval minutes have passed since the time
				// returned by getTimeMsg. The timeDelay permission skips the wait, and the
				// inventory closes in both branches.
				case "readnews":
					
					long time = System.currentTimeMillis();
					long timeplayer = Main.database.getTimeMsg(player.getName());
					
					// Minutes to milliseconds: msgInterval 30 gives 1,800,000.
					long interval = ClanConfig.msgInterval*60*1000;
					
					if(time > timeplayer+interval|| player.hasPermission(ClanConfig.timeDelay))
					{
						ChatListener.addClanChatWaiter(player.getName());
						player.sendMessage(ClanConfig.sayMessageClan);
					}
					else
					{
						// The remaining time is split into fields. 3,725,500 ms gives hours 1,
						// minutes 62 - 60 = 2, seconds 3725 - 120 - 3600 = 5 and 500 ms, shown as
						// 01, 02, 05 and 0500.
						long millis = (timeplayer+interval)-time;
						long hours = (millis / 1000 / 60 /60);
						long minute = (millis / 1000 / 60) -(hours*60);
						long second = (millis / 1000) -(minute*60) - (hours*3600);
						
						long ml = ((millis) -(second*1000) -(minute*60*1000) - (hours*3600*1000));
						
						player.sendMessage(ClanConfig.sayMessageClanTime.replaceAll("<0>", String.format("%02d", hours)).replaceAll("<1>", String.format("%02d", minute)).replaceAll("<2>", String.format("%02d", second)).replaceAll("<3>", String.format("%04d", ml)));
					}
					
					player.closeInventory();
					
					break;
					
				default:
					break;
				}
            	
            	break;
            	
            // data is the chat mode number. A non-numeric value is dropped without feedback, and
            // the main menu reopens only after the mode has been stored.
            case "chatmode":
            	
            	try 
            	{
					int mode = Integer.valueOf(data);
					
					ChatListener.setChatMode(player.getName(), mode);
					
					ClanMenu.openMainMenu(player);
				} 
            	catch (Exception e2) {}
            	
            	break;
            	
            // Admin deletion, where data is the clan id. Without permAdmin or operator status the
            // click does nothing beyond the cancel.
            case "admin":
            {
            	int clan5 = Integer.valueOf(data);
            	
            	if(player.hasPermission(ClanConfig.permAdmin) || player.isOp()) 
            	{
            		Main.database.DeleteClan(clan5);
            		player.closeInventory();
            	}
            	
            	break;
            }
            	
            case "start":
            	ClanMenu.openMainMenu(player);
            	break;
            	
            // Icon choice, where data is "cost:name:texture". With the economy off the head is set
            // free. Otherwise the integer cost is withdrawn when the balance covers it, and an
            // item marked free carries cost 0. A parse error or missing part is swallowed, and the
            // clan menu reopens in every case.
            case "ico":
            {
            	final String[] strdata = data.split(":");
            	
        		try 
            	{
            		final int clan = Main.database.getPlayerClanId(player.getName());
            		
            		if(!ClanConfig.economyEnabled)
            		{

    					Main.database.setClanHead(clan, strdata[2].trim());
    					player.sendMessage(ClanConfig.reiconYes.replaceAll("<ico>", strdata[1].trim()));
            		}
            		else
            		{
            			// Integer.valueOf rejects a decimal cost such as "2.5", which lands in the
            			// empty catch with nothing charged or changed.
            			final int cost = Integer.valueOf(strdata[0].trim());
            			
            			final double money = Main.economy.getBalance(player.getName());
            			
            			if(money >= cost)
    					{
            				Main.economy.withdrawPlayer(player.getName(), cost);
            				Main.database.setClanHead(clan, strdata[2].trim());
        					player.sendMessage(ClanConfig.reiconYes.replaceAll("<ico>", strdata[1].trim()));
    					}
            			else
            			{
            				player.sendMessage(ClanConfig.reiconNoMoney);
            			}
            		} 
            		
				}
            	catch (Exception e2) {}
            	
            	ClanMenu2.openClanMenu(player);
            	
            	break;
            }
            	
            default:
            	break;
            }
        }

    }
	
	/**
	 * clanmenu buttons, returning after each handled value. exit closes the inventory and leaves
	 * the clan on Main.asyncExecutor, reading the clan id before remPlayer.
	 */
	private static void handleClanMenu(Player player, String data)
	{
    	switch (data) 
    	{
    	
    	case "info":
			
			ClanMenu.openNewsMenu(player);
			return;
			
		case "members":
			
			MembersMenu.openMembersPage(player, 1);
			return;
			
		case "invplayer":
			
			ClanMenu.openMembersMenu(player);
			return;
			
		case "exit":
			
			player.closeInventory();
			
			Main.asyncExecutor.submit(() ->
			{
				final int clan = Main.database.getPlayerClanId(player.getName());
				
				final Clan clanini = Main.database.getInfoClan(clan);
				Main.database.AddMsg(clan, player.getName(), ClanConfig.exitClanMsg.replaceAll("<0>", player.getName()), ClanConfig.exitClanHead);
				clanini.remPlayer(player.getName());
				runSync(() -> player.sendMessage(ClanConfig.exitClan));
			});
			
			return;
			
		default:
			break;
		}
	}
	
	/**
	 * Main menu buttons. Each handled value returns, and any other value falls through to the
	 * closeInventory after the switch.
	 */
	private static void handleMainMenu(Player player, String data)
	{
    	switch (data) 
    	{
    	
		case "clans":
			
			ClanMenu.openInviteMenu(player);
			return;
			
		case "create":
			
			// As in the main handler, this only checks the money or ecoCreate, and the charge is
			// taken on createclanYes.
			boolean enable = true;
			
			if(ClanConfig.economyEnabled)
			{
				double money = Main.economy.getBalance(player.getName());
				
				if(money >= ClanConfig.createClanMoney || player.hasPermission(ClanConfig.ecoCreate))
				{
					enable = true;
				}
				else
				{
					enable = false;
					player.sendMessage(ClanConfig.createClanNoMoney);
				}
			}
			
			if(enable)
			{
				Inventory a2 = Main.manager.createAnvilInventory(player);
				
				ArrayList<String> l2 = new ArrayList<String>();
				l2.add(ClanConfig.renameClan);
				
				ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short)0, ClanConfig.anvilCreateClan, l2, 1, "anvil", "create");
				a2.setItem(0, is2);
			}
			else
			{
				player.closeInventory();
			}
			
			
			return;
			
		case "searc":	
			// The search anvil gets a name tag tagged ("anvil", "poisk"), whose result returns as
			// the poisk kind.
			Inventory a = Main.manager.createAnvilInventory(player);
			
			ArrayList<String> l = new ArrayList<String>();
			l.add(ClanConfig.searchChatMsg);
			
			ItemStack is = ClanMenu.createItem(Material.NAME_TAG, (short)0, ClanConfig.anvilSearch, l, 1, "anvil", "poisk");
			a.setItem(0, is);
				
			return;
			
		case "top":
			
			ClanMenu.openTopMenu(player);
			return;
			
		case "openclan":
			
			ClanMenu.openNewsMenu(player);
			return;
			
		default:
			break;
		}
    	
    	player.closeInventory();
	}
	
	/**
	 * Owner tools taking the tag data directly. Unlike the ovner case, reico builds the icon view
	 * here from Main.headEntries.
	 */
	private static void handleOwnerMenu(Player player, String data)
	{
    	Inventory inv;
		
    	switch (data) 
    	{
    	
    	
		case "rename":
			
			// enable ends true with the economy off, with ecoRename, or with at least
			// renameClanMoney; reteg below uses ecoRetag and retagClanMoney the same way.
			boolean enable = true;
			if(ClanConfig.economyEnabled)
			{
				enable = false;
				if(player.hasPermission(ClanConfig.ecoRename))
				{
					enable = true;
				}
				else
				{
					final double money = Main.economy.getBalance(player.getName());
					if(money >= ClanConfig.renameClanMoney)
					{
						enable = true;
					}
					else
					{
						player.sendMessage(ClanConfig.renameClanNoMoney);
					}
				}
			}	
			else
			{
				enable = true;
			}
			
			if(enable)
			{
				AnvilMenu.openRenameAnvil(player);
			}
			
			return;
			
		case "reteg":
			
			enable = true;
			
			if(ClanConfig.economyEnabled)
			{
				enable = false;
				
				if(player.hasPermission(ClanConfig.ecoRetag))
				{
					enable = true;
				}
				else
				{
					final double money = Main.economy.getBalance(player.getName());
					if(money >= ClanConfig.retagClanMoney)
					{
						enable = true;
					}
					else
					{
						player.sendMessage(ClanConfig.retagClanNoMoney);
					}
				}
			}	
			else
			{
				enable = true;
			}
			
			if(enable)
			{
				AnvilMenu.openRetagAnvil(player);
			}
				
			return;
			
		case "reico":
			
			// The new view reuses the title of the view open now. When Main.enabled is set, a
			// title longer than 32 characters is cut to its first 32.
			String title = player.getOpenInventory().getTitle();
			
			if(Main.enabled && title.length() > 32)
			{
				title = title.substring(0, 32);
			}
			
			// A 54-slot view with no holder. A shuffled copy of Main.headEntries fills it, so the
			// order changes on every opening, and at most 52 entries are shown.
			Inventory icons = Bukkit.createInventory(null, 54, title);
			
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(Main.headEntries);
			Collections.shuffle(list);
			
			int size = list.size();
			
			if(size > 52)
			{
				size = 52;
			}
			
			// each entry is "cost:name:texture"
			for(String icon : new ArrayList<String>(list.subList(0, size)))
			{
				// split with limit 3 keeps any further colons inside the texture, and entries with
				// fewer than three parts are skipped.
				String[] parts = icon.split(":", 3);
				
				if(parts.length == 3)
				{
					String label = parts[0].trim();
					String price = label;
					String iconName = parts[1].trim();
					String texture = parts[2].trim();
					
					// An icon is shown free, with price "0" and the partFree label, when the
					// economy is off, when its price is already "0", or when the player has
					// ecoIcon or the per-icon node ecoIcon.name. For a holder of ecoIcon.Star, the
					// entry "100:Star:t1" becomes data "0:Star:t1".
					if(!ClanConfig.economyEnabled || price.equals("0") || player.hasPermission(ClanConfig.ecoIcon) || player.hasPermission(ClanConfig.ecoIcon + "." + iconName))
					{
						label = ClanConfig.partFree;
						price = "0";
					}
					
					// The head's data keeps the cost:name:texture form that the ico action splits,
					// with the adjusted price.
					icons.addItem(HeadItems.createHead(iconName, texture, new ArrayList<String>(Arrays.asList(ClanConfig.defaultColor + label)), "ico", price + ":" + iconName + ":" + texture));
				}
			}
			
			player.openInventory(icons);
			
			return;
			
		case "reopis":
			
			player.sendMessage(ClanConfig.chatReopisClan);
			ChatListener.addDescriptionWaiter(player.getName());
			player.closeInventory();
			
			return;
			
		case "delete":
			
			int idclan = Main.database.getPlayerClanId(player.getName());
			final Clan clanip = Main.database.getInfoClan(idclan);
			
			inv = buildYesNoMenu(ClanConfig.yesNoDeleteClans.replaceAll("<0>", clanip.getColorName()), "delclanYes", "delclanNO" , String.valueOf(idclan), String.valueOf(idclan));
			player.openInventory(inv);
			
			return;
			
		case "setting":
			
			ClanMenu2.openClanMenu(player);
			return;
			
		default:
			
			return;
		}
	}
	
	/**
	 * Clan-side answer to an application, as in the invplayer case. data is the applicant, the
	 * clicker's clan is the target, and the members menu reopens after either answer.
	 */
	private static void handleApplication(Player player, String data, boolean leftClick, boolean rightClick)
	{
		final int clan = Main.database.getPlayerClanId(player.getName());
		final Clan clanineto= Main.database.getInfoClan(clan);
    	
    	if(leftClick)
    	{
    		boolean perm = player.hasPermission(ClanConfig.permClanInviteAccept);
    		
    		if(perm)
        	{
    			// The application is removed before the applicant's clan is checked, so it is
    			// cleared even when the join is refused.
    			Main.database.RemiClan(2, data, clan);
        		
        		int clanp = Main.database.getPlayerClanId(data);
        		
        		if(clanp == -1)
        		{
        			Main.database.setClan(data, clan);
        			
        			final Player playerin = Main.plugin.getServer().getPlayer(data);
        			if(playerin != null) {
        				playerin.sendMessage(ClanConfig.addPlayerAccept);
        			}
        			
        			clanineto.sendMsg(ClanConfig.addClanAceptMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", data));
        			Main.database.AddMsg(clan, player.getName(), ClanConfig.addClanAceptMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", data), ClanConfig.infoAddPlayersHead);
        		}
        		else
        		{
        			player.sendMessage(ClanConfig.addPlayerYesClan);
        		}
        	}
        	else
        	{
        		player.sendMessage(ClanConfig.noPex);
        	}
    	}
    	else if(rightClick)
    	{
    		boolean perm = player.hasPermission(ClanConfig.permClanInviteDeny);
    		
    		if(perm)
        	{
        		// A refusal leaves a kind-3 record in place of the kind-2 application.
        		Main.database.RemiClan(2, data, clan);
        		Main.database.AddiClan(3, data, clan);
        	}
        	else
        	{
        		player.sendMessage(ClanConfig.noPex);
        	}
    	}
    	
    	ClanMenu.openMembersMenu(player);
	}
	
	/**
	 * Info menu buttons. readnews starts a clan chat post after the cooldown, and addplayer opens
	 * the invite anvil while the clan has room.
	 */
	private static void handleInfoMenu(Player player, String data)
	{
    	switch (data) 
    	{
    	
	    	case "readnews":
				
				long time = System.currentTimeMillis();
				long timeplayer = Main.database.getTimeMsg(player.getName());
				
				long interval = ClanConfig.msgInterval*60*1000;
				
				if(time > timeplayer+interval|| player.hasPermission(ClanConfig.timeDelay))
				{
					ChatListener.addClanChatWaiter(player.getName());
					player.sendMessage(ClanConfig.sayMessageClan);
				}
				else
				{
					// Same field split as in onInventoryClick: 61,000 ms shows 00, 01, 01 and
					// 0000.
					long millis = (timeplayer+interval)-time;
					long hours = (millis / 1000 / 60 /60);
					long minute = (millis / 1000 / 60) -(hours*60);
					long second = (millis / 1000) -(minute*60) - (hours*3600);
					
					long ml = ((millis) -(second*1000) -(minute*60*1000) - (hours*3600*1000));
					
					player.sendMessage(ClanConfig.sayMessageClanTime.replaceAll("<0>", String.format("%02d", hours)).replaceAll("<1>", String.format("%02d", minute)).replaceAll("<2>", String.format("%02d", second)).replaceAll("<3>", String.format("%04d", ml)));
				}
				
				player.closeInventory();
				
				break;
				
			case "addplayer":
				
				final int clan = Main.database.getPlayerClanId(player.getName());
				final Clan clanr = Main.database.getInfoClan(clan);
				
				// The anvil opens only while members are fewer than clanSize. A full clan gets
				// addPlayerNot and the view closes.
				if(ClanConfig.clanSize > clanr.getMembers().size())
				{
					Inventory a3 = Main.manager.createAnvilInventory(player);
					ArrayList<String> l3 = new ArrayList<String>();
					l3.add(ClanConfig.addPlayer);
					
					ItemStack is3 = ClanMenu.createItem(Material.NAME_TAG, (short)0, ClanConfig.anvilAddPlayer, l3, 1, "anvil", "invite");
					a3.setItem(0, is3);
				}
				else
				{
					player.sendMessage(ClanConfig.addPlayerNot);
					player.closeInventory();
				}
				
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Member list actions with data "verb:argument". For head, this method builds the management
	 * buttons in slots 35, 44 and 53 of the open view itself.
	 */
	private static void handleMembers(Player player, String data, boolean leftClick, boolean rightClick)
	{
		Inventory inv;
		
		switch (data.split(":")[0]) 
        {
        
		case "list":
			
			// Pages follow clanSize / 28 rounded up. With clanSize 56 there are 2, so a left click
			// on page 2 reopens nothing.
			int page = Integer.valueOf(data.split(":")[1]);
			
			if(leftClick)
    		{
    			int pages = ClanConfig.clanSize / 28;
        		int remainder = ClanConfig.clanSize % 28;
        		
        		if (remainder != 0) pages = pages + 1;
        		
    			if(page < pages)
    			{
    				MembersMenu.openMembersPage(player, page+1);
    			}
    		}
    		
    		if(rightClick && page > 1)
    		{
    			MembersMenu.openMembersPage(player, page-1);
    		}
    		
    		player.updateInventory();
			
			break;
			
		case "head":
			
			final String namehead2 = data.split(":")[1];
			String name = player.getName();
			InventoryView view = player.getOpenInventory();
			
			// Slots 35, 44 and 53 are reset to filler panes first, so buttons from a previously
			// clicked head never remain next to a new one.
			ItemStack glass = MembersMenu.createItem(Material.STAINED_GLASS_PANE, (short) 8, " ", new ArrayList<String>(), 1, "f", " ");
			view.setItem(35, glass);
			view.setItem(44, glass);
			view.setItem(53, glass);
			
			int clanId = Main.database.getPlayerClanId(name);
			
			// A clicker with no clan has the view closed, and break leaves the switch.
			if(clanId == -1)
			{
				player.closeInventory();
				break;
			}
			
			// Buttons appear only when an owner or co-leader clicks someone other than the owner.
			// A co-leader target gets them only from an owner with permOwner: up to owner, down to
			// elder, and remove.
			Clan clan = Main.database.getInfoClan(clanId);
			
			// ranks are compared by reference against the configured rank names
			if((clan.getTypePlayer(name) == ClanConfig.partClanOwner || clan.getTypePlayer(name) == ClanConfig.partClanColeader) && clan.getTypePlayer(namehead2) != ClanConfig.partClanOwner)
			{
				if(clan.getTypePlayer(namehead2) == ClanConfig.partClanColeader)
				{
					if(clan.getTypePlayer(name) == ClanConfig.partClanOwner && player.hasPermission(ClanConfig.permOwner))
					{
						ArrayList<String> up = new ArrayList<String>();
						for(String line : ClanConfig.upPClanList)
						{
							up.add(line.replaceAll("<0>", ClanConfig.partClanOwner));
						}
						view.setItem(35, HeadItems.createHead(namehead2, ClanConfig.upPClanHead, up, "members", "editup:" + namehead2));
						
						ArrayList<String> down = new ArrayList<String>();
						for(String line : ClanConfig.downPClanList)
						{
							down.add(line.replaceAll("<0>", ClanConfig.partClanElder));
						}
						view.setItem(44, HeadItems.createHead(namehead2, ClanConfig.downPClanHead, down, "members", "editdown:" + namehead2));
						
						view.setItem(53, HeadItems.createHead(namehead2, ClanConfig.delPClanHead, ClanConfig.delPClanList, "members", "editdel:" + namehead2));
						break;
					}
				}
				else
				{
					// An elder target offers co-leader and member. A member target can only be
					// raised to elder or removed, so slot 44 keeps its filler. A co-leader
					// clicking another co-leader sees three fillers.
					if(clan.getTypePlayer(namehead2) == ClanConfig.partClanElder)
					{
						ArrayList<String> up = new ArrayList<String>();
						for(String line : ClanConfig.upPClanList)
						{
							up.add(line.replaceAll("<0>", ClanConfig.partClanColeader));
						}
						view.setItem(35, HeadItems.createHead(namehead2, ClanConfig.upPClanHead, up, "members", "editup:" + namehead2));
						
						ArrayList<String> down = new ArrayList<String>();
						for(String line : ClanConfig.downPClanList)
						{
							down.add(line.replaceAll("<0>", ClanConfig.partClanMember));
						}
						view.setItem(44, HeadItems.createHead(namehead2, ClanConfig.downPClanHead, down, "members", "editdown:" + namehead2));
						
						view.setItem(53, HeadItems.createHead(namehead2, ClanConfig.delPClanHead, ClanConfig.delPClanList, "members", "editdel:" + namehead2));
						break;
					}
					
					if(clan.getTypePlayer(namehead2) == ClanConfig.partClanMember)
					{
						ArrayList<String> up = new ArrayList<String>();
						for(String line : ClanConfig.upPClanList)
						{
							up.add(line.replaceAll("<0>", ClanConfig.partClanElder));
						}
						view.setItem(35, HeadItems.createHead(namehead2, ClanConfig.upPClanHead, up, "members", "editup:" + namehead2));
						
						view.setItem(53, HeadItems.createHead(namehead2, ClanConfig.delPClanHead, ClanConfig.delPClanList, "members", "editdel:" + namehead2));
						return;
					}
				}
			}
			
			return;
			
		
		case "editup":
			
			inv = buildYesNoMenu(ClanConfig.ynUpPlayer.replaceAll("<0>", data.split(":")[1]), "editplayeru", "editplayerno", data.split(":")[1], data.split(":")[1]);
			player.openInventory(inv);
			return;
			
		case "editdown":
			
			inv = buildYesNoMenu(ClanConfig.ynDownPlayer.replaceAll("<0>", data.split(":")[1]), "editplayerd", "editplayerno", data.split(":")[1], data.split(":")[1]);
			player.openInventory(inv);
			return;
			
		case "editdel":
			
			inv = buildYesNoMenu(ClanConfig.ynXPlayer.replaceAll("<0>", data.split(":")[1]), "editplayerx", "editplayerno" , data.split(":")[1], data.split(":")[1]);
			player.openInventory(inv);
			return;

		default:
			break;
		}
	}
	
	/**
	 * Clan info paging from "clanId:page". With clanSize 28 there is exactly one page, so neither
	 * click moves, and any parse error closes the view.
	 */
	private static void handleClanPage(Player player, String data, boolean leftClick, boolean rightClick)
	{
    	try 
        	{
        		int idclan = Integer.valueOf(data.split(":")[0]);
        		int page = Integer.valueOf(data.split(":")[1]);
        		
        		if(leftClick)
        		{
        			int pages = ClanConfig.clanSize / 28;
            		int remainder = ClanConfig.clanSize % 28;
            		
            		if (remainder != 0) pages = pages + 1;
            		
        			if(page < pages)
        			{
        				page = page+1;
        			}   			
        		}
        		
        		if(rightClick && page > 1)
        		{
        			page = page-1;
        		}
        		
        		ClanMenu.openClanInfo(idclan, player, page);
        		
        		player.updateInventory();
        	}
        	catch (Exception e2) 
        	{
        		player.closeInventory();
			}
	}

	/**
	 * Sets the clan head from "cost:name:texture", charging the integer cost when the economy is
	 * on. Failures are swallowed, and the clan menu reopens after every attempt.
	 */
	private static void handleIcon(Player player, String data)
	{
    	String[] strdata = data.split(":");
        	
        	try 
        	{
        		final int clan = Main.database.getPlayerClanId(player.getName());
        		
        		if(!ClanConfig.economyEnabled)
        		{

					Main.database.setClanHead(clan, strdata[2].trim());
					player.sendMessage(ClanConfig.reiconYes.replaceAll("<ico>", strdata[1].trim()));
        		}
        		else
        		{
        			final int cost = Integer.valueOf(strdata[0].trim());
        			
        			final double money = Main.economy.getBalance(player.getName());
        			
        			if(money >= cost)
					{
        				Main.economy.withdrawPlayer(player.getName(), cost);
        				Main.database.setClanHead(clan, strdata[2].trim());
    					player.sendMessage(ClanConfig.reiconYes.replaceAll("<ico>", strdata[1].trim()));
					}
        			else
        			{
        				player.sendMessage(ClanConfig.reiconNoMoney);
        			}
        		}
			}
        	catch (Exception e2) {}
        	
        	ClanMenu2.openClanMenu(player);
	}
	
	/**
	 * Application to clan idclan. The inventory closes first, and a kind-2 record is added only
	 * when isiClan reports none; otherwise the player gets openClanDoubleApplication.
	 */
	private static void handleJoinRequest(Player player, int idclan)
	{
    	player.closeInventory();
		
		if(!Main.database.isiClan(2, player.getName(), idclan))
    	{
    		Main.database.AddiClan(2, player.getName(), idclan);
    		player.sendMessage(ClanConfig.openClanApplication);
    		
    		final Clan clanini = Main.database.getInfoClan(idclan);
    		clanini.sendMsg(ClanConfig.openClanApplicationClan.replaceAll("<0>", player.getName()));
    	}
    	else
    	{
    		player.sendMessage(ClanConfig.openClanDoubleApplication);
    	}
	}
	
	/**
	 * An invited player's answer for clan idclan, with the same permissions and order as the
	 * clansaccept case. A player already in a clan gets addPlayerYesClan and returns before
	 * anything changes.
	 */
	private static void handleInvitation(Player player, int idclan, boolean leftClick, boolean rightClick) 
	{
		if(leftClick)
		{
			boolean perm = player.hasPermission(ClanConfig.permInviteAccept);

			if(perm)
			{
				if(Main.database.getPlayerClanId(player.getName()) != -1)
				{
					player.sendMessage(ClanConfig.addPlayerYesClan);
					return;
				}
				// Invitations are cleared before setClan, and the join message goes both to clan
				// chat and into the log.
				ClanPlayers.clearInvitations(player.getName());

				player.closeInventory();

				Main.database.setClan(player.getName(), idclan);
				player.sendMessage(ClanConfig.addPlayerAccept);
				final Clan cl2 = Main.database.getInfoClan(idclan);
				cl2.sendMsg(ClanConfig.addClanMsg.replaceAll("<0>", player.getName()));
				Main.database.AddMsg(idclan, player.getName(), ClanConfig.addClanMsg.replaceAll("<0>", player.getName()), ClanConfig.infoAddPlayersHead);

				ClanMenu.openMainMenu(player);
			}
			else
			{
				player.sendMessage(ClanConfig.noPex);
			}
		}

		if(rightClick)
		{
			boolean perm = player.hasPermission(ClanConfig.permInviteDeny);

			if(perm)
			{
				ClanPlayers.declineInvitation(player.getName(), idclan);
				ClanMenu.openInviteMenu(player);
			}
			else
			{
				player.sendMessage(ClanConfig.noPex);
			}
		}
	}
	
	/**
	 * Opens the first info page of the clan whose id is data.
	 */
	private static void handleOpenClan(Player player, String data)
	{
		int clan = Integer.valueOf(data);
        
		ClanMenu.openClanInfo(clan, player, 1);
	}

	/**
	 * Deletes clan idclan only for holders of permAdmin or operators; for anyone else nothing
	 * changes.
	 */
	private static void handleAdminDelete(Player player, int idclan)
	{
		if(player.hasPermission(ClanConfig.permAdmin) || player.isOp())
		{
			Main.database.DeleteClan(idclan);
			player.closeInventory();
		}
	}
	
	/**
	 * Parses the mode number and stores it with ChatListener.setChatMode. A parse failure is
	 * swallowed and the main menu is not reopened.
	 */
	private static void handleChatMode(Player player, String data)
	{
    	int mode;
		
    	try 
    	{
			mode = Integer.valueOf(data);
			
			ChatListener.setChatMode(player.getName(), mode);
			
			ClanMenu.openMainMenu(player);
		} 
    	catch (Exception e2) {}
	}
	
	/**
	 * Confirmation answers, as in the yesno case. A blank menu opens immediately, and the answer
	 * is processed on Main.asyncExecutor, with the answer and value taken as the first and second
	 * colon-separated parts.
	 */
	private static void handleYesNo(Player player, String data)
	{
    	ClanMenu.openBlankMenu(player);
    	
    	Main.asyncExecutor.submit(() ->
    	{
    		final String action2 = data.split(":")[0];
        	final String strdata = data.split(":")[1];
        	
        	switch (action2) 
        	{
        	
			// Creation charges as in onInventoryClick: ecoCreate holders are not charged, and
			// others pay createClanMoney or the inventory closes.
			case "createclanYes":
				
				boolean enable = true;
				
				if(ClanConfig.economyEnabled)
				{
					double money = Main.economy.getBalance(player.getName());
					if(money >= ClanConfig.createClanMoney && !player.hasPermission(ClanConfig.ecoCreate))
					{
						enable = true;
						Main.economy.withdrawPlayer(player.getName(), ClanConfig.createClanMoney);
					}
					else
					{
						enable = false;
					}
				}	
				else
				{
					enable = true;
				}
				
				// With the economy on, enable is false for an ecoCreate holder, so this permission
				// test is what lets that player create.
				if(enable || player.hasPermission(ClanConfig.ecoCreate))
				{
					Main.database.createClan(strdata, ChatColor.stripColor(strdata), player.getName());
					runSync(() -> 
					{
						player.sendMessage(ClanConfig.nameCompleteClans.replaceAll("<0>", strdata));
        				
        				if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        				{
        					ClanMenu.openMainMenu(player);
        				}
					});	
				}
				else
				{
					runSync(() -> player.closeInventory());
				}
				
				
				break;
			
			case "createclanNo":
				
				runSync(() ->
				{
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{	
        				ClanMenu.openMainMenu(player);
        			}
				});
				
				break;
				
			case "retegclanYes":
				
				// ecoRetag or a disabled economy makes the retag free. Otherwise retagClanMoney is
				// withdrawn when the balance covers it, and nothing changes if it does not.
				enable = true;
				if(player.hasPermission(ClanConfig.ecoRetag))
				{
					enable = true;
				}
				
				else if(ClanConfig.economyEnabled)
				{
					enable = false;
					final double money = Main.economy.getBalance(player.getName());
					if(money >= ClanConfig.retagClanMoney)
					{
						enable = true;
						Main.economy.withdrawPlayer(player.getName(), ClanConfig.retagClanMoney);
					}
				}	
				else
				{
					enable = true;
				}
				
				if(enable)
				{
					final int clanpl3 = Main.database.getPlayerClanId(player.getName());
					
					Main.database.reTeg(clanpl3, strdata);
					runSync(() -> player.sendMessage(ClanConfig.yesRetagClans));
				}
				
				runSync(() -> 						
				{
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{	
        				ClanMenu2.openClanMenu(player);
        			}
				});
					
				break;
        		
        	
        	case "retegclanNo":
				
        		runSync(() -> 
				{
        			if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{	
        				ClanMenu2.openClanMenu(player);
        			}
				});
        		
				
				break;	
				
			case "renameclanYes":
				
				// ecoRename or a disabled economy makes the rename free. Otherwise renameClanMoney
				// is withdrawn when the balance covers it.
				enable = true;
				if(player.hasPermission(ClanConfig.ecoRename))
				{
					enable = true;
				}
				else if(ClanConfig.economyEnabled)
				{
					enable = false;
					final double money = Main.economy.getBalance(player.getName());
					
					if(money >= ClanConfig.renameClanMoney)
					{
						enable = true;
						Main.economy.withdrawPlayer(player.getName(), ClanConfig.renameClanMoney);
					}
				}	
				else
				{
					enable = true;
				}
				
				if(enable) 
				{
					int idclan4= Main.database.getPlayerClanId(player.getName());
					Main.database.reName(idclan4, strdata, ChatColor.stripColor(strdata));
					runSync(() -> player.sendMessage(ClanConfig.yesRenameClans));
					
				}
				
				runSync(() -> 
				{
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{	
        				ClanMenu2.openClanMenu(player);
        			}
				});
				
				break;
				
			case "renameclanNo":
				
				runSync(() -> 
				{
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{	
						ClanMenu2.openClanMenu(player);
					}
				});
				
				
				break;	
				
			case "addplayerclan":
				
				// The invite is stored only for a player in no clan who is not yet invited by the
				// clicker's clan.
				final int clan = Main.database.getPlayerClanId(player.getName());
				
				final int clanp2 = Main.database.getPlayerClanId(strdata);
				
				if (clanp2 == -1) 
				{
					final Clan clanline = Main.database.getInfoClan(clan);
					final ArrayList<Integer> invitationclan = Main.database.getiClan(strdata);
					
					if(!invitationclan.contains(clan))
					{
						ClanPlayers.addInvitation(strdata, clan);
						
						final Player playerin = Main.plugin.getServer().getPlayer(strdata);
						runSync(() -> 
						{
							player.sendMessage(ClanConfig.addPlayerInvitation.replaceAll("<0>", strdata));
							if(playerin != null)
							{
								playerin.sendMessage(ClanConfig.addPlayerAdd.replaceAll("<0>", clanline.getColorName()));
							}
						});
						
						
					}
					else
					{
						runSync(() -> 
						{
							if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
	            			{	
								player.sendMessage(ClanConfig.addPlayerDdd.replaceAll("<0>", strdata));
	            			}
						});
						
						
					}
				} 
				else 
				{
					runSync(() -> player.sendMessage(ClanConfig.addPlayerYesClan));
				}
				
				runSync(() -> 
				{
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{
						ClanMenu.openMembersMenu(player);
        			}
				});
				
				break;
				
			case "delclanYes": 
				
				// strdata is the clan id given to the delete confirmation. The Clan object is
				// fetched before DeleteClan so it can still send the notice.
				final int idclan7 = Integer.valueOf(strdata);
				final Clan delclan = Main.database.getInfoClan(idclan7);
				
				
				Main.database.DeleteClan(delclan.getId());
				
				runSync(() -> 
				{
					delclan.sendMsg(ClanConfig.defaultColor + ClanConfig.deleteClanMsg);
					player.sendMessage(ClanConfig.yesDeleteClans);
					
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{
						player.closeInventory();
        			}
				});
				
				break;	
				
			case "delclanNO":
				
				runSync(() -> 
				{
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{	
        				ClanMenu2.openClanMenu(player);
        			}
				});
				
				break;
				
			// With levels 3 and 2 for clicker and target, the clicker is lowered first and the
			// target raised after.
			case "editplayeru":
				
				final int clanyp = Main.database.getPlayerClanId(player.getName());
				final Clan clanhi = Main.database.getInfoClan(clanyp);
				final int typeplayer = clanhi.getClanPleyer(player.getName()).getLvl();
				final int typeplayer2 = clanhi.getClanPleyer(strdata).getLvl();
				
				if(typeplayer == 3)
				{
					if(typeplayer2 == 2)
					{
						clanhi.downPlayer(player.getName());
					}
				}

				clanhi.upPlayer(strdata);
					
				final String msge = ClanConfig.upMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", strdata).replaceAll("<2>", clanhi.getTypePlayer(strdata));
				Main.database.AddMsg(clanyp, player.getName(), msge, ClanConfig.upPClanHead);
					
				runSync(() -> 
				{
					clanhi.sendMsg(msge);
					player.sendMessage(ClanConfig.yesUpPlayer.replaceAll("<0>", strdata));	        					
					
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{		
						MembersMenu.openMembersPage(player, 1);
        			}	
				});
				
				break;
				
			case "editplayerd":
				
				final int clanyp2 = Main.database.getPlayerClanId(player.getName());
				final Clan clanhi2 = Main.database.getInfoClan(clanyp2);
				
				clanhi2.downPlayer(strdata);
				
				final String downMsg2 = ClanConfig.downMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", strdata).replaceAll("<2>", clanhi2.getTypePlayer(strdata));
				Main.database.AddMsg(clanyp2, player.getName(), downMsg2, ClanConfig.downPClanHead);
					
				runSync(() -> 
				{
					clanhi2.sendMsg(downMsg2);
					player.sendMessage(ClanConfig.yesDownPlayer.replaceAll("<0>", strdata));
					
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{		
						MembersMenu.openMembersPage(player, 1);
        			}
					
				});
				
				break;
				
			case "editplayerx":
				
				// The clan id is read from the removed member's own record, and a kind-3 record is
				// written before remPlayer.
				final int clany = Main.database.getPlayerClanId(strdata);
				
				Main.database.AddiClan(3, strdata, clany);
					
				final Clan clanline = Main.database.getInfoClan(clany);
				clanline.remPlayer(strdata);
					
				final String remMsg = ClanConfig.xMsg.replaceAll("<0>", player.getName()).replaceAll("<1>", strdata);
				Main.database.AddMsg(clany, player.getName(), remMsg, ClanConfig.delPClanHead);
					
				runSync(() -> 
				{
					clanline.sendMsg(remMsg);
					player.sendMessage(ClanConfig.yesXPlayer.replaceAll("<0>", strdata));
					
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{		
						MembersMenu.openMembersPage(player, 1);
        			}
					
				});
				break;
				
			case "editplayerno":
				runSync(() -> 
				{
					MembersMenu.openMembersPage(player, 1);
				});
				
				
				break;
				
			default:
				runSync(() -> 
				{
					if(player.getOpenInventory().getTitle().equalsIgnoreCase(loadMenuTitle))
        			{	
        				ClanMenu.openMainMenu(player);
        			}
				});
				
				break;
				
        	}
        	
    	});
	}
	
	/**
	 * Handles a result taken from an anvil, with data as the input kind. The result is captured
	 * and all three slots are emptied before validation runs on Main.asyncExecutor, with the same
	 * checks as the anvil case.
	 */
	private static void handleAnvil(Player player, String data, AnvilInventory inv)
	{
		player.setLevel(player.getLevel());
		final ItemStack item2 = inv.getItem(2);
		
		inv.setItem(0,null);
		inv.setItem(1,null);
		inv.setItem(2,null);
		
		Main.asyncExecutor.submit(() ->
		{
			try 
    		{
    			// A blank display name puts a fresh " " name tag with the old lore back into slot
    			// 0 under the same kind.
    			String displayName = item2.getItemMeta().getDisplayName();
    			
    			if(displayName == null || displayName.trim().length() == 0)
    			{
    				ArrayList<String> l2 = new ArrayList<String>();
					l2.addAll(item2.getItemMeta().getLore());
					
					ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short)0, " ", l2, 1, "anvil", data);
					
					runSync(() -> inv.setItem(0, is2));
					
					return;
    			}
    			
    			final String namec = displayName.trim();
    			
    			if(namec.length() == 0)
    			{
    				return;
    			}
    			
    				
				// "&l&cX" becomes "§l§cX" and name becomes "X", so the code count below is (5 - 1)
				// / 2 = 2.
				final String colorName = ChatColor.translateAlternateColorCodes('&', namec).replaceAll("§K", "").replaceAll("§k", "");
				final String name = ChatColor.stripColor(colorName);
				
				switch (data) 
				{
				
				case "create":
					
					// Create checks: unused name, visible length in range, raw text matching
					// nameCharPattern, name not banned, then codes allowed by permGroupColor and
					// maxColorCode.
					if (Main.database.getClanId(name) == -1) 
					{
						if (name.length() >= ClanConfig.minNameClan) 
						{
							if (name.length() <= ClanConfig.maxNameClan) 
							{
								if (!namec.matches(ClanConfig.nameCharPattern)) 
								{
									ArrayList<String> lore = new ArrayList<String>();
									lore.add(ClanConfig.charError);

									final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
											1, "anvil", data);
									runSync(() -> inv.setItem(0, is2));
									
									runSync(() -> player.sendMessage(ClanConfig.charError));

									return;
								}
								
								for(String clanban : ClanConfig.banClanNameList)
								{
									if(name.equalsIgnoreCase(clanban))
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.batMsg);

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
												1, "anvil", data);
										runSync(() -> inv.setItem(0, is2));
										
										runSync(() -> player.sendMessage(ClanConfig.batMsg));

										return;
									}
								}
								
								int ncolor = 1000;
								
								try 
								{
									ncolor = (colorName.length() - name.length()) / 2;
								} 
								catch (Exception e2) {}
								
								// Formatting codes such as §l count here just as colour codes do.
								if(ncolor > 0)
								{
									if(!player.hasPermission(ClanConfig.permGroupColor))
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.noPexColorCodeMsg);

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
												1, "anvil", data);
										runSync(() -> inv.setItem(0, is2));
										
										runSync(() -> player.sendMessage(ClanConfig.noPexColorCodeMsg));

										return;
									}
									
									if(ncolor > ClanConfig.maxColorCode)
									{
										ArrayList<String> lore = new ArrayList<String>();
										lore.add(ClanConfig.maxColorCodeMsg);

										final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
												1, "anvil", data);
										runSync(() -> inv.setItem(0, is2));
										
										runSync(() -> player.sendMessage(ClanConfig.maxColorCodeMsg));

										return;
									}
								}
								
								// Success empties the anvil and opens the create confirmation
								// carrying colorName.
								runSync(() -> 
								{
									inv.setItem(0, new ItemStack(Material.AIR));
									inv.setItem(1, new ItemStack(Material.AIR));
									inv.setItem(2, new ItemStack(Material.AIR));
								});

								runSync(() -> 
								{
									Inventory inv2 = buildYesNoMenu(ClanConfig.yesNoCreateClans.replaceAll("<0>", colorName), "createclanYes", "createclanNo", colorName, colorName);
									player.openInventory(inv2);
								});
								
							} 
							else 
							{
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ClanConfig.outMaxNameClan);

								final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
										1, "anvil", data);
								runSync(() -> inv.setItem(0, is2));

								runSync(() -> player.sendMessage(ClanConfig.outMaxNameClan));
								
							}
						} 
						else 
						{
							ArrayList<String> lore = new ArrayList<String>();
							lore.add(ClanConfig.outMinNameClan);

							final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
									"anvil", data);
							runSync(() -> inv.setItem(0, is2));
							
							runSync(() -> player.sendMessage(ClanConfig.outMinNameClan));
						}
					} 
					else 
					{	
						ArrayList<String> lore = new ArrayList<String>();
						lore.add(ClanConfig.noNameCompleteClans.replaceAll("<0>", colorName));

						final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
								"anvil", data);
						runSync(() -> inv.setItem(0, is2));
						
						runSync(() -> player.sendMessage(ClanConfig.noNameCompleteClans.replaceAll("<0>", colorName)));
					}
					
					break;
					
					
					
				case "remane":
					
					final int idclan = Main.database.getPlayerClanId(player.getName());
					final Clan clanine = Main.database.getInfoClan(idclan);

					if (colorName.equals(clanine.getColorName())) 
					{
						ArrayList<String> lore = new ArrayList<String>();
						lore.add(ClanConfig.oldClanName);

						final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
								"anvil", data);
						runSync(() -> inv.setItem(0, is2));

						runSync(() -> player.sendMessage(ClanConfig.oldClanName));
					} 
					else 
					{
						// Removing the clan's own plain name lets "&aRed" replace "&cRed" for the
						// same clan, while "Red" held by another clan stays refused.
						final ArrayList<String> clans = Main.database.getClans(false);
						clans.remove(clanine.getName());

						if (!clans.contains(name)) 
						{
							if (!namec.matches(ClanConfig.nameCharPattern)) 
							{
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ClanConfig.charError);

								final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
										1, "anvil", data);
								runSync(() -> inv.setItem(0, is2));

								runSync(() -> player.sendMessage(ClanConfig.charError));

								return;
							}
							

							for(String clanban : ClanConfig.banClanNameList)
							{
								if(name.equalsIgnoreCase(clanban))
								{
									ArrayList<String> lore = new ArrayList<String>();
									lore.add(ClanConfig.batMsg);

									final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
											1, "anvil", data);
									runSync(() -> inv.setItem(0, is2));
									
									runSync(() -> player.sendMessage(ClanConfig.batMsg));

									return;
								}
							}
							
							
							// Length is checked last here, after the pattern and ban checks.
							if (name.length() >= ClanConfig.minNameClan) 
							{
								if (name.length() <= ClanConfig.maxNameClan) 
								{
									runSync(() -> inv.setItem(0, new ItemStack(Material.AIR)));

									runSync(() -> 
									{
										Inventory inv2 = buildYesNoMenu(ClanConfig.yesNoRenameClans.replaceAll("<0>", colorName), "renameclanYes", "renameclanNo", colorName, colorName);
										player.openInventory(inv2);
									});
									
								} 
								else 
								{
									ArrayList<String> lore = new ArrayList<String>();
									lore.add(ClanConfig.outMaxNameClan);

									final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
											1, "anvil", data);
									runSync(() -> inv.setItem(0, is2));

									runSync(() -> player.sendMessage(ClanConfig.outMaxNameClan));

								}
							} 
							else 
							{
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ClanConfig.outMinNameClan);

								final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
										1, "anvil", data);
								runSync(() -> inv.setItem(0, is2));

								runSync(() -> player.sendMessage(ClanConfig.outMinNameClan));
							}
						} 
						else 
						{
							ArrayList<String> lore = new ArrayList<String>();
							lore.add(ClanConfig.noNameCompleteClans.replaceAll("<0>", namec));

							final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
									"anvil", data);
							runSync(() -> inv.setItem(0, is2));

							runSync(() -> player.sendMessage(ClanConfig.noNameCompleteClans.replaceAll("<0>", namec)));
						}
					}
					
					

					
					break;
					
					
				
				case "poisk":
					
					int vibor = -1;
					
					// With "#abc" the parse fails and the catch answers with searchChatError. With
					// "#7" and no clan 7, the null from getInfoClan gives searchNoClan.
					if(namec.charAt(0) == '#')
					{
						try
						{
							
							int clan = Integer.valueOf(namec.substring(1, namec.length()).trim());
							
							vibor = 0;
							
							Clan cl = Main.database.getInfoClan(clan);
							
							if (cl == null)
							{
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ClanConfig.searchNoClan);
								lore.add(ClanConfig.searchChatMsg);

								final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
										1, "anvil", data);
								runSync(() -> inv.setItem(0, is2));

								runSync(() -> player.sendMessage(ClanConfig.searchNoClan));

								return;
							}
							else
							{
								runSync(() -> ClanMenu.openClanInfo(clan, player, 1));
							}
						}
						catch (Exception e2) 
						{
							ArrayList<String> lore = new ArrayList<String>();
							lore.add(ClanConfig.searchChatError);
							lore.add(ClanConfig.searchChatMsg);

							final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
									1, "anvil", data);
							runSync(() -> inv.setItem(0, is2));

							runSync(() -> player.sendMessage(ClanConfig.searchChatError));

							return;
						}
					}
					

					// "*name" searches by that player's clan, and -1 means the player is in no
					// clan.
					if(namec.charAt(0) == '*')
					{
						vibor = 0;
						
						final String plname = namec.substring(1).trim();
						
						int idclan2 = Main.database.getPlayerClanId(plname);
						
						if (idclan2 == -1) 
						{
							ArrayList<String> lore = new ArrayList<String>();
							lore.add(ClanConfig.searchPlayerNoClan);
							lore.add(ClanConfig.searchChatMsg);

							final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore,
									1, "anvil", data);
							runSync(() -> inv.setItem(0, is2));

							runSync(() -> player.sendMessage(ClanConfig.searchPlayerNoClan));

							return;
						}
						else
						{									
							runSync(() -> ClanMenu.openClanInfo(idclan2, player, 1));
						}
					}
					
					String query = namec;
					
					if(namec.charAt(0) == '@')
					{
						query = namec.substring(1);
					}
					
					
					// Reached only for a plain or @ query, which is looked up by name.
					if(vibor == -1)
					{
						int idclan2 = Main.database.getClanId(query);
						
						if (idclan2 == -1) 
						{
							ArrayList<String> lore = new ArrayList<String>();
							lore.add(ClanConfig.searchNoClan);
							lore.add(ClanConfig.searchChatMsg);

							final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, query, lore,
									1, "anvil", data);
							runSync(() -> inv.setItem(0, is2));

							runSync(() -> player.sendMessage(ClanConfig.searchNoClan));

							return;
						}
						else
						{
							runSync(() -> ClanMenu.openClanInfo(idclan2, player, 1));
						}
					}
					
					break;
					
					
					
				case "reteg":
					
					int clan2 = Main.database.getPlayerClanId(player.getName());
					final Clan claninsko2 = Main.database.getInfoClan(clan2);

					// Identical coloured text to the current tag is refused as unchanged.
					if (colorName.equals(claninsko2.getDefColorTeg())) 
					{
						ArrayList<String> lore = new ArrayList<String>();
						lore.add(ClanConfig.oldTagName);

						final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
								"anvil", data);
						runSync(() -> inv.setItem(0, is2));

						runSync(() -> player.sendMessage(ClanConfig.oldTagName));

					} 
					else 
					{
							
							if (!namec.matches(ClanConfig.nameCharPattern)) 
							{
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ClanConfig.retagClan);
								lore.add(ClanConfig.charError);

								final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
										"anvil", data);
								runSync(() -> inv.setItem(0, is2));

								runSync(() -> player.sendMessage(ClanConfig.charError));

								return;
							}

							for(String banco : ClanConfig.banTegList)
							{
								if(name.equalsIgnoreCase(banco))
								{
									ArrayList<String> lore = new ArrayList<String>();
									lore.add(ClanConfig.retagClan);
									lore.add(ClanConfig.batMsg);

									final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
											"anvil", data);
									runSync(() -> inv.setItem(0, is2));

									runSync(() -> player.sendMessage(ClanConfig.batMsg));

									return;
								}
							}
							
							// With tagSize 3, "&aABC" passes as "ABC", and "AB" gets noRetagClan.
							if (name.length() != ClanConfig.tagSize) 
							{
								ArrayList<String> lore = new ArrayList<String>();
								lore.add(ClanConfig.retagClan);
								lore.add(ClanConfig.noRetagClan);

								final ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, lore, 1,
										"anvil", data);
								runSync(() -> inv.setItem(0, is2));

								runSync(() -> player.sendMessage(ClanConfig.noRetagClan));
							} 
							else 
							{
								runSync(() -> inv.setItem(0, new ItemStack(Material.AIR)));

								runSync(() -> 
								{
									Inventory inv2 = buildYesNoMenu(ClanConfig.yesNoRetagClans.replaceAll("<0>", colorName), "retegclanYes", "retegclanNo", colorName, colorName);
									player.openInventory(inv2);
								});
							}
					}

					break;
					
					
				case "invite":
					
					ArrayList<String> inviteplayers = new ArrayList<String>();
					
					// With online players "Abc", "Abcd" and "xAb", the input "Ab" collects all
					// three. The input "abc" matches "Abc" exactly, ignoring case, so the list
					// becomes just that name.
					for(Player playerinv : Main.plugin.getServer().getOnlinePlayers())
					{
						if(playerinv.getName().equalsIgnoreCase(namec))
						{
							inviteplayers = new ArrayList<String>();
							inviteplayers.add(playerinv.getName());
							
							break;
						}
						
						if(playerinv.getName().contains(namec))
						{
							inviteplayers.add(playerinv.getName());
						}
					}
					
					
					ArrayList<String> l2 = new ArrayList<String>();
					
					switch (inviteplayers.size())
					{
					
					case 0:
						
						l2.add(ClanConfig.addPlayer0);

						ItemStack is2 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, l2, 1, "anvil", data);
						runSync(() -> inv.setItem(0, is2));
						
						runSync(() -> player.sendMessage(ClanConfig.addPlayer0));
						
						
						break;
						
					// A single match opens the confirmation, and its yes answer addplayerclan
					// stores the invitation.
					case 1:
						
						final String plname = inviteplayers.get(0);
						
						runSync(() -> 
						{
							Inventory inv2 = buildYesNoMenu(ClanConfig.addPlayerYesNo.replaceAll("<0>", plname), "addplayerclan", "no", plname, plname);
							player.openInventory(inv2);
						});
						
						break;
						
					default:
						
						l2.add(ClanConfig.addPlayerNo1);

						ArrayList<String> pl = new ArrayList<String>();

						// pl stops at 9 names, and the rest is reported only as a count through
						// addPlayerFill.
						for (String invitee : inviteplayers) {
							pl.add(ClanConfig.defaultColor + invitee);

							if (pl.size() >= 9)
								break;
						}

						l2.addAll(pl);

						if (inviteplayers.size() > pl.size()) 
						{
							l2.add(ClanConfig.addPlayerFill.replaceAll("<0>",
									String.valueOf(inviteplayers.size() - pl.size())));
						}

						final ItemStack is3 = ClanMenu.createItem(Material.NAME_TAG, (short) 0, namec, l2,
								1, "anvil", data);
						runSync(() -> inv.setItem(0, is3));
						
						break;
					}
					
					
					break;

				// An unknown kind closes the inventory.
				default:
					
					runSync(() -> player.closeInventory());
					break;
				}
			} 
    		catch (Exception e) {
    			e.printStackTrace();
    		}
		});
	}
	
}
