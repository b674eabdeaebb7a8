/*
 * Abstract base that builds its ChildJobBase parent with a null argument.
 */
package unnamed;

public abstract class ProxyBase extends ChildJobBase {
    protected ProxyBase() {
        super(null);
    }
}
