/*
 * Blank checks for text fields, where null and white space count as blank.
 */
package za.co.galdafen.utils.validation;

public class ValidationUtils {

	/** Null or white space only. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}
}
