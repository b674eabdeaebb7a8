/*
 * An empty class; the int passed to the second constructor is ignored.
 */
package unnamed;

public class Marker {
    public Marker() {
    }

    public Marker(int i) {
    }
}
