/*
 * Tests a string and counts null, empty and whitespace-only strings as blank.
 */
package ci.gouv.dgbf.extension.core;

public class StringCore {

	public static boolean isNotBlank(String string) {
		return string != null && !string.isBlank();
	}
}
