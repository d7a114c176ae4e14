package uk.drataren.butterwhitelist.colors.patterns;

/**
 * Turns a hex colour written &#RRGGBB (or §#RRGGBB, once '&' became '§') into the server's hex
 * form §x§R§R§G§G§B§B.
 */
public class HexPattern implements Pattern {

	@Override
	public String process(String s) {
		// &#FFaa00 becomes §x§F§F§a§a§0§0; the case of the digits is kept, and exactly six digits
		// must follow.
		return s.replaceAll("[&§]#([0-9A-Fa-f])([0-9A-Fa-f])([0-9A-Fa-f])([0-9A-Fa-f])([0-9A-Fa-f])([0-9A-Fa-f])", "§x§$1§$2§$3§$4§$5§$6");
	}
}
