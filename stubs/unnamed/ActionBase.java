package unnamed;

import android.os.Bundle;

/* Stand-in for a renamed request-action base absent from the tree: it carries a request id, a code
 * and the request bundle, receives the reply bundle in onResult and keeps what complete() is given. */
public abstract class ActionBase {
    public final int requestId;
    public final int code;
    public final Bundle bundle;
    public Object result;
    public boolean completed;

    public ActionBase(int requestId, int code, Bundle bundle) {
        this.requestId = requestId;
        this.code = code;
        this.bundle = bundle;
    }

    public abstract void onResult(Bundle bundle);

    public abstract boolean isSuccessful();

    public void complete(Object value) {
        this.result = value;
        this.completed = true;
    }
}
