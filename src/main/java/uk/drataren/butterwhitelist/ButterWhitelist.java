/*
 * Bukkit plugin entry point. On enable it stores itself as the static instance, registers the
 * command and two event listeners, and writes the default config. It then prepares the database
 * and metrics, fills the whitelist map and starts the update check.
 */
package uk.drataren.butterwhitelist;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.jetbrains.annotations.NotNull;

import uk.drataren.butterwhitelist.commands.BWCommand;
import uk.drataren.butterwhitelist.gui.GuiListener;

public final class ButterWhitelist extends JavaPlugin implements PluginMessageListener {

    private static ButterWhitelist instance;

    public void registerEvents(Listener listener, Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }

    @Override
    public void onEnable() {
        // Set first, because the update checker built when API loads reads its plugin through
        // getInstance().
        instance = this;

        new BWCommand();
        registerEvents(new EventListener(), this);
        registerEvents(new GuiListener(), this);

        this.saveDefaultConfig();

        API.Database().setup();
        API.Database().setupMetrics();
        API.WhitelistManager().updateMap();
        API.UpdateChecker().checkForUpdate();

    }

    public static ButterWhitelist getInstance() {
        return instance;
    }

    @Override
    public void onDisable() {

    }

    /**
     * Incoming plugin messages are ignored.
     */
    @Override
    public void onPluginMessageReceived(@NotNull String s, @NotNull Player player, @NotNull byte[] bytes) {

    }
}
