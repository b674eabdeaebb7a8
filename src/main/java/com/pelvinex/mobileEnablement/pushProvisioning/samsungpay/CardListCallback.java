/*
 * Bridges the Samsung Pay card-list callback into a Kotlin coroutine. On success the card list is
 * logged, wrapped in a SamsungPaySdkCallbackInfo and used to resume the stored continuation. On
 * failure a message string is rebuilt by decode and handed to SamsungPayHelper.reportError
 * together with the error code, the bundle and the continuation. decode builds that string from a
 * slice of encodedChars through methods it looks up reflectively on classes supplied by ByteTable
 * and caches in ByteTable.methodCache. The static int fields are counters shared by every
 * instance, each stepped modulo 128.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;


public final class CardListCallback implements GetCardListener {
    /**
     * The coroutine waiting for the card list: onSuccess resumes it directly, and onFail passes it
     * to reportError.
     */
    private Continuation<SamsungPaySdkCallbackInfo> continuation;
    /**
     * Receives the failure code, bundle, continuation and decoded message in onFail.
     */
    private SamsungPayHelper session;
    /**
     * Every write to these counters reduces modulo 128, so each stays within 0..127.
     */
    private static int tempA;
    /**
     * Fixed key that decode passes as the third argument of the per-character transform on every
     * call.
     */
    private static long identifierInt;
    private static int stateIndex;
    private static int stateLast;
    private static int stateNext;
    /**
     * Source characters that decode reads from its start offset onward.
     */
    private static char[] encodedChars;

    public CardListCallback(Continuation<? super SamsungPaySdkCallbackInfo> continuation, SamsungPayHelper session) {
        // The cast drops the wildcard so resumeWith can take a SamsungPaySdkCallbackInfo, which
        // any continuation of that type or a supertype accepts.
        this.continuation = (Continuation<SamsungPaySdkCallbackInfo>) continuation;
        this.session = session;
    }

    @Override
    public void onFail(int i, @Nullable Bundle bundle) {
        tempA = (stateIndex + 109) % 128;
        // The slice start, per-character key and length for decode are each computed from platform
        // calls rather than written as plain constants.
        int offset = ViewConfiguration.getEdgeSlop() >> 16;
        char key = (char) (12353 - ExpandableListView.getPackedPositionChild(0L));
        int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 13;
        Object[] decoded = new Object[1];
        decode(offset, key, length, decoded);
        // intern() returns the canonical pooled instance of the decoded message before it is
        // reported with the SDK's error code and bundle.
        session.reportError(i, bundle, continuation, ((String) decoded[0]).intern());
        stateIndex = (tempA + 27) % 128;
    }

    @Override
    public void onSuccess(@Nullable List<Card> list) {
        // String concatenation prints a null list as "null", so logging never fails on a missing
        // list.
        Logger.INSTANCE.log("SamsungPay: success = doGetAllCards = " + list);
        // The list goes into the third slot of the result and is passed on even when it is null.
        continuation.resumeWith(new SamsungPaySdkCallbackInfo(-1, null, list, null, null, null));
        // Advances the shared counter; its parity is tested just below.
        int i = tempA + 101;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    // Decodes t characters of encodedChars from startIndex and stores the result in workValues[0].
    private static void decode(int startIndex, char repeatTimes, int t, Object[] workValues) {
        // Runs two passes: the first turns each source character into a long through two
        // reflective calls, and the second narrows each long to a char and builds the String.
        try {
            DecodeCursor decodeCursor = new DecodeCursor();
            // One long per output character; both passes index it by the shared cursor.
            long[] decodedValues = new long[t];
            decodeCursor.index = 0;
            stateLast = (stateNext + 63) % 128;
            Throwable failure;
            while (true) {
                int index = decodeCursor.index;
                // The first pass ends only when the cursor reaches t; the second pass then reuses
                // the same cursor from 0.
                if (index >= t) {
                    char[] decodeArray = new char[t];
                    decodeCursor.index = 0;
                    stateNext = (stateLast + 11) % 128;
                    while (true) {
                        int charIndex = decodeCursor.index;
                        if (charIndex >= t) {
                            workValues[0] = new String(decodeArray);
                            return;
                        }
                        // Narrowing the long to char keeps its low 16 bits.
                        decodeArray[charIndex] = (char) (int) decodedValues[charIndex];
                        try {
                            // The cursor is passed as both arguments to the cached method. The
                            // loop only ends once decodeCursor.index reaches t, so this call is
                            // what moves it forward.
                            Object[] args = new Object[2];
                            args[1] = decodeCursor;
                            args[0] = decodeCursor;
                            Map methodCache = ByteTable.methodCache;
                            // The integer key means the reflective lookup happens only on the
                            // first miss, and later calls reuse the cached Method.
                            Object method = methodCache.get(-1187315196);
                            if (method == null) {
                                method = ((Class) ByteTable.invokeMixedMethod(TextUtils.getCapsMode("", 0, 0), 49 - Drawable.resolveOpacity(0, 0),
                                        (char) (5569 - (ViewConfiguration.getKeyRepeatDelay() >> 16))))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-1187315196, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            // Any failure leaves both loops and goes to the unwrapping code after
                            // the outer loop.
                            failure = throwable;
                            break;
                        }
                    }
                    // Reached only through the inner break, so failure is always set here.
                    break;
                }
                // Throws ArrayIndexOutOfBoundsException if startIndex + t exceeds encodedChars;
                // the outer catch rethrows it unchanged.
                char encoded = encodedChars[startIndex + index];
                Object[] args;
                Map methodCache;
                Object method;
                try {
                    args = new Object[]{(int) encoded};
                    methodCache = ByteTable.methodCache;
                    method = methodCache.get(880917567);
                } catch (Throwable throwable) {
                    failure = throwable;
                    break;
                }
                Class<Integer> intType = int.class;
                Long c;  // Long value to be extracted.
                try {
                    if (method == null) {
                        method = ((Class) ByteTable.invokeMixedMethod(View.resolveSize(0, 0),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 49,
                                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 5569))).getMethod("", intType);
                        methodCache.put(880917567, method);
                    }
                    // The reflective method must return a Long or the cast throws
                    // ClassCastException; its value becomes the first argument of the keyed
                    // transform.
                    c = (Long) ((Method) method).invoke(null, args);
                    c.longValue();
                } catch (Throwable throwable) {
                    failure = throwable;
                    break;
                }
                long position = decodeCursor.index;
                long key = identifierInt;
                long decodedValue;
                try {
                    // The arguments, in order, are the intermediate value, the cursor position,
                    // identifierInt and the key character.
                    Object[] keyArgs = new Object[4];
                    keyArgs[3] = (int) repeatTimes;
                    keyArgs[2] = key;
                    keyArgs[1] = position;
                    keyArgs[0] = c;
                    Object keyMethod = methodCache.get(-48818808);
                    if (keyMethod == null) {
                        Class ownerClass = (Class) ByteTable.invokeMixedMethod(TextUtils.indexOf("", "", 0), View.resolveSizeAndState(0, 0, 0) + 49,
                                (char) (5568 - TextUtils.lastIndexOf("", '0', 0)));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = intType;
                        keyMethod = ownerClass.getMethod("", parameterTypes);
                        methodCache.put(-48818808, keyMethod);
                    }
                    decodedValue = (Long) ((Method) keyMethod).invoke(null, keyArgs);
                } catch (Throwable throwable) {
                    failure = throwable;
                    break;
                }
                // Each output slot is written exactly once, at the position the cursor held when
                // this iteration started.
                decodedValues[index] = decodedValue;
                try {
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = decodeCursor;
                    advanceArgs[0] = decodeCursor;
                    Object advanceMethod = methodCache.get(-1187315196);
                    if (advanceMethod == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        advanceMethod = ((Class) ByteTable.invokeMixedMethod((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                - 1, (ViewConfiguration.getWindowTouchSlop() >> 8) + 49,
                                (char) (5569 - (ViewConfiguration.getTouchSlop() >> 8))))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(-1187315196, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, advanceArgs);
                    // Continues to the next character only after the cursor advance succeeds;
                    // otherwise control falls through to break.
                    continue;
                } catch (Throwable throwable) {
                    failure = throwable;
                }
                break;
            }
            // Method.invoke wraps exceptions from the called method in InvocationTargetException,
            // so the cause is preferred when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Lets a checked throwable escape this method without declaring it.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * At the call site T is inferred as RuntimeException. Because the cast is erased, the original
     * throwable is rethrown unchanged, and the RuntimeException return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Starting values for the counters and the decode inputs, set once when the class loads.
        tempA = 0;
        stateIndex = 1;
        stateLast = 0;
        stateNext = 1;
        encodedChars = new char[]{};
        identifierInt = -5699387544885612912L;
    }

}
