/*
 * Turns a ValueSource into a String, with each implementation choosing the format.
 */
package unnamed;

public interface ValueFormatter {
    String format(ValueSource valueSource);
}
