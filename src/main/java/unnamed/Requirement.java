package unnamed;

/** Requirement level of a property. */
public enum Requirement {

    /** The property is required. */
    REQUIRED,

    /** The property is recommended. */
    RECOMMENDED,

    /** The property is optional. */
    OPTIONAL
}
