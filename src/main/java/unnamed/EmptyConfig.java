/*
 * Holds no state; both constructors do nothing, and the int is ignored.
 */
package unnamed;

public final class EmptyConfig {
    public EmptyConfig(int i) {
    }
    public EmptyConfig() {
    }
}
