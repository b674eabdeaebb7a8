/*
 * Runnable that acts on the value in a shared Ref.ObjectRef when it runs. Type 0 hands that value to
 * the pending VisaWalletPlugin result and also sends it as a "challenge3DSResult" call. Other
 * types invoke the value as a Function0 if it is set.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class DelayedCallback implements Runnable {
    public final int type;
    public final Ref.ObjectRef holder;

    public DelayedCallback(Ref.ObjectRef batchHolder, int type) {
        this.type = type;
        this.holder = batchHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                VisaWalletPlugin instance = VisaWalletPlugin.INSTANCE;
                MethodChannel.Result lastResult = instance.getLastResult();
                if (lastResult != null) {
                    lastResult.success(this.holder.element);
                }
                // Clearing lastResult after the reply means a later run finds no callback and
                // cannot answer twice. The method call still goes out, so element must be a Map.
                instance.setLastResult(null);
                instance.invokeMethod("challenge3DSResult", (Map) this.holder.element);
                return;
            default:
                Ref.ObjectRef batchHolder = this.holder;
                Function0 batch = (Function0) batchHolder.element;
                if (batch != null) {
                    batch.invoke();
                }
                return;
        }
    }
}
