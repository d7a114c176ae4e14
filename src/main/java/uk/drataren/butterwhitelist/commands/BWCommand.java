/*
 * Handles the butterwhitelist command and its tab completion. With no arguments, anyone gets the
 * plugin version. Every subcommand needs butterwhitelist.admin and is chosen by the first
 * argument, ignoring case. Subcommands open the list or player views, add or remove names, clear
 * the whitelist, reload config, toggle the whitelist or run a manual update check. Whitelist state
 * goes through the shared database helper, and replies come from its prefixed messages.
 */
package uk.drataren.butterwhitelist.commands;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import uk.drataren.butterwhitelist.API;
import uk.drataren.butterwhitelist.ButterWhitelist;
import uk.drataren.butterwhitelist.gui.ExtraGui;
import uk.drataren.butterwhitelist.gui.ListGui;

public class BWCommand extends AbsCommand {

    public BWCommand() {
        super("butterwhitelist");
    }

    @Override
    public void execute(CommandSender sender, String label, String args[]) {

        // This branch runs before the permission check, so the version reply needs no permission.
        if (args.length == 0) {
            sender.sendMessage(API.Database().convert(API.Database().prefix + "&f"
                    + " - &a&o" + " " + ButterWhitelist.getInstance().getDescription().getVersion()));
            return;
        }

        if (!sender.hasPermission("butterwhitelist.admin")) {
            sender.sendMessage(API.Database().getPrefixedMessage("notEnoughPermissions"));
            return;
        }

        // The sender is cast to Player, so list and player work only when a player runs them; others
        // are told so.
        if ((args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("player")) && !(sender instanceof Player)) {
            sender.sendMessage(API.Database().convert(API.Database().prefix + "&cOnly players can open the views."));
            return;
        }
        if (args[0].equalsIgnoreCase("list")) {
            if (args.length > 1) {
                if (args[1].length() > 0) {
                    // Only digits pass, so "-2" or "abc" get onlyNumbers and "3" opens page 3. "0"
                    // passes the digit check but is refused as invalidPage.
                    if (args[1].matches("[0-9]+")) {
                        if (Integer.parseInt(args[1]) > 0) {
                            ListGui.openGui((Player)sender, Integer.valueOf(args[1]));
                        } else {
                            sender.sendMessage(API.Database().getPrefixedMessage("invalidPage"));
                        }
                    } else {
                        sender.sendMessage(API.Database().getPrefixedMessage("onlyNumbers"));
                    }
                } else {
                    sender.sendMessage(API.Database().getPrefixedMessage("onlyNumbers"));
                }
            } else {
                // With no page given, the first page opens.
                ListGui.openGui((Player)sender, 1);
            }
        } else if (args[0].equalsIgnoreCase("add")) {
            if (args.length > 1) {
                // The name is passed on as typed; only the reply upper-cases it, so adding steve
                // reports STEVE.
                if (API.Database().isInWhitelist(args[1])) {
                    sender.sendMessage(API.Database().getPrefixedMessage("alreadyInWhitelist").replace("{player}", args[1].toUpperCase()));
                } else {
                    API.Database().addPlayerToWhitelist(args[1], sender);
                    sender.sendMessage(API.Database().getPrefixedMessage("addToWhitelist").replace("{player}", args[1].toUpperCase()));
                }
            } else {
                sender.sendMessage(API.Database().getPrefixedMessage("noArgs"));
            }
        } else if (args[0].equalsIgnoreCase("clear-whitelist")) {
            // Clears without confirmation and replies with the Done message.
            API.Database().clearWhitelist();
            sender.sendMessage(API.Database().getPrefixedMessage("Done"));
        } else if (args[0].equalsIgnoreCase("reload")) {
            // Only the plugin config is reloaded here; nothing else is rebuilt in this branch.
            ButterWhitelist.getInstance().reloadConfig();
            sender.sendMessage(API.Database().getPrefixedMessage("configReloaded"));
        } else if (args[0].equalsIgnoreCase("remove")) {
            if (args.length > 1) {
                if (API.Database().isInWhitelist(args[1])) {
                    API.Database().removePlayerFromWhitelist(args[1], sender);
                    sender.sendMessage(API.Database().getPrefixedMessage("removeFromWhitelist").replace("{player}", args[1].toUpperCase()));
                } else {
                    sender.sendMessage(API.Database().getPrefixedMessage("notWhitelisted"));
                }
            } else {
                sender.sendMessage(API.Database().getPrefixedMessage("noArgs"));
            }
        } else if (args[0].equalsIgnoreCase("toggle")) {
            // The current state decides the direction, so each toggle flips it.
            if (API.Database().whitelistEnabled()) {
                API.Database().disableWhitelist();
                sender.sendMessage(API.Database().getPrefixedMessage("whitelistDisabled"));
            } else {
                API.Database().enableWhitelist();
                sender.sendMessage(API.Database().getPrefixedMessage("whitelistEnabled"));

                // Online players are passed to onWlToggle only when the whitelist is turned on,
                // not when it is turned off.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    API.Database().onWlToggle(player);
                }
            }
        } else if (args[0].equalsIgnoreCase("player")) {
            if (args.length > 1) {
                if (API.Database().isInWhitelist(args[1])) {
                    // The player view opens at page 1 with the upper-cased name.
                    ExtraGui.openGui((Player)sender, args[1].toUpperCase(), 1);
                } else {
                    sender.sendMessage(API.Database().getPrefixedMessage("notWhitelisted"));
                }
            } else {
                sender.sendMessage(API.Database().getPrefixedMessage("noArgs"));
            }
        } else if (args[0].equalsIgnoreCase("update")) {
            // The check runs asynchronously and answers the sender later.
            API.UpdateChecker().checkForUpdatePlayer(sender);
        } else {
            sender.sendMessage(API.Database().getPrefixedMessage("unknownSubcommand"));
        }
    }

    @Override
    public List<String> complete(CommandSender sender, String[] args) {
        // Subcommand checks come before the length check. So once the first word equals add,
        // remove or player, a name list is offered even while that word is still being completed.
        // add suggests all known names, while remove and player suggest only whitelisted ones. The
        // subcommand names are suggested only for the first word, and other subcommands' later
        // arguments get an empty list.
        if (args[0].equalsIgnoreCase("add"))
               return Lists.newArrayList(API.Database().getNames());
            else if (args[0].equalsIgnoreCase("remove"))
            return Lists.newArrayList(API.Database().getWhitelistedPlayers());
        else if (args[0].equalsIgnoreCase("player"))
            return Lists.newArrayList(API.Database().getWhitelistedPlayers());
            else if (args.length == 1)
                return Lists.newArrayList("toggle", "add", "remove", "reload", "clear-whitelist", "list", "player", "update");
            else
                return Lists.newArrayList();
    }
}
