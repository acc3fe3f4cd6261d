/*
 * Passes output straight to the wrapped writer except for string writes, where each pair of
 * backslashes becomes one, undoing EscapingReader's doubling. Single characters and character
 * arrays go through unchanged.
 */
package za.co.galdafen.config;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class IniWriter extends FilterWriter {

	public IniWriter(Writer out) {
		super(out);
	}

	@Override
	public void write (int c) throws IOException {
		super.write(c);
	}

	@Override
	public void write (char[] cbuf, int off, int len) throws IOException {
		super.write(cbuf, off, len);
	}

	@Override
	public void write (String str, int off, int len) throws IOException {
		// Collapse doubled backslashes back into single ones
		String collapsed = str.substring(off, off + len).replaceAll("\\\\\\\\", "\\\\");
		// Writes the collapsed text with its own bounds, since collapsing can shorten it.
		super.write(collapsed, 0, collapsed.length());
	}
}
