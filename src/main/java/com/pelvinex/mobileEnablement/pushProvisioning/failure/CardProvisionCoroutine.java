/*
 * Runs one step that reports how a card provisioning attempt ended. When the captured cancelled
 * flag is set, it logs a decoded message, builds a CancelledByUser error and hands it to the
 * listener that ProvisionHandler.dispatch returns. Otherwise it logs a different decoded message
 * and reports success through the handler's callbacks, using the handler's card id. runSuspend
 * builds a fresh instance through create and runs invokeSuspend on it at once, and invoke forwards
 * to runSuspend. The static counters are shared by every instance, and decodeString builds each
 * log message from a char array.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.listener.ProvisioningListener;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState2;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class CardProvisionCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Passed unchanged as the second int argument to the first reflective helper, for every
     * character decodeString produces.
     */
    private static int decodeKey = -1304127159;
    /**
     * Static, so every instance updates the same pair; the modulo 128 keeps each value in 0..127,
     * e.g. callState 1 makes create set lastState to (1 + 113) % 128 = 114.
     */
    private static int lastState = 0;
    private static int callState = 1;
    /**
     * A separate counter pair that only decodeString reads and writes, kept apart from lastState
     * and callState.
     */
    private static int decodeCallState = 1;
    private static int decodeLastState = 0;
    private int label;
    /**
     * Chooses between the error path and the success path in invokeSuspend; create copies this
     * field, handler and token into each new instance.
     */
    private boolean cancelled;
    private ProvisionHandler handler;
    private VPToken token;

    public CardProvisionCoroutine(boolean cancelled, ProvisionHandler providedHandler, VPToken token, Continuation<? super CardProvisionCoroutine> completion) {
        super(2, (Continuation) completion);
        this.cancelled = cancelled;
        this.handler = providedHandler;
        this.token = token;
    }

    @Nullable
    public final Object runSuspend(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
        int stateBefore = lastState + 53;
        callState = stateBefore % 128;
        int parity = stateBefore % 2;
        Object result = ((CardProvisionCoroutine) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        if (parity == 0) {
            int oldEstimate = 35 / 0;
        }
        int stateAfter = lastState + 17;
        callState = stateAfter % 128;
        if (stateAfter % 2 == 0) {
            int crash = 74 / 0;
        }
        return result;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        // The value argument is ignored; only the three captured inputs and the completion carry
        // over, so every run sees the same inputs.
        CardProvisionCoroutine h = new CardProvisionCoroutine(this.cancelled, this.handler, this.token, (Continuation<? super CardProvisionCoroutine>) completion);
        lastState = (callState + 113) % 128;
        return (Continuation) h;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        lastState = (callState + 55) % 128;
        Object result = runSuspend((CoroutineScope) p1, (Continuation) p2);
        lastState = (callState + 43) % 128;
        return result;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the incoming result holds a failure; runSuspend always passes Unit, so that
        // path continues.
        ResultKt.throwOnFailure(result);
        if (this.cancelled) {
            lastState = (callState + 101) % 128;

            Logger logger = Logger.INSTANCE;
            int offset = 285 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int length = 111 - View.MeasureSpec.getMode(0);
            int shift = 46 - View.getDefaultSize(0, 0);
            Object[] decoded = new Object[1];
            // decodeString has no return value and writes its result into decoded[0], so the
            // one-element array acts as an out parameter; the string is interned before it is
            // logged.
            decodeString(offset, length, shift, true,
                    "",
                    decoded);
            logger.log(((String) decoded[0]).intern());
            // In Kotlin's default-argument convention, mask 2 sets bit 1, so the second parameter,
            // passed here as null, takes its declared default.
            VPError formedError = PushProvisioningErrorMapper.fromNetworkError$default(PushProvisioningErrorMapper.INSTANCE, VPErrorType.CancelledByUser, null, 2, null);
            // The listener comes from ProvisionHandler.dispatch with the handler as its only
            // argument; if that yields null, no error is sent and the method returns null instead
            // of Unit.
            ProvisioningListener listener = (ProvisioningListener) ProvisionHandler.dispatch(new Object[]{this.handler},
                    1917067015, -1917067012, (int) System.currentTimeMillis());
            if (listener != null) {
                lastState = (callState + 31) % 128;
                listener.onError(formedError);
                Unit unit = Unit.INSTANCE;
                lastState = (callState + 83) % 128;
                return unit;
            }
            return null;
        }

        Logger logger = Logger.INSTANCE;
        int offset = View.resolveSize(0, 0) + 286;
        int length = 166 - AndroidCharacter.getMirror('0');
        int shift = 10 - Color.red(0);
        Object[] decoded = new Object[1];
        decodeString(offset, length, shift, false,
                "",
                decoded);
        logger.log(((String) decoded[0]).intern());
        // Unlike the cancelled path, success goes through the handler's callbacks object rather
        // than the dispatched listener. The response holds a one-element list with a new
        // current-device token that copies the status, provision status and reason from token, so
        // token must be non-null here.
        ProvisionHandler.getCallbacks(this.handler)
                .cardProvisioningSuccess(ProvisionHandler.getCardId(this.handler),
                new VPCardProvisioningResponse(kotlin.collections.CollectionsKt.listOf(new VPToken(VPDeviceType.CurrentDevice,
                new VPDeviceDetail(), this.token.getTokenStatus(), this.token.getProvisionStatus(), this.token.getReason()))));
        return Unit.INSTANCE;
    }

    // Decodes an obfuscated string into out[0] using reflectively resolved helper methods.
    private static void decodeString(int offset, int length, int shift, boolean reverse, String encoded, Object[] out) {
        try {
            int targetIndex = decodeLastState + 55;
            decodeCallState = targetIndex % 128;
            if (targetIndex % 2 == 0) {
                int crash = 31 / 0;
            }
            char[] encodedChars = encoded == null ? null : encoded.toCharArray();
            DecodeState2 st = new DecodeState2();
            char[] buffer = new char[length];
            st.index = 0;
            decodeLastState = (decodeCallState + 33) % 128;
            // The loop never increments st.index itself; it ends only because the second
            // reflective call, which receives st, moves the index forward.
            while (st.index < length) {
                int index = st.index;
                // Each encoded char is stored in st.current and offset is added to it; the buffer
                // slot is then overwritten by the mapped char.
                char shifted = buffer[index] = (char) (offset + (st.current = encodedChars[index]));
                int key = decodeKey;
                Map cache;
                char value;
                try {
                    cache = ByteTable.methodCache;
                    int cacheKey = -8972613;
                    // Helper methods are resolved once through ByteTable.invokeMixedMethod and
                    // cached in the shared ByteTable.methodCache under int keys; the second and
                    // third lookups use the same key, so they reuse one cached method.
                    Method method = (Method) cache.get(cacheKey);
                    if (method == null) {
                        int sizeState = View.resolveSizeAndState(0, 0, 0);
                        float minVolume = AudioTrack.getMinVolume();
                        Class<?> clazz = (Class<?>) ByteTable.invokeMixedMethod(
                                sizeState,
                                49 - (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)),
                                (char) (KeyEvent.getDeadChar(0, 0) + 5569));
                        method = clazz.getMethod("", int.class, int.class);
                        cache.put(cacheKey, method);
                    }
                    value = (Character) method.invoke(null, (int) shifted, key);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                buffer[index] = value;

                try {
                    int cacheKey2 = -98948353;
                    Method method2 = (Method) cache.get(cacheKey2);
                    if (method2 == null) {
                        Class<?> clazz = (Class<?>) ByteTable.invokeMixedMethod(
                                Color.argb(0, 0, 0, 0),
                                49 - KeyEvent.keyCodeFromString(""),
                                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 5569));
                        method2 = clazz.getMethod("", Object.class, Object.class);
                        cache.put(cacheKey2, method2);
                    }
                    method2.invoke(null, st, st);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                decodeCallState = (decodeLastState + 103) % 128;
            }
            // Rotates left by shift: with "abcde", length 5 and shift 2, temp[0..2) moves to the
            // end and temp[2..5) to the front, giving "cdeab"; shift must not exceed length.
            if (shift > 0) {
                st.rotation = shift;
                char[] temp = new char[length];
                System.arraycopy(buffer, 0, temp, 0, length);
                System.arraycopy(temp, 0, buffer, length - st.rotation, st.rotation);
                System.arraycopy(temp, st.rotation, buffer, 0, length - st.rotation);
                decodeCallState = (decodeLastState + 35) % 128;
            }
            // Builds a reversed copy, with slot i taking buffer[length - i - 1], and swaps it in
            // as the buffer.
            if (reverse) {
                int start = decodeLastState + 57;
                decodeCallState = start % 128;
                char[] reversed = new char[length];
                st.index = start % 2 == 0 ? 1 : 0;
                while (st.index < length) {
                    int i = st.index;
                    decodeLastState = (decodeCallState + 35) % 128;
                    reversed[i] = buffer[length - i - 1];
                    try {
                        Map cache = ByteTable.methodCache;
                        int cacheKey3 = -98948353;
                        Method method3 = (Method) cache.get(cacheKey3);
                        if (method3 == null) {
                            Class<?> clazz = (Class<?>) ByteTable.invokeMixedMethod(
                                    -1 - android.os.Process.getGidForName(""),
                                    (ViewConfiguration.getScrollBarSize() >> 8) + 49,
                                    (char) (5569 - TextUtils.indexOf("", "", 0, 0)));
                            method3 = clazz.getMethod("", Object.class, Object.class);
                            cache.put(cacheKey3, method3);
                        }
                        method3.invoke(null, st, st);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
                buffer = reversed;
            }
            // Builds the string from the rotated buffer, or from the reversed one when reverse is
            // set.
            out[0] = new String(buffer);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves as an undeclared throwable.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
