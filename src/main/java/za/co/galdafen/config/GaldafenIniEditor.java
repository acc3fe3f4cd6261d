/*
 * Adapts GaldafenIniEditorPanel to the GaldaFenConfigEditor contract: getUI builds the panel
 * lazily, and commit, discard and validate are passed straight to it.
 */
package za.co.galdafen.config;

import com.jgoodies.validation.ValidationResult;

import java.sql.Connection;

import javax.swing.JComponent;

/** Edits the GaldaFen configuration settings stored in the *.ini files */
public class GaldafenIniEditor extends GaldaFenConfigEditor {

	private GaldafenIniEditorPanel ui;

	@Override
	public JComponent getUI() {
		if(ui==null) {
			ui =new GaldafenIniEditorPanel();
		}
		return ui;
	}

	public String getTitle() {
		return "GaldaFen Ini File Editor";
	}

	@Override
	public void commitChanges(Connection connection) {
		// The panel exists only once getUI has run, so that call must come before this one.
		ui.commitChanges(connection);
	}

	@Override
	public void discardChanges() {
		ui.discardChanges();
	}

    @Override
    public ValidationResult validate() {
        return ui.validateModel();
    }

}
