/*
 * Two severity levels declared in order, so WARNING has ordinal 0 and ERROR ordinal 1.
 */
package unnamed;

public enum Severity {
    WARNING,
    ERROR,
    ;

    private Severity() {
    }

}
