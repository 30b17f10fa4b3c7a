/*
 * Turns clicks in six admin chest menus into server actions, each menu recognised only by its
 * inventory title. Every handler here receives every InventoryClickEvent and ignores those whose
 * title differs, so at most one of them acts on a click. A matching handler cancels the click,
 * kicks a clicker who lacks Admin.Use, skips empty slots and items without a display name, and
 * then picks the action by the clicked item's display name. Left and right clicks give different
 * results on some items. The Globalmute item writes the static flag
 * GlobalMuteListener.isGlobalMuted, which that class's chat handler reads.
 */
package me.CylaLin.admin.listener;

import me.CylaLin.admin.system.GUIs;
import me.CylaLin.admin.system.ItemCreator;
import me.CylaLin.admin.system.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Has no fields, so the handlers share no state within this class and only touch
 * GlobalMuteListener, Main and the server.
 */
public class InventoryListener implements Listener {

	/**
	 * Handles the main menu, whose items either act at once or call a GUIs method to open one of
	 * the submenus handled below.
	 */
	@EventHandler
	public void onMainGUIClick(InventoryClickEvent e) {

		// The exact title string, colour codes included, is the only thing tying this handler to
		// its menu, so it must match the title the menu is created with.
		if (e.getInventory().getName().equals("§c§lAdmin Menü")) {
			Player p = (Player) e.getWhoClicked();
			// Cancelling comes before every other check, so even clicks that end in a kick or hit
			// an empty slot never move an item in or out of the menu.
			e.setCancelled(true);

			// Anyone without Admin.Use who clicks in the menu is kicked at once and nothing else
			// runs.
			if (!p.hasPermission("Admin.Use")) {
				p.kickPlayer("§4§lNein, du nutzt keinen Exploit :^)");
				return;
			}

			// This null check must stay ahead of the meta checks below, because each of those
			// dereferences the current item.
			if (e.getCurrentItem() == null) {
				return;
			}

			// Items with no meta or no display name can't match any branch, so returning here lets
			// every later getDisplayName call skip its own guard.
			if (e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}

			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§aSpielmodus")) {
				GUIs.openGamemodeGUI(p);

				// Sound.valueOf resolves the constant name at run time, and any name the running
				// server lacks throws IllegalArgumentException, so the name is chosen by comparing
				// Main.mcVersion with "1.8".
				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§cHeal")) {
				
				// Only a plain LEFT or RIGHT click does anything; shift, middle and other click
				// types fall through with no effect.
				if (e.getClick() == ClickType.LEFT) {
	
				p.setHealth(p.getMaxHealth());
				p.setFoodLevel(20);
				p.sendMessage(Main.pr + "§aErfolgreich geheilt!");
					
				} else if (e.getClick() == ClickType.RIGHT) {
					// Right click heals every online player, the clicker included, and refills
					// food to 20.
					for (Player all : Bukkit.getOnlinePlayers()) {
						all.setHealth(all.getMaxHealth());
						all.setFoodLevel(20);
					}
					// The count is the size of the online list at send time, e.g. 5 players online
					// gives "5 Spieler".
					p.sendMessage(Main.pr + "§aErfolgreich §e" + Bukkit.getOnlinePlayers().size() + " Spieler §ageheilt!");
				}
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§bAdmin Equip")) {

				// Each item is built as an ItemCreator chain of material, display name and one
				// enchantment at level 1337, then build() yields the ItemStack added to the
				// clicker's inventory.
				p.getInventory().addItem(new ItemCreator(Material.DIAMOND_SWORD).setDisplayName("§b§lADMIN §4Schwert")
						.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1337).build());
				p.getInventory().addItem(new ItemCreator(Material.BOW).setDisplayName("§b§lADMIN §4Bogen")
						.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE, 1337).build());
				p.getInventory().addItem(new ItemCreator(Material.DIAMOND_PICKAXE)
						.setDisplayName("§b§lADMIN §4Spitzhacke").addUnsafeEnchantment(Enchantment.DIG_SPEED, 1337)
						.build());
				p.getInventory().addItem(new ItemCreator(Material.DIAMOND_AXE).setDisplayName("§b§lADMIN §4Axt")
						.addUnsafeEnchantment(Enchantment.DIG_SPEED, 1337).build());
				p.getInventory().addItem(new ItemCreator(Material.DIAMOND_SPADE).setDisplayName("§b§lADMIN §4Schaufel")
						.addUnsafeEnchantment(Enchantment.DIG_SPEED, 1337).build());

				p.getInventory().addItem(
						new ItemCreator(Material.DIAMOND_HELMET).setDisplayName("§b§lADMIN §4Helm").addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1337).build());
				p.getInventory().addItem(
						new ItemCreator(Material.DIAMOND_CHESTPLATE).setDisplayName("§b§lADMIN §4Brustplatte").addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1337).build());
				p.getInventory().addItem(
						new ItemCreator(Material.DIAMOND_LEGGINGS).setDisplayName("§b§lADMIN §4Hose").addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1337).build());
				p.getInventory().addItem(
						new ItemCreator(Material.DIAMOND_BOOTS).setDisplayName("§b§lADMIN §4Schuhe").addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1337).build());

				p.sendMessage(Main.pr + "§aErfolgreich das Admin Equip bekommen!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eZeit")) {
				GUIs.openZeitGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§bWetter")) {
				GUIs.openWetterGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§fWhitelist")) {
				if (e.getClick() == ClickType.LEFT) {

					// performCommand runs the command as the clicking player, so it goes through
					// that player's own command permissions.
					p.performCommand("whitelist on");
					p.sendMessage(Main.pr + "§aErfolgreich die Whitelist §a§laktiviert!");
					
				} else if (e.getClick() == ClickType.RIGHT) {

					p.performCommand("whitelist off");
					p.sendMessage(Main.pr + "§aErfolgreich die Whitelist §c§ldeaktiviert!");
					
				}
				
				// Runs for any click type on this item, including ones that changed nothing.
				GUIs.openMainGUI(p);

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§6Globalmute")) {
				
				if (e.getClick() == ClickType.LEFT) {
					
					// The field is volatile because chat events read it on async threads while
					// this write happens on the click thread.
					GlobalMuteListener.isGlobalMuted = true;
					
					p.sendMessage(Main.pr + "§aErfolgreich den Globalmute §a§laktiviert!");
					Bukkit.broadcastMessage("§6Der Globalmute wurde §c§lAktiviert!");
				
				} else if (e.getClick() == ClickType.RIGHT) {
					
				GlobalMuteListener.isGlobalMuted = false;
					
				p.sendMessage(Main.pr + "§aErfolgreich den Globalmute §c§ldeaktiviert!");
				Bukkit.broadcastMessage("§6Der Globalmute wurde §a§lDeaktiviert!");
					
				}
				
				// As with the whitelist item, the menu is reopened even when the click type
				// matched neither branch.
				GUIs.openMainGUI(p);

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§4§lJEDEN SPIELER KICKEN")) {
				// Every online player without Admin.KickBypass is kicked, and that includes the
				// clicker when they lack it.
				for (Player all : Bukkit.getOnlinePlayers()) {
					if (!all.hasPermission("Admin.KickBypass")) {
						all.kickPlayer("§cDu wurdest von einem Admin gekickt!");
					}
				}

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§aWelten §5Liste")) {
				GUIs.openWeltenGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§dSpieler §5Liste")) {
				GUIs.openSpielerGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§bServer-Reload")) {
				// The inventory is closed before running "rl" as the clicker, so the message and
				// close are sent before the reload command starts.
				p.sendMessage(Main.pr + "§aDer Server wird nun §bReloaded§a!");
				p.closeInventory();
				p.performCommand("rl");

			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§cMenü Schließen")) {
				p.closeInventory();

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_CLOSE"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_CLOSE"), 1, 1);
				}
			}
		} else {
			return;
		}
		
	}

	/**
	 * The gamemode submenu sets only the clicker's own mode, and its "Zurück" item goes back to
	 * the main menu.
	 */
	@EventHandler
	public void onGamemodeGUIClick(InventoryClickEvent e) {

		if (e.getInventory().getName().equals("§c§lGamemode Menü")) {
			Player p = (Player) e.getWhoClicked();
			e.setCancelled(true);

			if (!p.hasPermission("Admin.Use")) {
				p.kickPlayer("§4§lNein, du nutzt keinen Exploit :^)");
				return;
			}

			if (e.getCurrentItem() == null) {
				return;
			}

			if (e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}

			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§aSurvival")) {
				p.setGameMode(GameMode.SURVIVAL);
				p.sendMessage(Main.pr + "§aErfolgreich in den §aSurvival Modus§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§bCreative")) {
				p.setGameMode(GameMode.CREATIVE);
				p.sendMessage(Main.pr + "§aErfolgreich in den §bCreative Modus§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eAdventure")) {
				p.setGameMode(GameMode.ADVENTURE);
				p.sendMessage(Main.pr + "§aErfolgreich in den §eAdventure Modus§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§dSpectator")) {
				p.setGameMode(GameMode.SPECTATOR);
				p.sendMessage(Main.pr + "§aErfolgreich in den §dSpectator Modus§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§cZurück")) {
				GUIs.openMainGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}
			}
		} else {
			return;
		}
		
	}

	@EventHandler
	public void onZeitenGUIClick(InventoryClickEvent e) {
		if (e.getInventory().getName().equals("§c§lZeiten Menü")) {
			Player p = (Player) e.getWhoClicked();
			e.setCancelled(true);

			if (!p.hasPermission("Admin.Use")) {
				p.kickPlayer("§4§lNein, du nutzt keinen Exploit :^)");
				return;
			}

			if (e.getCurrentItem() == null) {
				return;
			}

			if (e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}

			// Handles the time submenu, which changes only the clicker's current world.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§6Morgen")) {
				p.getWorld().setTime(0);
				p.sendMessage(Main.pr + "§aErfolgreich die Zeit in deiner Welt zu §6Morgens§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eMittag")) {
				// World time is counted in ticks of a 24000-tick day, so 0, 6000, 12000 and 18000
				// are spaced a quarter day apart.
				p.getWorld().setTime(6000);
				p.sendMessage(Main.pr + "§aErfolgreich die Zeit in deiner Welt zu §eMittags§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§7Abend")) {
				p.getWorld().setTime(12000);
				p.sendMessage(Main.pr + "§aErfolgreich die Zeit in deiner Welt zu §7Abends§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§8Nacht")) {
				p.getWorld().setTime(18000);
				p.sendMessage(Main.pr + "§aErfolgreich die Zeit in deiner Welt zu §8Nachts§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§cZurück")) {
				GUIs.openMainGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}
			}
		} else {
			return;
		}
		
	}

	@EventHandler
	public void onWeatherGUIClick(InventoryClickEvent e) {
		if (e.getInventory().getName().equals("§c§lWetter Menü")) {
			Player p = (Player) e.getWhoClicked();
			e.setCancelled(true);

			if (!p.hasPermission("Admin.Use")) {
				p.kickPlayer("§4§lNein, du nutzt keinen Exploit :^)");
				return;
			}

			if (e.getCurrentItem() == null) {
				return;
			}

			if (e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}

			// Clear weather needs both thunder and storm switched off.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§eSonne")) {
				p.getWorld().setThundering(false);
				p.getWorld().setStorm(false);

				p.sendMessage(Main.pr + "§aErfolgreich das Wetter in deiner Welt zu §eSonnig§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§bRegen")) {
				p.getWorld().setThundering(false);
				p.getWorld().setStorm(true);

				p.sendMessage(Main.pr + "§aErfolgreich das Wetter in deiner Welt zu §bRegen§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§1Gewitter")) {
				// A thunderstorm is set with both flags on, while rain sets storm alone.
				p.getWorld().setThundering(true);
				p.getWorld().setStorm(true);

				p.sendMessage(Main.pr + "§aErfolgreich das Wetter in deiner Welt zu §1Donner§a gesetzt!");
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§cZurück")) {
				GUIs.openMainGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}
			}
		} else {
			return;
		}
		
	}

	@EventHandler
	public void onWeltenGUIClick(InventoryClickEvent e) {

		// Handles the world list, where the clicked item's type marks it as a world entry.
		if (e.getInventory().getName().equals("§c§lWelten Menü")) {
			Player p = (Player) e.getWhoClicked();
			e.setCancelled(true);

			if (!p.hasPermission("Admin.Use")) {
				p.kickPlayer("§4§lNein, du nutzt keinen Exploit :^)");
				return;
			}

			if (e.getCurrentItem() == null) {
				return;
			}

			if (e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}

			// World items carry the world name as their display name
			if (e.getCurrentItem().getType().equals(Material.GRASS) || e.getCurrentItem().getType().equals(Material.NETHERRACK) || e.getCurrentItem().getType().equals(Material.ENDER_STONE)) {
				// The display name must equal the name of a loaded world, because Bukkit.getWorld
				// looks the world up by that exact string.
				p.teleport(Bukkit.getWorld(e.getCurrentItem().getItemMeta().getDisplayName()).getSpawnLocation());
				p.closeInventory();
			}

			// This is a separate if rather than an else-if, so a world item still has its display
			// name compared with "§cZurück" after the teleport.
			if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§cZurück")) {
				GUIs.openMainGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}
			}
		} else {
			return;
		}
		
	}

	@EventHandler
	public void onSpielerGUIClick(InventoryClickEvent e) {

		if (e.getInventory().getName().equals("§c§lSpieler Menü")) {
			Player p = (Player) e.getWhoClicked();
			e.setCancelled(true);

			if (!p.hasPermission("Admin.Use")) {
				p.kickPlayer("§4§lNein, du nutzt keinen Exploit :^)");
				return;
			}

			if (e.getCurrentItem() == null) {
				return;
			}

			if (e.getCurrentItem().getItemMeta() == null || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}

			// Handles the player list, where skull items stand for players and their display name
			// is taken as the player name.
			if (e.getCurrentItem().getType().equals(Material.SKULL_ITEM)) {

				if (e.getClick() == ClickType.LEFT) {
					// Bukkit.getPlayer looks the name up among online players and gives null for a
					// player who has left since the menu was built, which leads to the error
					// message below.
					final Player target = Bukkit.getPlayer(e.getCurrentItem().getItemMeta().getDisplayName());
					if (target != null) {
						target.kickPlayer("§cDu wurdest von einem §4Admin §cgekickt!");
						for (Player all : Bukkit.getOnlinePlayers()) {
							// Ops and Admin.Use holders are told of the kick, and since the
							// clicker holds Admin.Use they receive the notice too.
							if (all.isOp() || all.hasPermission("Admin.Use")) {
								all.sendMessage(Main.pr + "§eDer Spieler §c" + p.getDisplayName()
										+ " §ehat den Spieler §6" + target.getDisplayName()
										+ " §cvom Server §4gekickt!");
							}
						}
					} else {
						p.sendMessage(Main.pr + "§4§lFEHLER! §cDieser Spieler ist nicht mehr Online!");
					}
					p.closeInventory();
				} else if (e.getClick() == ClickType.RIGHT) {
					final Player target = Bukkit.getPlayer(e.getCurrentItem().getItemMeta().getDisplayName());
					if (target != null) {
						// An online target is kicked first and then marked banned through its
						// Player object.
						target.kickPlayer("§cDu wurdest von einem §4Admin §c§l§ngebannt§r§c§l!");
						target.setBanned(true);
					} else {
						// With no online match the ban is set on the OfflinePlayer looked up by
						// the same name.
						final OfflinePlayer targetOffline = Bukkit.getOfflinePlayer(e.getCurrentItem().getItemMeta().getDisplayName());
						targetOffline.setBanned(true);
					}
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (all.isOp() || all.hasPermission("Admin.Use")) {
							// The notice names the target by display name when online, otherwise
							// by the raw item name used for the ban.
							all.sendMessage(Main.pr + "§eDer Spieler §c" + p.getDisplayName() + " §ehat den Spieler §6"
									+ (target != null ? target.getDisplayName() : e.getCurrentItem().getItemMeta().getDisplayName())
									+ " §cvom Server §4§l§nGEBANNT§r§4§l!");
						}
					}
					p.closeInventory();
				}
			} else if (e.getCurrentItem().getItemMeta().getDisplayName().equals("§cZurück")) {
				GUIs.openMainGUI(p);

				if (Main.mcVersion.equals("1.8")) {
					p.playSound(p.getLocation(), Sound.valueOf("CHEST_OPEN"), 1, 1);
				} else {
					p.playSound(p.getLocation(), Sound.valueOf("BLOCK_CHEST_OPEN"), 1, 1);
				}
			}
		} else {
			return;
		}
		
	}

}
