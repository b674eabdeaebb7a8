/*
 * Bridges the Samsung Pay status callback into a Kotlin coroutine. onSuccess reads three values
 * from the result bundle, using keys rebuilt by decode, logs them, and resumes the continuation
 * with a SamsungPaySdkCallbackInfo that carries the bundle and an empty card list. onFail decodes
 * a message and passes it with the error code, bundle and continuation to
 * SamsungPayHelper.reportError. decode reconstructs a string in fixed stages: an optional
 * per-character transform of encodedChars, a slice copy, an optional chained transform, a
 * rotation, a reversal and a subtraction. It calls its reflective helpers through methods cached
 * in ByteTable.methodCache. The static int fields are counters shared across instances, each
 * stepped modulo 128.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay;

import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;


public final class StatusCallback implements StatusListener {
    /**
     * Every write to these counters reduces modulo 128, so after any update each lies in 0..127.
     */
    private static int stateLast;
    private static int stateNext;
    /**
     * The coroutine waiting for the status; it is resumed directly on success and handed to
     * reportError on failure.
     */
    private Continuation<SamsungPaySdkCallbackInfo> continuation;
    private SamsungPayHelper session;
    private static int tempA;
    private static int stateIndex;
    /**
     * Source characters for decode; it transforms them as a whole before it slices them.
     */
    private static char[] encodedChars;

    public StatusCallback(Continuation<? super SamsungPaySdkCallbackInfo> continuation, SamsungPayHelper session) {
        // Dropping the wildcard lets resumeWith take a SamsungPaySdkCallbackInfo.
        this.continuation = (Continuation<SamsungPaySdkCallbackInfo>) continuation;
        this.session = session;
    }

    @Override
    public void onFail(int i, @Nullable Bundle bundle) {
        tempA = (stateIndex + 109) % 128;
        Object[] decoded = new Object[1];
        decode(new int[]{}, "", false, decoded);
        // intern() yields the pooled instance of the decoded message, which is reported together
        // with the SDK code and bundle.
        session.reportError(i, bundle, continuation, ((String) decoded[0]).intern());
        int i1 = tempA + 47;
        stateIndex = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void onSuccess(int i, @Nullable Bundle bundle) {
        String string;
        String string2;
        String string3;
        Logger logger = Logger.INSTANCE;
        StringBuilder sb = new StringBuilder();
        // For a null bundle no key is decoded, the three values stay null, and the log shows
        // "null" for each of them.
        if (bundle != null) {
            int i2 = tempA + 5;
            stateIndex = i2 % 128;
            if (i2 % 2 == 0) {
                Object[] decoded = new Object[1];
                decode(new int[]{}, "", false, decoded);
                string = bundle.getString(((String) decoded[0]).intern());
            } else {
                Object[] decoded = new Object[1];
                decode(new int[]{}, "", false, decoded);
                string = bundle.getString(((String) decoded[0]).intern());
            }
            stateIndex = (tempA + 41) % 128;
        } else {
            tempA = (stateIndex + 7) % 128;
            string = null;
        }
        sb.append("");
        sb.append(bundle);
        sb.append("");
        sb.append(string);
        // The second key is decoded with reversal switched on, so it uses a different stage path
        // from the first.
        if (bundle != null) {
            tempA = (stateIndex + 89) % 128;
            Object[] decoded2 = new Object[1];
            decode(new int[]{}, "", true, decoded2);
            string2 = bundle.getString(((String) decoded2[0]).intern());
        } else {
            string2 = null;
        }
        sb.append("");
        sb.append(string2);
        // The third value is read exactly like the second, with reversal also switched on.
        if (bundle != null) {
            Object[] decoded3 = new Object[1];
            decode(new int[]{}, "", true, decoded3);
            string3 = bundle.getString(((String) decoded3[0]).intern());
        } else {
            string3 = null;
        }
        sb.append("");
        sb.append(string3);
        logger.log(sb.toString());
        // The status result reaches the caller only through the bundle in the fourth slot; the
        // card list slot gets a new empty ArrayList.
        continuation.resumeWith(new SamsungPaySdkCallbackInfo(-1, null, new ArrayList<>(), bundle, null, null));
    }

    // Decodes an obfuscated string and stores it in workValues[0].
    private static void decode(int[] startIndex, String identifiers, boolean shouldReverseValues, Object[] workValues) {
        // All failures, checked or not, end in the outer catch and are rethrown unchanged.
        try {
            // A null identifiers string leaves identifierBytes null, and that skips the chained
            // transform stage.
            byte[] identifierBytes = (byte[]) (identifiers != null ? identifiers.getBytes("") : identifiers);
            DecodeState decodeState = new DecodeState();
            // The startIndex array layout is: [0] slice start, [1] slice length, [2] amount
            // subtracted from each character, and [3] rotation count. It needs at least four
            // elements.
            int substringStart = startIndex[0];
            int substringEnd = startIndex[1];
            int timesToSubtract = startIndex[2];
            int shiftsRight = startIndex[3];
            char[] tempEncodedChars = encodedChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decoding:
            {
                // Maps every source character through a cached reflective method. When the counter
                // sum is even the loop starts at 1, so slot 0 of the new array keeps its default
                // '\0'.
                if (tempEncodedChars != null) {
                    int currentIndex1 = stateLast + 121;
                    stateNext = currentIndex1 % 128;
                    int avail3;
                    char[] tempWorkChars3;
                    int i;
                    if (currentIndex1 % 2 == 0) {
                        avail3 = tempEncodedChars.length;
                        tempWorkChars3 = new char[avail3];
                        i = 1;
                    } else {
                        avail3 = tempEncodedChars.length;
                        tempWorkChars3 = new char[avail3];
                        i = 0;
                    }
                    for (; i < avail3; i++) {
                        char encoded = tempEncodedChars[i];
                        char ch1;
                        try {
                            Object[] args = {(int) encoded};
                            Map methodCache = ByteTable.methodCache;
                            Object method = methodCache.get(880768612);
                            if (method == null) {
                                method = ((Class) ByteTable.invokeMixedMethod(TextUtils.lastIndexOf("", '0') + 1,
                                        49 - (ViewConfiguration.getTouchSlop() >> 8),
                                        (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 5569)))
                                        .getMethod("", intType);
                                methodCache.put(880768612, method);
                            }
                            ch1 = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break decoding;
                        }
                        tempWorkChars3[i] = ch1;
                    }
                    // Later stages read this mapped copy; the static array itself is never
                    // modified.
                    tempEncodedChars = tempWorkChars3;
                }
                // The copy throws if start plus length runs past the source array.
                char[] tempWorkChars1 = new char[substringEnd];
                System.arraycopy(tempEncodedChars, substringStart, tempWorkChars1, 0, substringEnd);
                // Each output character depends on the current input character and the previous
                // output character, which starts at '\0'. A flag byte of 1 selects one method and
                // any other value selects the other. identifierBytes must hold at least
                // substringEnd bytes.
                if (identifierBytes != null) {
                    stateNext = (stateLast + 85) % 128;
                    char[] ac1 = new char[substringEnd];
                    decodeState.index = 0;
                    char previous = '\0';
                    while (true) {
                        int index = decodeState.index;
                        if (index >= substringEnd) {
                            tempWorkChars1 = ac1;
                            break;
                        }
                        if (identifierBytes[index] == 1) {
                            stateNext = (stateLast + 27) % 128;
                            char current = tempWorkChars1[index];
                            char ch4;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ByteTable.methodCache;
                                Object method = methodCache.get(-1498877757);
                                if (method == null) {
                                    int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                                    int sizeOffset = 49 - View.getDefaultSize(0, 0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    method = ((Class) ByteTable.invokeMixedMethod(packedPositionGroup, sizeOffset,
                                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 5568)))
                                            .getMethod("", intType, intType);
                                    methodCache.put(-1498877757, method);
                                }
                                ch4 = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break decoding;
                            }
                            ac1[index] = ch4;
                        } else {
                            char current = tempWorkChars1[index];
                            char ch7;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ByteTable.methodCache;
                                Object method = methodCache.get(1908585858);
                                if (method == null) {
                                    method = ((Class) ByteTable.invokeMixedMethod(ViewConfiguration.getScrollDefaultDelay() >> 16,
                                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 49,
                                            (char) (KeyEvent.normalizeMetaState(0) + 5569))).getMethod("", intType, intType);
                                    methodCache.put(1908585858, method);
                                }
                                ch7 = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break decoding;
                            }
                            ac1[index] = ch7;
                        }
                        // Chains the stage: the character just produced becomes the second
                        // argument for the next position.
                        previous = ac1[decodeState.index];
                        // The cursor is passed as both arguments; the while loop ends only once
                        // its index reaches substringEnd, so this call must advance it.
                        try {
                            Object[] args = new Object[2];
                            args[1] = decodeState;
                            args[0] = decodeState;
                            Map methodCache = ByteTable.methodCache;
                            Object method = methodCache.get(-2034608640);
                            if (method == null) {
                                method = ((Class) ByteTable.invokeMixedMethod(ViewConfiguration.getDoubleTapTimeout() >> 16,
                                        (KeyEvent.getMaxKeyCode() >> 16) + 49,
                                        (char) (5569 - (android.os.Process.myTid() >> 22))))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-2034608640, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break decoding;
                        }
                    }
                }
                // Rotates left by shiftsRight. For example, with length 5 and a shift of 2,
                // "abcde" becomes "cdeab", because a and b move to slots 3 and 4 and c, d and e
                // move to slots 0 to 2. A shift larger than the length makes remaining negative
                // and the copy throws.
                if (shiftsRight > 0) {
                    char[] tempWorkChars4 = new char[substringEnd];
                    System.arraycopy(tempWorkChars1, 0, tempWorkChars4, 0, substringEnd);
                    int remaining = substringEnd - shiftsRight;
                    System.arraycopy(tempWorkChars4, 0, tempWorkChars1, remaining, shiftsRight);
                    System.arraycopy(tempWorkChars4, shiftsRight, tempWorkChars1, 0, remaining);
                }
                // Reverses the whole slice; for example, "cdeab" becomes "baedc".
                if (shouldReverseValues) {
                    stateNext = (stateLast + 31) % 128;
                    char[] tempWorkChars2 = new char[substringEnd];
                    decodeState.index = 0;
                    while (decodeState.index < substringEnd) {
                        tempWorkChars2[decodeState.index] = tempWorkChars1[(substringEnd - decodeState.index) - 1];
                        decodeState.index++;
                    }
                    tempWorkChars1 = tempWorkChars2;
                }
                // Subtracts startIndex[2] from each character. The compound assignment narrows
                // back to char, so the result wraps modulo 65536; for example, 'd' (100) minus 3
                // gives 'a' (97).
                if (timesToSubtract > 0) {
                    decodeState.index = 0;
                    while (decodeState.index < substringEnd) {
                        tempWorkChars1[decodeState.index] -= startIndex[2];
                        decodeState.index++;
                    }
                }
                workValues[0] = new String(tempWorkChars1);
                return;
            }
            // Method.invoke wraps exceptions from the target in InvocationTargetException, so the
            // underlying cause is rethrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, and erasure makes the cast a no-op, so
     * the original throwable propagates without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Initial counter values and decode source, set once when the class loads.
        tempA = 0;
        stateIndex = 1;
        stateLast = 0;
        stateNext = 1;
        encodedChars = new char[]{};
    }
}
