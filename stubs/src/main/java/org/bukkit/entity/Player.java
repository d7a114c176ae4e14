// Stand-in for the Bukkit server API: a player of the console's join line. What reaches the player
// is printed on the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender, OfflinePlayer {

    private final String name;
    private final boolean op;
    private boolean online;
    private InventoryView view;
    private final Inventory inventory = new Inventory(36, "Inventory");

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The id a server in offline mode gives this name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void sendMessage(String message) {
        // Goes to the console with the name in front; on a server it reaches the player's client.
        Bukkit.getConsoleSender().sendMessage("[to " + name + "] " + message);
    }

    public void kickPlayer(String message) {
        // Only prints and marks the player offline, where a server disconnects the client.
        Bukkit.getConsoleSender().sendMessage("[kick " + name + "] " + message);
        online = false;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatch(this, command);
    }

    /** Prints the view's title and each filled slot with its type, display name and lore. */
    public InventoryView openInventory(Inventory inventory) {
        StringBuilder text = new StringBuilder("[view " + name + "] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                text.append("\n  ").append(slot).append(' ').append(item.getType()).append(' ')
                        .append(item.getItemMeta().getDisplayName()).append(' ').append(Objects.toString(item.getItemMeta().getLore(), ""));
            }
        }
        Bukkit.getConsoleSender().sendMessage(text.toString());
        return view = new InventoryView(inventory, this.inventory);
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
