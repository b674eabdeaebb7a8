/*
 * Receives Samsung Pay SDK status callbacks and turns them into a result for a suspended Kotlin
 * coroutine. onSuccess derives a data string from the status code and, for status 1, from an
 * error-reason int read from the bundle, then resumes the stored continuation with a
 * SamsungPaySdkCallbackInfo. onFail instead hands the error code, bundle and continuation to the
 * owning SamsungPayHelper. Bundle keys, log messages and some result values are built at run time
 * by the private decode method, which writes its output into a one-element array. The static
 * counters are shared by every instance and every call, and each update takes them modulo 128.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState6;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;


public final class PushStatusListener implements StatusListener {
    private static int ordinalKey;
    private static int retryCount = 1;
    private static int getEnumKey;
    private static int comparableKey = 1;
    /**
     * onSuccess resumes this continuation; onFail passes it to owner.reportError and does not
     * resume it here.
     */
    private Continuation<SamsungPaySdkCallbackInfo> continuation;
    private SamsungPayHelper owner;
    /**
     * Passed through a cached reflected method in decode to get intValue, the amount taken off
     * each looked-up char.
     */
    private static int keySeed = 1361907524;
    /**
     * Together these flags pick decode's branch. isAsciiFlag selects the byte path from str2.
     * Otherwise isCharFlag true selects the char path from str, and false selects the int-array
     * path from iArr.
     */
    private static boolean isCharFlag = true;
    private static boolean isAsciiFlag = true;
    /**
     * Lookup table for decode, which maps each entry through a reflected method into a fresh array
     * and then indexes that copy with the adjusted source values.
     */
    private static char[] chars = {};

    @Override
    public void onFail(int errorCode, @Nullable Bundle extraData) {
        // With comparableKey at its initial 1, this sets getEnumKey to 100. The % 128 keeps every
        // counter in the range 0 to 127.
        getEnumKey = (comparableKey + 99) % 128;
        SamsungPayHelper helper = this.owner;
        Continuation<SamsungPaySdkCallbackInfo> callback = this.continuation;
        // This value is 127 minus the returned offset, and decode adds it to or subtracts it from
        // each source value.
        int offset = 127 - TextUtils.getOffsetBefore("", 0);
        Object[] decoded = new Object[1];
        decode(null, offset, null, "", decoded);
        // decode returns its result only through decoded[0], so the cast and intern must come
        // after the call.
        helper.reportError(errorCode, extraData, callback, ((String) decoded[0]).intern());
        int i = getEnumKey + 25;
        comparableKey = i % 128;
        if (i % 2 == 0) {
            int i3 = 25 / 0;
        }
    }

    @Override
    public void onSuccess(int status, @Nullable Bundle bundle) {
        getEnumKey = (comparableKey + 79) % 128;
        // Logs the raw status code as text before any branching.
        Logger.INSTANCE.log("" + status);
        String data;
        // Only SPAY_NOT_SUPPORTED presets data to a decoded string. Any other status starts with
        // an empty string, which the status-1 branch below may replace.
        if (status == SpaySdk.SPAY_NOT_SUPPORTED) {
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // Zero quarter-seconds converts to 0.0 degrees, so the three-way sign comparison gives
            // 0 and offset is 127.
            int offset = 127 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            Object[] decoded = new Object[1];
            decode(null, offset, null, "", decoded);
            data = ((String) decoded[0]).intern();
        } else {
            data = "";
        }
        // Status 1 is the only case that inspects the bundle. A null bundle leaves errorReason
        // null.
        if (1 == status) {
            Integer errorReason;
            if (bundle != null) {
                int i2 = comparableKey + 3;
                getEnumKey = i2 % 128;
                // The parity of i2 only picks which offset reaches decode for the bundle key. The
                // int is read the same way in both branches.
                if (i2 % 2 != 0) {
                    float length = PointF.length(2.0f, 0.0f);
                    // PointF.length(2, 0) is 2.0, which is positive, so the sign term is 1 and
                    // offset is 1 + 22 = 23.
                    int offset = (length > 0.0f ? 1 : length == 0.0f ? 0 : -1) + 22;
                    Object[] decoded = new Object[1];
                    decode(null, offset, null, "", decoded);
                    // Bundle.getInt returns 0 for an absent key, so errorReason is non-null
                    // whenever the bundle exists.
                    errorReason = Integer.valueOf(bundle.getInt(((String) decoded[0]).intern()));
                } else {
                    float length = PointF.length(0.0f, 0.0f);
                    // The length of (0, 0) is 0.0, so the sign term is 0 and offset is 127.
                    int offset = (length > 0.0f ? 1 : length == 0.0f ? 0 : -1) + 127;
                    Object[] decoded = new Object[1];
                    decode(null, offset, null, "", decoded);
                    errorReason = Integer.valueOf(bundle.getInt(((String) decoded[0]).intern()));
                }
                comparableKey = (getEnumKey + 41) % 128;
            } else {
                errorReason = null;
            }
            // The two listed reason codes each log a decoded message and set a decoded data
            // string. Any other reason, including null, falls through to the generic branch.
            if (errorReason != null && errorReason.intValue() == -357) {
                Logger logger = Logger.INSTANCE;
                Object[] message = new Object[1];
                // Shifting right by 16 gives 0 for any non-negative value below 65536, which makes
                // the offset 127.
                decode(null, 127 - (ViewConfiguration.getFadingEdgeLength() >> 16), null, "", message);
                logger.log(((String) message[0]).intern());
                Object[] decoded = new Object[1];
                decode(null, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127, null, "", decoded);
                data = ((String) decoded[0]).intern();
            } else if (errorReason == null || errorReason.intValue() != -356) {
                // With a null errorReason the log reads "null " and String.valueOf gives the text
                // "null". A reason of 5 gives "5".
                Logger.INSTANCE.log("" + errorReason + " ");
                data = String.valueOf(errorReason);
            } else {
                Logger logger2 = Logger.INSTANCE;
                Object[] message = new Object[1];
                decode(null, 127 - TextUtils.getCapsMode("", 0, 0), null, "", message);
                logger2.log(((String) message[0]).intern());
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset = 127 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                Object[] decoded = new Object[1];
                decode(null, offset, null, "", decoded);
                data = ((String) decoded[0]).intern();
            }
        }
        // Status is boxed into the result along with the derived data, a new empty list and three
        // null fields. Every path through this method reaches this resume.
        continuation.resumeWith(new SamsungPaySdkCallbackInfo(Integer.valueOf(status), data, new ArrayList<>(), null, null, null));
    }

    // Decodes an obfuscated string and stores it in objArr[0].
    private static void decode(String str, int i, int[] iArr, String str2, Object[] objArr) {
        // Every throwable, including those raised through reflection, reaches the outer catch and
        // leaves through sneakyThrow unchecked, so callers declare nothing.
        try {
            Object fallback = str2;
            int i2 = ordinalKey + 51;
            retryCount = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            // bytes is null when str2 is null, and charArray is null when str is null. The branch
            // chosen by the flags decides which of the two must be present.
            byte[] bytes = (byte[]) (str2 != null ? str2.getBytes("") : fallback);
            char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
            // DecodeState6 holds the shared length and index for the output loops, and the
            // reflected two-argument calls receive it twice.
            DecodeState6 decodeState6 = new DecodeState6();
            char[] cArr = chars;
            Throwable failure;
            decoding:
            {
                // Each entry of chars goes through a reflected one-int method. That Method is
                // resolved once through ByteTable.invokeMixedMethod and cached in
                // ByteTable.methodCache under a fixed int key, so later calls skip the lookup.
                if (cArr != null) {
                    int i3 = ordinalKey + 97;
                    retryCount = i3 % 128;
                    char[] cArr2 = new char[cArr.length];
                    // The parity of i3 picks a start index of 0 or 1. Any slot the loop does not
                    // visit keeps char 0.
                    for (int i4 = i3 % 2 == 0 ? 1 : 0; i4 < cArr.length; i4++) {
                        retryCount = (ordinalKey + 65) % 128;
                        char c = cArr[i4];
                        char decodedChar;
                        try {
                            Object[] objArr2 = {Integer.valueOf(c)};
                            Map concurrentHashMap = ByteTable.methodCache;
                            Object obj2 = concurrentHashMap.get(879517390);
                            if (obj2 == null) {
                                int repeatDelay = ViewConfiguration.getKeyRepeatDelay() >> 16;
                                int tapTimeout = (ViewConfiguration.getTapTimeout() >> 16) + 49;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                obj2 = ((Class) ByteTable.invokeMixedMethod(repeatDelay, tapTimeout, (char) (5570 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)))).getMethod("", Integer.TYPE);
                                concurrentHashMap.put(879517390, obj2);
                            }
                            // A reflection failure is stored in failure and breaks out of the
                            // labelled block, so its cause can be unwrapped below.
                            decodedChar = (Character) ((Method) obj2).invoke(null, objArr2);
                        } catch (Throwable th) {
                            failure = th;
                            break decoding;
                        }
                        cArr2[i4] = decodedChar;
                    }
                    ordinalKey = (retryCount + 71) % 128;
                    // From here on cArr is the mapped copy, so the static chars array itself is
                    // never modified.
                    cArr = cArr2;
                }
                int intValue;
                try {
                    // keySeed goes through a second cached reflected method to produce intValue.
                    Object[] objArr3 = {Integer.valueOf(keySeed)};
                    Map concurrentHashMap2 = ByteTable.methodCache;
                    Object obj3 = concurrentHashMap2.get(879547181);
                    if (obj3 == null) {
                        int measuredStates = View.combineMeasuredStates(0, 0);
                        int positionGroup = ExpandableListView.getPackedPositionGroup(0L) + 49;
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        obj3 = ((Class) ByteTable.invokeMixedMethod(measuredStates, positionGroup, (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 5568))).getMethod("", Integer.TYPE);
                        concurrentHashMap2.put(879547181, obj3);
                    }
                    intValue = (Integer) ((Method) obj3).invoke(null, objArr3);
                } catch (Throwable th) {
                    failure = th;
                    break decoding;
                }
                // On the byte path, str2's bytes drive the lookup and each byte yields one output
                // char.
                if (isAsciiFlag) {
                    decodeState6.length = bytes.length;
                    char[] cArr3 = new char[decodeState6.length];
                    decodeState6.index = 0;
                    // The loop body does not increment index itself. Progress depends on the
                    // reflected call that receives decodeState6, and any error it throws exits
                    // through failure.
                    while (decodeState6.index < decodeState6.length) {
                        int i5 = retryCount + 15;
                        ordinalKey = i5 % 128;
                        if (i5 % 2 != 0) {
                            cArr3[decodeState6.index] = (char) (cArr[bytes[decodeState6.length + decodeState6.index] / i] / intValue);
                            try {
                                Object[] objArr4 = {decodeState6, decodeState6};
                                Map concurrentHashMap3 = ByteTable.methodCache;
                                Object obj4 = concurrentHashMap3.get(1953712086);
                                if (obj4 == null) {
                                    obj4 = ((Class) ByteTable.invokeMixedMethod(Color.argb(0, 0, 0, 0), 49 - View.MeasureSpec.getMode(0), (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 5569))).getMethod("", Object.class, Object.class);
                                    concurrentHashMap3.put(1953712086, obj4);
                                }
                                ((Method) obj4).invoke(null, objArr4);
                            } catch (Throwable th) {
                                failure = th;
                                break decoding;
                            }
                        } else {
                            // Reads bytes from the end backwards, adds offset i to index cArr,
                            // then subtracts intValue. With length 3 and index 0, it reads
                            // bytes[2].
                            cArr3[decodeState6.index] = (char) (cArr[bytes[(decodeState6.length - 1) - decodeState6.index] + i] - intValue);
                            try {
                                Object[] objArr5 = {decodeState6, decodeState6};
                                Map concurrentHashMap4 = ByteTable.methodCache;
                                Object obj5 = concurrentHashMap4.get(1953712086);
                                if (obj5 == null) {
                                    int longPressTimeout = ViewConfiguration.getLongPressTimeout() >> 16;
                                    int packedPositionType = ExpandableListView.getPackedPositionType(0L) + 49;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    obj5 = ((Class) ByteTable.invokeMixedMethod(longPressTimeout, packedPositionType, (char) (5569 - (complexToFloat > 0.0f ? 1 : complexToFloat == 0.0f ? 0 : -1)))).getMethod("", Object.class, Object.class);
                                    concurrentHashMap4.put(1953712086, obj5);
                                }
                                ((Method) obj5).invoke(null, objArr5);
                            } catch (Throwable th) {
                                failure = th;
                                break decoding;
                            }
                        }
                    }
                    // The result is stored only in objArr[0], and callers read element zero.
                    objArr[0] = new String(cArr3);
                    return;
                } else {
                    // isCharFlag false selects the int-array path, which needs a non-null iArr.
                    if (!isCharFlag) {
                        decodeState6.length = iArr.length;
                        char[] cArr4 = new char[decodeState6.length];
                        decodeState6.index = 0;
                        while (decodeState6.index < decodeState6.length) {
                            // Uses the same reverse-order rule, but subtracts offset i and
                            // advances index locally with no reflected call.
                            cArr4[decodeState6.index] = (char) (cArr[iArr[(decodeState6.length - 1) - decodeState6.index] - i] - intValue);
                            decodeState6.index++;
                        }
                        String decodedString = new String(cArr4);
                        ordinalKey = (retryCount + 47) % 128;
                        objArr[0] = decodedString;
                        return;
                    }
                    // On the char path, str's characters are read last to first, reduced by i,
                    // used to index cArr, and the looked-up char is reduced by intValue.
                    ordinalKey = (retryCount + 37) % 128;
                    decodeState6.length = charArray.length;
                    char[] cArr5 = new char[decodeState6.length];
                    decodeState6.index = 0;
                    while (decodeState6.index < decodeState6.length) {
                        retryCount = (ordinalKey + 85) % 128;
                        cArr5[decodeState6.index] = (char) (cArr[charArray[(decodeState6.length - 1) - decodeState6.index] - i] - intValue);
                        try {
                            Object[] objArr6 = {decodeState6, decodeState6};
                            Map concurrentHashMap5 = ByteTable.methodCache;
                            Object obj6 = concurrentHashMap5.get(1953712086);
                            if (obj6 == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                                obj6 = ((Class) ByteTable.invokeMixedMethod(minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1, (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1) + 49, (char) ((ViewConfiguration.getTouchSlop() >> 8) + 5569))).getMethod("", Object.class, Object.class);
                                concurrentHashMap5.put(1953712086, obj6);
                            }
                            ((Method) obj6).invoke(null, objArr6);
                        } catch (Throwable th) {
                            failure = th;
                            break decoding;
                        }
                    }
                    // Like the other paths, the result leaves only through objArr[0].
                    objArr[0] = new String(cArr5);
                    return;
                }
            }
            // Unwrap exceptions raised through reflection
            Throwable cause = failure.getCause();
            // Method.invoke wraps errors from the target in InvocationTargetException, whose cause
            // is the real error. A throwable with no cause is rethrown as is.
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable th) {
            // sneakyThrow always throws, so this throw keyword only satisfies the compiler's flow
            // checks.
            throw sneakyThrow(th);
        }
    }

    public PushStatusListener(Continuation<? super SamsungPaySdkCallbackInfo> continuation, SamsungPayHelper samsungPayHelper) {
        // The unchecked cast narrows the wildcard type so resumeWith can take a
        // SamsungPaySdkCallbackInfo. The cast is erased at run time.
        this.continuation = (Continuation<SamsungPaySdkCallbackInfo>) continuation;
        this.owner = samsungPayHelper;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so checked
        // throwables pass through unchanged and undeclared.
        throw (T) thrown;
    }
}
