/*
 * Keeps one settings file of the working folder as a Properties map: load() fills it from the file
 * if there is one, the getters read it with defaults, put and remove change only memory, and
 * save() overwrites the whole file with the map. Nothing reaches the disk before save(), so a
 * caller must load() first or the save drops keys that were already in the file.
 */
package za.co.galdafen.utils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * The key/value store of a settings file in the application folder, kept as Java properties.
 */
public class Settings {

	private final File file;
	private final Properties properties = new Properties();

	public Settings(String fileName) {
		file = new File(Utils.getApplicationFolder(), fileName);
	}

	public boolean exists() {
		return file.exists();
	}

	/** With no file the store stays as it is. */
	public void load() throws IOException {
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				properties.load(reader);
			}
		}
	}

	public void save() throws IOException {
		try (Writer writer = new FileWriter(file)) {
			properties.store(writer, null);
		}
	}

	public String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/** Null where the key is absent. */
	public Integer getInt(String key) {
		String value = properties.getProperty(key);
		// The value is trimmed before parsing, so ' 45000 ' reads 45000; a value that is not a
		// number throws NumberFormatException.
		return value == null ? null : Integer.valueOf(value.trim());
	}

	public int getInt(String key, int defaultValue) {
		Integer value = getInt(key);
		return value == null ? defaultValue : value;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = properties.getProperty(key);
		// A present value other than 'true' in any case, such as 'yes', reads false, not the
		// default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public void putString(String key, String value) {
		properties.setProperty(key, value);
	}

	public void putInt(String key, int value) {
		putString(key, String.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		putString(key, String.valueOf(value));
	}

	public void remove(String key) {
		properties.remove(key);
	}
}
