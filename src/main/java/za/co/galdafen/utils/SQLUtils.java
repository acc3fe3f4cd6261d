package za.co.galdafen.utils;

import za.co.galdafen.utils.validation.ValidationUtils;

/** Reads typed values out of text fields. */
public class SQLUtils {

	/** Null for a blank field. */
	public static Integer fieldToInt(String field) {
		return ValidationUtils.isBlank(field) ? null : Integer.valueOf(field.trim());
	}

	public static boolean fieldToBoolean(String field) {
		return field != null && Boolean.parseBoolean(field.trim());
	}
}
