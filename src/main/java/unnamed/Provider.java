/*
 * Interface with a single method that returns a Component.
 */
package unnamed;

public interface Provider {

    Component provide();
}
