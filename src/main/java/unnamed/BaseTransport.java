/*
 * An abstract subclass of AbstractTransport that adds no members of its own.
 */
package unnamed;

public abstract class BaseTransport extends AbstractTransport {
}
