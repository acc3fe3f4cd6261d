/*
 * Base panel holding the settings object the config editors share: setting it stores the object
 * and refreshes the panel, while the model hooks here do nothing and validation reports no
 * problems.
 */
package za.co.galdafen.config;

import com.jgoodies.validation.ValidationResult;

import za.co.galdafen.oaf.components.ValidatingPanel;

public class GaldaFenConfigPanel extends ValidatingPanel {
	private static final long serialVersionUID = 1L;

	protected GaldaFenConfigSettings settings = null;

	protected void setGaldaFenConfigSettings (GaldaFenConfigSettings settings) {
		this.settings = settings;
		refresh();
	}

	@Override
	protected void updateFieldsFromModel() {}

	@Override
	public void updateModelFromFields() {}

	@Override
	public ValidationResult validateModel() {
		return ValidationResult.EMPTY;
	}
}
