/*
 * Builds and opens a 27-slot detail inventory for one whitelisted name, reached by left-clicking
 * that name in the list view. The top row (slots 0–8) and slots 19–26 hold unnamed gray panes.
 * Slot 18 holds an arrow named with the page number after a §6 code, which the click listener
 * reads to send the player back to that list page. Slot 13 shows the name with who added it and
 * when, both read from extra.yml. The three item builders match the ones in the list view.
 */
package uk.drataren.butterwhitelist.gui;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import uk.drataren.butterwhitelist.API;
import com.cryptomorin.xseries.XMaterial;

public class ExtraGui {
    Inventory inv;

    /**
     * The name is upper-cased for the title and for both lookups because whitelist entries and
     * extra.yml keys are stored upper-case, so "steve" reads ADDED_BY.STEVE. The title begins with
     * the configured playerInfoTitle text, which is how the listener recognises this view and
     * cancels clicks in it.
     */
    public static void openGui(Player p, String pl, Integer page) {
        Inventory inv = Bukkit.createInventory(p, 27, API.Database().getConfigMessage("playerInfoTitle")+ " §0"+pl.toUpperCase());
        // The §6 prefix is what the listener splits on: page 3 gives the name "§63", splitting
        // yields "3", and the click runs "bwl list 3".
        inv.setItem(18, createGuiItem(Material.ARROW, "§6"+page, 1));
        inv.setItem(19, setGlass("§f"));
        inv.setItem(20, setGlass("§f"));
        inv.setItem(21, setGlass("§f"));
        inv.setItem(22, setGlass("§f"));
        inv.setItem(23, setGlass("§f"));
        inv.setItem(24, setGlass("§f"));
        inv.setItem(25, setGlass("§f"));
        inv.setItem(26, setGlass("§f"));
        inv.setItem(0, setGlass("§f"));
        inv.setItem(1, setGlass("§f"));
        inv.setItem(2, setGlass("§f"));
        inv.setItem(3, setGlass("§f"));
        inv.setItem(4, setGlass("§f"));
        inv.setItem(5, setGlass("§f"));
        inv.setItem(6, setGlass("§f"));
        inv.setItem(7, setGlass("§f"));
        inv.setItem(8, setGlass("§f"));
        // Both lookups return null when the read throws, for example when extra.yml is absent or
        // the name has no ADDED_BY record, so those lore lines may hold null.
        String addedBy = API.Database().getAddedBy(pl.toUpperCase());
        String addedWhen = API.Database().getAddedWhen(pl.toUpperCase());
        // The empty string gives a blank first lore line above the added-by and added-when lines.
        inv.setItem(13, setPlayerItem("§e"+pl.toUpperCase(), "", addedBy, addedWhen));
        p.openInventory(inv);
    }

    /**
     * The amount sets the stack size, and the lore varargs become the lore list, which is empty
     * when none are passed.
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
     * Picks the icon by substring tests on Bukkit.getVersion(): a wither skeleton skull by
     * default, an oak button when the string contains "1.8", and an anvil when it contains "1.9"
     * to "1.12". The tests run in order, so the last match wins.
     */
    protected static ItemStack setPlayerItem(final String name, final String... lore) {
        ItemStack item = new ItemStack(XMaterial.WITHER_SKELETON_SKULL.parseMaterial(), 1);
        if (Bukkit.getVersion().contains("1.8")){
            item = new ItemStack(XMaterial.OAK_BUTTON.parseMaterial(), 1);
        }
        if ((Bukkit.getVersion().contains("1.9")) || (Bukkit.getVersion().contains("1.10")) || (Bukkit.getVersion().contains("1.11")) || (Bukkit.getVersion().contains("1.12"))){
            item = new ItemStack(XMaterial.ANVIL.parseMaterial(), 1);
        }
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The name "§f" is only a colour code with no text, so the pane shows no readable label and
     * matches none of the name prefixes the listener acts on.
     */
    protected static ItemStack setGlass(final String name) {
        final ItemStack item = new ItemStack(XMaterial.GRAY_STAINED_GLASS_PANE.parseMaterial(), 1);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }
}
