// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): the card manager's binder interface, on a device without Samsung Pay: a binder is cast
// only when it holds this interface locally, as no Samsung Pay service runs to answer remotely.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.IBinder;
import android.os.IInterface;

public interface ISCardManager extends IInterface {
    final class Stub {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.samsungpay.v2.card.ISCardManager";

        private Stub() {
        }

        public static ISCardManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISCardManager ? (ISCardManager) local : null;
        }
    }
}
