/*
 * Drives the plug-in's bwl command from one console server shared by the whole class, and checks
 * both the message the sender gets and what is written to whitelist.yml, extra.yml and config.yml.
 * Because the server and its files persist between tests, each test relies on reset to bring the
 * config back, empty the list and leave the whitelist off. Config edits go through console.config,
 * which saves the file and runs bwl reload, so each change takes effect for the next command.
 */
package uk.drataren.butterwhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.drataren.butterwhitelist.Console.PREFIX;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {

    static final Console console = new Console();

    /** The bundled config, an empty whitelist, turned off. */
    @BeforeEach
    void reset() {
        // The file is deleted before the reload, so the reload cannot read back an edit left by an
        // earlier test.
        console.file("config.yml").delete();
        console.run("bwl reload");
        console.run("bwl clear-whitelist");
        // toggle flips the state rather than setting it, so it runs only when the whitelist is on;
        // an unconditional toggle would switch an off whitelist on.
        if (API.Database().whitelistEnabled()) {
            console.run("bwl toggle");
        }
    }

    @Test
    void versionForAnyoneSubcommandsForAdminsOnly() {
        console.run("join Bob");
        String version = ButterWhitelist.getInstance().getDescription().getVersion();
        // Messages to a player come back as [to Name] lines, so the prefix shows that Bob, who is
        // no operator, got the version, while the add was refused.
        assertEquals("[to Bob] " + PREFIX + "§f - §a§o " + version + "\n", console.run("as Bob bwl"));
        assertEquals("[to Bob] " + PREFIX + "§cYou may not do that.\n", console.run("as Bob bwl add Alex"));
    }

    @Test
    void addStoresTheUpperCasedNameWithWhoAndWhen() {
        // Seconds, because ADDED_WHEN is compared in seconds; the five-second window allows for
        // the time the command takes.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(console.run("bwl add Steve").endsWith(PREFIX + "§aSTEVE was added to the whitelist.\n"));
        FileConfiguration extra = console.yaml("extra.yml");
        assertEquals("CONSOLE", extra.getString("ADDED_BY.STEVE"));
        assertTrue(Math.abs(extra.getLong("ADDED_WHEN.STEVE") - now) < 5);
        // sTEVE still matches the stored STEVE, so the duplicate check ignores case, and
        // whitelist.yml keeps a single entry.
        assertEquals(PREFIX + "§cSTEVE is already whitelisted.\n", console.run("bwl add sTEVE"));
        assertEquals(List.of("STEVE"), console.yaml("whitelist.yml").getList("players"));
        assertEquals(PREFIX + "§cName a player.\n", console.run("bwl add"));
    }

    @Test
    void removeDropsTheNameFromBothFiles() {
        console.run("bwl add Steve");
        assertTrue(console.run("bwl remove steve").endsWith(PREFIX + "§aSTEVE was removed from the whitelist.\n"));
        assertEquals(List.of(), console.yaml("whitelist.yml").getList("players"));
        assertFalse(console.yaml("extra.yml").isSet("ADDED_BY.STEVE") || console.yaml("extra.yml").isSet("ADDED_WHEN.STEVE"));
        assertEquals(PREFIX + "§cThat player is not whitelisted.\n", console.run("bwl remove Steve"));
        assertEquals(PREFIX + "§cName a player.\n", console.run("bwl remove"));
    }

    @Test
    void toggleOnKicksUnlistedOnlinePlayers() throws Exception {
        console.run("bwl add Steve");
        console.run("join Steve");
        console.run("join Bob");
        console.run("join Admin op");
        String on = console.run("bwl toggle");
        // Only Bob is kicked: Steve is listed, and Admin joined as an operator while the bundled
        // op-bypass is on.
        assertTrue(on.startsWith(PREFIX + "§aThe whitelist is on.\n[kick Bob] §cYou are not whitelisted, Bob.\n"));
        assertFalse(on.contains("[kick Steve]") || on.contains("[kick Admin]"));
        assertTrue(console.yaml("whitelist.yml").getBoolean("whitelist-enabled"));
        assertEquals(PREFIX + "§cThe whitelist is off.\n", console.run("bwl toggle"));

        // With op-bypass off, the next toggle turns the whitelist on and kicks Admin as well.
        console.config("op-bypass", false);
        assertTrue(console.run("bwl toggle").contains("[kick Admin] §cYou are not whitelisted, Admin."));
        // This turns the whitelist off again, so the toggle after the config change turns it back
        // on.
        console.run("bwl toggle");
        console.config("kick-online-players", false);
        // Bob joins again while the whitelist is off; with kick-online-players off, turning it on
        // prints no kick line at all.
        console.run("join Bob");
        assertFalse(console.run("bwl toggle").contains("[kick"));
    }

    @Test
    void clearEmptiesTheListAndTheExtraData() {
        console.run("bwl add Steve");
        console.run("bwl add Alex");
        assertTrue(console.run("bwl clear-whitelist").endsWith(PREFIX + "§aDone.\n"));
        assertEquals(List.of(), console.yaml("whitelist.yml").getList("players"));
        assertFalse(console.yaml("extra.yml").isSet("ADDED_BY") || console.yaml("extra.yml").isSet("ADDED_WHEN"));
    }

    @Test
    void reloadTakesConfigChangesFromDisk() throws Exception {
        // The reload answer is checked first, then the edited unknownSubcommand message appears
        // with &c turned into §c.
        assertEquals(PREFIX + "§aConfig reloaded.\n", console.config("unknownSubcommand", "&cNo such thing."));
        assertEquals(PREFIX + "§cNo such thing.\n", console.run("bwl nope"));
    }

    @Test
    void unknownSubcommand() {
        assertEquals(PREFIX + "§cUnknown subcommand.\n", console.run("bwl nope"));
    }

    @Test
    void tabCompletesSubcommandsThenNames() {
        console.run("join Bob");
        console.run("bwl add Steve");
        // The trailing space leaves an empty last argument: "tab bwl " splits into tab, bwl and
        // "", so args is [""] and every subcommand is offered, in this order.
        assertEquals("[toggle, add, remove, reload, clear-whitelist, list, player, update]\n", console.run("tab bwl "));
        // add offers online players such as Bob, while remove and player offer only listed names.
        assertTrue(console.run("tab bwl add ").contains("Bob"));
        assertEquals("[STEVE]\n", console.run("tab bwl remove "));
        assertEquals("[STEVE]\n", console.run("tab bwl player "));
    }

    @Test
    void hexAndAmpersandColoursReachTheSender() throws Exception {
        console.config("noArgs", "&#FFaa00Hex &lbold");
        // noArgs is the answer to a bare bwl add; &#FFaa00 becomes §x§F§F§a§a§0§0, keeping the
        // case of each digit, and &l becomes §l.
        assertEquals(PREFIX + "§x§F§F§a§a§0§0Hex §lbold\n", console.run("bwl add"));
    }

    @Test
    void anotherPluginSeesAndChangesTheSameWhitelist() {
        console.run("bwl add Steve");
        assertTrue(API.Database().isInWhitelist("steve"));
        API.Database().addPlayerToWhitelist("Alex", Bukkit.getConsoleSender());
        // sort is read straight from the WhitelistManager, to show that an add made through the
        // API reaches the plug-in's own state.
        assertTrue(API.WhitelistManager().sort.containsValue("ALEX"));
        assertTrue(console.run("bwl remove alex").endsWith("§aALEX was removed from the whitelist.\n"));
        assertEquals(List.of("STEVE"), API.Database().getWhitelistedPlayers());
    }

    @Test
    void updateCommandSendsTheFailedCheckToTheSenderOnly() throws Exception {
        console.run("join Admin op");
        console.run("as Admin bwl update");
        // The update check answers off the server thread, so the test waits for the line, which
        // must be addressed to Admin.
        console.await(() -> console.output().contains("[to Admin] " + PREFIX + "§cAn error occurred while checking for a new update."));
    }
}
