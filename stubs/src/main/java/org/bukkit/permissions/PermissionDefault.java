// Stand-in for the Bukkit server API: whom a permission is given to by default.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP
}
