// Stand-in for the Bukkit server API: a permission and whom it is given to by default.
package org.bukkit.permissions;

public class Permission {

    private final PermissionDefault permissionDefault;

    public Permission(String name, PermissionDefault permissionDefault) {
        this.permissionDefault = permissionDefault;
    }

    public PermissionDefault getDefault() {
        return permissionDefault;
    }
}
