/*
 * Tests the galdafen.cfg model directly, without the window: the defaults with no file, a host
 * read from the file, credentials that come back from a fresh read though the file holds no plain
 * password, and a refused write that leaves the file alone.
 */
package za.co.galdafen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import za.co.galdafen.utils.validation.ValidationException;

public class GaldaFenConfigSettingsTest extends WorkingFolder {

	@Test
	public void withNoFileTheDefaultsLoadAndWriteCreatesTheFile() throws Exception {
		// These defaults are also what the Config Manager pages show on a fresh start.
		GaldaFenConfigSettings settings = GaldaFenConfigSettings.createGaldaFenConfigSettings();
		assertEquals("postgres", settings.getDatabaseEngine());
		assertEquals("org.postgresql.Driver", settings.getDatabaseDriver());
		assertEquals("sa", settings.getUsername());
		assertEquals("", settings.getPassword());
		assertEquals(55055, settings.getDatacenterProxy());
		assertEquals(56056, settings.getDatacenterMonitor());
		assertEquals(45000, settings.getDatacenterTimeout());

		// write() creates the file where there is none and writes default values too, such as the
		// proxy port.
		settings.write();
		assertTrue(file("galdafen.cfg").exists());
		assertEquals("55055", cfg().getProperty("dataCenter.ProxyPort"));
	}

	/** The build runs this once more where this machine's name does not resolve. */
	@Test
	public void aSetHostIsReadWhereThisMachinesNameDoesNotResolve() throws Exception {
		write("galdafen.cfg", "dataCenter.Host=dc.galdafen.local\n");
		assertEquals("dc.galdafen.local", GaldaFenConfigSettings.createGaldaFenConfigSettings().getHostname());
	}

	@Test
	public void aChangedUsernameAndPasswordComeBackFromAFreshRead() throws Exception {
		GaldaFenConfigSettings settings = GaldaFenConfigSettings.createGaldaFenConfigSettings();
		settings.setUsername("galda");
		settings.setPassword("s3cret!");
		settings.write();
		assertFalse(read("galdafen.cfg").contains("s3cret"));

		// This clears the settings held in static fields, so the next create reads the file rather
		// than values still in memory.
		forgetLoadedSettings();
		GaldaFenConfigSettings again = GaldaFenConfigSettings.createGaldaFenConfigSettings();
		assertEquals("galda", again.getUsername());
		assertEquals("s3cret!", again.getPassword());
	}

	@Test
	public void anInvalidPortIsRefusedAndLeavesTheFileAsItWas() throws Exception {
		GaldaFenConfigSettings settings = GaldaFenConfigSettings.createGaldaFenConfigSettings();
		settings.write();
		String before = read("galdafen.cfg");

		// Port 0 is under the lower bound of 1, so write() throws ValidationException with that
		// property's message.
		settings.setDatacenterProxy(0);
		try {
			settings.write();
			fail("proxy port 0 was written");
		} catch (ValidationException e) {
			assertTrue(e.getMessage().contains("'Proxy Port' cannot have a value smaller than 1"));
		}
		// The refused write leaves the file exactly as the earlier write left it.
		assertEquals(before, read("galdafen.cfg"));
	}
}
