/*
 * ValueHolderBase subclass that sets kind to 1 and stores a pending task.
 */
package unnamed;

public final class DeferredTaskHolder extends ValueHolderBase {

    public DeferredTaskHolder(PendingTask task) {
        super(0);
        this.kind = 1;
        this.task = task;
    }
}
