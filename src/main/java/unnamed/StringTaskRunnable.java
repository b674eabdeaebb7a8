/*
 * Kind 0 calls onStart and kind 1 calls onUpdate. Every other value, not only 2, calls onFinish
 * with the same message.
 */
package unnamed;

// Calls one of three target methods with the captured message, chosen by kind.
public final class StringTaskRunnable implements StringTask {
    public final int kind;
    public final StringTarget target;
    public final String message;

    /**
     * The parameters come in the order target, message, kind, which differs from the order of the
     * fields.
     */
    public StringTaskRunnable(final StringTarget target, final String message, final int kind) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final String message = this.message;
        final StringTarget target = this.target;
        switch (kind) {
            case 0: target.onStart(message); break;
            case 1: target.onUpdate(message); break;
            default: target.onFinish(message); break;
        }
    }
}
