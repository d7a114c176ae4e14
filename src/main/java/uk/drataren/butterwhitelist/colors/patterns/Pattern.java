/*
 * Declares one string-to-string transform, process, for implementations to supply.
 */
package uk.drataren.butterwhitelist.colors.patterns;

public interface Pattern {

	String process(String s);
}
