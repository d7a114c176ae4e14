/*
 * Turns clicks inside the plugin's two inventories into player commands, telling the views apart
 * by the prefix of their title. Every click in either view is cancelled. The action depends on the
 * clicked item's display name after & is turned into §. In the detail view, a §6 item reopens a
 * list page. In the list view, the paper arrows change the page, and a §e name item either removes
 * that player and redraws the page (right-click) or opens the detail view (left-click). The
 * current list page is read back from the name tag in slot 49.
 */
package uk.drataren.butterwhitelist.gui;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

import uk.drataren.butterwhitelist.API;
import com.cryptomorin.xseries.XMaterial;

public class GuiListener implements Listener {
    /**
     * HIGHEST priority makes Bukkit run this after handlers of lower priority, so its cancel
     * decision is applied late.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(final InventoryClickEvent e) {
        ItemStack clickedItem = null;
        // Any exception while reading the clicked item ends handling with no action.
        try{clickedItem = e.getCurrentItem();
        } catch (Exception ex){
            return;
        }
        if(clickedItem == null) return;
        // Empty slots (null or air) have no name to act on and are ignored.
        if(Objects.equals(clickedItem.getType(), XMaterial.AIR.parseMaterial())) return;
        // requireNonNull throws when the item has no meta, so an item without meta ends the
        // handler with an exception.
        final String clickedItemName = API.Database().convert(Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName());
        Player p = (Player) e.getWhoClicked();
        if(e.getView().getTitle().startsWith(API.Database().getConfigMessage("playerInfoTitle"))){
            e.setCancelled(true);
            // Splitting "§63" on "§6" gives ["", "3"], so index 1 holds the page number.
            if(clickedItemName.startsWith("§6")){
                String[] pageParts = clickedItemName.split("§6");
                p.performCommand("bwl list "+pageParts[1]);
            }
        } else if(e.getView().getTitle().startsWith(API.Database().getConfigMessage("listTitle"))){
            e.setCancelled(true);
            // the current page number is stored as the name of the item in slot 49 of the list view
            Integer page = Integer.parseInt(e.getView().getTopInventory().getItem(49).getItemMeta().getDisplayName());
            // A tag reading 0 moves to page 2; any other page moves up by one, so 3 runs "bwl list
            // 4".
            if(clickedItemName.equalsIgnoreCase("§f-->")){
                if(page == 0){
                    p.performCommand("bwl list 2");
                } else {
                    p.performCommand("bwl list "+ (page + 1));
                }
            }
            if(clickedItemName.equalsIgnoreCase("§f<--")){
                // Page 1 does nothing on the back arrow; any other page moves down by one, so 4
                // runs "bwl list 3".
                if(page!=1){
                    p.performCommand("bwl list "+ (page - 1));
                }
            }
            if(clickedItemName.startsWith("§e")){
                // Splitting "§eSTEVE" on "§e" gives ["", "STEVE"], so index 1 is the bare stored
                // name.
                String[] nameParts = clickedItemName.split("§e");
                String pl = nameParts[1];
                if(e.getClick().isRightClick()){
                    p.performCommand("bwl remove "+pl);
                    // The list is redrawn at the same page after the remove command, so the
                    // removed entry disappears from the view.
                    p.performCommand("bwl list "+page);
                } else if(e.getClick().isLeftClick()){
                    ExtraGui.openGui(p, pl, page);
                }
            }
        }
    }
}
