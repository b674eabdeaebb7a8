/*
 * Action that completes with the reply's "data" bundle, and whose isSuccessful returns false
 * whatever the reply holds.
 */
package unnamed;

import android.os.Bundle;

public final class DataResponseAction extends ActionBase {
    public DataResponseAction(int requestId, int code, Bundle bundle) {
        super(requestId, code, bundle);
    }

    @Override
    public final void onResult(Bundle reply) {
        Bundle data = reply.getBundle("data");
        // A reply without a "data" bundle completes with Bundle.EMPTY, so complete never receives
        // null.
        complete(data == null ? Bundle.EMPTY : data);
    }

    @Override
    public final boolean isSuccessful() {
        return false;
    }
}
