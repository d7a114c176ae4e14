// Stand-in for the Bukkit server API: the console or a player. Operators have every permission,
// others those whose default is true.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean isOp();

    default boolean hasPermission(String name) {
        Permission permission = Bukkit.getPluginManager().getPermission(name);
        return isOp() || permission != null && hasPermission(permission);
    }

    default boolean hasPermission(Permission permission) {
        // Unlike Bukkit, ops always pass here and NOT_OP never grants a permission.
        return isOp() || permission.getDefault() == PermissionDefault.TRUE;
    }
}
