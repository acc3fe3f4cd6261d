/*
 * A Swing text document that accepts only all-digit insertions that keep the length within
 * maxLength.
 */
package za.co.galdafen.oaf.components.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Takes digits only, up to maxLength characters; other input is dropped. */
public class NumberDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private final int maxLength;

	public NumberDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
		// All or nothing: with maxLength 5 and 4 characters held, '12' is dropped whole, never cut
		// to '1'; an empty string matches and inserts nothing.
		if (str != null && str.matches("[0-9]*") && getLength() + str.length() <= maxLength) {
			super.insertString(offset, str, attributes);
		}
	}
}
