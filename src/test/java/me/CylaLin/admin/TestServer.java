/*
 * Provides a Bukkit server for tests without a running game. The static block installs one Mockito
 * Server in Bukkit for the whole JVM. reset, which each test calls first, wipes that mock and
 * stubs it again, so inventories and item meta are real CraftBukkit objects while player and world
 * lookups read the shared online and worlds lists. Tests build players and worlds with player and
 * world, then add them to those lists. They find the menu a player was shown with opened, locate a
 * button with slot, and fire click at it before verifying calls on the mocks.
 */
package me.CylaLin.admin;

import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import me.CylaLin.admin.listener.GlobalMuteListener;
import me.CylaLin.admin.listener.InventoryListener;
import me.CylaLin.admin.system.Main;
import net.minecraft.server.v1_8_R3.DispenserRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;

/**
 * Test helper: one mocked Server for the whole JVM that hands out real 1.8.8 inventories and item
 * meta, with mocked players and worlds, and clicks that reach every handler of InventoryListener.
 */
public final class TestServer {

    /**
     * Bukkit holds this one instance for the life of the JVM. Only its stubs change, so any test
     * touching Bukkit must run reset first.
     */
    public static final Server server = mock(Server.class);
    /**
     * Both lists are live: the stubs read them on every call, so adding or removing an entry
     * mid-test changes what getOnlinePlayers, getWorlds, getWorld and getPlayer return.
     */
    public static final List<Player> online = new ArrayList<>();
    public static final List<World> worlds = new ArrayList<>();

    static {
        DispenserRegistry.c();
        // Stubbed before setServer, which writes to the given server's logger.
        when(server.getLogger()).thenReturn(Logger.getLogger("test"));
        // Bukkit accepts a server only once, which is why this runs in a static block rather than
        // in reset.
        Bukkit.setServer(server);
    }

    private TestServer() {
    }

    /** Empties the server and sets the plug-in's state as a fresh start on 1.8.8 leaves it. */
    public static void reset() {
        online.clear();
        worlds.clear();
        // Drops every stub and recorded call from earlier tests, including the logger stub from
        // the static block. Everything a test needs is stubbed again below.
        Mockito.reset(server);
        when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
        // Each call builds a real CraftBukkit inventory, so items placed by the menus keep their
        // meta and can be read back. The cast unboxes the size argument.
        when(server.createInventory(any(), anyInt(), anyString())).thenAnswer(
                a -> new CraftInventoryCustom(a.getArgument(0), (int) a.getArgument(1), (String) a.getArgument(2)));
        // doAnswer sidesteps the wildcard return type of getOnlinePlayers, which
        // thenReturn(online) would not accept. It returns the live list itself.
        doAnswer(a -> online).when(server).getOnlinePlayers();
        when(server.getWorlds()).thenReturn(worlds);
        // Name lookups scan the live lists and give null when no entry has that name.
        when(server.getWorld(anyString())).thenAnswer(
                a -> worlds.stream().filter(w -> w.getName().equals(a.getArgument(0))).findFirst().orElse(null));
        when(server.getPlayer(anyString())).thenAnswer(
                a -> online.stream().filter(p -> p.getName().equals(a.getArgument(0))).findFirst().orElse(null));
        // Static plug-in fields outlive a single test in the same JVM, so they are put back here,
        // with the global mute off.
        Main.mcVersion = "1.8";
        GlobalMuteListener.isGlobalMuted = false;
    }

    public static Player player(String name, String... permissions) {
        // CALLS_REAL_METHODS lets the concrete health methods below run. Every abstract Player
        // method still answers like a plain mock with default values.
        Player p = mock(FullHealthPlayer.class, Mockito.CALLS_REAL_METHODS);
        when(p.getName()).thenReturn(name);
        when(p.getDisplayName()).thenReturn(name);
        for (String permission : permissions) {
            // Only the listed permissions answer true. Any other permission check gets the mock
            // default, false.
            when(p.hasPermission(permission)).thenReturn(true);
        }
        when(p.getLocation()).thenReturn(new Location(null, 1, 2, 3));
        when(p.getGameMode()).thenReturn(GameMode.SURVIVAL);
        // Each player gets its own mocked inventory. Tests verify addItem on it, and click uses it
        // as the lower half of the view.
        when(p.getInventory()).thenReturn(mock(PlayerInventory.class));
        return p;
    }

    /**
     * getHealth and getMaxHealth stand twice in Player's bytecode (double and int), so Mockito cannot
     * stub them: every player has full health.
     */
    public abstract static class FullHealthPlayer implements Player {
        public double getHealth() {
            return 20;
        }

        public double getMaxHealth() {
            return 20;
        }
    }

    public static World world(String name, World.Environment environment) {
        World w = mock(World.class);
        when(w.getName()).thenReturn(name);
        when(w.getEnvironment()).thenReturn(environment);
        // These coordinates show up in the Welten menu's lore as 10.0, 64.0 and -5.0.
        when(w.getSpawnLocation()).thenReturn(new Location(w, 10, 64, -5));
        when(w.getDifficulty()).thenReturn(Difficulty.EASY);
        return w;
    }

    /** The inventory that was last opened for the player. */
    public static Inventory opened(Player p) {
        ArgumentCaptor<Inventory> captor = ArgumentCaptor.forClass(Inventory.class);
        // Fails the test if openInventory was never called. After several calls, getValue gives
        // the last inventory captured, so earlier menus are ignored.
        verify(p, atLeastOnce()).openInventory(captor.capture());
        return captor.getValue();
    }

    public static int slot(Inventory menu, String displayName) {
        for (int i = 0; i < menu.getSize(); i++) {
            // Scans from slot 0 and reads each passed slot's item and meta, so every slot before
            // the match must hold an item.
            if (displayName.equals(menu.getItem(i).getItemMeta().getDisplayName())) {
                return i;
            }
        }
        // fail throws. Its generic return type only lets the line compile as a return.
        return fail("no " + displayName + " in " + menu.getName());
    }

    public static InventoryClickEvent click(Player p, Inventory menu, String button, ClickType type) {
        return click(p, menu, slot(menu, button), type);
    }

    /** A click in the menu's slot, handed to every handler of InventoryListener as the server does. */
    public static InventoryClickEvent click(Player p, Inventory menu, int slot, ClickType type) {
        // The menu is on top, the player's mocked inventory below, and the view is typed as a
        // chest.
        InventoryView view = new InventoryView() {
            public Inventory getTopInventory() {
                return menu;
            }

            public Inventory getBottomInventory() {
                return p.getInventory();
            }

            public HumanEntity getPlayer() {
                return p;
            }

            public InventoryType getType() {
                return InventoryType.CHEST;
            }
        };
        // The raw slot indexes the whole view. Below menu.getSize() it is a menu slot; from
        // menu.getSize() on, it is a slot of the player's inventory.
        InventoryClickEvent e = new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, slot, type, InventoryAction.PICKUP_ALL);
        InventoryListener listener = new InventoryListener();
        try {
            // Each public @EventHandler method gets the same event directly, without Bukkit's
            // priorities or ignoreCancelled. getMethods fixes no order, so handlers must not rely
            // on running in sequence.
            for (Method handler : InventoryListener.class.getMethods()) {
                if (handler.isAnnotationPresent(EventHandler.class)) {
                    handler.invoke(listener, e);
                }
            }
        } catch (ReflectiveOperationException ex) {
            // A handler that throws arrives wrapped in a ReflectiveOperationException. Rethrowing
            // as AssertionError fails the test with that cause.
            throw new AssertionError(ex);
        }
        return e;
    }

}
