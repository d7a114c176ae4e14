/*
 * Checks how the plug-in treats logins and server-list pings, with the whitelist on and off, on
 * one console server shared by the class. Each test starts with the whitelist off. Config edits
 * are saved and reloaded through console.config.
 */
package uk.drataren.butterwhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginAndPingTest {

    static final Console console = new Console();

    @BeforeEach
    void whitelistOff() {
        if (API.Database().whitelistEnabled()) {
            console.run("bwl toggle");
        }
    }

    @Test
    void loginWithTheWhitelistOnLetsInListedPlayersAndBypassingOperators() throws Exception {
        // An empty answer means the join went through and nothing was kicked.
        assertEquals("", console.run("join Bob"));
        console.run("bwl add Steve");
        console.run("bwl toggle");
        // The name is matched without regard to case, so sTEVE gets in as the listed STEVE.
        assertEquals("", console.run("join sTEVE"));
        assertEquals("[kick Bob] §cYou are not whitelisted, Bob.\n\n", console.run("join Bob"));
        assertEquals("", console.run("join Admin op"));
        console.config("op-bypass", false);
        assertEquals("[kick Admin] §cYou are not whitelisted, Admin.\n\n", console.run("join Admin op"));
    }

    @Test
    void pingWithTheWhitelistOnShowsMotdCapAndIconWhereSwitchedOn() throws Exception {
        console.config("motd", List.of("&#00FF00Green", "&7grey"));
        console.config("custom-max-players", true);
        console.config("max-players-value", 5);
        console.config("custom-server-icon", true);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", console.file("server-icon.png"));
        // The ping's own values, which the plug-in leaves alone while the whitelist is off.
        String unchanged = "MOTD: A Minecraft Server\nMax players: 20\nIcon: none\n";
        assertEquals(unchanged, console.run("ping"));

        console.run("bwl toggle");
        assertEquals("MOTD: §x§0§0§F§F§0§0Green\n§7grey\n\nMax players: 5\nIcon: set\n", console.run("ping"));
        // A 32x32 image is not accepted as an icon, so the ping shows none; a deleted file gives
        // the same result.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", console.file("server-icon.png"));
        assertTrue(console.run("ping").endsWith("Max players: 5\nIcon: none\n"));
        console.file("server-icon.png").delete();
        assertTrue(console.run("ping").endsWith("Max players: 5\nIcon: none\n"));

        console.config("custom-server-MOTD", false);
        console.config("custom-max-players", false);
        assertEquals(unchanged, console.run("ping"));
    }
}
