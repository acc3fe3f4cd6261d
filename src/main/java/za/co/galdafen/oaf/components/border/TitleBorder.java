/*
 * A TitledBorder built from a title alone, with the default look.
 */
package za.co.galdafen.oaf.components.border;

import javax.swing.border.TitledBorder;

public class TitleBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	public TitleBorder(String title) {
		super(title);
	}
}
