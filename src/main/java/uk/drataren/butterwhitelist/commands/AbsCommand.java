package uk.drataren.butterwhitelist.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;

import uk.drataren.butterwhitelist.ButterWhitelist;

/**
 * A plugin.yml command: creating one makes it the command's executor and tab completer, and hands
 * each command and completion on to execute and complete.
 */
public abstract class AbsCommand implements CommandExecutor, TabCompleter {

    /**
     * Must run once the plugin instance exists, since the constructor fetches the command from it.
     */
    public AbsCommand(String command) {
        PluginCommand pluginCommand = ButterWhitelist.getInstance().getCommand(command);
        pluginCommand.setExecutor(this);
        pluginCommand.setTabCompleter(this);
    }

    public abstract void execute(CommandSender sender, String label, String[] args);

    public abstract List<String> complete(CommandSender sender, String[] args);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        execute(sender, label, args);
        // Returning true always keeps Bukkit from sending the usage text from plugin.yml, so
        // execute has to answer bad input itself.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return complete(sender, args);
    }
}
