/*
 * Applies whitelist behaviour to server events while the whitelist is enabled. List pings can get
 * a custom MOTD, max-player count and icon, all read from config. Pre-login attempts by players
 * missing from the whitelist are refused with a configured kick message. With the whitelist
 * disabled, both handlers leave events untouched.
 */
package uk.drataren.butterwhitelist;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;

public class EventListener implements Listener {

    @EventHandler
    public void onServerListPing(ServerListPingEvent e) {
        if (API.Database().whitelistEnabled()) {

            if (API.Database().getConfigBoolean("custom-server-MOTD")) {
                e.setMotd(API.Database().listToString(API.Database().getConfigList("motd")));
            }
            if (API.Database().getConfigBoolean("custom-max-players")) {
                e.setMaxPlayers(API.Database().getConfigInt("max-players-value"));
            }

            if (API.Database().getConfigBoolean("custom-server-icon")) {

                // The icon file name from config is looked up inside the plugin's data folder. If
                // loading fails, the stack trace is printed and the default icon stays.
                File fileObject = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), API.Database().getConfigMessage("custom-server-icon-file-name"));
                try {
                    e.setServerIcon(Bukkit.loadServerIcon(fileObject));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
    }

    @EventHandler
    public void onJoin(AsyncPlayerPreLoginEvent e) {

        // Looked up by UUID so op status can be checked before the player has joined.
        OfflinePlayer joinedPlayer = Bukkit.getOfflinePlayer(e.getUniqueId());

        if (API.Database().whitelistEnabled()) {
            // The login event's name is used, as players who never joined have no stored name
            if (!API.Database().isInWhitelist(e.getName().toLowerCase())) {
                // Operators not on the whitelist are let in only when op-bypass is true; otherwise
                // they are refused like anyone else.
                if (joinedPlayer.isOp()) {
                    if (!API.Database().getConfigBoolean("op-bypass")) {
                        e.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
                    List<String> kick = API.Database().getConfigList("kick-message");
                    final String kickMessage = API.Database().listToString(kick).replace("{player}", e.getName());
                    e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, kickMessage);
                    }
                } else {
                    e.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
                    List<String> kick = API.Database().getConfigList("kick-message");
                    // The kick-message lines are joined by listToString and {player} becomes the
                    // login name. So a line "{player} is not whitelisted" reads "Steve is not
                    // whitelisted" for Steve.
                    final String kickMessage = API.Database().listToString(kick).replace("{player}", e.getName());
                    e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, kickMessage);
                }
            }
        }

    }
}
