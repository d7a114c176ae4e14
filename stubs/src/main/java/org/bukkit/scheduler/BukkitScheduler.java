// Stand-in for the Bukkit server API: runs tasks on the server thread (20 ticks a second) or off it.
package org.bukkit.scheduler;

import java.util.List;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    /** The tasks that are still to run, repeating ones until they are cancelled. */
    List<BukkitTask> getPendingTasks();
}
