/*
 * Drives each of the four Config Manager pages through its Swing components, as a user would, then
 * checks galdafen.cfg and the .ini files on disk. restart() clears the loaded settings before it
 * builds a manager, so each manager reads the files afresh. page() selects a tab, so save() and
 * discard() act on that page, and find() picks fields by their order of type in the form.
 */
package za.co.galdafen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.net.InetAddress;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import za.co.galdafen.install.ConfigManager;

/** Each page's job, through the editors as the Config Manager window joins them. */
public class ConfigManagerTest extends WorkingFolder {

	@Test
	public void softwarePageShowsTheDefaultsAndSavesTheCredentials() throws Exception {
		ConfigManager manager = restart();
		Container page = page(manager, SOFTWARE);
		JComboBox engine = find(page, JComboBox.class, 0);
		// The driver, username and password are the first three text fields, and the connection
		// URL is the fourth.
		JTextField driver = find(page, JTextField.class, 0);
		JTextField username = find(page, JTextField.class, 1);
		JTextField password = find(page, JTextField.class, 2);
		assertEquals("postgres", engine.getSelectedItem());
		assertEquals("org.postgresql.Driver", driver.getText());
		assertEquals("sa", username.getText());
		assertEquals("", password.getText());
		// The default URL holds this machine's name, so the expected text depends on the host.
		assertEquals("jdbc:postgresql://" + InetAddress.getLocalHost().getHostName(),
				find(page, JTextField.class, 3).getText());

		// Choosing another engine changes the driver field at once, before any save.
		engine.setSelectedItem("mysql");
		assertEquals("com.mysql.jdbc.Driver", driver.getText());
		// White space alone counts as blank, and a refused save writes no file.
		username.setText(" ");
		assertRefused(manager.save(), "Database Username cannot be blank");
		assertFalse(file("galdafen.cfg").exists());

		username.setText("galda");
		password.setText("s3cret!");
		// The mysql choice is still set, so this save writes the engine along with the
		// credentials.
		assertFalse(manager.save().hasErrors());
		Properties cfg = cfg();
		assertEquals("galda", cfg.getProperty("Cache.userName"));
		assertEquals("mysql", cfg.getProperty("Cache.DatabaseEngine"));
		// The stored password must not hold its plain text.
		assertFalse(cfg.getProperty("Cache.passwordhash").contains("s3cret"));

		// A fresh manager reads the file back, and the password field shows the plain text again.
		page = page(restart(), SOFTWARE);
		assertEquals("galda", find(page, JTextField.class, 1).getText());
		assertEquals("s3cret!", find(page, JTextField.class, 2).getText());
	}

	@Test
	public void softwarePageShowsAndKeepsTheStoredDriver() throws Exception {
		// This stored driver differs from the mysql default shown above; it must be shown and
		// saved as it is, not replaced.
		write("galdafen.cfg", "Cache.DatabaseEngine=mysql\nCache.LocalServerDriver=com.mysql.cj.jdbc.Driver\n");
		ConfigManager manager = restart();
		Container page = page(manager, SOFTWARE);
		assertEquals("com.mysql.cj.jdbc.Driver", find(page, JTextField.class, 0).getText());
		find(page, JTextField.class, 1).setText("dbadmin");
		assertFalse(manager.save().hasErrors());
		assertEquals("com.mysql.cj.jdbc.Driver", cfg().getProperty("Cache.LocalServerDriver"));
		assertEquals("dbadmin", cfg().getProperty("Cache.userName"));
	}

	@Test
	public void hostPageSavesItsNumbersAndRefusesBadOnes() throws Exception {
		ConfigManager manager = restart();
		Container page = page(manager, HOST);
		find(page, JTextField.class, 0).setText("dc.galdafen.local");
		JTextField proxy = find(page, JTextField.class, 1);
		// Letter O in place of zeros, so the whole-number check refuses it.
		proxy.setText("6OOO");
		assertRefused(manager.save(), "Datacenter Proxy, Monitor and Timeout must be whole numbers");
		proxy.setText("6000");
		find(page, JTextField.class, 2).setText("6001");
		JTextField timeout = find(page, JTextField.class, 3);
		// 60000 is over the 50000ms limit; the 30000 used below is within it.
		timeout.setText("60000");
		assertRefused(manager.save(), "Datacenter Timeout cannot take longer than 50000ms");
		assertFalse(file("galdafen.cfg").exists());

		timeout.setText("30000");
		assertFalse(manager.save().hasErrors());
		Properties cfg = cfg();
		assertEquals("dc.galdafen.local", cfg.getProperty("dataCenter.Host"));
		assertEquals("6000", cfg.getProperty("dataCenter.ProxyPort"));
		assertEquals("6001", cfg.getProperty("dataCenter.MonitorPort"));
		assertEquals("30000", cfg.getProperty("dataCenter.timeOut"));
	}

	@Test
	public void additionalSettingsPageSavesOnlyWhatDiffersFromTheDefaults() throws Exception {
		ConfigManager manager = restart();
		Container page = page(manager, ADDITIONAL);
		// POS is written as LinePrinter.Encoding 2 below, so the combo stores a code, not its
		// label.
		find(page, JComboBox.class, 0).setSelectedItem("POS");
		find(page, JComboBox.class, 1).setSelectedItem("BillDate");
		find(page, JCheckBox.class, 0).setSelected(true);
		find(page, JCheckBox.class, 1).setSelected(true);
		// The fourth check box is already on by default, so leaving it as it is counts as no
		// change.
		assertTrue(find(page, JCheckBox.class, 3).isSelected());
		JTextField batchSize = find(page, JTextField.class, 0);
		batchSize.setText("0");
		assertRefused(manager.save(), "Messaging batch size must be greater than 0");
		assertFalse(file("galdafen.cfg").exists());

		batchSize.setText("25");
		assertFalse(manager.save().hasErrors());
		Properties cfg = cfg();
		assertEquals("2", cfg.getProperty("LinePrinter.Encoding"));
		assertEquals("BillDate", cfg.getProperty("Billing.StartField"));
		assertEquals("true", cfg.getProperty("Billing.ShowAdditionalFields"));
		assertEquals("true", cfg.getProperty("Billing.StoreDate"));
		assertFalse(cfg.containsKey("Receipting.StoreDate"));
		assertFalse(cfg.containsKey("comms.allowMulticast"));
		assertEquals("25", cfg.getProperty("Messaging.BatchSize"));
	}

	@Test
	public void discardGoesBackToTheLastSaveAndEverySettingsPageSavesIntoTheOneWorkingCopy() throws Exception {
		ConfigManager manager = restart();
		Container software = page(manager, SOFTWARE);
		JTextField username = find(software, JTextField.class, 1);
		username.setText("dropped");
		// Discard brings back the last loaded value, here the default sa.
		manager.discard();
		assertEquals("sa", username.getText());

		Container host = page(manager, HOST);
		JTextField proxy = find(host, JTextField.class, 1);
		JTextField timeout = find(host, JTextField.class, 3);
		proxy.setText("6000");
		assertFalse(manager.save().hasErrors());
		// After a save, discard returns to the saved 6000, not to the default.
		manager.discard();
		assertEquals("6000", proxy.getText());
		timeout.setText("30000");
		// The unsaved timeout is dropped, so it goes back to the default 45000.
		manager.discard();
		assertEquals("45000", timeout.getText());
		// username still points at the software page's field. Saving that page must keep the host
		// port saved before and must not bring back the discarded timeout.
		page(manager, SOFTWARE);
		username.setText("galda");
		assertFalse(manager.save().hasErrors());
		Properties cfg = cfg();
		assertEquals("6000", cfg.getProperty("dataCenter.ProxyPort"));
		assertEquals("45000", cfg.getProperty("dataCenter.timeOut"));
		assertEquals("galda", cfg.getProperty("Cache.userName"));
	}

	@Test
	public void iniEditorLoadsTheChosenUtilitysFile() throws Exception {
		write("galdafen.ini", LAUNCHER);
		Container page = page(restart(), INI);
		// Choosing GaldaFen CPS loads galdafen.ini into the fields.
		find(page, JComboBox.class, 0).setSelectedItem("GaldaFen CPS");
		assertEquals("C:\\Program Files\\Java\\jre", find(page, JTextField.class, 0).getText());
		assertEquals("C:\\galdafen\\err.log", find(page, JTextField.class, 3).getText());
		// Memory sizes show as bare numbers, without the M of -Xms64M and -Xmx512M.
		assertEquals("64", find(page, JTextField.class, 5).getText());
		assertEquals("512", find(page, JTextField.class, 6).getText());
		assertTrue(find(page, JCheckBox.class, 0).isSelected());
	}
}
