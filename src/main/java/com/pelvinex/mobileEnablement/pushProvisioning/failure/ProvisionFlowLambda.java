/*
 * Runs one step of a provisioning flow as a Kotlin suspend lambda that captures an action code, a
 * ProvisionHandler, two flags and an Intent. invoke passes its arguments to invokeWithScope, which
 * builds a fresh copy through create and starts it with invokeSuspend. invokeSuspend uses the
 * action code to pick one of three handler calls. It records a state label before each call, so a
 * resumed run knows which call it was waiting on. A private helper builds strings through
 * reflective per-character transforms, and the class uses it for a log line and an error message.
 * The static counters are shared by all instances and change on each call.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState;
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

final class ProvisionFlowLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * Shared mixing counters, reassigned with "% 128" during decoding. Since they start at 1 and
     * 0, they stay within 0..127.
     */
    private static int counterA = 1;
    private static int counterB = 0;
    /**
     * Source character table that decodeString maps character by character and then slices by
     * offset and length.
     */
    private static char[] payloadChars = {};

    private static int sequence = 1;
    private static int sequenceOut = 0;

    /**
     * Resume label: 0 means a fresh run, and 1, 2 or 3 is set just before the matching handler
     * call. Any other value reaches the error branch in invokeSuspend.
     */
    private int state;

    /**
     * Picks the branch: -1 dispatches the activity result, 0 logs and then checks card status, and
     * any other value runs failure handling.
     */
    private int action;
    private ProvisionHandler provisioner;
    private boolean reprovision;
    private boolean silent;
    private Intent intent;

    /**
     * The arity of 2 passed to SuspendLambda matches Function2, the scope plus the completion
     * continuation.
     */
    public ProvisionFlowLambda(int actionCode, ProvisionHandler handler, boolean reprovisionFlag, boolean silentFlag, Intent intent, Continuation<? super ProvisionFlowLambda> continuation) {
        super(2, (Continuation) continuation);
        this.action = actionCode;
        this.provisioner = handler;
        this.reprovision = reprovisionFlag;
        this.silent = silentFlag;
        this.intent = intent;
    }

    // Decodes the obfuscated payload selected by keys and stores the result in out[0].
    private static void decodeString(int[] keys, String mask, boolean reverse, Object[] out) {
        try {
            // A null mask yields null bytes, which skips the whole unmask stage below.
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;
            DecodeState decodeState = new DecodeState();
            // Key layout: keys[0] is the start offset, keys[1] the output length, keys[2] the
            // amount subtracted from each character, and keys[3] the rotation. keys must hold at
            // least four ints.
            int offset = keys[0];
            int length = keys[1];
            int shift = keys[2];
            int rotation = keys[3];
            char[] source = payloadChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            // Any reflective failure inside this block breaks out to the unwrap-and-rethrow code
            // after it, so out[0] is left unset.
            decode:
            {
                if (source != null) {
                    int count = source.length;
                    char[] resolved = new char[count];
                    int index = 0;
                    // The parity of counterB + 83 decides which branch builds the lookup
                    // arguments. Both branches map source[index] through the same cached method
                    // key.
                    while (index < count) {
                        int step = counterB + 83;
                        counterA = step % 128;
                        if (step % 2 == 0) {
                            char c = source[index];
                            char value;
                            try {
                                Object[] args = {(int) c};
                                Map cache = ByteTable.methodCache;
                                // Method lookups are cached in ByteTable.methodCache by integer
                                // key. The first miss resolves the class through invokeMixedMethod
                                // and getMethod, and later characters reuse the stored Method.
                                Object method = cache.get(880768612);
                                if (method == null) {
                                    method = ((Class) ByteTable.invokeMixedMethod(KeyEvent.getDeadChar(0, 0),
                                            View.resolveSizeAndState(0, 0, 0) + 49,
                                            (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 5569)))
                                            .getMethod("", intType);
                                    cache.put(880768612, method);
                                }
                                // A null receiver means a static method is invoked. Its boxed
                                // Character result is unboxed into the table.
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            resolved[index] = value;
                        } else {
                            char c = source[index];
                            char value;
                            try {
                                Object[] args = {(int) c};
                                Map cache = ByteTable.methodCache;
                                Object method = cache.get(880768612);
                                if (method == null) {
                                    method = ((Class) ByteTable.invokeMixedMethod(ViewConfiguration.getScrollBarSize() >> 8,
                                            49 - KeyEvent.getDeadChar(0, 0),
                                            (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 5569)))
                                            .getMethod("", intType);
                                    cache.put(880768612, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            resolved[index] = value;
                            index++;
                        }
                    }
                    // Later stages read from the mapped table instead of the raw one.
                    source = resolved;
                }
                char[] chars = new char[length];
                // Takes the slice source[offset .. offset+length-1]. For example, offset 2 and
                // length 3 copy source[2], source[3] and source[4]. A slice past the end throws
                // IndexOutOfBoundsException.
                System.arraycopy(source, offset, chars, 0, length);
                // Unmask stage. Each position is mapped from its current char and the previous
                // output char. A mask byte of 1 selects one cached method and any other value
                // another. maskBytes must be at least length long.
                if (maskBytes != null) {
                    char[] unmasked = new char[length];
                    decodeState.index = 0;
                    counterB = (counterA + 3) % 128;
                    char previous = '\0';
                    while (true) {
                        int position = decodeState.index;
                        if (position >= length) {
                            chars = unmasked;
                            break;
                        }
                        if (maskBytes[position] == 1) {
                            char current = chars[position];
                            char value;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ByteTable.methodCache;
                                Object method = cache.get(-1498877757);
                                if (method == null) {
                                    int first = ViewConfiguration.getTapTimeout() >> 16;
                                    int second = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 49;
                                    float minVolume = AudioTrack.getMinVolume();
                                    method = ((Class) ByteTable.invokeMixedMethod(first, second,
                                            (char) (5569 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))))
                                            .getMethod("", intType, intType);
                                    cache.put(-1498877757, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            unmasked[position] = value;
                        } else {
                            char current = chars[position];
                            char value;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ByteTable.methodCache;
                                Object method = cache.get(1908585858);
                                if (method == null) {
                                    method = ((Class) ByteTable.invokeMixedMethod(ViewConfiguration.getMaximumDrawingCacheSize() >> 24,
                                            49 - Color.blue(0), (char) (5569 - TextUtils.getOffsetBefore("", 0))))
                                            .getMethod("", intType, intType);
                                    cache.put(1908585858, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            unmasked[position] = value;
                        }
                        // Chains the output: the char just produced becomes the "previous" input
                        // for the next position.
                        previous = unmasked[decodeState.index];
                        // This loop never advances decodeState.index by itself. Progress through
                        // the positions depends on this reflective call, which receives
                        // decodeState as both arguments, updating that index.
                        try {
                            Object[] args = new Object[2];
                            args[1] = decodeState;
                            args[0] = decodeState;
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(-2034608640);
                            if (method == null) {
                                method = ((Class) ByteTable.invokeMixedMethod(TextUtils.indexOf("", "", 0),
                                        (android.os.Process.myPid() >> 22) + 49,
                                        (char) (View.resolveSizeAndState(0, 0, 0) + 5569)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-2034608640, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                    }
                }
                // Rotates left by rotation places. For example, "abcde" with rotation 2 becomes
                // "cdeab": copy[0..1] goes to chars[3..4] and copy[2..4] goes to chars[0..2]. A
                // rotation larger than length makes split negative and the copy throws.
                if (rotation > 0) {
                    counterA = (counterB + 47) % 128;
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // Reverse stage. In the odd branch, position p takes chars[length - p - 1], so
                // with length 3, "abc" becomes "cba".
                if (reverse) {
                    char[] reversed = new char[length];
                    decodeState.index = 0;
                    while (true) {
                        int position = decodeState.index;
                        if (position >= length) {
                            break;
                        }
                        int step = counterB + 95;
                        counterA = step % 128;
                        if (step % 2 == 0) {
                            reversed[position] = chars[length * position];
                        } else {
                            reversed[position] = chars[length - position - 1];
                            position++;
                        }
                        decodeState.index = position;
                    }
                    chars = reversed;
                }
                // Subtracts keys[2] from each char, with wraparound modulo 65536. For example, 'e'
                // (101) with shift 4 becomes 'a' (97).
                if (shift > 0) {
                    decodeState.index = 0;
                    while (true) {
                        int position = decodeState.index;
                        if (position >= length) {
                            break;
                        }
                        counterB = (counterA + 109) % 128;
                        chars[position] -= keys[2];
                        position++;
                        decodeState.index = position;
                    }
                }
                out[0] = new String(chars);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // Rethrowing the cause surfaces the target's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Routes checked and unchecked throwables alike out of this method without a throws
            // clause.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds a fresh copy bound to completion and runs its first step with Unit as the resume
     * value.
     */
    @Nullable
    public final Object invokeWithScope(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> completion) {
        int i = sequence + 117;
        sequenceOut = i % 128;
        int parity = i % 2;
        ProvisionFlowLambda provisionFlowLambda = (ProvisionFlowLambda) (Continuation) create(scope, completion);
        Unit unit = Unit.a;
        if (parity != 0) {
            provisionFlowLambda.invokeSuspend(unit);
            throw null;
        }
        return provisionFlowLambda.invokeSuspend(unit);
    }

    /**
     * Copies the captured values into a new instance. The new instance starts with state 0,
     * because state is not copied.
     */
    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        ProvisionFlowLambda provisionFlowLambda = new ProvisionFlowLambda(this.action, this.provisioner, this.reprovision, this.silent, this.intent, (Continuation<? super ProvisionFlowLambda>) completion);
        int i = sequenceOut;
        sequence = (i + 29) % 128;
        return (Continuation) provisionFlowLambda;
    }

    /**
     * Function2 entry point. It casts its untyped arguments and delegates to invokeWithScope.
     */
    @Override
    public Object invoke(Object scope, Object completion) {
        sequenceOut = (sequence + 117) % 128;
        Object result = invokeWithScope((CoroutineScope) scope, (Continuation<? super Unit>) completion);
        int i = sequenceOut + 87;
        sequence = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return result;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // Handler calls that return this marker have suspended. This method then returns the
        // marker, and the coroutine machinery calls back later with the result.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int state = this.state;
        // Resume path. Labels 1, 2 and 3 only rethrow a failed result and then fall through to
        // Unit. Any other label throws IllegalStateException carrying a decoded message.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    ResultKt.throwOnFailure(result);
                    sequenceOut = (sequence + 23) % 128;
                } else {
                    if (state != 3) {
                        int[] keys = {};
                        Object[] out = new Object[1];
                        decodeString(keys, "",
                                false, out);
                        String message = ((String) out[0]).intern();
                        throw new IllegalStateException(message);
                    }
                    ResultKt.throwOnFailure(result);
                }
            } else {
                ResultKt.throwOnFailure(result);
            }
        } else {
            // Fresh run: a failure passed in as the start value is rethrown before any branch
            // runs.
            ResultKt.throwOnFailure(result);
            int action = this.action;
            if (action == -1) {
                ProvisionHandler provisioner = this.provisioner;
                boolean reprovision = this.reprovision;
                boolean silent = this.silent;
                Intent intent = this.intent;
                // The label is set before the call, so a later resume lands in the state 1 branch.
                this.state = 1;
                if (ProvisionHandler.dispatchActivityResult(provisioner, reprovision, silent, intent, this) == suspended) {
                    int i = sequence + 43;
                    sequenceOut = i % 128;
                    if (i % 2 != 0) {
                        throw null;
                    }
                    return suspended;
                }
            } else if (action != 0) {
                ProvisionHandler provisioner = this.provisioner;
                this.state = 3;
                if (ProvisionHandler.dispatchHandleFailure(provisioner, this) == suspended) {
                    return suspended;
                }
            } else {
                // Action 0 logs a decoded message, then checks card status and resumes as state 2.
                Logger logger = Logger.INSTANCE;
                int[] keys = {};
                Object[] out = new Object[1];
                decodeString(keys, "",
                        false, out);
                logger.log(((String) out[0]).intern());
                ProvisionHandler provisioner = this.provisioner;
                boolean reprovision = this.reprovision;
                boolean silent = this.silent;
                this.state = 2;
                if (ProvisionHandler.invokeCheckCardStatus(provisioner, reprovision, silent, this) == suspended) {
                    return suspended;
                }
                sequenceOut = (sequence + 23) % 128;
            }
        }
        // Reached when the chosen handler completed without suspending, or after a resume branch.
        return Unit.a;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
