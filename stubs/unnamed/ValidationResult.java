package unnamed;

/* Stand-in for a renamed result type absent from the tree (what ValidationCallback.onValidated returns). */
public class ValidationResult {
}
