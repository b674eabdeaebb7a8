/*
 * A failed operation result that carries a numeric code and the causing throwable alongside the
 * context and status.
 */
package unnamed;

public final class FailureResult extends OperationResult {
    public final int code;
    public final Throwable cause;

    public FailureResult(CallContext callContext, CallStatus callStatus, int i, Throwable th) {
        super(callContext, callStatus);
        this.code = i;
        this.cause = th;
    }
}
