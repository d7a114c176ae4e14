// Stand-in for the Bukkit server API: the answer to a server-list ping, which listeners may change.
package org.bukkit.event.server;

import org.bukkit.util.CachedServerIcon;

public class ServerListPingEvent {

    private String motd;
    private int maxPlayers;
    private CachedServerIcon icon;

    public ServerListPingEvent(String motd, int maxPlayers) {
        this.motd = motd;
        this.maxPlayers = maxPlayers;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public CachedServerIcon getServerIcon() {
        return icon;
    }

    public void setServerIcon(CachedServerIcon icon) {
        this.icon = icon;
    }
}
