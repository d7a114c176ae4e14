// Stand-in for the Bukkit server API: the static entry point to the running server.
package org.bukkit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collection;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.CachedServerIcon;

public final class Bukkit {

    private static Server server;

    /**
     * Overwrites any earlier server, whereas Bukkit refuses to set the server a second time.
     */
    static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static String getName() {
        return "StandIn";
    }

    public static String getVersion() {
        return "StandIn (MC: 1.20.4)";
    }

    /**
     * Always false here, whereas Bukkit reports the server's configured online mode.
     */
    public static boolean getOnlineMode() {
        return false;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.players.get(id);
    }

    /**
     * The owner is dropped in this stub, whereas Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, title);
    }

    /** Reads a 64x64 PNG; any other file is refused. */
    public static CachedServerIcon loadServerIcon(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        if (image == null || image.getWidth() != 64 || image.getHeight() != 64) {
            throw new IllegalArgumentException("A server icon must be a 64x64 PNG: " + file);
        }
        return new CachedServerIcon(image);
    }
}
