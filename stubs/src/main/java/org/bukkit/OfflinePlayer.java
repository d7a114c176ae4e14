// Stand-in for the Bukkit server API: a player known to the server, online or not.
package org.bukkit;

public interface OfflinePlayer {

    boolean isOp();
}
