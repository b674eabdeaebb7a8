/*
 * Single-method contract that returns a ValidationResult whenever onValidated is called.
 */
package unnamed;

/**
 * Callback interface invoked once validation has completed.
 */
public interface ValidationCallback {

    ValidationResult onValidated();

}
