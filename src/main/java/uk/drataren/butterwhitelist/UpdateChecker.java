/*
 * Compares the plugin's own version with the latest version string served by the SpigotMC legacy
 * update endpoint for this resource id. checkForUpdate runs a repeating main-thread timer that
 * hands each HTTP request to an async task. If the versions match, it logs to console and keeps
 * repeating. If they differ, it logs the new version, registers a join listener that tells
 * permitted players, and stops. checkForUpdatePlayer makes one request and answers a single
 * command sender. Both write the fetched version into the shared spigotPluginVersion field.
 */
package uk.drataren.butterwhitelist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {

    private final JavaPlugin javaPlugin;
    private final String localPluginVersion;
    /**
     * Written off the main thread by whichever check ran last. The join listener reads it at each
     * join, so a later manual check changes what joining players are shown.
     */
    private String spigotPluginVersion;
    private static final int ID = 106859;

    private static final String LATEST_MSG = "[Butter Whitelist] &aYou are using the latest version of the plugin!";
    private static final String ERR_MSG = "[Butter Whitelist] Update checker failed!";
    private static final String UPDATE_MSG = "[Butter Whitelist] [{new_ver}] A new update is available at:\n" + "&ehttps://www.spigotmc.org/resources/" + ID;
    /**
     * Prefixed and converted once when the class loads, so later prefix changes do not reach it.
     * {new_ver} is filled in for each message.
     */
    private static final String UPDATE_PLAYER = API.Database().convert(API.Database().prefix + "&aA new update is available at:\n" + "&fhttps://www.spigotmc.org/resources/" + ID + "\n" + "&eVersion: &6{new_ver}");
    /**
     * PermissionDefault.TRUE grants the join notice to every player unless a permission setup
     * denies it.
     */
    private static final Permission UPDATE_PERM = new Permission("butterwhitelist.update", PermissionDefault.TRUE);

    /**
     * Timer period in ticks: 2400 × 5 = 12000 ticks, which is ten minutes at the normal 20 ticks
     * per second.
     */
    private static final long CHECK_INTERVAL = 2400L * 5;

    public UpdateChecker(JavaPlugin javaPlugin) {
        this.javaPlugin = javaPlugin;
        this.localPluginVersion = javaPlugin.getDescription().getVersion();
    }

    public void checkForUpdate() {
        new BukkitRunnable() {
            @Override
            public void run() {

                Bukkit.getScheduler().runTaskAsynchronously(javaPlugin, () -> {
                    try {
                        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + ID).openConnection();
                        connection.setRequestMethod("GET");
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                            // Only the first line of the response is kept as the remote version.
                            spigotPluginVersion = reader.readLine();
                        }
                    } catch (IOException e) {
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', ERR_MSG));
                        e.printStackTrace();
                        // A failed request cancels the timer, so no further checks run until
                        // checkForUpdate is called again.
                        cancel();
                        return;
                    }

                    // Exact string comparison, so any difference counts as an update, including an
                    // older remote version.
                    if (localPluginVersion.equals(spigotPluginVersion)) {
                        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', LATEST_MSG));
                        return;
                    }

                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', UPDATE_MSG).replace("{new_ver}", spigotPluginVersion));
                    // The listener is registered from a main-thread task scheduled back from the
                    // async one.
                    Bukkit.getScheduler().runTask(javaPlugin, () -> Bukkit.getPluginManager().registerEvents(new Listener() {

                        @EventHandler(priority = EventPriority.MONITOR)
                        public void onPlayerJoin(PlayerJoinEvent event) {
                            Player player = event.getPlayer();
                            if (!player.hasPermission(UPDATE_PERM))
                                return;
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', UPDATE_PLAYER.replace("{new_ver}", spigotPluginVersion)));
                        }

                    }, javaPlugin));
                    // Cancelling after registering means each checkForUpdate call adds the
                    // listener at most once.
                    cancel();


                });
            }
        }.runTaskTimer(javaPlugin, 0, CHECK_INTERVAL);
    }

    public void checkForUpdatePlayer(CommandSender sender) {
            Bukkit.getScheduler().runTaskAsynchronously(javaPlugin, () -> {
                try {
                    HttpsURLConnection connection = (HttpsURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=" + ID).openConnection();
                    connection.setRequestMethod("GET");
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        spigotPluginVersion = reader.readLine();
                    }
                } catch (IOException e) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', API.Database().prefix + "&cAn error occurred while checking for a new update."));
                    e.printStackTrace();
                    return;
                }

                if (localPluginVersion.equals(spigotPluginVersion)) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', API.Database().prefix + "&cNo updates found."));
                    return;
                }

                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', UPDATE_PLAYER).replace("{new_ver}", spigotPluginVersion));

            });
    }

}
