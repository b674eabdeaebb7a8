/*
 * Turns network-layer failures into step-up error values and picks the alert dialog to show for
 * each error type. errorFor and invoke$default pack their arguments into an Object array and pass
 * it through dispatch to mapNetworkErrorCore, which branches on the NetworkError subtype. Server
 * errors other than 401 go to parseApiError, which parses the body with Gson and compares its
 * reason field against text produced at runtime by decodeString or decodeBlocks. Every VSUError
 * built here carries the correlation id read once when the class loads. Several methods rewrite
 * the shared static counters phase and offset, and the two decoders keep their own pair,
 * decodeIndex and decodeRound. dialogTypeOf stands apart from the mapping path and depends only on
 * the error type and a dismissible flag.
 */
package com.pelvinex.mobileEnablement.visastepup.errors;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.APIErrorDetail;
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.ErrorMessage;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError;
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.decode.BlockCipher;
import com.pelvinex.mobileEnablement.visastepup.decode.CipherState;
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogFactory.AlertDialogUseCase;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton: the constructor is private and the static initializer creates the only instance, so
 * callers reach the mapping through INSTANCE.
 */
public final class ErrorMapper {
    /**
     * Counter written by decodeString and read by decodeBlocks; every assignment takes a
     * non-negative sum modulo 128, so it stays in 0..127.
     */
    private static int decodeIndex;
    /**
     * Partner counter to decodeIndex, starting at 1 and also kept in 0..127 by the same modulo
     * rule.
     */
    private static int decodeRound = 1;
    /**
     * Raw key words set by initState; decodeBlocks maps each through a reflective call and indexes
     * the result up to [17], so this array must hold at least 18 entries before any block decode
     * runs.
     */
    private static int[] keyWords;
    private static int offset;
    /**
     * Set by initState; decodeString XORs it with a fixed mask to get the value each decoded
     * character is XORed with.
     */
    private static long cipherKey;
    @NotNull
    public static final ErrorMapper INSTANCE;
    @NotNull
    private static String correlationId;
    /**
     * Shared counter that several methods overwrite with (other counter + constant) % 128; it
     * starts at 1 and offset starts at 0.
     */
    private static int phase;

    static {
        phase = 1;
        // Must run before anything decodes, because decodeString reads cipherKey and decodeBlocks
        // reads keyWords.
        initState();
        // These platform calls have their results discarded; none of them assigns a field of this
        // class.
        ViewConfiguration.getTouchSlop();
        TypedValue.complexToFloat(0);
        android.os.Process.getThreadPriority(0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getFadingEdgeLength();
        KeyEvent.keyCodeFromString("");
        AudioTrack.getMaxVolume();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        AudioTrack.getMinVolume();
        Drawable.resolveOpacity(0, 0);
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // Created before correlationId is read, so INSTANCE exists even though the SDK config
        // lookup on the next line runs during class initialization.
        INSTANCE = new ErrorMapper();
        // Runs during class initialization, so the SDK config interface must be available the
        // first time this class is touched; an exception here fails class loading.
        correlationId = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface().getCorrelationId();
        // offset is still its default 0 here, so i is 73, phase becomes 73, and since 73 is odd
        // the branch below is not taken.
        int i = offset + 73;
        phase = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * The three int arguments are ignored; the array must be laid out as [ErrorMapper,
     * VSUErrorType, NetworkError], matching what errorFor and invoke$default build.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        return mapNetworkErrorCore(objArr);
    }

    /**
     * Builds one message from the list by appending each non-null message in list order, with the
     * separator literal placed in front of every element after index 0. The list must be non-null
     * because size() is read first.
     */
    private final String joinErrorMessages(List<ErrorMessage> list) {
        int size = list.size();
        String joined = "";
        for (int i = 0; i < size; i++) {
            int step = offset + 49;
            phase = step % 128;
            if (step % 2 == 0) {
                list.get(i).getMessage();
                throw null;
            }
            // Null messages are skipped entirely. The separator depends on the index, not on
            // whether text was already appended, so if element 0 has a null message the first text
            // appended still gets the separator in front.
            if (list.get(i).getMessage() != null) {
                if (i == 0) {
                    offset = (phase + 73) % 128;
                    String message = list.get(i).getMessage();
                    joined = joined + message;
                    phase = (offset + 25) % 128;
                } else {
                    String message = list.get(i).getMessage();
                    joined = joined + "" + message;
                }
            }
        }
        // Reached with an empty string when the list is empty or every message is null; the
        // InvalidCardInfo description is then returned so the caller never gets blank text.
        if (joined.length() == 0) {
            phase = (offset + 29) % 128;
            return VSUErrorType.InvalidCardInfo.getDescription();
        }
        return joined;
    }

    /**
     * Default-argument bridge: bit 2 of mask means the caller left out networkError, which is then
     * set to null. Both arms of the ternary test the same bit, so parity does not change the
     * outcome. Example: mask 2 makes networkError null, and mapNetworkErrorCore then returns a
     * VSUError of errorType because null matches none of its subtype checks.
     */
    public static VSUError invoke$default(ErrorMapper errorMapper, VSUErrorType errorType, NetworkError networkError, int mask, Object marker) {
        int step = phase + 103;
        int next = step % 128;
        offset = next;
        int parity = step % 2;
        int defaultBit = mask & 2;
        if (parity != 0 ? defaultBit != 0 : defaultBit != 0) {
            next += 105;
            phase = next % 128;
            networkError = null;
        }
        // Goes through the same dispatch path as errorFor, so both entry points share one mapping.
        VSUError error = (VSUError) dispatch(new Object[]{errorMapper, errorType, networkError}, 1486359357, -1486359357, System.identityHashCode(errorMapper));
        offset = (phase + 49) % 128;
        return error;
    }

    // Maps the server's error body to a VSUError by its decoded reason code.
    private final VSUError parseApiError(String errorBody) {
        int step = offset + 35;
        phase = step % 128;
        // Every break to this label ends at the final return, which yields ApiError; this covers a
        // null body, a null parse result and a null reason.
        fallback: {
            if (step % 2 == 0) {
                int trap = 65 / 0;
                // A null body maps straight to ApiError without invoking Gson.
                if (errorBody == null) {
                    break fallback;
                }
            } else if (errorBody == null) {
                break fallback;
            }
            Throwable failure;
            // A JsonSyntaxException lands after this block, where it is logged before the ApiError
            // return.
            parseFailed: {
                APIErrorDetail apiErrorDetail;
                try {
                    // Gson fills APIErrorDetail from the JSON body; a null result is treated like
                    // a missing body.
                    apiErrorDetail = new Gson().fromJson(errorBody, APIErrorDetail.class);
                    if (apiErrorDetail == null) {
                        break fallback;
                    }
                } catch (JsonSyntaxException e) {
                    failure = e;
                    break parseFailed;
                }
                offset = (phase + 15) % 128;
                // Leaving this block normally means no case matched, and the code after it returns
                // ApiError.
                unmatched: {
                    VSUError result;
                    // Only the InvalidCardId case breaks here, carrying its error in result.
                    resultReady: {
                        // Only the first case's equality miss breaks here; it updates phase and
                        // then joins the unmatched path.
                        mismatch: {
                            try {
                                String reason = apiErrorDetail.getReason();
                                // A null reason skips the switch and goes to the ApiError
                                // fallback.
                                if (reason != null) {
                                    // The hash only picks a candidate case; each case then decodes
                                    // its expected text and requires an exact equals match, so a
                                    // hash collision with a different reason still falls to
                                    // ApiError.
                                    switch (reason.hashCode()) {
                                        // This case and the next two, plus the -647966255 case,
                                        // end with a plain break that leads to the shared
                                        // OTPVerificationFailed return after the switch.
                                        case -1620548577:
                                            {
                                                // The shifted term is 0 whenever the fading edge
                                                // length is below 65536, giving a seed of 23369.
                                                int seed = 23369 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                                Object[] out = new Object[1];
                                                decodeString("",
                                                        seed, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break mismatch;
                                                }
                                                break;
                                            }
                                        case -1620548576:
                                            {
                                                // normalizeMetaState of an empty meta state adds 0
                                                // here, so the seed is 55259.
                                                int seed = KeyEvent.normalizeMetaState(0) + 55259;
                                                Object[] out = new Object[1];
                                                decodeString("",
                                                        seed, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                break;
                                            }
                                        case -1620548575:
                                            {
                                                int[] data = {};
                                                // length is how many decoded characters decodeBlocks
                                                // keeps; with a fling velocity below 65536 the shift
                                                // adds 0, so 25 characters are kept.
                                                int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 25;
                                                Object[] out = new Object[1];
                                                decodeBlocks(data, length, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                break;
                                            }
                                        case -1537434560:
                                            {
                                                int[] data = {};
                                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                                // The sign of the elapsed CPU time is added to 8;
                                                // with a positive reading length is 9.
                                                int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 8;
                                                Object[] out = new Object[1];
                                                decodeBlocks(data, length, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                // Unlike the cases above, a match here returns its
                                                // own error type directly.
                                                return new VSUError(VSUErrorType.ContactGUIDNotFound, correlationId, "");
                                            }
                                        case -1536510080:
                                            {
                                                // getAbsoluteGravity(0, 0) adds nothing, so the seed
                                                // is 18169.
                                                int seed = 18169 - Gravity.getAbsoluteGravity(0, 0);
                                                Object[] out = new Object[1];
                                                decodeString("", seed, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                return new VSUError(VSUErrorType.PayloadDecryptionFailed, correlationId, "");
                                            }
                                        case -1536510079:
                                            {
                                                int[] data = {};
                                                int length = 9 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                                Object[] out = new Object[1];
                                                decodeBlocks(data, length, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                return new VSUError(VSUErrorType.SDKLockout, correlationId, "");
                                            }
                                        case -1534663998:
                                            {
                                                int[] data = {};
                                                int length = 9 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                                Object[] out = new Object[1];
                                                decodeBlocks(data, length, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                return new VSUError(VSUErrorType.ProfileInformationNotSupported, correlationId, "");
                                            }
                                        case -1296699399:
                                            {
                                                int[] data = {};
                                                // For thread priorities from -20 to 19, adding 20
                                                // gives 0..39, and shifting right by 6 gives 0, so
                                                // length is 8.
                                                int length = 8 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                                Object[] out = new Object[1];
                                                decodeBlocks(data, length, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                // InvalidCardInfo is the only case that copies
                                                // server text into the error: non-empty
                                                // errorMessages are joined into the message,
                                                // otherwise the message is left empty.
                                                List<ErrorMessage> errorMessages = apiErrorDetail.getErrorMessages();
                                                if (errorMessages != null && !errorMessages.isEmpty()) {
                                                    String joined = ErrorMapper.INSTANCE.joinErrorMessages(errorMessages);
                                                    return new VSUError(VSUErrorType.InvalidCardInfo, correlationId, joined);
                                                }
                                                return new VSUError(VSUErrorType.InvalidCardInfo, correlationId, "");
                                            }
                                        case -1296669606:
                                            {
                                                int[] data = {};
                                                // combineMeasuredStates(0, 0) is 0, so length is 8.
                                                int length = View.combineMeasuredStates(0, 0) + 8;
                                                Object[] out = new Object[1];
                                                decodeBlocks(data, length, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                return new VSUError(VSUErrorType.InvalidNonce, correlationId, "");
                                            }
                                        case -1296669578:
                                            {
                                                // getCapsMode with no requested modes contributes 0,
                                                // leaving 4561 as the seed.
                                                int seed = 4561 - TextUtils.getCapsMode("", 0, 0);
                                                Object[] out = new Object[1];
                                                decodeString("", seed, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                return new VSUError(VSUErrorType.InvalidFeatureCode, correlationId, "");
                                            }
                                        case -647966255:
                                            {
                                                int[] data = {};
                                                // Packed position 0 has type 0, so length is 11.
                                                int length = 11 - ExpandableListView.getPackedPositionType(0L);
                                                Object[] out = new Object[1];
                                                decodeBlocks(data, length, out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                break;
                                            }
                                        case 106734111:
                                            {
                                                // getOffsetBefore on offset 0 returns 0, so the seed
                                                // is 37.
                                                int seed = 37 - TextUtils.getOffsetBefore("", 0);
                                                Object[] out = new Object[1];
                                                decodeString("", seed,
                                                        out);
                                                if (!reason.equals(((String) out[0]).intern())) {
                                                    break unmatched;
                                                }
                                                // Stored in result rather than returned at once; it
                                                // is returned after the counter update below the
                                                // resultReady block.
                                                result = new VSUError(VSUErrorType.InvalidCardId, correlationId, "");
                                                break resultReady;
                                            }
                                        default:
                                            break unmatched;
                                    }
                                    // Shared exit for the four cases that end with a plain break.
                                    return new VSUError(VSUErrorType.OTPVerificationFailed, correlationId, "");
                                }
                                // Only reached when reason is null.
                                break fallback;
                            } catch (JsonSyntaxException e) {
                                failure = e;
                                break parseFailed;
                            }
                        }
                        // Mismatch path for the first case: after updating phase it joins the
                        // other unmatched reasons.
                        phase = (offset + 81) % 128;
                        break unmatched;
                    }
                    int next = phase + 59;
                    offset = next % 128;
                    if (next % 2 != 0) {
                        int trap = 71 / 0;
                    }
                    return result;
                }
                try {
                    // An unrecognized reason maps to the generic ApiError.
                    return new VSUError(VSUErrorType.ApiError, correlationId, "");
                } catch (JsonSyntaxException e) {
                    failure = e;
                }
            }
            // The parse failure is logged, then control falls out of the fallback block to the
            // ApiError return.
            Logger.INSTANCE.log("" + failure.getStackTrace());
            Unit unit = Unit.INSTANCE;
        }
        // Common result for a null body, a null parse, a null reason and a logged parse failure.
        return new VSUError(VSUErrorType.ApiError, correlationId, "");
    }

    /**
     * Unpacks the array built by errorFor or invoke$default and maps the network failure by
     * subtype; errorType is used only when networkError matches none of the checked subtypes.
     */
    private static Object mapNetworkErrorCore(Object[] objArr) {
        ErrorMapper errorMapper = (ErrorMapper) objArr[0];
        boolean fallsBackToApiError = true;
        VSUErrorType errorType = (VSUErrorType) objArr[1];
        NetworkError networkError = (NetworkError) objArr[2];
        // Loss of connectivity always becomes NetworkFailure, whatever errorType the caller
        // passed.
        if (networkError instanceof NetworkError.NoNetwork) {
            VSUError networkFailure = new VSUError(VSUErrorType.NetworkFailure, correlationId, "");
            int i = phase + 99;
            offset = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return networkFailure;
        }
        if (networkError instanceof NetworkError.Server) {
            NetworkError.Server server = (NetworkError.Server) networkError;
            // 401 is the only status handled before the body is read.
            if (server.getHttpStatusCode() == 401) {
                // An expired session invalidates the stored session and app config.
                VisaInAppConfigInterface visaInAppSdkConfigInterface = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface();
                // Both stores are cleared before SessionExpired is returned; correlationId itself
                // is not re-read.
                visaInAppSdkConfigInterface.clearSessionData();
                visaInAppSdkConfigInterface.clearAppConfig();
                return new VSUError(VSUErrorType.SessionExpired, correlationId, "");
            }
            // Any other status treats the server's message as the JSON error body and maps it by
            // reason code.
            return errorMapper.parseApiError(server.getMessage());
        }
        // A timeout leaves fallsBackToApiError true and so maps to ApiError; only the counter is
        // touched here.
        if (networkError instanceof NetworkError.Timeout) {
            phase = (offset + 33) % 128;
        } else {
            // Unknown also maps to ApiError; any other value, including null, clears the flag so
            // the caller's errorType is used. Example: errorFor(SDKLockout, null) returns an
            // SDKLockout error.
            fallsBackToApiError = networkError instanceof NetworkError.Unknown;
        }
        if (fallsBackToApiError) {
            return new VSUError(VSUErrorType.ApiError, correlationId, "");
        }
        return new VSUError(errorType, correlationId, "");
    }

    /**
     * Public entry point; the constant ints and identity hash passed to dispatch do not affect the
     * result.
     */
    @NotNull
    public final VSUError errorFor(@NotNull VSUErrorType errorType, @Nullable NetworkError networkError) {
        return (VSUError) dispatch(new Object[]{this, errorType, networkError}, 1486359357, -1486359357, System.identityHashCode(this));
    }

    /**
     * Sets the decoder key material; called from the static initializer, and calling it again
     * resets the same values.
     */
    public static void initState() {
        cipherKey = -1180642672904377677L;
        keyWords = new int[]{};
    }

    private ErrorMapper() {
    }

    /**
     * Default-argument bridge for dialogTypeOf: bit 2 of mask means dismissible was omitted and
     * becomes false. Example: mask 2 with NetworkFailure yields NETWORK_ERROR_WITH_OK.
     */
    public static AlertDialogUseCase dialogTypeOf$default(ErrorMapper errorMapper, VSUErrorType errorType, boolean dismissible, int mask, Object marker) {
        if ((mask & 2) != 0) {
            phase = (offset + 65) % 128;
            dismissible = false;
        }
        AlertDialogUseCase useCase = errorMapper.dialogTypeOf(errorType, dismissible);
        int next = offset + 83;
        phase = next % 128;
        if (next % 2 == 0) {
            int trap = 90 / 0;
        }
        return useCase;
    }

    // Decodes a character-encoded string through the reflectively resolved cipher steps.
    private static void decodeString(String encoded, int key, Object[] out) {
        // The try wraps everything so checked throwables from the reflective calls leave through
        // rethrow$ without being declared.
        try {
            int step = decodeRound + 1;
            decodeIndex = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            Object chars;
            // A null input is passed on as a null array rather than converted.
            if (encoded != null) {
                chars = encoded.toCharArray();
                decodeIndex = (decodeRound + 55) % 128;
            } else {
                chars = encoded;
            }
            char[] input = (char[]) chars;
            // The state object carries the key and the loop position; the reflective step call
            // receives it and must advance index, since neither loop increments it directly.
            CipherState state = new CipherState();
            state.key = key;
            int length = input.length;
            // First pass fills one long per input character; second pass narrows each to a char.
            long[] decoded = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                int index = state.index;
                // Once the first pass has covered every character, index is reset and the second
                // pass starts.
                if (index >= input.length) {
                    char[] result = new char[length];
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if (position >= input.length) {
                            // The output is handed back through out[0] because the method returns
                            // nothing.
                            out[0] = new String(result);
                            return;
                        }
                        decodeIndex = (decodeRound + 21) % 128;
                        // The cast keeps only the low 16 bits of each decoded long.
                        result[position] = (char) (int) decoded[position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map methodCache = ReflectionCache.methodCache;
                            // Methods are resolved once by a fixed int key and stored in the
                            // shared ReflectionCache map, so later calls skip the class and method
                            // lookup.
                            Object method = methodCache.get(-204100477);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionCache.resolveClass((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 44,
                                        (char) Color.argb(0, 0, 0, 0), KeyEvent.getDeadChar(0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-204100477, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                decodeIndex = (decodeRound + 19) % 128;
                char current = input[index];
                Map methodCache;
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(2032543816);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "", 0, 0) + 44,
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                -1 - TextUtils.indexOf("", '0', 0)))
                                .getMethod("", int.class, Object.class, Object.class);
                        methodCache.put(2032543816, method);
                    }
                    // The per-character transform receives the char code and the state twice and
                    // returns a Long.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // The mask is cipherKey XORed with a fixed constant, applied afresh to every
                // character's transformed value.
                decoded[index] = longValue ^ (cipherKey ^ 0xbd239d12e8899c22L);
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = methodCache.get(-204100477);
                    if (method == null) {
                        int classSeed = (android.os.Process.myTid() >> 22) + 44;
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.resolveClass(classSeed, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                ExpandableListView.getPackedPositionGroup(0L)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(-204100477, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue re-reads state.index, so this step call is what moves the loop
                    // forward.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflective calls wrap the callee's exception in InvocationTargetException; throwing
            // the cause surfaces the callee's own exception, and the wrapper is thrown only when
            // there is no cause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared$) {
            // rethrow$ never returns; writing throw here only tells the compiler this path ends.
            throw rethrow$(undeclared$);
        }
    }

    // Decodes a string packed into int blocks with a 16-round Feistel cipher.
    private static void decodeBlocks(int[] data, int length, Object[] out) {
        try {
            // The cipher object holds the two 32-bit halves and the current position in data.
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each 64-bit block spans two ints and yields four chars, so two chars are reserved
            // per int.
            char[] result = new char[data.length * 2];
            int[] keys = ErrorMapper.keyWords;
            Class<Integer> intType = int.class;
            Throwable failure;
            transform: {
                // The mapped copy from this first pass only decides count; the round keys
                // themselves come from the second mapping below.
                if (keys != null) {
                    int count = keys.length;
                    int[] mapped = new int[count];
                    // A failure mapping any word jumps to the unwrapping throw at the end, with
                    // nothing written to out.
                    for (int k = 0; k < count; k++) {
                        int word = keys[k];
                        int intValue;
                        try {
                            Object[] args = {word};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-2017662199);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getDoubleTapTimeout() >> 16) + 44,
                                        (char) (ViewConfiguration.getTapTimeout() >> 16), View.MeasureSpec.getMode(0)))
                                        .getMethod("", intType);
                                methodCache.put(-2017662199, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break transform;
                        }
                        mapped[k] = intValue;
                    }
                    decodeRound = (decodeIndex + 39) % 128;
                    keys = mapped;
                }
                // count equals the keyWords length whether or not mapping ran, and the rounds read
                // indexes 0..17, so it must be at least 18.
                int count = keys.length;
                int[] roundKeys = new int[count];
                int[] source = ErrorMapper.keyWords;
                if (source != null) {
                    int sourceCount = source.length;
                    int[] mapped = new int[sourceCount];
                    for (int k = 0; k < sourceCount; k++) {
                        int word = source[k];
                        int intValue;
                        try {
                            Object[] args = {word};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-2017662199);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.resolveClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 43,
                                        (char) (android.os.Process.getGidForName("") + 1),
                                        View.resolveSizeAndState(0, 0, 0))).getMethod("", intType);
                                methodCache.put(-2017662199, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break transform;
                        }
                        mapped[k] = intValue;
                    }
                    source = mapped;
                }
                // roundKeys gets its own copy because reverseKeys rewrites it in place for every
                // block.
                System.arraycopy(source, 0, roundKeys, 0, count);
                cipher.index = 0;
                blocks: while (true) {
                    int position = cipher.index;
                    if (position < data.length) {
                        decodeRound = (decodeIndex + 125) % 128;
                        int word = data[position];
                        // Each int splits into a high and low 16-bit char; the chars are unsigned,
                        // so (high << 16) + low rebuilds the original int, e.g. 0x00010002 gives 1
                        // and 2 and then 0x10002 again.
                        char high0 = block[0] = (char) (word >> 16);
                        char low0 = block[1] = (char) word;
                        // Reads the next int as well, so data must hold an even number of ints
                        // starting at every block position.
                        char high1 = block[2] = (char) (data[position + 1] >> 16);
                        position++;
                        char low1 = block[3] = (char) data[position];
                        cipher.left = (high0 << 16) + low0;
                        cipher.right = (high1 << 16) + low1;
                        // Applied before the rounds and again after them, so each block starts
                        // from the same key order provided a second call undoes the first.
                        BlockCipher.reverseKeys(roundKeys);
                        // Each round XORs left with that round's key, runs feistel on it, lets the
                        // reflective call combine the result with the cipher state into the new
                        // right half, and moves the old right into left.
                        for (int round = 0; round < 16; round++) {
                            int mixed = BlockCipher.feistel(cipher.left ^= roundKeys[round]);
                            int intValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(458819226);
                                if (method == null) {
                                    int classSeed = 44 - TextUtils.getCapsMode("", 0, 0);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.resolveClass(classSeed,
                                            (char) (packedPositionForGroup < 0L ? -1
                                            : packedPositionForGroup == 0L ? 0 : 1),
                                            48 - AndroidCharacter.getMirror('0')))
                                            .getMethod("", Object.class, intType, Object.class, Object.class);
                                    methodCache.put(458819226, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = intValue;
                        }
                        // Undoes the last round's swap, then XORs the halves with keys 16 and 17
                        // to finish the block.
                        int left = cipher.left;
                        int right = cipher.left = cipher.right;
                        cipher.right = left;
                        int outRight = left ^ roundKeys[16];
                        cipher.right = outRight;
                        int outLeft = right ^ roundKeys[17];
                        cipher.left = outLeft;
                        // The unsigned shift keeps the high char free of sign extension when
                        // splitting back into 16-bit pieces.
                        block[0] = (char) (outLeft >>> 16);
                        block[1] = (char) outLeft;
                        block[2] = (char) (outRight >>> 16);
                        block[3] = (char) outRight;
                        BlockCipher.reverseKeys(roundKeys);
                        int at = cipher.index;
                        // The block at int position i fills chars 2i..2i+3; the writes stay inside
                        // result only if the step call advances index by two ints, so position 2
                        // fills chars 4..7.
                        result[at * 2] = block[0];
                        result[at * 2 + 1] = block[1];
                        result[at * 2 + 2] = block[2];
                        result[at * 2 + 3] = block[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipher;
                            args[0] = cipher;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(884266366);
                            if (method == null) {
                                int classSeed = 44 - View.MeasureSpec.getMode(0);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.resolveClass(classSeed,
                                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        ImageFormat.getBitsPerPixel(0) + 1)).getMethod("", Object.class, Object.class);
                                methodCache.put(884266366, method);
                            }
                            ((Method) method).invoke(null, args);
                            // continue re-reads cipher.index, so this step call is what moves to
                            // the next block.
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    // Reached once the position passes the end of data; length must not exceed
                    // data.length * 2, or the String constructor throws.
                    out[0] = new String(result, 0, length);
                    return;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Picks the dialog for an error type. When dismissible is false most server-side error types
     * still get the dismiss variant, NetworkFailure gets the OK variant, OTPVerificationFailed
     * gets its own dialog and anything unlisted gets GENERIC_API_ERROR_WITH_OK.
     */
    @NotNull
    public final AlertDialogUseCase dialogTypeOf(@NotNull VSUErrorType errorType, boolean dismissible) {
        if (!dismissible) {
            switch (errorType) {
                case NetworkFailure:
                    return AlertDialogUseCase.NETWORK_ERROR_WITH_OK;
                case EmptyEncryptPayload:
                case SessionExpired:
                case InvalidCardInfo:
                case PayloadDecryptionFailed:
                case InvalidFeatureCode:
                case ProfileInformationNotSupported:
                case InvalidCardId:
                case InvalidNonce:
                case ContactGUIDNotFound:
                // These ten types share GENERIC_API_ERROR_WITH_DISMISS even though the caller
                // asked for a non-dismissible dialog.
                case SDKLockout:
                    {
                        AlertDialogUseCase useCase = AlertDialogUseCase.GENERIC_API_ERROR_WITH_DISMISS;
                        phase = (offset + 33) % 128;
                        return useCase;
                    }
                case OTPVerificationFailed:
                    {
                        AlertDialogUseCase useCase = AlertDialogUseCase.OTP_VERIFICATION_FAILED;
                        offset = (phase + 47) % 128;
                        return useCase;
                    }
                default:
                    return AlertDialogUseCase.GENERIC_API_ERROR_WITH_OK;
            }
        }
        // With dismissible true only NetworkFailure and OTPContactsFailed have their own dialogs.
        // Example: OTPVerificationFailed here gets GENERIC_API_ERROR_WITH_DISMISS, not
        // OTP_VERIFICATION_FAILED.
        switch (errorType) {
            case NetworkFailure:
                {
                    AlertDialogUseCase useCase = AlertDialogUseCase.NETWORK_FAILURE_WITH_DISMISS;
                    phase = (offset + 63) % 128;
                    return useCase;
                }
            case OTPContactsFailed:
                return AlertDialogUseCase.EMPTY_CONTACT_METHODS_ERROR;
            default:
                return AlertDialogUseCase.GENERIC_API_ERROR_WITH_DISMISS;
        }
    }

    /**
     * Generic erasure makes the cast to T a no-op at runtime, so any Throwable, checked or not, is
     * thrown unchanged without a throws clause; the return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
