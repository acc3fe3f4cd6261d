package za.co.galdafen.oaf.components;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that edits a model: it fills its fields from the model, copies them back, and checks
 * the model. Its components carry JGoodies message keys, so a result can mark them.
 */
public abstract class ValidatingPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The container that the form is laid out on: the panel itself. */
	public Container getContentPane() {
		return this;
	}

	public void refresh() {
		updateFieldsFromModel();
	}

	protected void initializeValidatingComponent(JComponent component, String messageKey, boolean mandatory) {
		ValidationComponentUtils.setMessageKey(component, messageKey);
		ValidationComponentUtils.setMandatory(component, mandatory);
	}

	protected abstract void updateFieldsFromModel();

	public abstract void updateModelFromFields();

	public abstract ValidationResult validateModel();
}
