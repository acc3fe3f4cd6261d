package za.co.galdafen.config;

import static org.junit.Assert.assertTrue;

import com.jgoodies.validation.ValidationResult;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;

import za.co.galdafen.install.ConfigEditor;
import za.co.galdafen.install.ConfigManager;

/**
 * Tests run in the working folder that the build gives them (target/test-folder), where the
 * program reads and writes galdafen.cfg and the .ini files. Each test starts with it empty.
 */
public abstract class WorkingFolder {

	static final File FOLDER = new File(System.getProperty("user.dir"));

	static final String LAUNCHER = "[Application]\n"
			+ "Error File = C:\\galdafen\\err.log\n"
			+ "Output File = C:\\galdafen\\out.log\n"
			+ "[Java Runtime Environment]\n"
			+ "Virtual Machine Parameters = -Xms64M -Xmx512M -Djava.net.preferIPv4Stack=true -Djava.util.logging.config.file=C:\\galdafen\\log-config.properties -XX:+UnlockExperimentalVMOptions -XX:+UseZGC\n"
			+ "JRE Path = C:\\Program Files\\Java\\jre\n"
			+ "Library Path = lib\n";

	@Before
	public void emptyFolder() throws Exception {
		FOLDER.mkdirs();
		for (File file : FOLDER.listFiles()) {
			file.delete();
		}
		forgetLoadedSettings();
	}

	/** What a new start of the program has: no settings loaded yet. */
	static void forgetLoadedSettings() throws Exception {
		GaldaFenConfigEditor.settings = null;
		GaldaFenConfigEditor.originalSettings = null;
		Field shared = GaldaFenConfigSettings.class.getDeclaredField("dcSettings");
		shared.setAccessible(true);
		shared.set(null, null);
	}

	static ConfigManager restart() throws Exception {
		forgetLoadedSettings();
		return new ConfigManager();
	}

	static final int SOFTWARE = 0, HOST = 1, ADDITIONAL = 2, INI = 3;

	/** Shows the page, as a click on its tab does. */
	static Container page(ConfigManager manager, int index) {
		ConfigEditor editor = manager.getEditors()[index];
		manager.showPage(editor);
		return editor.getUI();
	}

	static void assertRefused(ValidationResult result, String message) {
		assertTrue(result.hasErrors());
		assertTrue(result.getMessagesText(), result.getMessagesText().contains(message));
	}

	static File file(String name) {
		return new File(FOLDER, name);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String name, String text) throws IOException {
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static Properties cfg() throws IOException {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(file("galdafen.cfg"))) {
			properties.load(reader);
		}
		return properties;
	}

	/** The index-th component of that type in the page, in the order of the form. */
	static <T extends Component> T find(Container page, Class<T> type, int index) {
		List<T> found = new ArrayList<T>();
		collect(page, type, found);
		return found.get(index);
	}

	private static <T extends Component> void collect(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			} else if (component instanceof Container) {
				collect((Container) component, type, found);
			}
		}
	}
}
