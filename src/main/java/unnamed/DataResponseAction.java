package unnamed;

import android.os.Bundle;

public final class DataResponseAction extends ActionBase {
    public DataResponseAction(int requestId, int code, Bundle bundle) {
        super(requestId, code, bundle);
    }

    @Override
    public final void onResult(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle("data");
        complete(bundle2 == null ? Bundle.EMPTY : bundle2);
    }

    @Override
    public final boolean isSuccessful() {
        return false;
    }
}
