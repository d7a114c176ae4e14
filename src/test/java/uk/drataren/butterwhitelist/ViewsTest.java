/*
 * Checks the chest views an operator opens: the paged whitelist, with 45 heads and a control row,
 * and a player's profile. It also checks what clicks in them do. Each test refills the list with
 * P1 to P50 and has Admin join as an operator, so there are always two pages.
 */
package uk.drataren.butterwhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.drataren.butterwhitelist.Console.PREFIX;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ViewsTest {

    static final Console console = new Console();
    /**
     * A head's lore as a list: an empty first line, then the two click hints.
     */
    static final String LORE = "[, §8§l[§c§li§8§l] §fLeft click: details, §8§l[§c§li§8§l] §fRight click: remove]";

    /** Players P1 to P50, and an operator to look at them. */
    @BeforeEach
    void fiftyPlayers() {
        // The list is cleared first, so exactly P1 to P50 are listed in this order.
        console.run("bwl clear-whitelist");
        for (int i = 1; i <= 50; i++) {
            console.run("bwl add P" + i);
        }
        console.run("join Admin op");
    }

    @Test
    void listShowsFortyFiveHeadsAPageAndTheControls() {
        String page = console.run("as Admin bwl list");
        // Slots 0 to 44 hold heads, so page 1 shows P1 to P45 and page 2 the remaining 50 - 45 = 5
        // players, in slots 0 to 4.
        assertTrue(page.startsWith("[view Admin] §8Whitelist [1]\n  0 WITHER_SKELETON_SKULL §eP1 " + LORE + "\n"));
        assertTrue(page.contains("\n  44 WITHER_SKELETON_SKULL §eP45 " + LORE + "\n  45 GRAY_STAINED_GLASS_PANE §f \n"));
        // Bottom row of the 54-slot chest: glass fillers, a name tag counting page 1, and paper
        // arrows back in slot 51 and forward in slot 52.
        assertTrue(page.endsWith("\n  49 NAME_TAG 1 []\n  50 GRAY_STAINED_GLASS_PANE §f \n  51 PAPER §f<-- []\n  52 PAPER §f--> []\n  53 GRAY_STAINED_GLASS_PANE §f \n"));
        page = console.run("as Admin bwl list 2");
        assertTrue(page.contains("\n  0 WITHER_SKELETON_SKULL §eP46 ") && page.contains("\n  4 WITHER_SKELETON_SKULL §eP50 "));
        assertFalse(page.contains("\n  5 "));

        assertEquals("[to Admin] " + PREFIX + "§cA page is a number.\n", console.run("as Admin bwl list x"));
        assertEquals("[to Admin] " + PREFIX + "§cThat page does not exist.\n", console.run("as Admin bwl list 0"));
        // With 50 players there are only two pages, so both 0 and 5001 are refused.
        assertEquals("[to Admin] " + PREFIX + "§cThat page does not exist.\n", console.run("as Admin bwl list 5001"));
    }

    @Test
    void clicksInTheListPageRemoveAndOpenProfiles() {
        console.run("as Admin bwl list");
        // Slot 52, the forward arrow, opens page 2, and the click itself is cancelled so the item
        // stays in the chest.
        String next = console.run("click Admin 52");
        assertTrue(next.startsWith("[view Admin] §8Whitelist [2]\n") && next.endsWith("[click Admin] cancelled\n"));
        assertTrue(console.run("click Admin 51").startsWith("[view Admin] §8Whitelist [1]\n"));
        // On page 1 the back arrow has no page to go to, so the click is only cancelled.
        assertEquals("[click Admin] cancelled\n", console.run("click Admin 51"));

        // A right click on a head removes that player and reopens page 1, now starting with P2.
        String removed = console.run("click Admin 0 right");
        assertTrue(removed.contains("[to Admin] " + PREFIX + "§aP1 was removed from the whitelist.\n"));
        assertTrue(removed.contains("[view Admin] §8Whitelist [1]\n  0 WITHER_SKELETON_SKULL §eP2 "));
        assertTrue(console.run("click Admin 0").startsWith("[view Admin] §8Player §0P2\n"));

        // An item in the player's own inventory, below the list, does nothing.
        console.run("as Admin bwl list");
        ItemStack own = new ItemStack(Material.PAPER, 1);
        own.getItemMeta().setDisplayName("Notes");
        console.server.getPlayer("Admin").getInventory().addItem(own);
        // Slot 54 lies past the 54 chest slots, in Admin's own inventory, so the click is only
        // cancelled.
        assertEquals("[click Admin] cancelled\n", console.run("click Admin 54"));
    }

    @Test
    void profileShowsWhoAddedThePlayerAndWhenAndLeadsBackToItsPage() throws Exception {
        console.config("date-format", "yyyy-MM-dd HH");
        // add-hours shifts the shown time, so the expected text adds 50 × 3,600,000 ms to the
        // current time.
        console.config("add-hours", 50);
        console.run("bwl add Dated");
        String when = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(System.currentTimeMillis() + 50 * 3600_000L));
        String profile = console.run("as Admin bwl player dated");
        assertTrue(profile.startsWith("[view Admin] §8Player §0DATED\n"));
        assertTrue(profile.contains("\n  13 WITHER_SKELETON_SKULL §eDATED [, §7Added by §eCONSOLE, §7Added on §e" + when + "]\n  18 ARROW §61 []\n"));
        assertEquals("[to Admin] " + PREFIX + "§cThat player is not whitelisted.\n", console.run("as Admin bwl player nobody"));

        console.run("as Admin bwl list 2");
        assertTrue(console.run("click Admin 0").startsWith("[view Admin] §8Player §0P46\n"));
        // This profile was opened from page 2, so its arrow in slot 18 leads back to page 2.
        String back = console.run("click Admin 18");
        assertTrue(back.startsWith("[view Admin] §8Whitelist [2]\n") && back.endsWith("[click Admin] cancelled\n"));
    }
}
