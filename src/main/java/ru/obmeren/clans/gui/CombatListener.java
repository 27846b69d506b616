/*
 * Counts kills and deaths of players. When ClanConfig.noClanDamage is on, it cancels damage one
 * player deals to another, directly or with a projectile, if Main.database.isClansPlayersEven
 * returns true for the two names.
 */
package ru.obmeren.clans.gui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;

public final class CombatListener implements Listener{
	
	@EventHandler
	private static void onEntityDeath(EntityDeathEvent e) {
		// Stats are written off the main thread; the event is read here, before the handler returns.
		LivingEntity deadEntity = e.getEntity();
		Player killer = e.getEntity().getKiller();
		Bukkit.getScheduler().runTaskAsynchronously(Main.plugin, () -> {
			// Only player deaths count: a kill is added for a player killer and a death for the
			// dead player, while mobs killed by players add nothing.
			if (deadEntity instanceof Player)
		        {
				if (killer instanceof Player) {
					Main.database.addKill(killer.getName());
				}
		            Player dead = (Player) deadEntity;
					Main.database.addDead(dead.getName());
		        }
				return;
			});
	}
	@EventHandler
	private static void onEntityDamage(EntityDamageByEntityEvent e) {
		if (ClanConfig.noClanDamage && (e.getEntity() instanceof Player)) {
			Entity dmgr = e.getDamager();
			if (dmgr instanceof Projectile) {
				// the shooter may also be a block such as a dispenser
				Object shooter = ((Projectile)dmgr).getShooter();
				dmgr = shooter instanceof Entity ? (Entity) shooter : null;
			}
			// After the projectile step, dmgr is null for a non-entity shooter, so such damage is
			// never cancelled here.
			if (dmgr instanceof Player && (e.getEntity() instanceof Player)) {
				Player pdmgr = (Player)dmgr;
				Player pdamaged = (Player)e.getEntity();
				if (Main.database.isClansPlayersEven(pdmgr.getName(), pdamaged.getName())) {
					pdmgr.getPlayer().sendMessage(ClanConfig.clanDamage);
					e.setCancelled(true);
				 }
			}
		}
	}
}
