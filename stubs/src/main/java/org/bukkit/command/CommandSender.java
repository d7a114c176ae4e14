// Stand-in for the Bukkit server API: the console or a player. Operators have every permission,
// others those whose default allows them.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean isOp();

    default boolean hasPermission(String name) {
        Permission permission = Bukkit.getPluginManager().getPermission(name);
        return permission == null ? isOp() : hasPermission(permission);
    }

    default boolean hasPermission(Permission permission) {
        return permission.getDefault().getValue(isOp());
    }
}
