/*
 * Saves and refused saves of a launcher file through the ini editor page, checked against the text
 * on disk. The utility combo picks which file is loaded, and the memory fields are the text fields
 * at XMS and XMX.
 */
package za.co.galdafen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import za.co.galdafen.install.ConfigManager;

/** Saving a launcher file through the ini file editor page, and the saves it refuses. */
public class GaldafenIniEditorTest extends WorkingFolder {

	/**
	 * Indexes among the page's text fields, counted by find() in the order of the form.
	 */
	static final int XMS = 5, XMX = 6;

	@Test
	public void aChangedMaximumMemoryIsSavedWithTheRestOfTheFileAsItWas() throws Exception {
		write("galdafen.ini", LAUNCHER);
		ConfigManager manager = restart();
		Container page = page(manager, INI);
		find(page, JComboBox.class, 0).setSelectedItem("GaldaFen CPS");
		find(page, JTextField.class, XMX).setText("1024");
		assertFalse(manager.save().hasErrors());

		String written = read("galdafen.ini");
		// The new maximum goes back into the one parameter line with its unit M, and every other
		// option keeps its place.
		assertTrue(written, written.contains(
				"Virtual Machine Parameters = -Xms64M -Xmx1024M -Djava.net.preferIPv4Stack=true -Djava.util.logging.config.file=C:\\galdafen\\log-config.properties -XX:+UnlockExperimentalVMOptions -XX:+UseZGC"));
		assertTrue(written, written.contains("Error File = C:\\galdafen\\err.log"));
		assertTrue(written, written.contains("Output File = C:\\galdafen\\out.log"));
		assertTrue(written, written.contains("JRE Path = C:\\Program Files\\Java\\jre"));
		assertTrue(written, written.contains("Library Path = lib"));
	}

	@Test
	public void aMissingFileSmallerMaximumOrNoChoiceIsRefused() throws Exception {
		write("galdafen.ini", LAUNCHER);
		ConfigManager manager = restart();
		Container page = page(manager, INI);
		JComboBox utility = find(page, JComboBox.class, 0);
		// No update.ini is written here, so its load fails and the save is refused.
		utility.setSelectedItem("Update");
		assertRefused(manager.save(),
				"Could not load the selected configuration. Please ensure the file exists");

		utility.setSelectedItem("GaldaFen CPS");
		// A minimum of 512 over a maximum of 256 is refused.
		find(page, JTextField.class, XMS).setText("512");
		find(page, JTextField.class, XMX).setText("256");
		assertRefused(manager.save(), "Maximum memory size cannot be less that minimum");

		// After discard no file counts as selected. A failed load is reported only by the first
		// save after it; the next save gives the no-file refusal.
		manager.discard();
		assertRefused(manager.save(), "A valid file was not selected");
		utility.setSelectedItem("Update");
		assertRefused(manager.save(), "Please ensure the file exists");
		assertRefused(manager.save(), "A valid file was not selected");
		// None of the refused saves changed galdafen.ini or created update.ini.
		assertEquals(LAUNCHER, read("galdafen.ini"));
		assertFalse(file("update.ini").exists());
	}

	@Test
	public void aMissingFileChosenAfterALoadedOneIsRefusedAndTheLoadedOneStillSaves() throws Exception {
		write("galdafen.ini", LAUNCHER);
		ConfigManager manager = restart();
		Container page = page(manager, INI);
		JComboBox utility = find(page, JComboBox.class, 0);
		utility.setSelectedItem("GaldaFen CPS");
		// A failed load puts the combo back on the file still loaded, so its edits can still be
		// saved.
		utility.setSelectedItem("Update");
		assertRefused(manager.save(),
				"Could not load the selected configuration. Please ensure the file exists");
		assertEquals("GaldaFen CPS", utility.getSelectedItem());

		find(page, JTextField.class, XMX).setText("768");
		assertFalse(manager.save().hasErrors());
		assertTrue(read("galdafen.ini").contains("-Xmx768M"));
	}
}
