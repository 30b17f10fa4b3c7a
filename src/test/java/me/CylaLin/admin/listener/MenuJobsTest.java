/*
 * Drives each menu job through TestServer. setUp resets the server, puts an admin with Admin.Use
 * online and opens the main menu for them. Each test clicks buttons by display name, follows a
 * menu change with opened, which always gives the newest inventory, and verifies the calls
 * recorded on the mocked admin, other players, worlds and server. Whitelist and global mute state
 * are read back from the menu opened after the click.
 */
package me.CylaLin.admin.listener;

import static me.CylaLin.admin.TestServer.click;
import static me.CylaLin.admin.TestServer.online;
import static me.CylaLin.admin.TestServer.opened;
import static me.CylaLin.admin.TestServer.player;
import static me.CylaLin.admin.TestServer.server;
import static me.CylaLin.admin.TestServer.slot;
import static me.CylaLin.admin.TestServer.world;
import static me.CylaLin.admin.TestServer.worlds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyDouble;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import me.CylaLin.admin.TestServer;
import me.CylaLin.admin.system.GUIs;
import me.CylaLin.admin.system.Main;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.mockito.InOrder;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class MenuJobsTest {

    /**
     * Built again for every test: admin holds Admin.Use and is online, and mainMenu is the
     * inventory opened for them in setUp.
     */
    private Player admin;
    private Inventory mainMenu;

    @BeforeEach
    void setUp() {
        TestServer.reset();
        admin = player("Admin", "Admin.Use");
        // Being in online makes the admin one of the players that jobs walking the online list act
        // on, such as heal-all.
        online.add(admin);
        GUIs.openMainGUI(admin);
        mainMenu = opened(admin);
    }

    private Inventory openFromMain(String button, String title) {
        // Left-clicks a main-menu button and returns the menu it opened, after checking its title.
        click(admin, mainMenu, button, ClickType.LEFT);
        Inventory menu = opened(admin);
        assertEquals(title, menu.getName());
        return menu;
    }

    /** The "§6Status:" line of the Whitelist and Globalmute buttons. */
    private static String statusLine(Inventory menu, String button) {
        // Index 3 comes after two click hints and a blank line, as the Whitelist lore in the main
        // menu test shows.
        return menu.getItem(slot(menu, button)).getItemMeta().getLore().get(3);
    }

    @Test
    void everyMenuCancelsTheClickKicksClickersWithoutAdminUseAndIgnoresUnnamedItems() {
        // The Welten menu needs a world, so its slot 0 holds an item to click.
        worlds.add(world("world", World.Environment.NORMAL));
        // Eve is neither online nor holding Admin.Use.
        Player intruder = player("Eve");
        // An item without a display name in the admin's own inventory, below the menu.
        when(admin.getInventory().getItem(anyInt())).thenReturn(new ItemStack(Material.GRASS));
        List<Consumer<Player>> menus = Arrays.asList(GUIs::openMainGUI, GUIs::openGamemodeGUI, GUIs::openZeitGUI,
                GUIs::openWetterGUI, GUIs::openWeltenGUI, GUIs::openSpielerGUI);
        // For every menu, the intruder clicks slot 0 and must be kicked. The admin clicks
        // menu.getSize(), the first slot of their own inventory, where the unnamed grass must be
        // ignored. Both clicks must be cancelled.
        for (Consumer<Player> open : menus) {
            open.accept(admin);
            Inventory menu = opened(admin);
            // Slot 0 holds the world in the Welten menu and the admin's head in the Spieler menu.
            assertTrue(click(intruder, menu, 0, ClickType.LEFT).isCancelled(), menu.getName());
            assertTrue(click(admin, menu, menu.getSize(), ClickType.LEFT).isCancelled(), menu.getName());
        }
        // Exactly one kick per menu, six in all, with this message.
        verify(intruder, times(menus.size())).kickPlayer("§4§lNein, du nutzt keinen Exploit :^)");
        // Neither player was teleported, and the admin was never kicked. So neither click started
        // the Welten or Spieler job, even though slot 0 there holds a world or the admin's head.
        verify(intruder, never()).teleport(any(Location.class));
        verify(admin, never()).kickPlayer(anyString());
        verify(admin, never()).teleport(any(Location.class));
    }

    @Test
    void gamemodeButtonsSetTheClickersModeAndZurueckOpensTheMainMenu() {
        Inventory menu = openFromMain("§aSpielmodus", "§c§lGamemode Menü");
        String[] buttons = {"§aSurvival", "§bCreative", "§eAdventure", "§dSpectator"};
        GameMode[] modes = {GameMode.SURVIVAL, GameMode.CREATIVE, GameMode.ADVENTURE, GameMode.SPECTATOR};
        // Parallel arrays pair each button with its mode. verify without times means exactly one
        // call, so a button setting the mode twice fails.
        for (int i = 0; i < buttons.length; i++) {
            click(admin, menu, buttons[i], ClickType.LEFT);
            verify(admin).setGameMode(modes[i]);
        }
        // The back button must lead to a menu with the main menu's title.
        click(admin, menu, "§cZurück", ClickType.LEFT);
        assertEquals("§c§lAdmin Menü", opened(admin).getName());
    }

    @Test
    void healLeftHealsTheClickerAndRightEveryOnlinePlayer() {
        Player other = player("Steve");
        online.add(other);
        // A left click must heal and feed only the clicker, leaving Steve untouched.
        click(admin, mainMenu, "§cHeal", ClickType.LEFT);
        verify(admin).setHealth(20.0);
        verify(admin).setFoodLevel(20);
        verify(other, never()).setHealth(anyDouble());

        // A right click heals everyone in online, here the admin and Steve, which gives the count
        // 2 in the message.
        click(admin, mainMenu, "§cHeal", ClickType.RIGHT);
        verify(other).setHealth(20.0);
        verify(other).setFoodLevel(20);
        verify(admin).sendMessage(Main.pr + "§aErfolgreich §e2 Spieler §ageheilt!");
    }

    @Test
    void adminEquipGivesTheNineEnchantedItems() {
        click(admin, mainMenu, "§bAdmin Equip", ClickType.LEFT);
        ArgumentCaptor<ItemStack> given = ArgumentCaptor.forClass(ItemStack.class);
        // Exactly nine addItem calls on the admin's mocked inventory, captured in the order they
        // were made.
        verify(admin.getInventory(), times(9)).addItem(given.capture());

        Material[] types = {Material.DIAMOND_SWORD, Material.BOW, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE,
                Material.DIAMOND_SPADE, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS,
                Material.DIAMOND_BOOTS};
        String[] names = {"Schwert", "Bogen", "Spitzhacke", "Axt", "Schaufel", "Helm", "Brustplatte", "Hose", "Schuhe"};
        Enchantment[] enchantments = {Enchantment.DAMAGE_ALL, Enchantment.ARROW_DAMAGE, Enchantment.DIG_SPEED,
                Enchantment.DIG_SPEED, Enchantment.DIG_SPEED, Enchantment.PROTECTION_ENVIRONMENTAL,
                Enchantment.PROTECTION_ENVIRONMENTAL, Enchantment.PROTECTION_ENVIRONMENTAL,
                Enchantment.PROTECTION_ENVIRONMENTAL};
        // Items must arrive in this order. Map.of demands that each carries only its one
        // enchantment, at level 1337, above the normal maximum that ItemCreator's unsafe
        // enchanting allows.
        for (int i = 0; i < types.length; i++) {
            ItemStack item = given.getAllValues().get(i);
            assertEquals(types[i], item.getType());
            assertEquals("§b§lADMIN §4" + names[i], item.getItemMeta().getDisplayName());
            assertEquals(Map.of(enchantments[i], 1337), item.getEnchantments());
        }
    }

    @Test
    void zeitButtonsSetTheTimeOfTheClickersWorld() {
        World world = world("world", World.Environment.NORMAL);
        // The time job acts on the clicker's world, so it is stubbed before any click.
        when(admin.getWorld()).thenReturn(world);
        Inventory menu = openFromMain("§eZeit", "§c§lZeiten Menü");
        String[] buttons = {"§6Morgen", "§eMittag", "§7Abend", "§8Nacht"};
        // Ticks of a Minecraft day: morning 0, noon 6000, evening 12000, night 18000.
        long[] times = {0, 6000, 12000, 18000};
        for (int i = 0; i < buttons.length; i++) {
            click(admin, menu, buttons[i], ClickType.LEFT);
            verify(world).setTime(times[i]);
        }
    }

    @Test
    void wetterButtonsSetStormAndThunder() {
        World world = world("world", World.Environment.NORMAL);
        when(admin.getWorld()).thenReturn(world);
        Inventory menu = openFromMain("§bWetter", "§c§lWetter Menü");
        String[] buttons = {"§eSonne", "§bRegen", "§1Gewitter"};
        boolean[] storm = {false, true, true};
        boolean[] thunder = {false, false, true};
        for (int i = 0; i < buttons.length; i++) {
            click(admin, menu, buttons[i], ClickType.LEFT);
            verify(world).setStorm(storm[i]);
            verify(world).setThundering(thunder[i]);
            // Needed because Regen and Gewitter both call setStorm(true). Without clearing, the
            // second verify would see two calls where it expects one.
            clearInvocations(world);
        }
    }

    @Test
    void whitelistLeftTurnsItOnRightOffAndTheMenuShowsTheStatus() {
        // hasWhitelist reads a flag that only the two stubbed commands change. The status line
        // therefore shows whether the job ran the matching whitelist command.
        AtomicBoolean whitelist = new AtomicBoolean();
        when(server.hasWhitelist()).thenAnswer(a -> whitelist.get());
        doAnswer(a -> { whitelist.set(true); return true; }).when(admin).performCommand("whitelist on");
        doAnswer(a -> { whitelist.set(false); return true; }).when(admin).performCommand("whitelist off");

        click(admin, mainMenu, "§fWhitelist", ClickType.LEFT);
        // Each click opens the main menu again, so the status is read from that new inventory, and
        // the right click is made in it.
        assertEquals("§6Status: §e§a§lAktiviert", statusLine(opened(admin), "§fWhitelist"));
        click(admin, opened(admin), "§fWhitelist", ClickType.RIGHT);
        assertEquals("§6Status: §e§4§lDeaktiviert", statusLine(opened(admin), "§fWhitelist"));
    }

    @Test
    void globalmuteBlocksChatOfPlayersWithoutBypassWhileSet() {
        // Neither talker is in online. chat passes them to the handler directly.
        Player talker = player("Steve");
        Player bypass = player("Mod", "Admin.GlobalMuteBypass");
        click(admin, mainMenu, "§6Globalmute", ClickType.LEFT);
        verify(server).broadcastMessage("§6Der Globalmute wurde §c§lAktiviert!");
        // The reopened main menu's Globalmute status must switch to Aktiviert.
        assertEquals("§6Status: §e§a§lAktiviert", statusLine(opened(admin), "§6Globalmute"));
        assertTrue(chat(talker).isCancelled());
        verify(talker).sendMessage("§c§lDer Chat ist gerade gemuted!");
        // Admin.GlobalMuteBypass lets Mod chat during the mute.
        assertFalse(chat(bypass).isCancelled());

        click(admin, opened(admin), "§6Globalmute", ClickType.RIGHT);
        verify(server).broadcastMessage("§6Der Globalmute wurde §a§lDeaktiviert!");
        // After the right click, the same talker may chat again.
        assertFalse(chat(talker).isCancelled());
    }

    private static AsyncPlayerChatEvent chat(Player p) {
        // true marks the event as asynchronous. The recipients are a copy of online, so the
        // handler cannot change the shared list.
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, p, "Hallo", new HashSet<>(online));
        new GlobalMuteListener().onGlobalMuteListener(e);
        return e;
    }

    @Test
    void kickAllKicksEveryoneWithoutKickBypass() {
        Player other = player("Steve");
        Player holder = player("Mod", "Admin.KickBypass");
        // online now holds the admin, Steve and Mod, and only Mod has Admin.KickBypass.
        online.addAll(Arrays.asList(other, holder));
        click(admin, mainMenu, "§4§lJEDEN SPIELER KICKEN", ClickType.LEFT);
        verify(other).kickPlayer("§cDu wurdest von einem Admin gekickt!");
        verify(holder, never()).kickPlayer(anyString());
    }

    @Test
    void weltenListsEveryWorldAndTeleportsToItsSpawn() {
        World overworld = world("world", World.Environment.NORMAL);
        World nether = world("world_nether", World.Environment.NETHER);
        worlds.addAll(Arrays.asList(overworld, nether, world("world_the_end", World.Environment.THE_END)));
        Player steve = player("Steve");
        // Only the overworld gets lists, giving 2 entities and 1 player. The other worlds keep
        // Mockito's empty-list defaults.
        when(overworld.getEntities()).thenReturn(Arrays.asList(admin, steve));
        when(overworld.getPlayers()).thenReturn(Arrays.asList(admin));

        Inventory menu = openFromMain("§aWelten §5Liste", "§c§lWelten Menü");
        // Slots follow the order of getWorlds, with grass, netherrack and end stone matching the
        // three environments.
        assertEquals(Material.GRASS, menu.getItem(0).getType());
        assertEquals(Material.NETHERRACK, menu.getItem(1).getType());
        assertEquals(Material.ENDER_STONE, menu.getItem(2).getType());
        // Lore entries 2 to 4 hold the two counts and the spawn from world(), printed as doubles.
        assertEquals(Arrays.asList("§eEntities: §62", "§eSpieler: §61", "§dSpawn Koords: §5X: §b10.0 §7| §5Y: §b64.0 §7| §5Z: §b-5.0"),
                menu.getItem(slot(menu, "world")).getItemMeta().getLore().subList(2, 5));

        Location spawn = nether.getSpawnLocation();
        // Worlds are found by display name, so the world item is named after the world.
        click(admin, menu, "world_nether", ClickType.LEFT);
        verify(admin).teleport(spawn);
        verify(admin).closeInventory();
    }

    @Test
    void spielerLeftClickKicksAndTellsTheAdmins() {
        Player target = player("Steve");
        Player op = player("Op");
        when(op.isOp()).thenReturn(true);
        Player bystander = player("Bob");
        // The notice must reach the admin and the op. Bob is neither and must get no message at
        // all.
        online.addAll(Arrays.asList(target, op, bystander));

        Inventory menu = openFromMain("§dSpieler §5Liste", "§c§lSpieler Menü");
        assertEquals(Material.SKULL_ITEM, menu.getItem(slot(menu, "Steve")).getType());
        // Player entries are skull items with data 3, the player head.
        assertEquals(3, menu.getItem(slot(menu, "Steve")).getDurability());
        click(admin, menu, "Steve", ClickType.LEFT);
        verify(target).kickPlayer("§cDu wurdest von einem §4Admin §cgekickt!");
        String notice = Main.pr + "§eDer Spieler §cAdmin §ehat den Spieler §6Steve §cvom Server §4gekickt!";
        verify(admin).sendMessage(notice);
        verify(op).sendMessage(notice);
        verify(bystander, never()).sendMessage(anyString());

        // The menu was built while Steve was online. After he leaves, clicking his head in that
        // same menu kicks no one, and the admin gets the error instead.
        online.remove(target);
        click(admin, menu, "Steve", ClickType.LEFT);
        verify(admin).sendMessage(Main.pr + "§4§lFEHLER! §cDieser Spieler ist nicht mehr Online!");
    }

    @Test
    void spielerRightClickBansOnlineAndOfflinePlayers() {
        Player target = player("Steve");
        Player gone = player("Alex");
        online.addAll(Arrays.asList(target, gone));
        OfflinePlayer offline = mock(OfflinePlayer.class);
        // getOfflinePlayer is stubbed only for Alex, who was online when the menu was built, so
        // his head is in it.
        when(server.getOfflinePlayer("Alex")).thenReturn(offline);

        Inventory menu = openFromMain("§dSpieler §5Liste", "§c§lSpieler Menü");
        click(admin, menu, "Steve", ClickType.RIGHT);
        // An online target is kicked with the ban message and banned through its Player object.
        verify(target).kickPlayer("§cDu wurdest von einem §4Admin §c§l§ngebannt§r§c§l!");
        verify(target).setBanned(true);
        verify(admin).sendMessage(Main.pr + "§eDer Spieler §cAdmin §ehat den Spieler §6Steve §cvom Server §4§l§nGEBANNT§r§4§l!");

        online.remove(gone);
        // With Alex gone, the right click must ban him through the OfflinePlayer from the server.
        click(admin, menu, "Alex", ClickType.RIGHT);
        verify(offline).setBanned(true);
        verify(admin).sendMessage(Main.pr + "§eDer Spieler §cAdmin §ehat den Spieler §6Alex §cvom Server §4§l§nGEBANNT§r§4§l!");
    }

    @Test
    void reloadClosesTheMenuThenRunsRlAndCloseClosesIt() {
        click(admin, mainMenu, "§bServer-Reload", ClickType.LEFT);
        // The menu must close before rl runs. InOrder fails if performCommand comes first.
        InOrder order = inOrder(admin);
        order.verify(admin).closeInventory();
        order.verify(admin).performCommand("rl");

        // Drops the earlier close, so the next verify counts only the close button's call.
        clearInvocations(admin);
        click(admin, mainMenu, "§cMenü Schließen", ClickType.LEFT);
        verify(admin).closeInventory();
    }

}
