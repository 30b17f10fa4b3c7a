/*
 * Builds the admin plugin's chest-style menus, one static method per menu, each opened for the
 * player passed in. Every method makes a new inventory with a fixed title and no holder, places
 * labelled items in chosen slots, then fills each slot still empty with a blank-named filler pane
 * before opening it. The main menu's lore points to the other menus, and the world and player
 * menus are built from live server state. No state is kept between calls, so a menu shows values
 * from the moment it was opened and does not refresh while it stays open.
 */
package me.CylaLin.admin.system;

import java.text.DecimalFormat;

import me.CylaLin.admin.listener.GlobalMuteListener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Holds only static builders; nothing ties an opened inventory to this class except its title and
 * item names.
 */
public class GUIs {

    /**
     * Lays out a four-row menu of 36 slots. Section heads sit at 1, 4 and 7. Action items fill the
     * second row, 9 to 17. The third row mixes placeholder panes and actions, and the close item
     * takes the last slot, 35. The rest of the fourth row is left to the filler loop.
     */
    public static void openMainGUI(Player p) {
        Inventory inv = Bukkit.getServer().createInventory(null, 9 * 4, "§c§lAdmin Menü");
        // One placeholder stack is built once and passed to slots 18, 20 to 24 and 26.
        ItemStack placeholder = new ItemCreator(Material.STAINED_GLASS_PANE, 1, 14).setDisplayName("§4???").build();
        // The head takes the viewing player's name as skull owner, so its picture depends on who
        // opens the menu.
        inv.setItem(1, new ItemCreator(Material.SKULL_ITEM).setDisplayName("§dSpieler Features").setSkullOwner(p.getName()).build());
        inv.setItem(4, new ItemCreator(Material.GRASS).setDisplayName("§2Welten Features").build());
        inv.setItem(7, new ItemCreator(Material.NETHER_STAR).setDisplayName("§c§lServer Features").build());
        inv.setItem(9, new ItemCreator(Material.DIRT).setDisplayName("§aSpielmodus").setLore("§dLinksklick §7>> §eSpielmodus-Menü öffnen").build());
        inv.setItem(10, new ItemCreator(Material.APPLE).setDisplayName("§cHeal").setLore("§dLinksklick §7>> §aSelbst heilen",
                "§dRechtsklick §7>> §a§lJeden Spieler heilen").build());
        inv.setItem(11, new ItemCreator(Material.DIAMOND_SWORD).setDisplayName("§bAdmin Equip").setLore("§dLinksklick §7>> §aAdmin Equip erhalten").build());
        inv.setItem(12, new ItemCreator(Material.DOUBLE_PLANT).setDisplayName("§eZeit").setLore("§dLinksklick §7>> §eZeiten-Menü öffnen").build());
        inv.setItem(13, new ItemCreator(Material.GRASS).setDisplayName("§aWelten §5Liste").setLore("§dLinksklick §7>> §eWelten-Menü öffnen").build());
        inv.setItem(14, new ItemCreator(Material.WOOL).setDisplayName("§bWetter").setLore("§dLinksklick §7>> §eWetter-Menü öffnen").build());
        // The status line turns the boolean into text and swaps the word. With the whitelist off,
        // "false" becomes the red bold Deaktiviert label. With it on, "true" becomes the green
        // Aktiviert label.
        inv.setItem(15, new ItemCreator(Material.PAPER).setDisplayName("§fWhitelist").setLore("§dLinksklick §7>> §aAktivieren",
                "§dRechtsklick §7>> §cDeaktivieren", "", "§6Status: §e" + Boolean.toString(Bukkit.getServer().hasWhitelist()).replace("true", "§a§lAktiviert").replace("false", "§4§lDeaktiviert")).build());
        // Reads the public static flag on GlobalMuteListener at build time, so a later change to
        // the mute shows only once the menu is built again.
        inv.setItem(16, new ItemCreator(Material.BOOK_AND_QUILL).setDisplayName("§6Globalmute").setLore("§dLinksklick §7>> §aAktivieren",
                "§dRechtsklick §7>> §cDeaktivieren", "", "§6Status: §e" + Boolean.toString(GlobalMuteListener.isGlobalMuted).replace("true", "§a§lAktiviert").replace("false", "§4§lDeaktiviert"), "", "§cSpieler mit der Permission", "§6Admin.GlobalMuteBypass", "§csind nicht betroffen!").build());
        inv.setItem(17, new ItemCreator(Material.SKULL_ITEM).setDisplayName("§4§lJEDEN SPIELER KICKEN").setLore("§dLinksklick §7>> §4Jeden Kicken", "", "§cSpieler mit der Permission", "§6Admin.KickBypass", "§csind nicht betroffen!").build());
        inv.setItem(18, placeholder);
        inv.setItem(19, new ItemCreator(Material.SKULL_ITEM, 1, 3).setDisplayName("§dSpieler §5Liste").setLore("§dLinksklick §7>> §eSpieler-Menü öffnen").build());
        inv.setItem(20, placeholder);
        inv.setItem(21, placeholder);
        inv.setItem(22, placeholder);
        inv.setItem(23, placeholder);
        inv.setItem(24, placeholder);
        inv.setItem(25, new ItemCreator(Material.WATCH).setDisplayName("§bServer-Reload").setLore("§dLinksklick §7>> §aServer Reloaden").build());
        inv.setItem(26, placeholder);
        // Using getSize() - 1 puts the close item in slot 35, the last slot, whatever the row
        // count.
        inv.setItem(inv.getSize() - 1, new ItemCreator(Material.INK_SACK, 1, 1).setDisplayName("§cMenü Schließen").build());
        // The credits take slot 8, top right, which no earlier call has filled.
        inv.setItem(8, new ItemCreator(Material.PAPER).setDisplayName("           §6§kkkk§r §6Credits §kkkk§r").setLore("",
                "            §c§l► AdminGUI ◄",
                "      §b♦ by §9ExampleAuthor ♦",
                "§d☼ videos.example/ExampleAuthor ☼",
                "").build());
        // Runs last so only slots left unset become filler.
        for (int i = 0; i < inv.getSize(); i++) {
            // Each empty slot gets its own new pane named with a single space, so hovering it
            // shows a blank name rather than the item's default name.
            if (inv.getItem(i) == null) {
                inv.setItem(i, new ItemCreator(Material.STAINED_GLASS_PANE, 1, 7).setDisplayName(" ").build());
            }
        }
        // Opening comes after the fill loop, so the player only sees the finished layout.
        p.openInventory(inv);
    }

    /**
     * Three-row menu of 27 slots. The four game modes sit in slots 10, 12, 14 and 16 of the middle
     * row, and the back item takes slot 26.
     */
    public static void openGamemodeGUI(Player p) {
        Inventory inv = Bukkit.getServer().createInventory(null, 9 * 3, "§c§lGamemode Menü");
        inv.setItem(10, new ItemCreator(Material.GRASS).setDisplayName("§aSurvival").build());
        inv.setItem(12, new ItemCreator(Material.DIAMOND_BLOCK).setDisplayName("§bCreative").build());
        inv.setItem(14, new ItemCreator(Material.DIRT, 1, 2).setDisplayName("§eAdventure").build());
        inv.setItem(16, new ItemCreator(Material.GLASS).setDisplayName("§dSpectator").build());
        inv.setItem(inv.getSize() - 1, new ItemCreator(Material.INK_SACK, 1, 1).setDisplayName("§cZurück").build());
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, new ItemCreator(Material.STAINED_GLASS_PANE, 1, 7).setDisplayName(" ").build());
            }
        }
        p.openInventory(inv);
    }

    /**
     * Same layout as the game mode menu: four wool items for morning, noon, evening and night in
     * slots 10 to 16, and back in slot 26.
     */
    public static void openZeitGUI(Player p) {
        Inventory inv = Bukkit.getServer().createInventory(null, 9 * 3, "§c§lZeiten Menü");
        inv.setItem(10, new ItemCreator(Material.WOOL, 1, 1).setDisplayName("§6Morgen").build());
        inv.setItem(12, new ItemCreator(Material.WOOL, 1, 4).setDisplayName("§eMittag").build());
        inv.setItem(14, new ItemCreator(Material.WOOL, 1, 12).setDisplayName("§7Abend").build());
        inv.setItem(16, new ItemCreator(Material.WOOL, 1, 15).setDisplayName("§8Nacht").build());
        inv.setItem(inv.getSize() - 1, new ItemCreator(Material.INK_SACK, 1, 1).setDisplayName("§cZurück").build());
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, new ItemCreator(Material.STAINED_GLASS_PANE, 1, 7).setDisplayName(" ").build());
            }
        }
        p.openInventory(inv);
    }

    /**
     * The three weather choices use slots 11, 13 and 15, so they sit centred in the nine-wide
     * middle row; back is in slot 26.
     */
    public static void openWetterGUI(Player p) {
        Inventory inv = Bukkit.getServer().createInventory(null, 9 * 3, "§c§lWetter Menü");
        inv.setItem(11, new ItemCreator(Material.WOOL, 1, 1).setDisplayName("§eSonne").build());
        inv.setItem(13, new ItemCreator(Material.WOOL, 1, 3).setDisplayName("§bRegen").build());
        inv.setItem(15, new ItemCreator(Material.WOOL, 1, 11).setDisplayName("§1Gewitter").build());
        inv.setItem(inv.getSize() - 1, new ItemCreator(Material.INK_SACK, 1, 1).setDisplayName("§cZurück").build());
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, new ItemCreator(Material.STAINED_GLASS_PANE, 1, 7).setDisplayName(" ").build());
            }
        }
        p.openInventory(inv);
    }

    /**
     * Five-row menu of 45 slots. The first 27 loaded worlds take slots 0 to 26 in list order, and
     * the bottom row, 36 to 44, holds the controls. Filler covers the row between them and any
     * slots left empty when there are fewer worlds.
     */
    public static void openWeltenGUI(Player p) {
        Inventory inv = Bukkit.getServer().createInventory(null, 9 * 5, "§c§lWelten Menü");
        // The loop visits every world but places only the first 27; with 30 worlds, indices 27 to
        // 29 are skipped and never shown.
        for (int i = 0; i < Bukkit.getWorlds().size(); i++) {
            World world = Bukkit.getWorlds().get(i);
            if (i < 9 * 3) {
                // Spawn coordinates go into the lore as raw doubles, with no rounding.
                Location spawnLoc = world.getSpawnLocation();
                ItemStack worldItem = new ItemCreator(Material.GRASS).setDisplayName(world.getName()).setLore("§dLinksklick §7>> §aZur Welt Teleportieren",
                        "",
                        "§eEntities: §6" + world.getEntities().size(),
                        "§eSpieler: §6" + world.getPlayers().size(),
                        "§dSpawn Koords: §5X: §b" + spawnLoc.getX() + " §7| §5Y: §b" + spawnLoc.getY() + " §7| §5Z: §b" + spawnLoc.getZ(),
                        "§eSchwierigkeit: §6" + world.getDifficulty().toString(),
                        "§eSeed: §6" + world.getSeed(),
                        "§ePVP Aktiviert: " + Boolean.toString(world.getPVP()).replace("true", "§a§l✔").replace("false", "§4§l✘"),
                        "§eRegen: " + Boolean.toString(world.hasStorm()).replace("true", "§a§l✔").replace("false", "§4§l✘"),
                        "§eDonner: " + Boolean.toString(world.isThundering()).replace("true", "§a§l✔").replace("false", "§4§l✘")).build();
                // The icon starts as grass and is switched by environment after its name and lore
                // are set. Nether worlds show netherrack, end worlds show end stone, and all
                // others keep grass.
                if(world.getEnvironment() == World.Environment.NETHER) {
                    worldItem.setType(Material.NETHERRACK);
                }
                if(world.getEnvironment() == World.Environment.THE_END) {
                    worldItem.setType(Material.ENDER_STONE);
                }
                inv.setItem(i, worldItem);
            }
        }

        // Slots are counted back from the end. With size 45, back lands at 38, create at 42, and
        // the two notices at 44 and 36, at the ends of the bottom row.
        inv.setItem(inv.getSize() - 7, new ItemCreator(Material.INK_SACK, 1, 1).setDisplayName("§cZurück").build());
        inv.setItem(inv.getSize() - 3, new ItemCreator(Material.INK_SACK, 1, 10).setDisplayName("§a§lNeue Welt erstellen").setLore("§4§l> BALD <").build());
        inv.setItem(inv.getSize() - 1, new ItemCreator(Material.PAPER).setDisplayName("§4§lACHTUNG!!").setLore("§eEinen Multi-Page Support wird es bald geben!").build());
        inv.setItem(inv.getSize() - 9, new ItemCreator(Material.PAPER).setDisplayName("§4§lACHTUNG!!").setLore("§eEinen Multi-Page Support wird es bald geben!").build());

        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, new ItemCreator(Material.STAINED_GLASS_PANE, 1, 7).setDisplayName(" ").build());
            }
        }
        p.openInventory(inv);
    }

        /**
         * Same 45-slot frame as the world menu, filled with online players instead: the first 27
         * in slots 0 to 26, back at 40, and the notices at 36 and 44.
         */
        public static void openSpielerGUI(Player p) {
            Inventory inv = Bukkit.getServer().createInventory(null, 9 * 5, "§c§lSpieler Menü");
            for (int i = 0; i < Bukkit.getOnlinePlayers().size(); i++) {
                // Each pass copies the online players into an array and takes entry i, so the
                // collection's order decides which player lands in which slot.
                Player target = Bukkit.getOnlinePlayers().toArray(new Player[1000])[i];
                if (i < 9 * 3) {
                    // Health and food both go through the "#0.00" pattern, so 20.0 health shows as
                    // 20.00 and a food level of 17 as 17.00. The alive mark negates isDead before
                    // the true/false swap, so a living player gets the tick.
                    ItemStack playerItem = new ItemCreator(Material.SKULL_ITEM, 1, 3).setDisplayName(target.getDisplayName()).setLore("§dLinksklick §7>> §4Kicken",
                            "§dRechtsklick §7>> §4§l§nBANNEN§r",
                            "",
                            "§dPosition: §5X: §b" + target.getLocation().getX() + " §7| §5Y: §b" + target.getLocation().getY() + " §7| §5Z: §b" + target.getLocation().getZ(),
                            "§eLeben: §6" + new DecimalFormat("#0.00").format(target.getHealth()),
                            "§eHunger: §6" + new DecimalFormat("#0.00").format(target.getFoodLevel()),
                            "§eSpielmodus: §6" + target.getGameMode().toString(),
                            "§eLevel: §6" + target.getLevel(),
                            "§eAm Leben: " + Boolean.toString(!target.isDead()).replace("true", "§a§l✔").replace("false", "§4§l✘"),
                            "§eAm Fliegen: " + Boolean.toString(target.isFlying()).replace("true", "§a§l✔").replace("false", "§4§l✘"),
                            "§e/op: " + Boolean.toString(target.isOp()).replace("true", "§a§l✔").replace("false", "§4§l✘")).build();

                    inv.setItem(i, playerItem);
                }
            }
            // Size 45 minus 5 puts back at 40, the middle of the bottom row.
            inv.setItem(inv.getSize() - 5, new ItemCreator(Material.INK_SACK, 1, 1).setDisplayName("§cZurück").build());
            inv.setItem(inv.getSize() - 1, new ItemCreator(Material.PAPER).setDisplayName("§4§lACHTUNG!!").setLore("§eEinen Multi-Page Support wird es bald geben!").build());
            inv.setItem(inv.getSize() - 9, new ItemCreator(Material.PAPER).setDisplayName("§4§lACHTUNG!!").setLore("§eEinen Multi-Page Support wird es bald geben!").build());
            for (int i = 0; i < inv.getSize(); i++) {
                if (inv.getItem(i) == null) {
                    inv.setItem(i, new ItemCreator(Material.STAINED_GLASS_PANE, 1, 7).setDisplayName(" ").build());
                }
            }
            p.openInventory(inv);
        }

}
