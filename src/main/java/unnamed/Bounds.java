/*
 * Describes a range by its comparable lower and upper ends.
 */
package unnamed;

public interface Bounds {

    Comparable getLower();

    Comparable getUpper();


}
