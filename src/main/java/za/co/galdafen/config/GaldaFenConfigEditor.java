package za.co.galdafen.config;

import com.jgoodies.validation.ValidationResult;

import java.io.IOException;
import java.sql.Connection;

import za.co.galdafen.install.ConfigEditor;
import za.co.galdafen.oaf.Application;
import za.co.galdafen.utils.validation.ValidationException;

public abstract class GaldaFenConfigEditor implements ConfigEditor {

	/**
	 * Static, so all editor instances share one working copy and one original.
	 */
	protected static GaldaFenConfigSettings settings = null;
	protected static GaldaFenConfigSettings originalSettings = null;

	public void commitChanges (Connection connection) {
		try {
			getSettings().write();
			// The baseline is refreshed only after a successful write, so Discard goes back to
			// what was saved.
			originalSettings = settings.copy();
		} catch (ValidationException e) {
			Application.showException(e);
		} catch (IOException e) {
			Application.showException(e);
		}
	}

	protected GaldaFenConfigSettings getSettings() {
		// If loading fails, settings stays null and the next call tries again.
		if(settings == null) {
			try {
				originalSettings = GaldaFenConfigSettings.createGaldaFenConfigSettings();
				settings = originalSettings.copy();
			} catch (IOException e) {
				Application.showException (e);
			}
		}
		return settings;
	}

	public void discardChanges() {
		// The shared working copy is set back in place, so every page still edits it, and
		// originalSettings is never edited by the panel.
		settings.copyFrom(originalSettings);
		((GaldaFenConfigPanel)getUI()).setGaldaFenConfigSettings(settings);
	}

	public ValidationResult validate() {
		return ((GaldaFenConfigPanel)getUI()).validateModel();
	}
}
