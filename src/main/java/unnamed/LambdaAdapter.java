/*
 * Adapts two static helper calls to Kotlin's two-argument Function2 interface, with the captured
 * values held in payload and extra. Kind 0 folds a coroutine context element: payload is a
 * CoroutineContext array, extra is a FoldIndexRef, and the arguments are a Unit and an Element.
 * Any other kind passes two strings to f0.a along with the W payload and the f0 extra. A kind
 * paired with mismatched payload types fails with ClassCastException inside invoke.
 */
package unnamed;

import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.W;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

// ================================================================================
// Lambda receiver adapter family (Function2 implementations)
// ================================================================================

public final class LambdaAdapter implements Function2 {

    public final int kind;
    public final Serializable payload;
    public final Object extra;

    public LambdaAdapter(Serializable payload, Object extra, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        switch (kind) {
            case 0:
                return CombinedContext.b((CoroutineContext[]) payload, (FoldIndexRef) extra, (Unit) value1,
                        (CoroutineContext.Element) value2);
            default:
                return com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.f0.a((W) payload,
                        (com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.f0) extra, (String) value1,
                        (String) value2);
        }
    }
}
