/*
 * Reacts to player join, quit and item drop. A join creates the database account and refreshes the
 * stored skin head off the main thread. A quit resets the chat mode, and a dropped item carrying
 * the clans tag is removed.
 */
package ru.obmeren.clans.gui;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.SkinFetcher;

public final class PlayerListener implements Listener{
	
	@EventHandler(priority=EventPriority.HIGHEST)
	private static void onPlayerJoin(PlayerJoinEvent e) {
		// Runs on Main.secondaryExecutor; lastSeen holds the time of the last skin fetch, not of
		// the last join, so joining often does not refresh it.
		Main.secondaryExecutor.submit(() -> {
			Main.database.CreateAcaunt(e.getPlayer().getName());
			if (Main.lastSeen.containsKey(e.getPlayer().getName())) {
				// refresh the stored skin at most once an hour
				if (System.currentTimeMillis() - (Long) Main.lastSeen.get(e.getPlayer().getName()) >= 3600000) {
					String base64skin = SkinFetcher.getSkin(e.getPlayer());
					Main.database.SetPlayersHead(e.getPlayer().getName(), base64skin);
					Main.lastSeen.put(e.getPlayer().getName(), System.currentTimeMillis());
				}
			} else {
				String base64skin = SkinFetcher.getSkin(e.getPlayer());
				Main.database.SetPlayersHead(e.getPlayer().getName(), base64skin);
				Main.lastSeen.put(e.getPlayer().getName(), System.currentTimeMillis());
			}
		});
	}
	
	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent e) {
		// Mode 1 on quit means a clan-only or clan-off choice lasts only for the session.
		ChatListener.setChatMode(e.getPlayer().getName(), 1);
	}
	
	@EventHandler
	private static void onItemDrop(PlayerDropItemEvent e) {
		Item item = e.getItemDrop();
		ItemStack itemStack = item.getItemStack();
	    if (Main.manager.hasTag(itemStack, "clans")) {
	    	item.remove();
	    }
	}
}
