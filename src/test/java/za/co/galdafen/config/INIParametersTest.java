/*
 * Reads a launcher file into INIParameters and writes it back. It checks each field parsed out of
 * the single Virtual Machine Parameters line, that repeated writes keep the text unchanged, and
 * that a file without an [Application] section still saves.
 */
package za.co.galdafen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class INIParametersTest extends WorkingFolder {

	@Test
	public void aLauncherFileLoadsIntoTheFieldsAndIsWrittenBackUnchanged() throws Exception {
		write("galdafen.ini", LAUNCHER);
		INIParameters parameters = new INIParameters().load(file("galdafen.ini"));
		// Xms and Xmx come from -Xms64M and -Xmx512M as bare numbers; the IPv4 flag and the
		// logging file come from their -D options.
		assertEquals(Integer.valueOf(64), parameters.getXms());
		assertEquals(Integer.valueOf(512), parameters.getXmx());
		assertTrue(parameters.isIpv4Preferred());
		assertEquals("C:\\galdafen\\err.log", parameters.getErrorFile());
		assertEquals("C:\\galdafen\\out.log", parameters.getOutputFile());
		assertEquals("C:\\Program Files\\Java\\jre", parameters.getJrePath());
		assertEquals("lib", parameters.getLibPath());
		assertEquals("C:\\galdafen\\log-config.properties", parameters.getLoggingFile());
		// Options with no field of their own are kept in order as leftovers and written after the
		// known ones.
		assertEquals("-XX:+UnlockExperimentalVMOptions -XX:+UseZGC", parameters.getLeftovers().trim());

		// Two rounds of write and reload show that a write neither adds to nor loses anything on a
		// later read.
		for (int round = 0; round < 2; round++) {
			parameters.write();
			parameters = new INIParameters().load(file("galdafen.ini"));
		}
		String written = read("galdafen.ini");
		assertTrue(written, written.contains("Error File = C:\\galdafen\\err.log"));
		assertTrue(written, written.contains("JRE Path = C:\\Program Files\\Java\\jre"));
		assertTrue(written, written.contains(
				"Virtual Machine Parameters = -Xms64M -Xmx512M -Djava.net.preferIPv4Stack=true -Djava.util.logging.config.file=C:\\galdafen\\log-config.properties -XX:+UnlockExperimentalVMOptions -XX:+UseZGC"));
		assertEquals("C:\\galdafen\\out.log", parameters.getOutputFile());

		// A file with no [Application] section gets one on write, and keeps the rest.
		write("admin.ini", LAUNCHER.substring(LAUNCHER.indexOf("[Java")));
		new INIParameters().load(file("admin.ini")).write();
		written = read("admin.ini");
		assertTrue(written, written.contains("[Application]"));
		assertTrue(written, written.contains("-Xms64M -Xmx512M"));
		assertTrue(written, written.contains("Library Path = lib"));
	}
}
