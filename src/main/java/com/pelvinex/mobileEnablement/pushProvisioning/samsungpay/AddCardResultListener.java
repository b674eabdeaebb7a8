/*
 * Turns Samsung Pay add-card callbacks into a result for a suspended Kotlin coroutine. The
 * constructor stores the Continuation, and onSuccess or onFail resumes it with a
 * SamsungPaySdkCallbackInfo built from the callback data. onSuccess passes on the status and the
 * Card. onFail reads two ints and two strings from the error Bundle, using keys produced by
 * decodeString, and combines them with a status name from SpayStatusNames into a message.
 * decodeString builds each key by running characters through helper methods resolved by reflection
 * and cached in ReflectionCache, while static counters are shared by every instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;


public final class AddCardResultListener implements AddCardListener {
    /**
     * Coroutine waiting for the add-card outcome; a Kotlin Continuation may be resumed only once,
     * so only one of onSuccess or onFail should reach it per instance.
     */
    private Continuation<? super SamsungPaySdkCallbackInfo> continuation;
    private static int pendingState = 0;
    /**
     * seedLong, seedA and seedB are each XORed with the same 64-bit constant inside decodeString
     * and folded into every output character.
     */
    private static long seedLong = -5048640155436383181L;
    private static int lastState = 1;
    private static char seedB = '\u5a5c';
    /**
     * progressState and progressCounter feed each other modulo 128: onProgress sets
     * progressCounter from progressState, and onSuccess sets progressState from progressCounter.
     */
    private static int progressState = 1;
    private static int progressCounter = 0;
    private static int seedA = 141624371;

    public AddCardResultListener(Continuation<? super SamsungPaySdkCallbackInfo> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(int status, @Nullable Card card) {
        // String concatenation renders a null card as the text "null", so logging never fails on a
        // missing Card.
        Logger.INSTANCE.log("" + status + "" + card);
        Continuation<? super SamsungPaySdkCallbackInfo> continuation = this.continuation;
        // Success result: the status boxed as Integer, no message, an empty list, and the Card in
        // the fifth slot, with the other slots null.
        continuation.resumeWith(new SamsungPaySdkCallbackInfo(Integer.valueOf(status), null, new ArrayList<>(), null, card, null));
        // Runs after the coroutine has been resumed; for example, progressCounter 0 gives step 71
        // and progressState 71.
        int step = progressCounter + 71;
        progressState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void onFail(int status, @Nullable Bundle bundle) {
        Logger logger = Logger.INSTANCE;
        Integer detailInt = null;
        Integer extraInt;
        // Each bundle read is guarded separately, so a null bundle leaves all four extras null and
        // the failure is still reported with its status.
        if (bundle != null) {
            // keyMask and stateShift come from platform calls; decodeString XORs keyMask into key
            // char 0 and adds stateShift to state char 2, so each call site gets its own key text.
            char keyMask = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            int stateShift = Drawable.resolveOpacity(0, 0) - 1099105975;
            Object[] decoded = new Object[1];
            decodeString("", keyMask, stateShift, "\0\0\0\0", "", decoded);
            // Bundle.getInt returns 0 for an absent key, so extraInt is non-null whenever bundle
            // is; intern() yields the canonical instance of the decoded key.
            extraInt = bundle.getInt(((String) decoded[0]).intern());
        } else {
            extraInt = null;
        }
        String extraText;
        if (bundle != null) {
            char keyMask = (char) (TextUtils.indexOf("", '0') + 56664);
            int stateShift = ViewConfiguration.getScrollBarFadeDuration() >> 16;
            Object[] decoded = new Object[1];
            decodeString("", keyMask, stateShift, "\0\0\0\0", "", decoded);
            // Bundle.getString returns null for an absent key, so extraText may be null even with
            // a bundle.
            extraText = bundle.getString(((String) decoded[0]).intern());
        } else {
            extraText = null;
        }
        logger.log("" + status + "" + extraInt + "" + extraText);
        Continuation<? super SamsungPaySdkCallbackInfo> continuation = this.continuation;
        Integer statusCode = status;
        // Name of the Samsung Pay constant whose value equals status, or null when no registered
        // field has that value.
        String statusName = SpayStatusNames.getInstance().getName(status);
        String detailText;
        if (bundle != null) {
            char keyMask = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 56663);
            int stateShift = ExpandableListView.getPackedPositionGroup(0L);
            Object[] decoded = new Object[1];
            decodeString("", keyMask, stateShift, "\0\0\0\0", "", decoded);
            detailText = bundle.getString(((String) decoded[0]).intern());
        } else {
            detailText = null;
        }
        if (bundle != null) {
            char keyMask = (char) (-16777216 - Color.rgb(0, 0, 0));
            int stateShift = -1099105975 - View.getDefaultSize(0, 0);
            Object[] decoded = new Object[1];
            decodeString("", keyMask, stateShift, "\0\0\0\0", "", decoded);
            detailInt = bundle.getInt(((String) decoded[0]).intern());
        }
        // Parts are joined with empty separators, so null parts appear as "null"; for example, a
        // name "X" with detailText null and detailInt 0 gives "Xnull0".
        String message = statusName + "" + detailText + "" + detailInt;
        // Failure result carries the status and the combined message but no Card.
        continuation.resumeWith(new SamsungPaySdkCallbackInfo(statusCode, message, new ArrayList<>(), null, null, null));
    }

    @Override
    public void onProgress(int currentCount, int totalCount, @Nullable Bundle bundle) {
        // Only advances the shared counter; the counts and bundle are ignored and the continuation
        // is left waiting for onSuccess or onFail.
        progressCounter = (progressState + 11) % 128;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(String keyText, char keyMask, int stateShift, String stateText, String encodedText, Object[] out) {
        // The pendingState and lastState updates only cycle shared counters modulo 128; the
        // decoded characters do not depend on them.
        int counter = pendingState;
        lastState = (counter + 63) % 128;
        char[] encoded;
        if (encodedText != null) {
            counter += 113;
            lastState = counter % 128;
            if (counter % 2 == 0) {
                encoded = encodedText.toCharArray();
                int trap = 89 / 0;
            } else {
                encoded = encodedText.toCharArray();
            }
        } else {
            encoded = null;
        }
        char[] state;
        if (stateText != null) {
            state = stateText.toCharArray();
            pendingState = (lastState + 83) % 128;
        } else {
            state = null;
        }
        char[] key;
        if (keyText != null) {
            key = keyText.toCharArray();
            pendingState = (lastState + 125) % 128;
        } else {
            key = null;
        }
        DecodeState5 decodeState = new DecodeState5();
        // keyText and stateText must be non-null, with key at least one char and state at least
        // three, because of the array accesses below.
        int keyLength = key.length;
        char[] keyCopy = new char[keyLength];
        int stateLength = state.length;
        char[] stateCopy = new char[stateLength];
        System.arraycopy(key, 0, keyCopy, 0, keyLength);
        System.arraycopy(state, 0, stateCopy, 0, stateLength);
        // These tweaks act on copies, so the per-call keyMask and stateShift never alter the
        // source strings.
        keyCopy[0] ^= keyMask;
        stateCopy[2] += (char) stateShift;
        int length = encoded.length;
        char[] result = new char[length];
        // decodeState.index is the output position; the loop writes exactly encoded.length
        // characters.
        decodeState.index = 0;
        while (decodeState.index < length) {
            lastState = (pendingState + 33) % 128;
            Map methodCache;
            int firstIndex;
            int secondIndex;
            try {
                // Two reflective helpers read decodeState and return firstIndex and secondIndex,
                // which select the state and key slots used in this step.
                Object[] args = {decodeState};
                methodCache = ReflectionCache.methodCache;
                // Each resolved Method is stored in ReflectionCache.methodCache under a fixed int
                // key, so invokeMixedMethod and getMethod run only the first time that key is
                // missing.
                Object method = methodCache.get(-1662807287);
                if (method == null) {
                    method = ((Class) ReflectionCache.invokeMixedMethod(ViewConfiguration.getMaximumDrawingCacheSize() >> 24,
                            (ViewConfiguration.getScrollBarSize() >> 8) + 49,
                            (char) (5569 - (ViewConfiguration.getPressedStateDuration() >> 16))))
                            .getMethod("", Object.class);
                    methodCache.put(-1662807287, method);
                }
                firstIndex = (Integer) ((Method) method).invoke(null, args);
                Object[] nextArgs = {decodeState};
                Object nextMethod = methodCache.get(-2085509113);
                if (nextMethod == null) {
                    float pointLength = PointF.length(0.0F, 0.0F);
                    nextMethod = ((Class) ReflectionCache.invokeMixedMethod(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1,
                            KeyEvent.getDeadChar(0, 0) + 49,
                            (char) (5569 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))))
                            .getMethod("", Object.class);
                    methodCache.put(-2085509113, nextMethod);
                }
                secondIndex = (Integer) ((Method) nextMethod).invoke(null, nextArgs);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw rethrow(cause != null ? cause : error);
            }
            // Key char at index mod 4 multiplied by 32718 is passed with the chosen state char and
            // decodeState to a helper whose result is not used.
            int mixedKey = keyCopy[decodeState.index % 4] * 32718;
            char stateChar = stateCopy[firstIndex];
            try {
                Object[] args = new Object[3];
                args[2] = (int) stateChar;
                args[1] = mixedKey;
                args[0] = decodeState;
                Object method = methodCache.get(1814042405);
                if (method == null) {
                    method = ((Class) ReflectionCache.invokeMixedMethod(TextUtils.indexOf("", "", 0, 0), Color.alpha(0) + 49,
                            (char) (5617 - AndroidCharacter.getMirror('0'))))
                            .getMethod("", Object.class, int.class, int.class);
                    methodCache.put(1814042405, method);
                }
                ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw rethrow(cause != null ? cause : error);
            }
            // A helper combines the key char at secondIndex with the state char at firstIndex into
            // a char that replaces state slot secondIndex, so the state changes every step.
            int mixedState = keyCopy[secondIndex] * 32718;
            char nextStateChar = stateCopy[firstIndex];
            char mixedChar;
            try {
                Object[] args = new Object[2];
                args[1] = (int) nextStateChar;
                args[0] = mixedState;
                Object method = methodCache.get(-151523722);
                if (method == null) {
                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    method = ((Class) ReflectionCache.invokeMixedMethod(-1
                            - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1),
                            (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 49,
                            (char) (5570
                            - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1))))
                            .getMethod("", int.class, int.class);
                    methodCache.put(-151523722, method);
                }
                mixedChar = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                throw rethrow(cause != null ? cause : error);
            }
            stateCopy[secondIndex] = mixedChar;
            // decodeState.value is stored back into key slot secondIndex and also masks this
            // position, so later positions see the updated key.
            char value = keyCopy[secondIndex] = decodeState.value;
            int index = decodeState.index;
            // The int and char casts keep only the low 16 bits of the long XOR, so each seed
            // contributes only its low bits to the output char.
            result[index] = (char) (int) (value ^ encoded[index] ^ (seedLong ^ 0xb9efa08708710433L) ^ (int) (seedA ^ 0xb9efa08708710433L)
                    ^ (char) (int) (seedB ^ 0xb9efa08708710433L));
            decodeState.index = index + 1;
        }
        // The method returns void, so the result travels in out[0] and callers cast it to String.
        out[0] = new String(result);
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown
        // unchanged; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
