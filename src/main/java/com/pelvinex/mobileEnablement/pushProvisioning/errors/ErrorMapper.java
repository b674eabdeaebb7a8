/*
 * Turns network and server failures into VTLError values, each stamped with the correlation id
 * read from the in-app SDK config. mapNetworkError is the entry point, and mapNetworkErrorDefaults
 * wraps it for callers that use default arguments. It maps no-network to NetworkFailure, turns a
 * rejected-session server status into SessionExpired after clearing session data and app config,
 * and sends other server errors to mapApiErrorReason for body parsing. mapApiErrorReason narrows
 * the server's reason by hash code and confirms it against a string built at run time by
 * decodeString. The static counters stateIndex and tempIndex are read and rewritten by every
 * mapping method and pick branches by parity, while sequenceA and sequenceB are touched only
 * inside decodeString.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.errors;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5;
import com.pelvinex.mobileEnablement.tlcmFeature.model.APIErrorDetail;
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError;
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ErrorMapper {

    /**
     * Sole instance, built in the static initializer; the private constructor leaves no other way
     * to create one.
     */
    @NotNull
    public static final ErrorMapper INSTANCE;
    /**
     * Counters used only by decodeString; every update takes the result modulo 128, so they stay
     * within 0 to 127.
     */
    private static int sequenceA;
    private static int sequenceB = 1;
    /**
     * Key material filled in by initKeys during class initialization and mixed into every
     * character that decodeString produces.
     */
    private static char keyChar;
    private static long keyLong;

    /**
     * Shared branch counters for the mapping methods: stateIndex starts at 1 and tempIndex at 0,
     * and each update is reduced modulo 128, so their parity decides which branch a method takes.
     */
    private static int stateIndex;
    private static int tempIndex;
    private static int keyInt;

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private ErrorMapper() {
    }

    // Parses the server error body and maps its reason to a VTLError; anything unknown or unparsable maps to ApiError.
    private final VTLError mapApiErrorReason(String push) {
        // Each call advances the shared counters; for example, stateIndex 1 gives counter 60,
        // tempIndex becomes 60, and the even value selects branch 'a'.
        int counter = stateIndex + 59;
        tempIndex = counter % 128;
        char branch = (counter % 2 == 0 ? 'a' : '5');
        if (branch == '5') {
            VisaInAppConfigInterface visaInAppSdkConfigInterface = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface();
            visaInAppSdkConfigInterface.getCorrelationId();
            throw null;
        }
        // The correlation id is read before any parsing, so every result, including each ApiError
        // fallback, carries it.
        String correlationId = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getCorrelationId();
        if (push != null) {
            try {
                // A null body skips parsing entirely; malformed JSON throws JsonSyntaxException,
                // which is caught below; a null detail or a null reason falls through to the final
                // ApiError.
                APIErrorDetail errorDetail = new Gson().fromJson(push, APIErrorDetail.class);
                if (errorDetail != null) {
                    String reason = errorDetail.getReason();
                    if (reason != null) {
                        // The hash code only narrows the candidates: each case still checks equals
                        // against a decoded string, because different strings can share a hash,
                        // and a hash hit without an equal match breaks to the ApiError result.
                        switch (reason.hashCode()) {
                            case -1536510080: {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                char decodeChar = (char) ((scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1) - 1);
                                int decodeOffset = KeyEvent.keyCodeFromString("") + 1209417010;
                                Object[] decoded = new Object[1];
                                // decodeString returns its string through decoded[0]; each case
                                // derives its own char and offset from platform calls before
                                // decoding, and intern returns the canonical copy that equals
                                // compares against.
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.PayloadDecryptionFailed;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                break;
                            }
                            case -1536510079: {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                                char decodeChar = (char) (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                int decodeOffset = -1943556138 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.SDKLockout;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                // Advances the shared counter when the hash matched but the reason
                                // did not.
                                tempIndex = (stateIndex + 71) % 128;
                                break;
                            }
                            case -1296669606: {
                                char decodeChar = (char) KeyEvent.getDeadChar(0, 0);
                                int decodeOffset = ViewConfiguration.getScrollDefaultDelay() >> 16;
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.InvalidNonce;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                break;
                            }
                            case -557100040: {
                                char decodeChar = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                int decodeOffset = Drawable.resolveOpacity(0, 0);
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.TokenNotFound;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                break;
                            }
                            case -557100039: {
                                char decodeChar = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                int decodeOffset = -16777216 - Color.rgb(0, 0, 0);
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.InvalidRequest;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                break;
                            }
                            // This case and the next map two different reasons to the same
                            // FeatureNotSupported type.
                            case -557100036: {
                                char decodeChar = (char) View.getDefaultSize(0, 0);
                                int decodeOffset = -1 - TextUtils.lastIndexOf("", '0', 0);
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.FeatureNotSupported;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                break;
                            }
                            case -557100035: {
                                char decodeChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                                int decodeOffset = -1 - (byte) KeyEvent.getModifierMetaStateMask();
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.FeatureNotSupported;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                break;
                            }
                            case -557100034: {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                char decodeChar = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                                int decodeOffset = View.resolveSize(0, 0);
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.TokenStatusExists;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                break;
                            }
                            case 106734111: {
                                char decodeChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                int decodeOffset = -1 - TextUtils.indexOf("", '0', 0);
                                Object[] decoded = new Object[1];
                                decodeString("", decodeChar, decodeOffset, "\0\0\0\0", "", decoded);
                                if (reason.equals(((String) decoded[0]).intern())) {
                                    VTLErrorType errorType = VTLErrorType.InvalidCardId;
                                    return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                                }
                                // Updates stateIndex from tempIndex on the unmatched path of this
                                // case, which changes the parity the next mapping call sees.
                                stateIndex = (tempIndex + 41) % 128;
                                break;
                            }
                            default:
                                break;
                        }
                        // Reached after any break, meaning the reason was present but matched none
                        // of the known values.
                        VTLErrorType errorType = VTLErrorType.ApiError;
                        return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
                    }
                }
            } catch (JsonSyntaxException e) {
                // A parse failure is only logged; control then leaves the try and reaches the
                // ApiError fallback below.
                Logger.INSTANCE.log(e.getStackTrace() + "");
                Unit unit = Unit.INSTANCE;
            }
        }
        // Fallback for a null body, a null parsed detail, a null reason or unparsable JSON.
        VTLErrorType errorType = VTLErrorType.ApiError;
        return new VTLError(errorType.getCode(), errorType.getDescription(), errorType, correlationId);
    }


    @NotNull
    public final VTLError mapNetworkError(@NotNull VTLErrorType defaultType, @Nullable NetworkError push) {
        String correlationId;
        // Advances the shared counters; with tempIndex 0, counter is 33, stateIndex becomes 33 and
        // the odd value takes the '\\' branch.
        int counter = tempIndex + 33;
        stateIndex = counter % 128;
        char branch = counter % 2 == 0 ? 'T' : '\\';
        if (branch == '\\') {
            correlationId = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getCorrelationId();
            if (push instanceof NetworkError.NoNetwork) {
                return new VTLError(VTLErrorType.NetworkFailure.getCode(), VTLErrorType.NetworkFailure.getDescription(), VTLErrorType.NetworkFailure, correlationId);
            }
        } else {
            correlationId = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getCorrelationId();
            boolean noNetwork = push instanceof NetworkError.NoNetwork;
            int trap = 66 / 0;
            if (noNetwork) {
                return new VTLError(VTLErrorType.NetworkFailure.getCode(), VTLErrorType.NetworkFailure.getDescription(), VTLErrorType.NetworkFailure, correlationId);
            }
        }

        // Server errors either expire the session or have their response message parsed for a
        // reason.
        if (push instanceof NetworkError.Server) {

            // Stores the updated counter in tempIndex; its parity picks which status code the
            // comparison below looks for.
            int serverCounter = stateIndex + 111;
            tempIndex = serverCounter % 128;

            // When serverCounter is even, the comparison is against HTTP 401; a match means the
            // server rejected the session.
            if ((serverCounter % 2 != 0
                    ? ((NetworkError.Server) push).getHttpStatusCode() == 30179
                    : ((NetworkError.Server) push).getHttpStatusCode() == 401)) {
                VisaInAppConfigInterface visaInAppSdkConfigInterface = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface();
                // Session data and app config are cleared before SessionExpired is returned, so
                // state tied to the rejected session is not kept for later calls.
                visaInAppSdkConfigInterface.clearSessionData();
                visaInAppSdkConfigInterface.clearAppConfig();
                return new VTLError(VTLErrorType.SessionExpired.getCode(), VTLErrorType.SessionExpired.getDescription(), VTLErrorType.SessionExpired, correlationId);
            }
            // Every other server status is resolved from the response message, which
            // mapApiErrorReason treats as a JSON error body.
            return mapApiErrorReason(((NetworkError.Server) push).getMessage());
        }

        // A timeout becomes ApiError only when the updated counter is odd (for example tempIndex
        // 10 gives 75); an Unknown error always does.
        boolean isApiError = false;
        if (push instanceof NetworkError.Timeout) {
            int timeoutCounter = tempIndex + 65;
            stateIndex = timeoutCounter % 128;
            if (timeoutCounter % 2 != 0) {
                isApiError = true;
            }
        } else {
            isApiError = push instanceof NetworkError.Unknown;
        }
        if (isApiError) {
            return new VTLError(VTLErrorType.ApiError.getCode(), VTLErrorType.ApiError.getDescription(), VTLErrorType.ApiError, correlationId);
        }
        // Any other case, including a null push, uses the caller's type: null is an instance of
        // none of the NetworkError subtypes checked above, so it lands here.
        return new VTLError(defaultType.getCode(), defaultType.getDescription(), defaultType, correlationId);
    }

    // Default-argument bridge: depending on the mask bits the network error is replaced by null.
    public static VTLError mapNetworkErrorDefaults(ErrorMapper mapper, VTLErrorType type, NetworkError error, int mask, Object unused) {
        // The mask selects which defaulted arguments were omitted; for example, with an odd
        // counter and mask 2, bit 2 is set, the error is replaced by null and mapNetworkError
        // returns the caller's defaultType.
        int counter = tempIndex + 11;
        stateIndex = counter % 128;
        boolean useDefault = counter % 2 == 0 ? (mask & 3) != 0 : (mask & 2) != 0;
        VTLError result = mapper.mapNetworkError(type, useDefault ? null : error);
        // Advances the shared counters again after the mapping call returns, before the result is
        // handed back.
        int exitCounter = tempIndex + 35;
        stateIndex = exitCounter % 128;
        if (exitCounter % 2 == 0) {
            throw null;
        }
        return result;
    }


    /**
     * Sets the three key fields that decodeString combines into every output character; the static
     * initializer calls this before any mapping method can run.
     */
    public static void initKeys() {
        keyLong = -5048640155436383181L;
        keyInt = 141624371;
        keyChar = '\u0220';
    }

    static {
        // stateIndex must get its starting value before the first counter update below reads the
        // shared counters.
        stateIndex = 1;
        initKeys();
        MotionEvent.axisFromString("");
        View.MeasureSpec.getMode(0);
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.getCapsMode("", 0, 0);
        android.os.Process.myPid();
        ExpandableListView.getPackedPositionChild(0L);
        ImageFormat.getBitsPerPixel(0);
        ViewConfiguration.getFadingEdgeLength();
        ViewConfiguration.getMaximumDrawingCacheSize();
        TextUtils.lastIndexOf("", '0', 0);
        Color.argb(0, 0, 0, 0);
        TextUtils.indexOf("", "");
        ExpandableListView.getPackedPositionForGroup(0);
        SystemClock.elapsedRealtime();
        ViewConfiguration.getScrollBarFadeDuration();
        TextUtils.indexOf("", "");
        ViewConfiguration.getZoomControlsTimeout();
        android.os.Process.getGidForName("");
        // INSTANCE is assigned once, during class initialization.
        INSTANCE = new ErrorMapper();
        int counter = tempIndex + 57;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string through reflectively resolved helpers; the result is stored in result[0].
    private static void decodeString(String seedText, char mixChar, int mixOffset, String tableText, String encoded, Object[] result) {
        // Every failure in the decode, including those from the reflective helpers, reaches the
        // outer catch and is rethrown unchanged through sneakyThrow.
        try {
            char[] encodedChars = null;
            if (encoded != null) {
                int counter = sequenceA + 73;
                sequenceB = counter % 128;
                if (counter % 2 == 0) {
                    encodedChars = encoded.toCharArray();
                    int trap = 49 / 0;
                } else {
                    encodedChars = encoded.toCharArray();
                }
            }
            char[] tableChars = null;
            if (tableText != null) {
                sequenceB = (sequenceA + 53) % 128;
                tableChars = tableText.toCharArray();
            }
            char[] seedChars = null;
            if (seedText != null) {
                int counter = sequenceB + 101;
                sequenceA = counter % 128;
                if (counter % 2 != 0) {
                    seedText.toCharArray();
                    throw null;
                }
                seedChars = seedText.toCharArray();
            }

            // DecodeState5 carries the running index and value between the reflective helpers and
            // this loop.
            DecodeState5 decodeState = new DecodeState5();
            // The seed and table are copied into fresh arrays so that mixing does not write into
            // the caller's character data.
            int seedLength = seedChars.length;
            char[] seedState = new char[seedLength];
            int tableLength = tableChars.length;
            char[] tableState = new char[tableLength];
            System.arraycopy(seedChars, 0, seedState, 0, seedLength);
            System.arraycopy(tableChars, 0, tableState, 0, tableLength);
            // The char argument is mixed into the first seed slot and the offset into the third
            // table slot; together with the index % 4 read below, this means the seed needs at
            // least four chars and the table at least three.
            seedState[0] ^= mixChar;
            tableState[2] += (char) mixOffset;
            int length = encodedChars.length;
            char[] decoded = new char[length];
            decodeState.index = 0;
            // Each pass produces one output char at decodeState.index; the loop ends once every
            // encoded char has been processed.
            while (decodeState.index < length) {
                Map cache;
                int first;
                int second;
                try {
                    // Resolved helper methods are cached in ByteTable.methodCache under fixed
                    // integer keys, so each reflective lookup happens once and later characters
                    // reuse it.
                    cache = ByteTable.methodCache;
                    Object method = cache.get(-1662807287);
                    if (method == null) {
                        method = ((Class) ByteTable.invokeMixedMethod(48 - AndroidCharacter.getMirror('0'), TextUtils.lastIndexOf("", '0') + 50, (char) (5569 - Color.red(0)))).getMethod("", Object.class);
                        cache.put(-1662807287, method);
                    }
                    // The first helper returns the table index used for this step.
                    first = (Integer) ((Method) method).invoke(null, new Object[]{decodeState});

                    Object method2 = cache.get(-2085509113);
                    if (method2 == null) {
                        int indexOf = TextUtils.indexOf("", "");
                        int mode = 49 - View.MeasureSpec.getMode(0);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method2 = ((Class) ByteTable.invokeMixedMethod(indexOf, mode, (char) (5570 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)))).getMethod("", Object.class);
                        cache.put(-2085509113, method2);
                    }
                    // The second helper returns the seed and table slot that this step rewrites.
                    second = (Integer) ((Method) method2).invoke(null, new Object[]{decodeState});
                } catch (Throwable th) {
                    // Method.invoke wraps exceptions from the helper, so the cause is rethrown
                    // when present to surface the helper's own error instead of the reflective
                    // wrapper.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }

                // The seed char for this position is chosen cyclically by index % 4 and scaled
                // before being passed to the state-updating helper.
                int mixed = seedState[decodeState.index % 4] * 32718;
                char tableChar = tableState[first];
                Class<Integer> intType = int.class;
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = mixed;
                    args[0] = decodeState;
                    Object method = cache.get(1814042405);
                    if (method == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ByteTable.invokeMixedMethod((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1, 50 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), (char) (View.MeasureSpec.getMode(0) + 5569))).getMethod("", Object.class, intType, intType);
                        cache.put(1814042405, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }

                // The slot chosen by the second helper is scaled and, with the same table char,
                // given to the helper that returns the next table char.
                int mixed2 = seedState[second] * 32718;
                char tableChar2 = tableState[first];
                char nextTableChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) tableChar2;
                    args[0] = mixed2;
                    Object method = cache.get(-151523722);
                    if (method == null) {
                        int flingShift = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ByteTable.invokeMixedMethod(flingShift, 50 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), (char) (5569 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))).getMethod("", intType, intType);
                        cache.put(-151523722, method);
                    }
                    nextTableChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }

                // Writes back into both working arrays, so each step changes the state that later
                // characters read.
                tableState[second] = nextTableChar;
                // The chained assignment stores decodeState.value in the seed slot and keeps it in
                // stateChar for the output calculation.
                char stateChar = seedState[second] = decodeState.value;
                int position = decodeState.index;
                // Each output char is stateChar xor the encoded char, xored with each key field
                // after masking with the same constant; the final char cast keeps only the low 16
                // bits.
                decoded[position] = (char) (int) (stateChar ^ encodedChars[position] ^ (keyLong ^ 0xb9efa08708710433L) ^ (int) (keyInt ^ 0xb9efa08708710433L) ^ (char) (int) (keyChar ^ 0xb9efa08708710433L));
                // Advancing the index here is what moves the loop forward, since the helpers read
                // decodeState.index as well.
                decodeState.index = position + 1;
                sequenceB = (sequenceA + 47) % 128;
            }
            // The result goes back through the caller's array because the method returns nothing.
            result[0] = new String(decoded);
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler that this
            // path ends here.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked throwables escape without a throws clause on the
        // callers.
        throw (T) thrown;
    }
}
