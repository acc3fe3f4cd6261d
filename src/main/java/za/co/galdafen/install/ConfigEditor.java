package za.co.galdafen.install;

import com.jgoodies.validation.ValidationResult;

import java.sql.Connection;

import javax.swing.JComponent;

/**
 * One page of the Config Manager: it shows its own panel, checks it, and saves or drops its
 * changes.
 */
public interface ConfigEditor {

	JComponent getUI();

	String getTitle();

	void commitChanges(Connection connection);

	void discardChanges();

	ValidationResult validate();
}
