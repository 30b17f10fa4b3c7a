package me.CylaLin.admin.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Blocks player chat for everyone without the bypass permission while the shared mute flag is set.
 */
public class GlobalMuteListener implements Listener {
	
	
	/**
	 * Static and volatile, since it is written from inventory clicks and read from async chat threads.
	 */
	public static volatile boolean isGlobalMuted =  false;
	
	
	@EventHandler
	public void onGlobalMuteListener(AsyncPlayerChatEvent e) {
	
		if (isGlobalMuted) {
			Player p = e.getPlayer();
			
			if (!p.hasPermission("Admin.GlobalMuteBypass")) {
				e.setCancelled(true);
				e.setMessage("");
				p.sendMessage("§c§lDer Chat ist gerade gemuted!");
			}
		}
	
	}
	
}
