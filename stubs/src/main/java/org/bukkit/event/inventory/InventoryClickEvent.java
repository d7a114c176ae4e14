// Stand-in for the Bukkit server API: a click on a slot of the view a player has open. Slots past
// the view's top inventory are those of the player's own inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final InventoryView view;
    private final int slot;
    private final ClickType click;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, ClickType click, Player whoClicked) {
        this.view = view;
        this.slot = slot;
        this.click = click;
        this.whoClicked = whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return slot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        // Bottom slots map straight on, but in Bukkit the first bottom raw slot is player slot 9.
        return clicked.getItem(clicked == view.getTopInventory() ? slot : slot - view.getTopInventory().getSize());
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
