// Stand-in for the Bukkit server API: listeners and permissions of the loaded plug-ins.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

    Permission getPermission(String name);
}
