/*
 * Opens a 54-slot paged view of the whitelist, with player entries in slots 0–44 and a control row
 * in slots 45–53. The control row holds blank panes, a name tag in slot 49 named with the bare
 * page number, and paper arrows named §f<-- and §f--> in slots 51 and 52. The click listener reads
 * these names back to change page. Each page of entries comes from the database helper, and each
 * entry is named §e plus the stored name, with lore hinting at the info and remove clicks.
 */
package uk.drataren.butterwhitelist.gui;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import uk.drataren.butterwhitelist.API;
import com.cryptomorin.xseries.XMaterial;

public class ListGui {
    Inventory inv;
    /**
     * Both lore strings are built once, when the class is first initialised, so later changes to
     * these config messages are not picked up by an already loaded class.
     */
    public static String removeLore = "§8§l[§c§li§8§l] §f" + API.Database().getConfigMessage("removeFromWhitelistGUI");
    public static String extraInfoLore = "§8§l[§c§li§8§l] §f"+API.Database().getConfigMessage("getExtraInfo");

    public static void openGui(Player p, Integer page){
        // Pages above 5000 get the invalidPage message and no inventory is opened.
        if(page > 5000){
            p.sendMessage(API.Database().getPrefixedMessage("invalidPage"));
            return;
        }
        // The listTitle prefix lets the listener recognise this view; the bracketed page number is
        // for display only.
        Inventory inv = Bukkit.createInventory(p, 54, API.Database().getConfigMessage("listTitle")+" ["+page+"]");
        inv.setItem(45, setGlass("§f"));
        inv.setItem(47, setGlass("§f"));
        inv.setItem(48, setGlass("§f"));
        inv.setItem(50, setGlass("§f"));
        inv.setItem(53, setGlass("§f"));
        inv.setItem(46, setGlass("§f"));
        // The name carries no colour code so the listener can pass it straight to
        // Integer.parseInt, e.g. "3" for page 3.
        inv.setItem(49, createGuiItem(Material.NAME_TAG, page.toString(), 1));
        inv.setItem(51, createGuiItem(Material.PAPER, "§f<--", 1));
        inv.setItem(52, createGuiItem(Material.PAPER, "§f-->", 1));
        List players = API.Database().getAllPlayersSorted(page);
        // The control row is filled first, so addItem places entries from slot 0 upward. The
        // counter breaks on the 46th entry, so at most 45 are added and they fit in slots 0–44.
        Integer stop = 0;
        for(Object player : players){
            stop = stop + 1;
            if(stop == 46) break;
            // The empty first lore line sits above the two hint lines.
            inv.addItem(setPlayerItem("§e"+player, "", extraInfoLore, removeLore));
        }
        p.openInventory(inv);
    }

    /**
     * Same builder as in the detail view: amount sets the stack size and the varargs become the
     * lore list.
     */
    protected static ItemStack createGuiItem(final Material material, final String name, Integer amount, final String... lore) {
        final ItemStack item = new ItemStack(material, amount);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Chooses the icon by substring tests on the server version string, in order, so a later match
     * replaces an earlier one: skull by default, oak button for "1.8", anvil for "1.9" to "1.12".
     */
    protected static ItemStack setPlayerItem(final String name, final String... lore) {
        ItemStack item = new ItemStack(XMaterial.WITHER_SKELETON_SKULL.parseMaterial(), 1);
        if(Bukkit.getVersion().contains("1.8")){
            item = new ItemStack(XMaterial.OAK_BUTTON.parseMaterial(), 1);
        }
        if((Bukkit.getVersion().contains("1.9")) || (Bukkit.getVersion().contains("1.10")) || (Bukkit.getVersion().contains("1.11")) || (Bukkit.getVersion().contains("1.12"))){
            item = new ItemStack(XMaterial.ANVIL.parseMaterial(), 1);
        }
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * A gray pane whose "§f" name shows no text, used only as filler in the control row.
     */
    protected static ItemStack setGlass(final String name) {
        final ItemStack item = new ItemStack(XMaterial.GRAY_STAINED_GLASS_PANE.parseMaterial(), 1);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
