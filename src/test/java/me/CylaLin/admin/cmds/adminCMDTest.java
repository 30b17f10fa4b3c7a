/*
 * Runs the admin command with TestServer players. A player holding Admin.Use must be shown the
 * main menu, checked slot by slot for material, data value, name and lore. A player without it
 * must get only the refusal message and no inventory.
 */
package me.CylaLin.admin.cmds;

import static me.CylaLin.admin.TestServer.opened;
import static me.CylaLin.admin.TestServer.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.Arrays;

import me.CylaLin.admin.TestServer;
import me.CylaLin.admin.system.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class adminCMDTest {

    @BeforeEach
    void setUp() {
        TestServer.reset();
    }

    @Test
    void adminOpensTheMainMenuForAdminUse() {
        Player p = player("Alex", "Admin.Use");
        // The Command argument can be null because onCommand reads only the sender.
        new adminCMD().onCommand(p, null, "admin", new String[0]);

        Inventory menu = opened(p);
        assertEquals("§c§lAdmin Menü", menu.getName());
        assertEquals(36, menu.getSize());
        // The head in slot 1 carries the name of the player who ran the command.
        assertEquals("Alex", ((SkullMeta) menu.getItem(1).getItemMeta()).getOwner());
        assertItem(menu.getItem(1), Material.SKULL_ITEM, 0, "§dSpieler Features");
        assertItem(menu.getItem(9), Material.DIRT, 0, "§aSpielmodus", "§dLinksklick §7>> §eSpielmodus-Menü öffnen");
        assertItem(menu.getItem(10), Material.APPLE, 0, "§cHeal", "§dLinksklick §7>> §aSelbst heilen", "§dRechtsklick §7>> §a§lJeden Spieler heilen");
        // The status reads Deaktiviert because, after reset, hasWhitelist answers the mock default
        // false.
        assertItem(menu.getItem(15), Material.PAPER, 0, "§fWhitelist", "§dLinksklick §7>> §aAktivieren",
                "§dRechtsklick §7>> §cDeaktivieren", "", "§6Status: §e§4§lDeaktiviert");
        assertItem(menu.getItem(18), Material.STAINED_GLASS_PANE, 14, "§4???");
        assertItem(menu.getItem(19), Material.SKULL_ITEM, 3, "§dSpieler §5Liste", "§dLinksklick §7>> §eSpieler-Menü öffnen");
        assertItem(menu.getItem(35), Material.INK_SACK, 1, "§cMenü Schließen");
        // Slot 0 holds a filler pane named with a single space.
        assertItem(menu.getItem(0), Material.STAINED_GLASS_PANE, 7, " ");
    }

    @Test
    void adminWithoutAdminUseIsRefused() {
        Player p = player("Eve");
        new adminCMD().onCommand(p, null, "admin", new String[0]);

        verify(p, never()).openInventory(any(Inventory.class));
        verify(p).sendMessage(Main.pr + "§cDazu hast du keine Rechte!");
    }

    private static void assertItem(ItemStack item, Material type, int data, String name, String... lore) {
        assertEquals(type, item.getType());
        // The data value given to ItemCreator is stored as the item's durability, so 3 here is the
        // player head and 14 and 7 are the pane data.
        assertEquals(data, item.getDurability());
        assertEquals(name, item.getItemMeta().getDisplayName());
        // With no lore arguments, the item must have no lore at all, and getLore then returns null
        // rather than an empty list.
        assertEquals(lore.length == 0 ? null : Arrays.asList(lore), item.getItemMeta().getLore());
    }

}
