/*
 * Turns failures from provisioning results, in-app core errors and network calls into VPError
 * values that carry a type, that type's code and description, and a correlation id read once when
 * the class loads. Provisioning and in-app errors are mapped by a switch on their type. Network
 * errors go through mapNetworkError: a 401 server response clears the shared session data and app
 * config, and other server responses have their JSON body parsed by fromErrorJson. fromErrorJson
 * picks a reason by hash, confirms it against a string produced by decrypt, and hands one reason
 * to fromErrorResponse. decrypt relies on the character keys that initKeys sets, which the static
 * initializer does before anything else can call it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.errors2;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvinex.mobileEnablement.inAppCore.VICError;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor;
import com.pelvinex.mobileEnablement.tlcmFeature.model.APIErrorDetail;
import com.pelvinex.mobileEnablement.tlcmFeature.model.ErrorMessage;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PushProvisioningErrorMapper {

    /**
     * Counters stepped only inside decrypt; each update is reduced mod 128, so both stay in
     * 0..127.
     */
    private static int decryptCounterA;
    private static int decryptCounterB = 1;
    /**
     * The keyA, keyD, keyE and keyJ characters are set by initKeys and mixed into every decrypt
     * round, two of them per half-step.
     */
    private static char keyA;
    private static char keyD;
    private static char keyE;
    /**
     * prevStateCounter and stateCounter are shared by most methods; every assignment is reduced
     * mod 128, so both stay in 0..127.
     */
    private static int prevStateCounter;
    private static char keyJ;

    /**
     * The only instance, because the constructor is private; fromErrorJson also calls through it.
     */
    @NotNull
    public static final PushProvisioningErrorMapper INSTANCE;

    /**
     * Attached to every VPError built here; being static final, it keeps the value the SDK config
     * reported at class load even if that value changes later.
     */
    @NotNull
    private static final String correlationId;

    private static int stateCounter;

    static {
        stateCounter = 1;
        // Must run before any decrypt call, since decrypt reads the keys on every round.
        initKeys();
        KeyEvent.getDeadChar(0, 0);
        TextUtils.getCapsMode("", 0, 0);
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getScrollBarSize();
        View.MeasureSpec.getMode(0);
        Color.argb(0, 0, 0, 0);
        INSTANCE = new PushProvisioningErrorMapper();
        // Needs the in-app core factory to be ready when this class is first touched; if the
        // lookup fails, class initialization fails.
        correlationId = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getCorrelationId();
        stateCounter = (prevStateCounter + 9) % 128;
    }

    private PushProvisioningErrorMapper() {
    }

    /**
     * Kotlin default-argument bridge: bit 2 of mask means networkError was left out, so it is
     * forced to null. A null error matches no instanceof check in mapNetworkError and yields a
     * VPError of the given errorType, e.g. mask 2 with ApiError gives ApiError.
     */
    public static /* synthetic */ VPError fromNetworkError$default(
            PushProvisioningErrorMapper mapper,
            VPErrorType errorType,
            NetworkError networkError,
            int mask,
            Object marker
    ) {
        int counter = prevStateCounter;
        stateCounter = (counter + 43) % 128;
        if ((mask & 2) != 0) {
            counter += 75;
            stateCounter = counter % 128;
            prevStateCounter = (stateCounter + 13) % 128;
            networkError = null;
        }
        return (VPError) mapNetworkError(new Object[]{mapper, errorType, networkError}, -226521191, 226521191,
                System.identityHashCode(mapper));
    }

    @NotNull
    public final VPError fromProvisioningResult(@NotNull ProvisioningError provisioningError) {
        stateCounter = (prevStateCounter + 13) % 128;
        switch (provisioningError.getErrorType()) {
            case PlayIntegrityCheckFailed:
                return new VPError(VPErrorType.PlayIntegrityCheckFailed, VPErrorType.PlayIntegrityCheckFailed.getCode(), VPErrorType.PlayIntegrityCheckFailed.getDescription(), correlationId, null);
            case EmptyEncryptedPayload:
                return new VPError(VPErrorType.EmptyEncryptedPayload, VPErrorType.EmptyEncryptedPayload.getCode(), VPErrorType.EmptyEncryptedPayload.getDescription(), correlationId, null);
            case InvalidOperationInput: {
                VPError invalidOperationInput = new VPError(VPErrorType.TLCMInvalidOperationInput, VPErrorType.TLCMInvalidOperationInput.getCode(), VPErrorType.TLCMInvalidOperationInput.getDescription(), correlationId, null);
                int counter = stateCounter + 59;
                prevStateCounter = counter % 128;
                if (counter % 2 != 0) {
                    throw null;
                }
                return invalidOperationInput;
            }
            case FeatureNotSupported:
                return new VPError(VPErrorType.TLCMFeatureNotSupported, VPErrorType.TLCMFeatureNotSupported.getCode(), VPErrorType.TLCMFeatureNotSupported.getDescription(), correlationId, null);
            case TokenNotFound:
                return new VPError(VPErrorType.TLCMTokenNotFound, VPErrorType.TLCMTokenNotFound.getCode(), VPErrorType.TLCMTokenNotFound.getDescription(), correlationId, null);
            case InvalidRequest:
                return new VPError(VPErrorType.TLCMInvalidRequest, VPErrorType.TLCMInvalidRequest.getCode(), VPErrorType.TLCMInvalidRequest.getDescription(), correlationId, null);
            case InvalidCardId: {
                VPError invalidCardId = new VPError(VPErrorType.InvalidCardId, VPErrorType.InvalidCardId.getCode(), VPErrorType.InvalidCardId.getDescription(), correlationId, null);
                int counter = stateCounter + 31;
                prevStateCounter = counter % 128;
                if (counter % 2 != 0) {
                    int quotient = 12 / 0;
                }
                return invalidCardId;
            }
            case TokenStatusExists:
                return new VPError(VPErrorType.TLCMTokenStatusExists, VPErrorType.TLCMTokenStatusExists.getCode(), VPErrorType.TLCMTokenStatusExists.getDescription(), correlationId, null);
            case InvalidNonce:
                return new VPError(VPErrorType.InvalidNonce, VPErrorType.InvalidNonce.getCode(), VPErrorType.InvalidNonce.getDescription(), correlationId, null);
            case SDKLockout:
                return new VPError(VPErrorType.SDKLockout, VPErrorType.SDKLockout.getCode(), VPErrorType.SDKLockout.getDescription(), correlationId, null);
            case PayloadDecryptionFailed:
                return new VPError(VPErrorType.PayloadDecryptionFailed, VPErrorType.PayloadDecryptionFailed.getCode(), VPErrorType.PayloadDecryptionFailed.getDescription(), correlationId, null);
            case SessionExpired:
                return new VPError(VPErrorType.SessionExpired, VPErrorType.SessionExpired.getCode(), VPErrorType.SessionExpired.getDescription(), correlationId, null);
            case EmptyAppId:
                return new VPError(VPErrorType.EmptyAppId, VPErrorType.EmptyAppId.getCode(), VPErrorType.EmptyAppId.getDescription(), correlationId, null);
            case ApiError:
                return new VPError(VPErrorType.ApiError, VPErrorType.ApiError.getCode(), VPErrorType.ApiError.getDescription(), correlationId, null);
            case DeviceAuthenticationFailed:
                return new VPError(VPErrorType.DeviceAuthenticationFailed, VPErrorType.DeviceAuthenticationFailed.getCode(), VPErrorType.DeviceAuthenticationFailed.getDescription(), correlationId, null);
            case NetworkFailure:
                return new VPError(VPErrorType.NetworkFailure, VPErrorType.NetworkFailure.getCode(), VPErrorType.NetworkFailure.getDescription(), correlationId, null);
            case DeviceRootDetection:
                return new VPError(VPErrorType.DeviceRootDetection, VPErrorType.DeviceRootDetection.getCode(), VPErrorType.DeviceRootDetection.getDescription(), correlationId, null);
            case HookDetection:
                return new VPError(VPErrorType.HookDetection, VPErrorType.HookDetection.getCode(), VPErrorType.HookDetection.getDescription(), correlationId, null);
            default:
                // An enum value with no case here fails loudly instead of returning a default
                // error.
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Public and idempotent: calling it again writes the same four values, so decrypt results do
     * not change.
     */
    public static void initKeys() {
        keyE = '\ua2a4';
        keyD = '\u2796';
        keyA = '\uc695';
        keyJ = '\u468d';
    }

    /**
     * The network error mapper. Maps the server error to provisioning error; timeouts and unknown errors become
     * Api errors, any other error falls back to the given error type.
     * @param errorType the error type
     * @param error network error
     * @return the provisioning error
     */
    @NotNull
    public final VPError fromNetworkError(@NotNull final VPErrorType errorType, @Nullable final NetworkError error) {
        // Packs the receiver, fallback type and error into an array for mapNetworkError, which
        // only reads the array.
        return (VPError) mapNetworkError(new Object[]{this, errorType, error}, -226521191, 226521191,
                System.identityHashCode(this));
    }

    // args holds the mapper, the fallback error type and the network error; the integer arguments are not used.
    public static Object mapNetworkError(Object[] args, int dispatchKey, int dispatchCheck, int identityHash) {
        final PushProvisioningErrorMapper mapper = (PushProvisioningErrorMapper) args[0];
        final VPErrorType errorType = (VPErrorType) args[1];
        final NetworkError error = (NetworkError) args[2];

        // Check order matters: NoNetwork wins first, and Server is the only branch that reads the
        // payload or has side effects.
        if (error instanceof NetworkError.NoNetwork) {
            return new VPError(VPErrorType.NetworkFailure, VPErrorType.NetworkFailure.getCode(),
                    VPErrorType.NetworkFailure.getDescription(), correlationId, null);
        }
        if (error instanceof NetworkError.Server) {
            stateCounter = (prevStateCounter + 77) % 128;
            final NetworkError.Server nwServerError = (NetworkError.Server) error;
            // Any 401 clears both the session data and the app config on the shared config
            // interface before SessionExpired is returned, whatever the body says.
            if (nwServerError.getHttpStatusCode() == 401) {
                final VisaInAppConfigInterface visaInAppSdkConfigInterface =
                        VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface();
                visaInAppSdkConfigInterface.clearSessionData();
                visaInAppSdkConfigInterface.clearAppConfig();
                final VPError sessionExpired = new VPError(VPErrorType.SessionExpired,
                        VPErrorType.SessionExpired.getCode(), VPErrorType.SessionExpired.getDescription(),
                        correlationId, null);
                prevStateCounter = (stateCounter + 125) % 128;
                return sessionExpired;
            }
            // Every non-401 server status is decided solely by the response body.
            return mapper.fromErrorJson(nwServerError.getMessage());
        }
        // Timeout and Unknown both become ApiError and ignore the caller's fallback type.
        if (error instanceof NetworkError.Timeout) {
            prevStateCounter = (stateCounter + 53) % 128;
            return new VPError(VPErrorType.ApiError, VPErrorType.ApiError.getCode(),
                    VPErrorType.ApiError.getDescription(), correlationId, null);
        }
        if (error instanceof NetworkError.Unknown) {
            return new VPError(VPErrorType.ApiError, VPErrorType.ApiError.getCode(),
                    VPErrorType.ApiError.getDescription(), correlationId, null);
        }
        // Reached for a null error or any other NetworkError subtype; only here does the caller's
        // errorType take effect.
        return new VPError(errorType, errorType.getCode(), errorType.getDescription(), correlationId, null);
    }

    /**
     * Any path that cannot pin down a known reason ends in ApiError: a null message, malformed
     * JSON, a null detail or reason, or a reason that matches no case.
     */
    private VPError fromErrorJson(final String message) {
        int counter = prevStateCounter + 81;
        stateCounter = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        if (message != null) {
            try {
                // Malformed JSON throws JsonSyntaxException, which is caught below; a null result
                // is handled on the next line.
                final APIErrorDetail errorDetail = new Gson().fromJson(message, APIErrorDetail.class);
                final String reason = errorDetail != null ? errorDetail.getReason() : null;
                if (reason != null) {
                    int branch = stateCounter + 31;
                    prevStateCounter = branch % 128;
                    if (branch % 2 == 0) {
                        // Each hash case is confirmed against the decoded reason before it is mapped.
                        switch (reason.hashCode()) {
                            case -1536510080: {
                                Object[] decoded = new Object[1];
                                // The second argument is the number of decoded characters kept, so
                                // it must not exceed the encoded length.
                                decrypt("", (Process.myPid() >> 22) + 9, decoded);
                                if (!reason.equals(((String) decoded[0]).intern())) {
                                    // A hash match with a different string leaves the switch and
                                    // falls to ApiError below, so a hash collision cannot select
                                    // the wrong type.
                                    break;
                                }
                                return new VPError(VPErrorType.PayloadDecryptionFailed,
                                        VPErrorType.PayloadDecryptionFailed.getCode(),
                                        VPErrorType.PayloadDecryptionFailed.getDescription(), correlationId, null);
                            }
                            case -1536510079: {
                                Object[] decoded = new Object[1];
                                decrypt("", TextUtils.indexOf("", '0', 0, 0) + 10, decoded);
                                if (!reason.equals(((String) decoded[0]).intern())) {
                                    break;
                                }
                                return new VPError(VPErrorType.SDKLockout, VPErrorType.SDKLockout.getCode(),
                                        VPErrorType.SDKLockout.getDescription(), correlationId, null);
                            }
                            case -1296699399: {
                                float length = PointF.length(0.0F, 0.0F);
                                Object[] decoded = new Object[1];
                                decrypt("", 8 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), decoded);
                                if (!reason.equals(((String) decoded[0]).intern())) {
                                    break;
                                }
                                // Only this reason is mapped from the parsed error messages rather
                                // than to a fixed type; INSTANCE is the same object as this.
                                return INSTANCE.fromErrorResponse(errorDetail);
                            }
                            case -1296669606: {
                                Object[] decoded = new Object[1];
                                decrypt("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8, decoded);
                                if (!reason.equals(((String) decoded[0]).intern())) {
                                    break;
                                }
                                return new VPError(VPErrorType.InvalidNonce, VPErrorType.InvalidNonce.getCode(),
                                        VPErrorType.InvalidNonce.getDescription(), correlationId, null);
                            }
                            case 106734111: {
                                Object[] decoded = new Object[1];
                                decrypt("", View.resolveSize(0, 0) + 10, decoded);
                                if (!reason.equals(((String) decoded[0]).intern())) {
                                    break;
                                }
                                return new VPError(VPErrorType.InvalidCardId, VPErrorType.InvalidCardId.getCode(),
                                        VPErrorType.InvalidCardId.getDescription(), correlationId, null);
                            }
                            default:
                                break;
                        }
                        // Reached by the default case and by any case whose equality check failed.
                        return new VPError(VPErrorType.ApiError, VPErrorType.ApiError.getCode(),
                                VPErrorType.ApiError.getDescription(), correlationId, null);
                    }
                    reason.hashCode();
                    throw null;
                }
            } catch (JsonSyntaxException e) {
                // After logging, control falls through to the ApiError return, so bad JSON never
                // propagates as an exception.
                Logger.INSTANCE.log(e.getStackTrace() + "");
            }
        }
        // Covers a null message, a null detail or reason, and a swallowed parse failure.
        return new VPError(VPErrorType.ApiError, VPErrorType.ApiError.getCode(),
                VPErrorType.ApiError.getDescription(), correlationId, null);
    }

    /**
     * Builds an InvalidInfo error whose description comes from the response instead of the type's
     * own description.
     */
    private VPError fromErrorResponse(final APIErrorDetail response) {
        prevStateCounter = (stateCounter + 7) % 128;
        final List<ErrorMessage> errorMessages = response.getErrorMessages();
        if (errorMessages != null && !errorMessages.isEmpty()) {
            String message = "";
            // Messages are joined in list order with an empty separator, and null messages are
            // skipped: ["A", null, "B"] gives "AB", and an all-null list gives "".
            for (int i = 0; i < errorMessages.size(); i++) {
                if (errorMessages.get(i).getMessage() != null) {
                    if (i == 0) {
                        message = message + errorMessages.get(i).getMessage();
                    } else {
                        message = message + "" + errorMessages.get(i).getMessage();
                    }
                }
            }
            return new VPError(VPErrorType.InvalidInfo, VPErrorType.InvalidInfo.getCode(),
                    message, correlationId, null);
        } else {
            // A null or empty message list takes its description from a decoded string instead.
            prevStateCounter = (stateCounter + 103) % 128;
            long uptime = SystemClock.uptimeMillis();
            Object[] decoded = new Object[1];
            decrypt("", (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 81, decoded);
            return new VPError(VPErrorType.InvalidInfo, VPErrorType.InvalidInfo.getCode(),
                    ((String) decoded[0]).intern(), correlationId, null);
        }
    }

    @NotNull
    public final VPError fromInAppError(@NotNull VICError vICError) {
        int counter = prevStateCounter + 33;
        stateCounter = counter % 128;
        if (counter % 2 == 0) {
            vICError.getNetworkError();
            throw null;
        }
        if(vICError.getNetworkError() != null && vICError.getNetworkError() instanceof NetworkError.NoNetwork) {
            return new VPError(VPErrorType.NetworkFailure, VPErrorType.NetworkFailure.getCode(),
                    VPErrorType.NetworkFailure.getDescription(), correlationId, null);
        }
        switch (vICError.getErrorType()) {
            case EmptyAppId:
                return new VPError(VPErrorType.EmptyAppId, VPErrorType.EmptyAppId.getCode(),
                        VPErrorType.EmptyAppId.getDescription(), correlationId, null);
            // Registration and authentication failures collapse into one
            // DeviceAuthenticationFailed error.
            case DeviceRegistrationFailed:
            case DeviceAuthenticationFailed:
                return new VPError(VPErrorType.DeviceAuthenticationFailed, VPErrorType.DeviceAuthenticationFailed.getCode(),
                        VPErrorType.DeviceAuthenticationFailed.getDescription(), correlationId, null);
            case DeviceRootDetection:
                return new VPError(VPErrorType.DeviceRootDetection, VPErrorType.DeviceRootDetection.getCode(),
                        VPErrorType.DeviceRootDetection.getDescription(), correlationId, null);
            case HookDetection:
                prevStateCounter = (stateCounter + 55) % 128;
                return new VPError(VPErrorType.HookDetection, VPErrorType.HookDetection.getCode(),
                        VPErrorType.HookDetection.getDescription(), correlationId, null);
            case DeviceAuthorizationFailed:
                // Delegates to network mapping with ApiError as the fallback, so a 401 cause here
                // also clears the session data and app config.
                return fromNetworkError(VPErrorType.ApiError, vICError.getNetworkError());
            case PlayIntegrityCheckFailed:
                return new VPError(VPErrorType.PlayIntegrityCheckFailed, VPErrorType.PlayIntegrityCheckFailed.getCode(),
                        VPErrorType.PlayIntegrityCheckFailed.getDescription(), correlationId, null);
            default:
                // Unlisted VICError types throw instead of mapping to a default.
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    // Decodes an encoded string two characters at a time over 16 rounds and stores the first `length`
    // characters in out[0]; the round and cursor-advance steps are resolved reflectively and cached.
    private static void decrypt(String encoded, int length, Object[] out) {
        try {
            Object source;
            // A null input is cast through unchanged and fails on its length below; that exception
            // reaches the caller through sneakyThrow.
            if (encoded != null) {
                decryptCounterA = (decryptCounterB + 5) % 128;
                source = encoded.toCharArray();
                decryptCounterB = (decryptCounterA + 65) % 128;
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            CharCursor cursor = new CharCursor();
            // Input is consumed in pairs, so an odd-length input reads past its end and throws.
            // The length argument must not exceed input.length, or the final String constructor
            // throws.
            char[] output = new char[input.length];
            cursor.position = 0;
            char[] block = new char[2];
            Class<Integer> intType = int.class;
            try {
                while (cursor.position < input.length) {
                    int start = cursor.position;
                    block[0] = input[start];
                    block[1] = input[start + 1];
                    // sum changes by a fixed step after each round, so each of the 16 rounds mixes
                    // in a different value.
                    int sum = 58224;
                    for (int round = 0; round < 16; round++) {
                        decryptCounterB = (decryptCounterA + 65) % 128;
                        char right = block[1];
                        char left = block[0];
                        // The XOR with the long constant is truncated to char, so only its low 16
                        // bits are added.
                        int mixedLeft = (left + sum) ^ ((left << 4) + (char) (int) (keyA ^ 0xb00c1f31d9a5adfdL));
                        int shiftedLeft = left >>> 5;
                        Map cache = ByteTable.methodCache;
                        // The reflectively resolved round method is cached in
                        // ByteTable.methodCache under a fixed key, so the class load and lookup
                        // cost is paid once per cache.
                        Object roundMethod = cache.get(-1356538531);
                        if (roundMethod == null) {
                            int offsetBefore = TextUtils.getOffsetBefore("", 0);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            roundMethod = ((Class) ByteTable.loadClass(offsetBefore,
                                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 49,
                                    (char) (5569 - TextUtils.indexOf("", "", 0))))
                                    .getMethod("", intType, intType, intType, intType);
                            cache.put(-1356538531, roundMethod);
                        }
                        // The left half, mixed with sum and keyA, goes into a static helper
                        // together with the right half and keyJ; the unboxed Character becomes the
                        // new right half.
                        char newRight = (Character) ((Method) roundMethod).invoke(null,
                                new Object[]{(int) right, mixedLeft, shiftedLeft, (int) keyJ});
                        block[1] = newRight;

                        char currentLeft = block[0];
                        // Second half-step: the just-updated right half feeds the update of the
                        // left half, using keyE and keyD, so the halves alternate within a round.
                        int mixedRight = (newRight + sum) ^ ((newRight << 4) + (char) (int) (keyE ^ 0xb00c1f31d9a5adfdL));
                        int shiftedRight = newRight >>> 5;
                        Object secondRoundMethod = cache.get(-1356538531);
                        if (secondRoundMethod == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            secondRoundMethod = ((Class) ByteTable.loadClass(
                                    minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1,
                                    View.MeasureSpec.getMode(0) + 49,
                                    (char) ((Process.myPid() >> 22) + 5569)))
                                    .getMethod("", intType, intType, intType, intType);
                            cache.put(-1356538531, secondRoundMethod);
                        }
                        char newLeft = (Character) ((Method) secondRoundMethod).invoke(null,
                                new Object[]{(int) currentLeft, mixedRight, shiftedRight, (int) keyD});
                        block[0] = newLeft;
                        sum -= 40503;
                    }
                    // The finished pair is written at the cursor position before the cursor moves,
                    // so output lines up with input pair for pair.
                    int position = cursor.position;
                    output[position] = block[0];
                    output[position + 1] = block[1];

                    Map cache = ByteTable.methodCache;
                    Object advanceMethod = cache.get(1413065212);
                    if (advanceMethod == null) {
                        long cpuTime = Process.getElapsedCpuTime();
                        advanceMethod = ((Class) ByteTable.loadClass(TextUtils.lastIndexOf("", '0') + 1,
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 49,
                                (char) (5570 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        cache.put(1413065212, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, new Object[]{cursor, cursor});
                }
            } catch (Throwable thrown) {
                // Method.invoke wraps the helper's exceptions in InvocationTargetException, so the
                // cause is rethrown to surface the real failure.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            // Only the first length characters are kept; the rest of the decoded buffer is
            // dropped.
            out[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping, so decrypt needs no
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) to end a branch.
        throw (T) thrown;
    }
}
