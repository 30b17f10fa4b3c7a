/*
 * Answers the admin command in three cases. A sender that is not a player gets an error, a player
 * without Admin.Use gets a refusal, and any other player gets the main menu from GUIs.
 */
package me.CylaLin.admin.cmds;

import me.CylaLin.admin.system.GUIs;
import me.CylaLin.admin.system.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /admin: opens the main menu for players with Admin.Use.
 */
public class adminCMD implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (!(sender instanceof Player)) {
			sender.sendMessage(Main.pr + "§cNur Spieler können diesen Befehl nutzen!");
			// Every branch returns true, so Bukkit never adds the command's usage text after these
			// messages.
			return true;
		}

		Player p = (Player) sender;
		if (!p.hasPermission("Admin.Use")) {
			p.sendMessage(Main.pr + "§cDazu hast du keine Rechte!");
			return true;
		}

		GUIs.openMainGUI(p);
		return true;
	}

}
