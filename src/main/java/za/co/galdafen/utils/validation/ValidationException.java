package za.co.galdafen.utils.validation;

import com.jgoodies.validation.ValidationResult;

/** Thrown where a model that fails its validation is to be saved. */
public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ValidationException(ValidationResult result) {
		super(result.getMessagesText());
	}
}
