// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): only the binder caster that unnamed.CameraCallbackHelper implements.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.IBinder;
import android.os.IInterface;

public final class StubBase {
    private StubBase() {
    }

    public interface StubCaster {
        IInterface castStub(IBinder binder);
    }
}
