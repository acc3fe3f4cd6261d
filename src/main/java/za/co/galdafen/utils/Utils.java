package za.co.galdafen.utils;

import java.io.File;

public class Utils {

	/** The folder that the program runs in, where galdafen.cfg and the .ini files lie. */
	public static File getApplicationFolder() {
		return new File(System.getProperty("user.dir"));
	}
}
