/*
 * Maps errors from the SDK feature layer (network failures, HTTP server errors, and feature-layer
 * error messages) to VTDError values that all carry one correlation id. mapError is the entry
 * point, and mapErrorWithDefaults fills in defaulted arguments before calling it. Server errors
 * other than 401 go to parseApiError, which parses the body with Gson. It checks the body's reason
 * against strings that decode builds from encodedChars through methods it resolves by reflection
 * and caches. Every method also advances the shared static counters currentState and lastState
 * modulo 128, and some branches depend on the parity of those counters.
 */
package com.pelvinex.mobileEnablement.visastepup.e;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.model.APIErrorDetail;
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.model.ErrorMessage;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.d.IndexHolder;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 *  Responsibilities :
 *   1. Provides method to map any type of error generated from SDK feature layer to
 *      VTDError instance.
 */

public final class ErrorMapper {
    /**
     * Set only inside decode and always reduced modulo 128, so it stays in 0..127; it seeds the
     * next value of decodeCounter.
     */
    private static int decodeState;
    /**
     * Starts at 1, and every later assignment is modulo 128.
     */
    private static int decodeCounter = 1;
    /**
     * Source array that decode copies from; initEncodedChars fills it during static
     * initialization, and decode skips its per-character pass when this is null.
     */
    private static char[] encodedChars;
    /**
     * Plain static counter shared by every caller; each write is reduced modulo 128, and its
     * parity picks branches in mapError and in the static initializer.
     */
    private static int lastState;
    @NotNull
    public static final ErrorMapper INSTANCE;
    @NotNull
    private static String correlationId;
    /**
     * Set to 1 and then to 27 during static initialization; each later write is reduced modulo
     * 128.
     */
    private static int currentState;

    /*
    * Returns VTDError instance for provided VTDErrorType, NetworkError and feature layer error message
    *
    * @param visaErrorType type of the error of VTDErrorType
    * @param networkError NetworkError object with errorField property
    * @param mask bit mask of the arguments that take their default value
    * @return VTDError instance
    *
    * */
    public static VTDError mapErrorWithDefaults(ErrorMapper errorMapper, VTDErrorType visaErrorType, NetworkError networkError, String errorMessage, int mask, Object marker) {
        // The parity of currentState + 89 decides which mask bit defaults networkError: an odd sum
        // checks bit 4 and an even sum checks bit 2. For example, currentState 27 gives 116, which
        // is even, so bit 2 decides.
        int i2 = currentState + 89;
        lastState = i2 % 128;
        boolean networkErrorDefaulted = i2 % 2 != 0 ? (mask & 4) != 0 : (mask & 2) != 0;
        if (networkErrorDefaulted) {
            currentState = (lastState + 95) % 128;
            networkError = null;
        }
        // Bit 4 resets errorMessage to the empty string on either parity branch.
        if ((mask & 4) != 0) {
            errorMessage = "";
        }
        // visaErrorType is passed through unchanged, and mapError may still replace it depending
        // on networkError.
        return errorMapper.mapError(visaErrorType, networkError, errorMessage);
    }

    /**
     * Joins the non-null messages in list order and skips null entries. The separator is the empty
     * string, so ["a", null, "b"] gives "ab".
     */
    private final String joinMessages(List<ErrorMessage> messages) {
        int length = messages.size();
        lastState = (currentState + 91) % 128;
        String joined = "";
        for (int i = 0; i < length; i++) {
            if (messages.get(i).getMessage() != null) {
                if (i == 0) {
                    joined = joined + messages.get(i).getMessage();
                } else {
                    joined = joined + "" + messages.get(i).getMessage();
                }
            }
        }
        // An empty result means no message had any text, for example a list that holds only null
        // messages or empty strings.
        if (joined.length() == 0) {
            int i2 = lastState + 47;
            currentState = i2 % 128;
            if (i2 % 2 == 0) {
                joined = VTDErrorType.InvalidInfo.getDescription();
                int i3 = 4 / 0;
                return joined;
            }
            // Fallback used when nothing was joined: the InvalidInfo description stands in for the
            // server's text.
            return VTDErrorType.InvalidInfo.getDescription();
        }
        return joined;
    }

    /**
     * Parses apiError string into APIErrorDetail object and gives corresponding error class as per attached
     * reason within resoponse object.
     *
     * @param errorField contains JSON string
     * @return VTDError instance
     */

    private final VTDError parseApiError(String errorField) {
        // A null body skips parsing entirely and ends in the generic APIError at the bottom.
        if (errorField != null) {
            try {
                // Malformed JSON raises JsonSyntaxException, which is caught below. A null result
                // or a null reason falls through to the generic APIError.
                APIErrorDetail apiErrorDetail = new Gson().fromJson(errorField, APIErrorDetail.class);
                if (apiErrorDetail != null) {
                    lastState = (currentState + 93) % 128;
                    String reason = apiErrorDetail.getReason();
                    if (reason != null) {
                        // Dispatches on hashCode first, then confirms with equals against a
                        // decoded string, because different strings can share a hash. A hash match
                        // whose text differs breaks out of the switch to APIError.
                        switch (reason.hashCode()) {
                            case -1536510080: {
                                // decode writes its output into decoded[0]. The comparison uses
                                // equals, so interning does not change the outcome.
                                Object[] decoded = new Object[1];
                                decode(false, new int[]{}, "", decoded);
                                String knownReason = ((String) decoded[0]).intern();
                                if (reason.equals(knownReason)) {
                                    // Carries an empty message; only the InvalidInfo case below
                                    // passes server text to the caller.
                                    return new VTDError(VTDErrorType.PayloadDecryptionFailed, correlationId, "");
                                }
                                break;
                            }
                            case -1536510079: {
                                Object[] decoded = new Object[1];
                                decode(true, new int[]{}, "", decoded);
                                String knownReason = ((String) decoded[0]).intern();
                                if (reason.equals(knownReason)) {
                                    VTDError error = new VTDError(VTDErrorType.SDKLockout, correlationId, "");
                                    lastState = (currentState + 1) % 128;
                                    return error;
                                }
                                break;
                            }
                            case -1296699399: {
                                Object[] decoded = new Object[1];
                                decode(true, new int[]{}, "", decoded);
                                String knownReason = ((String) decoded[0]).intern();
                                if (reason.equals(knownReason)) {
                                    VTDError error;
                                    // A missing or empty list gives InvalidInfo with an empty
                                    // message. Otherwise the joined message text becomes the error
                                    // message.
                                    List<ErrorMessage> errorMessages = apiErrorDetail.getErrorMessages();
                                    if (errorMessages == null || errorMessages.isEmpty()) {
                                        error = new VTDError(VTDErrorType.InvalidInfo, correlationId, "");
                                    } else {
                                        error = new VTDError(VTDErrorType.InvalidInfo, correlationId, INSTANCE.joinMessages(errorMessages));
                                    }
                                    return error;
                                }
                                break;
                            }
                            case -1296669606: {
                                Object[] decoded = new Object[1];
                                decode(false, new int[]{}, "", decoded);
                                String knownReason = ((String) decoded[0]).intern();
                                // A mismatch only advances lastState and breaks out to the generic
                                // APIError.
                                if (!reason.equals(knownReason)) {
                                    lastState = (currentState + 63) % 128;
                                    break;
                                } else {
                                    return new VTDError(VTDErrorType.InvalidNonce, correlationId, "");
                                }
                            }
                            case -1296669578: {
                                Object[] decoded = new Object[1];
                                decode(false, new int[]{}, "", decoded);
                                String knownReason = ((String) decoded[0]).intern();
                                if (reason.equals(knownReason)) {
                                    return new VTDError(VTDErrorType.InvalidFeatureCode, correlationId, "");
                                }
                                break;
                            }
                            case 106734111: {
                                Object[] decoded = new Object[1];
                                decode(true, new int[]{}, "", decoded);
                                String knownReason = ((String) decoded[0]).intern();
                                if (reason.equals(knownReason)) {
                                    return new VTDError(VTDErrorType.InvalidCardId, correlationId, "");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        // Any reason not matched here, whether its hash is unknown or its hash
                        // matches but its text does not, maps to APIError.
                        return new VTDError(VTDErrorType.APIError, correlationId, "");
                    }
                }
            } catch (JsonSyntaxException e) {
                // The parse failure is logged and then falls through to the generic APIError
                // below.
                Logger.INSTANCE.log("" + e.getStackTrace());
            }
        }
        // Reached for a null body, a null parse result, or a JSON syntax error.
        return new VTDError(VTDErrorType.APIError, correlationId, "");
    }

    /**
     * Maps the occurred error to respective VTDErrorInstance.
     *
     * @param visaErrorType type of the error raised
     * @param networkError object of NetworkError class.
     * @param errorMessage feature error message/ response as string
     * @return VTDError instance based on visaErrorType, NetworkError instance and errorMessage
     */


    @NotNull
    public final VTDError mapError(@NotNull VTDErrorType visaErrorType, @Nullable NetworkError networkError, @NotNull String errorMessage) {
        // Checks in order: NoNetwork, then Server, then Timeout and Unknown. Any other value,
        // including null, keeps the caller's type and message.
        currentState = (lastState + 59) % 128;
        // A missing connection maps to NetworkFailure, and the body and the caller's message are
        // ignored.
        if (networkError instanceof NetworkError.NoNetwork) {
            return new VTDError(VTDErrorType.NetworkFailure, correlationId, "");
        }
        if (networkError instanceof NetworkError.Server) {
            NetworkError.Server server = (NetworkError.Server) networkError;
            // HTTP 401 clears the session data and then the app config before reporting
            // SessionExpired. Any other status code, such as 500, hands the response message to
            // parseApiError.
            if (server.getHttpStatusCode() == 401) {
                VisaInAppConfigInterface visaInAppSdkConfigInterface = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface();
                visaInAppSdkConfigInterface.clearSessionData();
                visaInAppSdkConfigInterface.clearAppConfig();
                return new VTDError(VTDErrorType.SessionExpired, correlationId, "");
            }
            return parseApiError(server.getMessage());
        }
        // A null networkError fails both instanceof checks, so it reaches the branch that keeps
        // visaErrorType and errorMessage as given.
        if (!(networkError instanceof NetworkError.Timeout)) {
            if (!(networkError instanceof NetworkError.Unknown)) {
                VTDError error = new VTDError(visaErrorType, correlationId, errorMessage);
                int i = lastState + 47;
                currentState = i % 128;
                if (i % 2 != 0) {
                    return error;
                }
                throw null;
            }
        }
        // Timeout and Unknown both map to the generic APIError with an empty message.
        return new VTDError(VTDErrorType.APIError, correlationId, "");
    }

    // Decodes an obfuscated string from encodedChars into result[0].
    private static void decode(boolean reverse, int[] params, String str, Object[] result) {
        try {
            // Advances the shared decode counters. The parity of state after adding 95 picks
            // between two byte-conversion paths.
            int state = (decodeCounter + 121) % 128;
            decodeState = state;
            byte[] bytes = null;
            if (str != null) {
                state += 95;
                decodeCounter = state % 128;
                if (state % 2 == 0) {
                    str.getBytes("");
                    throw null;
                }
                bytes = str.getBytes("");
            }
            // Shared loop cursor. The character loop below has no increment of its own; a
            // reflected call receives this holder and moves it forward.
            IndexHolder indexHolder = new IndexHolder();
            // params is read as offset, length, shift, and rotation, so it needs at least four
            // entries.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] cArr = encodedChars;
            // First pass: each character of encodedChars goes through a single-argument method
            // found by reflection, and the output replaces the whole array.
            if (cArr != null) {
                int count = cArr.length;
                char[] cArr2 = new char[count];
                for (int i = 0; i < count; i++) {
                    char value;
                    try {
                        Object[] args = {(int) cArr[i]};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-2017900527);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            // The resolved Method is stored in ReflectionCache.methodCache under a
                            // fixed key, so later calls skip resolution.
                            method = ((Class<?>) ReflectionCache.resolveClass(45 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    ViewConfiguration.getPressedStateDuration() >> 16)).getMethod("", int.class);
                            cache.put(-2017900527, method);
                        }
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // exception.
                        throw cause != null ? cause : t;
                    }
                    cArr2[i] = value;
                }
                cArr = cArr2;
            }
            char[] cArr3 = new char[length];
            // Takes the slice [offset, offset + length), which must lie inside the array, or
            // arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(cArr, offset, cArr3, 0, length);
            // Second pass, only when bytes is present. Each character is combined with the
            // previous output character, starting from '\0'. A byte value of 1 selects one
            // reflected method, and any other value selects the other.
            if (bytes != null) {
                char[] cArr4 = new char[length];
                char previous = '\0';
                indexHolder.index = 0;
                while (indexHolder.index < length) {
                    int index = indexHolder.index;
                    decodeCounter = (decodeState + 77) % 128;
                    char value;
                    if (bytes[index] == 1) {
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) cArr3[index];
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-2026248011);
                            if (method == null) {
                                int classKey = 43 - MotionEvent.axisFromString("");
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class<?>) ReflectionCache.resolveClass(classKey,
                                        (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                        -1 - TextUtils.indexOf("", '0', 0, 0))).getMethod("", int.class, int.class);
                                cache.put(-2026248011, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                    } else {
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) cArr3[index];
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-251240649);
                            if (method == null) {
                                int classKey = 44 - (ViewConfiguration.getLongPressTimeout() >> 16);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class<?>) ReflectionCache.resolveClass(classKey,
                                        (char) (1 - (currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1)), TextUtils.indexOf("", "", 0)))
                                        .getMethod("", int.class, int.class);
                                cache.put(-251240649, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                    }
                    cArr4[index] = value;
                    // Chaining on the output rather than the input makes each character depend on
                    // everything decoded before it.
                    previous = cArr4[indexHolder.index];
                    // advances indexHolder.index
                    try {
                        // The target receives the holder in both argument slots. Without this call
                        // the while loop would never reach length.
                        Object[] args = new Object[2];
                        args[1] = indexHolder;
                        args[0] = indexHolder;
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(701693043);
                        if (method == null) {
                            int classKey = TextUtils.indexOf("", "", 0) + 44;
                            float minVolume = AudioTrack.getMinVolume();
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class<?>) ReflectionCache.resolveClass(classKey, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(701693043, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                }
                cArr3 = cArr4;
            }
            // Rotates left by rotation. For example, with length 5, rotation 2 turns "abcde" into
            // "cdeab": "ab" moves to slots 3 and 4, and "cde" moves to slots 0 through 2. rotation
            // must not exceed length.
            if (rotation > 0) {
                char[] cArr5 = new char[length];
                System.arraycopy(cArr3, 0, cArr5, 0, length);
                System.arraycopy(cArr5, 0, cArr3, length - rotation, rotation);
                System.arraycopy(cArr5, rotation, cArr3, 0, length - rotation);
            }
            // Reverses the buffer; starting from index 0, "abc" becomes "cba". The parity of
            // reverseState picks start index 0 or 1, and any slot before the start keeps '\0'.
            if (reverse) {
                int reverseState = decodeState + 93;
                decodeCounter = reverseState % 128;
                char[] cArr6;
                if (reverseState % 2 == 0) {
                    cArr6 = new char[length];
                    indexHolder.index = 1;
                } else {
                    cArr6 = new char[length];
                    indexHolder.index = 0;
                }
                while (indexHolder.index < length) {
                    cArr6[indexHolder.index] = cArr3[(length - indexHolder.index) - 1];
                    indexHolder.index++;
                }
                cArr3 = cArr6;
            }
            // Subtracts the shift from every character. For example, 'd' with shift 3 becomes 'a'.
            if (shift > 0) {
                decodeState = (decodeCounter + 107) % 128;
                for (indexHolder.index = 0; indexHolder.index < length; indexHolder.index++) {
                    cArr3[indexHolder.index] = (char) (cArr3[indexHolder.index] - params[2]);
                }
            }
            // The only output channel; callers read result[0].
            result[0] = new String(cArr3);
        } catch (Throwable thrown) {
            // Rethrows every failure, checked ones included, without declaring or wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static void initEncodedChars() {
        // With an empty array, the first pass in decode yields an empty array as well.
        encodedChars = new char[]{};
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private ErrorMapper() {
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable propagates as-is. The RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    static {
        // Order matters: encodedChars and INSTANCE are set before correlationId is read. If the
        // factory call fails, class initialization fails with ExceptionInInitializerError.
        currentState = 1;
        initEncodedChars();
        INSTANCE = new ErrorMapper();
        correlationId = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getCorrelationId();
        // lastState still holds its default 0 here, so i is 27. That value is odd, so
        // initialization completes and currentState becomes 27.
        int i = lastState + 27;
        currentState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }
}
