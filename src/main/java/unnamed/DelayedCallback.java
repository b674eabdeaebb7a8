/*
 * Runnable that acts on the value in a shared BatchHolder when it runs. Type 0 hands that value to
 * the pending VisaWalletPlugin result and also sends it as a "challenge3DSResult" call. Other
 * types invoke the value as a Function0 if it is set.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class DelayedCallback implements Runnable {
    public final int type;
    public final BatchHolder holder;

    public DelayedCallback(BatchHolder batchHolder, int i) {
        this.type = i;
        this.holder = batchHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                VisaWalletPlugin instance = VisaWalletPlugin.INSTANCE;
                Callback2 callback2 = VisaWalletPlugin.lastResult;
                if (callback2 != null) {
                    callback2.success(this.holder.element);
                }
                // Clearing lastResult after the reply means a later run finds no callback and
                // cannot answer twice. The method call still goes out, so element must be a Map.
                VisaWalletPlugin.lastResult = null;
                VisaWalletPlugin.invokeMethod("challenge3DSResult", (Map) this.holder.element);
                return;
            default:
                BatchHolder batchHolder = this.holder;
                Function0 function02 = (Function0) batchHolder.element;
                if (function02 != null) {
                    function02.invoke();
                }
                return;
        }
    }
}
