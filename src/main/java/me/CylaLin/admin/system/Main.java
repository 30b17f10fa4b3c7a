/*
 * Plugin entry point. On enable it logs three lines to the console, binds the admin command to its
 * executor, registers the inventory and global-mute listeners, and then records a short version
 * string taken from the Bukkit version text.
 */
package me.CylaLin.admin.system;

import me.CylaLin.admin.cmds.adminCMD;
import me.CylaLin.admin.listener.GlobalMuteListener;
import me.CylaLin.admin.listener.InventoryListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Shared prefix placed before the console messages.
     */
    public static String pr = "§c§lAdmin §7>> ";
    public static String mcVersion;

    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(pr + "§aAktiviert!");
        Bukkit.getConsoleSender().sendMessage(pr + "§bVersion: §9" + getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage(pr + "§dby §5ExampleAuthor");

        registerCommands();
        registerEvents();

        // 1.11 is checked before 1.8; mcVersion stays null when neither substring appears.
        if(Bukkit.getBukkitVersion().contains("1.11")) {
            mcVersion = "1.11";
        } else if (Bukkit.getBukkitVersion().contains("1.8")) {
            mcVersion = "1.8";
        }
    }

    public void onDisable() {

    }

    public void registerEvents() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new InventoryListener(), this);
        pm.registerEvents(new GlobalMuteListener(), this);
    }

    public void registerCommands() {
        getCommand("admin").setExecutor(new adminCMD());
    }

}
