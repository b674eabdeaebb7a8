/*
 * Empty class with no state; both constructors do nothing, including the one that ignores its int.
 */
package unnamed;

public final class Defaults2 {
    public Defaults2() {
    }

    public Defaults2(int i) {
    }
}
