package za.co.galdafen.utils.validation;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

/**
 * Builds the validation result of one object: a property's message is keyed "role.property", so
 * it marks the component with that message key; the other messages have no key.
 */
public class EntityValidationSupport extends PropertyValidationSupport {

	/**
	 * The target may be null, such as the ini editor's parameters before a file is loaded; JGoodies
	 * wants one, so the role then stands for it.
	 */
	public EntityValidationSupport(Object target, String role) {
		super(target == null ? role : target, role);
	}

	public void addError(String text) {
		getResult().addError(text);
	}

	public void addWarning(String text) {
		getResult().addWarning(text);
	}

	public void addAll(ValidationResult result) {
		getResult().addAllFrom(result);
	}
}
