/*
 * Intercepts player chat for clan features. A player waiting to type clan news or a clan
 * description has his next message captured and stored. Clan chat goes only to online clan
 * members, and players in clan-only mode stop receiving public chat. A !clantag! marker in the
 * chat format becomes the sender's coloured clan tag. Database writes triggered by chat run on
 * Main.asyncExecutor, and replies return to the main thread.
 */
package ru.obmeren.clans.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.menu.ClanMenu;
import ru.obmeren.clans.datalist.Clan;

public final class ChatListener implements Listener{
	
	// Chat arrives on its own threads while menus change these on the main thread.
	private static List<String> clanChatWaiters = new CopyOnWriteArrayList<String>();
	private static List<String> descriptionWaiters = new CopyOnWriteArrayList<String>();
	
	private static List<String> localChatPlayers = new CopyOnWriteArrayList<String>();
	/**
	 * Mode 3 members: a leading clanChatChar no longer sends to clan chat, and clan chat lines are
	 * not delivered to them.
	 */
	private static List<String> clanChatDisabled = new CopyOnWriteArrayList<String>();
	
	/**
	 * Sets all four lists to null rather than emptying them; nothing in this class recreates them.
	 */
	public static void clearAll() {
		clanChatWaiters = null;
		descriptionWaiters = null;
		localChatPlayers = null;
		clanChatDisabled = null;
	}
	
	/**
	 * Moves a player between the two mode lists so he is never in both; a mode other than 1, 2 or
	 * 3 leaves both lists as they were.
	 */
	public static void setChatMode(String Name, int Mode){
		switch (Mode) {
		case 3: // clan chat off
			if (localChatPlayers.contains(Name)) {
				localChatPlayers.remove(Name);
			}
			if (!clanChatDisabled.contains(Name)) {
				clanChatDisabled.add(Name);
			}
			break;
		case 2: // clan chat only
			if (clanChatDisabled.contains(Name)) {
				clanChatDisabled.remove(Name);
			}
			if (!localChatPlayers.contains(Name)) {
				localChatPlayers.add(Name);
			}
			break;
		case 1: // default chat
			if (clanChatDisabled.contains(Name)) {
				clanChatDisabled.remove(Name);
			}
			if (localChatPlayers.contains(Name)) {
				localChatPlayers.remove(Name);
			}
			break;
		default:
			return;
		}
	}
	/**
	 * Costs a database lookup per call; a player without a clan (id -1) reads as 3 whatever the
	 * lists hold.
	 */
	public static int getChatMode(String Name){
		if (Main.database.getPlayerClanId(Name) != -1) {
			if (clanChatDisabled.contains(Name)) {
				return 3;
			}
			if (localChatPlayers.contains(Name)) {
				return 2;
			}
			return 1;
		}
		return 3;
	}
	
	private static void removeFromWaiting(String Name) {
		if (clanChatWaiters.contains(Name)){
			clanChatWaiters.remove(Name);
		}
		if (descriptionWaiters.contains(Name)) {
			descriptionWaiters.remove(Name);
		}
	}
	
	/**
	 * A player waits for at most one input: joining one waiting list removes him from the other.
	 */
	static void addDescriptionWaiter(String Name) {
		removeFromWaiting(Name);
		if (!descriptionWaiters.contains(Name)) {
			descriptionWaiters.add(Name);
		}
	}
	
	static void addClanChatWaiter(String Name){
		removeFromWaiting(Name);
		if (!clanChatWaiters.contains(Name)) {
		clanChatWaiters.add(Name);
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	private static void onClanTagChat(AsyncPlayerChatEvent e) {
		if (e.getFormat().contains("!clantag!")) {
			Player p = e.getPlayer();
			int id;
			if ((id = Main.database.getPlayerClanId(p.getName())) != -1) {
				String tag = ClanConfig.teagFormat;
				String[] color = Main.database.getTegChat(id);
				if (tag.contains("<0>")) {
					// getTegChat is read as a pair: index 0 fills <0> and index 1 fills <1> in
					// ClanConfig.teagFormat.
					tag = tag.replaceAll("<0>", color[0]);
				}
				if (tag.contains("<1>")) {
					tag = tag.replaceAll("<1>", color[1]);
				}
				e.setFormat(e.getFormat().replace("!clantag!", tag));
			} else {
				e.setFormat(e.getFormat().replace("!clantag!", ""));
			}
		}
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	private static void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		int id = Main.database.getPlayerClanId(p.getName());
		if (clanChatWaiters.contains(p.getName())){
			e.setCancelled(true);
			String msg = e.getMessage();
			if (msg.equalsIgnoreCase(ClanConfig.cancelWord)) {
				clanChatWaiters.remove(p.getName());
				p.sendMessage(ClanConfig.noAct);
				return;
			}
			// A player who no longer has a clan leaves the waiting list, and his message goes
			// through as normal chat.
			if (id == -1) {
				clanChatWaiters.remove(p.getName());
				e.setCancelled(false);
				return;
			}
			// Database writes go to asyncExecutor. Replies to players go back through runSync.
			// Removed at once, so a second message sent before the write finishes is not taken as
			// clan news.
			clanChatWaiters.remove(p.getName());
			Main.asyncExecutor.submit(() -> {
				// The clan messages and the confirmation are sent through runSync on the main
				// thread, only after AddMsg and setTimeMsg have run in this task.
				Clan clan = Main.database.getInfoClan(id);
				Main.database.AddMsg(id, p.getName(), msg, Main.database.getPlayersHead(p.getName()));
				Main.database.setTimeMsg(p.getName());
				ClanMenu.runSync(() -> {
					clan.sendMsg(ClanConfig.newMsg.replaceAll("<0>", p.getName()));
					clan.sendMsg(msg);
					p.sendMessage(ClanConfig.sayMessageClanOk);
				});
			});
			return;
		}
		if (descriptionWaiters.contains(p.getName())){
			e.setCancelled(true);
			String msg = e.getMessage();
			if (msg.equalsIgnoreCase(ClanConfig.cancelWord)) {
				descriptionWaiters.remove(p.getName());
				p.sendMessage(ClanConfig.noAct);
				return;
			}
			if (id == -1) {
				descriptionWaiters.remove(p.getName());
				e.setCancelled(false);
				return;
			}
			Main.asyncExecutor.submit(() -> {
				Main.database.reOpis(id, msg);
				ClanMenu.runSync(() -> {
					p.sendMessage(ClanConfig.yesReopisClans);
					ClanMenu.openClanMenu(p);
				});
			});
			// Removed at once, so a second message sent before the write finishes is not taken as a
			// description.
			descriptionWaiters.remove(p.getName());
			return;
		}
		// Example with clanChatChar "!": "!hi" from a clan member not in mode 3 goes to clan chat
		// as "hi", while "!" alone fails the length check and stays public. In mode 2 every
		// message goes to the clan, prefix or not.
		if (id != -1 && (localChatPlayers.contains(p.getName()) || (e.getMessage().startsWith(ClanConfig.clanChatChar) && !clanChatDisabled.contains(p.getName()) && e.getMessage().length() > 1))) {		
			Bukkit.getScheduler().runTask(Main.plugin, () -> {
				Clan clan = Main.database.getInfoClan(id);
				String ch = ClanConfig.clanChatFormat;
				String tag = ClanConfig.teagFormat.replaceAll("<0>", clan.getColorTeg()).replaceAll("<1>", clan.getColorName());
				ch = ch.replaceAll("<tag>", tag);
				ch = ch.replace("<player>", p.getName());
				ch = ch.replace("<msg>", e.getMessage().startsWith(ClanConfig.clanChatChar) ? e.getMessage().substring(1, e.getMessage().length()).trim() : e.getMessage());
				final String chatLine = ch;
				clan.getMembers().forEach(cp -> {
					Player player = Bukkit.getPlayer(cp.getName());
					if (player == null || clanChatDisabled.contains(player.getName())) return;
					ClanMenu.runSync(() -> player.sendMessage(chatLine));
				});
			});
			// Cancelled at once while the clan line is built later in the scheduled task, so the
			// message never reaches public chat.
			e.setCancelled(true);
			return;
		}
		// Players in clan-only mode do not receive public chat; one who has left his clan is in mode 3.
		for (String PlayerName : localChatPlayers) {
			Player player;
			if (getChatMode(PlayerName) == 2 && (player = Bukkit.getPlayer(PlayerName)) != null) {
				if (e.getRecipients().contains(player.getPlayer())) {
					e.getRecipients().remove(player.getPlayer());
				}
			}
		}
		if (id != -1 && e.getFormat().contains("!clantag!")) {
			String tag = ClanConfig.teagFormat;
			String[] color = Main.database.getTegChat(id);
			if (tag.contains("<0>")) {
				tag = tag.replaceAll("<0>", color[0]);
			}
			if (tag.contains("<1>")) {
				tag = tag.replaceAll("<1>", color[1]);
			}
			e.setFormat(e.getFormat().replace("!clantag!", tag));
		} else {
			e.setFormat(e.getFormat().replace("!clantag!", ""));
		}
	}
}
