package za.co.galdafen.oaf;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Application {

	/**
	 * Prints the trace and tells the user in an error dialog; with no display there is only the
	 * trace.
	 */
	public static void showException(Exception e) {
		e.printStackTrace();
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
