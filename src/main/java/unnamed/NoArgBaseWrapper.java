/*
 * Abstract base whose constructor passes null for all five parent arguments.
 */
package unnamed;

public abstract class NoArgBaseWrapper
        extends AbstractParamsBase {

    protected NoArgBaseWrapper() {
        super(null, null, null, null, null);
    }
}
