/*
 * Handles the clan command: players with ClanConfig.permMenu get the main clan menu, others get
 * the no-permission message, and non-player senders are refused.
 */
package ru.obmeren.clans.gui;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.menu.ClanMenu;

public final class ClanCommand implements CommandExecutor {
	@Override
	public final boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("clan")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("Only players can use this command!");
				return true;
			}
			Player p = (Player) sender;
			if (p.hasPermission(ClanConfig.permMenu)) {
				ClanMenu.openMainMenu(p);
			} else {
				p.sendMessage(ClanConfig.noPex);
			}
			return true;
		}
		// false only for a command name other than clan, which Bukkit treats as unhandled.
		return false;
	}
}
