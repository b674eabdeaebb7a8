/*
 * Wraps an already obtained NetworkResult.Success in a suspendable two-argument function that, run
 * in a coroutine, waits one second and then returns that same result. invoke hands off to
 * runSuspend, which builds a fresh instance through create and drives its invokeSuspend state
 * machine, where the label field records whether the delay has begun. A private helper builds the
 * message for an unexpected label by shifting characters, converting them through reflective
 * methods cached in ByteTable.methodCache, then optionally rotating and reversing the result.
 * Static counters are reassigned along each path and kept in 0..127 by the modulo 128.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.auth;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.ShiftCipherState;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.DelayKt;

/**
 * Coroutine that waits one second and then yields the given network result.
 */
public final class ResultDelayTask extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super NetworkResult.Success<PushProvisioningModels.ProvisionResponse>>, Object> {
    private static int decodeCounter;
    private static int decodeSeed = 1;
    private static int flowCounter;
    private static int flowSeed = 1;
    private static int charKey = -1304126997;
    /**
     * Resume point of the state machine: 0 before the delay, 1 once the delay has been requested;
     * any other value makes invokeSuspend throw.
     */
    private int label;
    /**
     * The value handed back after the delay; create passes it unchanged to each new instance.
     */
    private NetworkResult.Success<PushProvisioningModels.ProvisionResponse> result;

    public ResultDelayTask(NetworkResult.Success<PushProvisioningModels.ProvisionResponse> success, Continuation<? super ResultDelayTask> continuation) {
        // Arity 2 matches the Function2 contract of scope plus continuation.
        super(2, (Continuation) continuation);
        this.result = success;
    }

    /**
     * Decodes an obfuscated string by shifting, rotating and optionally reversing its characters.
     */
    private static void decodeShifted(int offset, int length, int rotation, boolean reverse, String encoded, Object[] out) {
        // Any Throwable raised in the body reaches the outer catch and leaves through sneakyThrow,
        // so the method needs no throws clause.
        try {
            int counter = decodeSeed;
            decodeCounter = (counter + 21) % 128;
            Object chars;
            // With a null input, source stays null.
            if (encoded != null) {
                counter += 29;
                decodeCounter = counter % 128;
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            ShiftCipherState state = new ShiftCipherState();
            // Output is sized by length, not by the input string, so only the first length source
            // characters are read.
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                int position = state.index;
                if (position >= length) {
                    // Rotates left by rotation positions; for length 5 and rotation 2, "abcde"
                    // becomes "cdeab". rotation must not exceed length or the array copies throw.
                    if (rotation > 0) {
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        int tail = state.rotation;
                        // Moves the first rotation characters to the end.
                        System.arraycopy(copy, 0, decoded, length - tail, tail);
                        int head = state.rotation;
                        // Moves the remaining characters to the front.
                        System.arraycopy(copy, head, decoded, 0, length - head);
                    }
                    if (reverse) {
                        decodeCounter = (decodeSeed + 7) % 128;
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (true) {
                            int reversePosition = state.index;
                            if (reversePosition >= length) {
                                decoded = reversed;
                                break;
                            }
                            // Mirrors positions, so index 0 takes the last character and index
                            // length-1 takes the first.
                            reversed[reversePosition] = decoded[length - reversePosition - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Map cache = ByteTable.methodCache;
                                // The method is resolved by reflection once and then reused from
                                // the shared cache under this integer key.
                                Object method = cache.get(-98948353);
                                if (method == null) {
                                    method = ((Class) ByteTable.loadDecoderClass(TextUtils.getTrimmedLength(""),
                                            49 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                            (char) (5569 - View.MeasureSpec.getMode(0))))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(-98948353, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // A failure leaves both loops at once and is unwrapped after the
                                // outer loop.
                                failure = thrown;
                                break decode;
                            }
                        }
                    }
                    // Only a complete pass, including optional rotation and reversal, writes a
                    // result into out[0].
                    out[0] = new String(decoded);
                    return;
                }
                decodeCounter = (decodeSeed + 27) % 128;
                // Each character is first offset by the given amount, and the raw source character
                // is also stored in state.sourceChar.
                char shifted = decoded[position] = (char) (offset + (state.sourceChar = source[position]));
                int key = charKey;
                Map cache;
                char converted;
                try {
                    Object[] args = new Object[2];
                    // The shifted character and the static charKey are passed as two int
                    // arguments; the returned Character replaces the shifted value.
                    args[1] = key;
                    args[0] = (int) shifted;
                    cache = ByteTable.methodCache;
                    Object method = cache.get(-8972613);
                    // The class to load is chosen by arguments computed from platform calls; the
                    // lookup runs only on a cache miss.
                    if (method == null) {
                        float pointLength = PointF.length(0.0F, 0.0F);
                        int classIndex = pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1;
                        int classLength = TextUtils.indexOf("", "") + 49;
                        float minVolume = AudioTrack.getMinVolume();
                        Class decoderClass = (Class) ByteTable.loadDecoderClass(classIndex, classLength,
                                (char) (5569 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = decoderClass.getMethod("", parameterTypes);
                        cache.put(-8972613, method);
                    }
                    converted = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // Overwrites the shifted value with the converted one before the state call that
                // follows.
                decoded[position] = converted;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // Reuses the same cache key as the reversal step, so whichever step runs first
                    // fills the entry for both.
                    Object method = cache.get(-98948353);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ByteTable.loadDecoderClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 48,
                                (char) (5569 - TextUtils.getCapsMode("", 0, 0))))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-98948353, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Success goes on to the next character; an exception falls through to the
                    // break below.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Reflective invoke wraps errors thrown by the target, so the underlying cause is
            // rethrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        // A new instance starts with label 0, so every invocation runs the full one-second wait.
        ResultDelayTask resultDelayTask = new ResultDelayTask(this.result, (Continuation) continuation);
        int next = flowSeed + 21;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return (Continuation) resultDelayTask;
    }

    @Nullable
    public final Object runSuspend(@NotNull CoroutineScope coroutineScope,
            @Nullable Continuation<? super NetworkResult.Success<PushProvisioningModels.ProvisionResponse>> continuation) {
        flowCounter = (flowSeed + 117) % 128;
        // The scope argument is passed to create only as the ignored value parameter; the work is
        // driven by invokeSuspend on the fresh instance with Unit as the initial outcome.
        Object invokeSuspend = ((ResultDelayTask) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        int next = flowCounter + 77;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int unreachable = 99 / 0;
        }
        return invokeSuspend;
    }

    @Override
    public Object invoke(CoroutineScope scope,
            Continuation<? super NetworkResult.Success<PushProvisioningModels.ProvisionResponse>> continuation) {
        flowSeed = (flowCounter + 57) % 128;
        // Both arguments pass straight through to runSuspend, and its return value, either the
        // result or the suspension marker, is returned unchanged.
        Object runSuspend = runSuspend((CoroutineScope) scope, (Continuation) continuation);
        int next = flowSeed + 113;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int unreachable = 88 / 0;
        }
        return runSuspend;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object outcome) {
        // Returning this marker tells the caller that the coroutine has suspended and will be
        // resumed later.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int currentLabel = label;
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                // Offset, length and rotation for the error message are computed from platform
                // calls before decoding, and reversal is requested.
                int offset = 121 - Gravity.getAbsoluteGravity(0, 0);
                int length = Drawable.resolveOpacity(0, 0) + 47;
                int rotation = 9 - (android.os.Process.myPid() >> 22);
                Object[] decoded = new Object[1];
                decodeShifted(offset, length, rotation, true,
                        "",
                        decoded);
                String message = ((String) decoded[0]).intern();
                throw new IllegalStateException(message);
            }
            // Resumed after the delay: a failed outcome is rethrown here instead of returning the
            // result.
            ResultKt.throwOnFailure(outcome);
        } else {
            ResultKt.throwOnFailure(outcome);
            // The label is set before delay is called so that resumption lands in the label-1
            // branch.
            label = 1;
            // If delay finishes without suspending, control falls through and the result is
            // returned at once.
            if (DelayKt.delay(1000L, this) == suspended) {
                int next = flowSeed + 95;
                int counter = next % 128;
                flowCounter = counter;
                if (next % 2 != 0) {
                    throw null;
                }
                counter += 17;
                flowSeed = counter % 128;
                if (counter % 2 == 0) {
                    throw null;
                }
                return suspended;
            }
        }
        // Reached either straight after a delay that did not suspend or on resumption with label
        // 1.
        NetworkResult.Success<PushProvisioningModels.ProvisionResponse> success = this.result;
        flowCounter = (flowSeed + 13) % 128;
        return success;
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, propagate as its own type; the method
     * never returns normally, and the declared return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
