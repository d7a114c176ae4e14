package uk.drataren.butterwhitelist.colors;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;

import uk.drataren.butterwhitelist.colors.patterns.HexPattern;
import uk.drataren.butterwhitelist.colors.patterns.Pattern;

/**
 * Turns the colours written in config texts into the server's '§' codes.
 */
public class ColorAPI {

    /**
     * HexPattern is the only pattern; patterns run in list order.
     */
    private static final List<Pattern> PATTERNS = Arrays.asList(new HexPattern());

    /**
     * Runs each pattern over the text, then turns '&' colour codes into '§' ones.
     */
    public static String process(String string) {
        // Patterns run first; HexPattern takes '&#' and '§#', and the translation leaves '&#'
        // alone because '#' is no colour code.
        for (Pattern pattern : PATTERNS) {
            string = pattern.process(string);
        }
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}
