/*
 * Takes a provisioning result, sends its confirm payload to a remote confirm service and reports
 * the outcome to the originating request on the main dispatcher. handleRequest passes the payload
 * and request to confirmProvisioning. That method is a suspending state machine whose progress
 * lives in a ConfirmContinuation, which re-enters it through resumeConfirmProvisioning. A Success
 * result launches NotifySuccessAction, a Failure is mapped to a VPError and launched through
 * ReportErrorAction, and a SuccessEmpty is only logged. Some log and exception texts are built by
 * decode from a character table, a key and per-call length and shift values, with reflectively
 * found helper methods cached in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.VisibleForTesting;

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ConfirmProvisioningService;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.failure.HandlerSpec;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisioningRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.result.ProvisioningResult;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Fh;
import unnamed.eY0;
import kotlinx.coroutines.Dispatchers;
import unnamed.ml0;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ProvisioningConfirmService implements HandlerSpec<ProvisioningRequest, ProvisioningResult> {
    // Obfuscation counters.
    private static int getCardProvisioningIntentExtras;
    /**
     * Every update to the four static counters takes a value modulo 128, so each stays within 0 to
     * 127. The parity of some updates picks which branch runs.
     */
    private static int liveConfig = 1;
    private static int getProvisioningService;
    private static int MasterCardAPI = 1;
    // Substitution table and key used by decode.
    private static char[] decodeTable = {};
    /**
     * decode passes this key through a cached reflective method to get gridSize. gridSize is the
     * row width that turns a row and a column into a table index.
     */
    private static char decodeKey = '\u3c15';

    // Entry point used by ConfirmContinuation to resume the suspended call.
    public static final Object resumeConfirmProvisioning(ProvisioningConfirmService provisioningConfirmService, PushProvisioningModels.ConfirmProvisioningPayload payload, ProvisioningRequest provisioningRequest, Continuation continuation) {
        // This method is static so ConfirmContinuation can reach the private state machine. It
        // returns whatever confirmProvisioning returns, including the suspended marker.
        int i = getProvisioningService + 59;
        MasterCardAPI = i % 128;
        if (i % 2 == 0) {
            provisioningConfirmService.confirmProvisioning(payload, provisioningRequest, continuation);
            throw null;
        }
        return provisioningConfirmService.confirmProvisioning(payload, provisioningRequest, continuation);
    }

    private final Object confirmProvisioning(PushProvisioningModels.ConfirmProvisioningPayload payload, ProvisioningRequest provisioningRequest, Continuation<? super Unit> continuation) {
        ConfirmContinuation confirmContinuation;
        // The caller's continuation is reused only when it is a ConfirmContinuation whose label
        // has the top bit set by invokeSuspend. Otherwise this is a fresh call, and a new
        // continuation wraps the caller's.
        resolve: {
            if (continuation instanceof ConfirmContinuation) {
                confirmContinuation = (ConfirmContinuation) continuation;
                int currentLabel = confirmContinuation.label;
                if ((currentLabel & Integer.MIN_VALUE) != 0) {
                    // Subtracting Integer.MIN_VALUE clears the top bit and leaves the plain step
                    // number for the switch below.
                    confirmContinuation.label = currentLabel - Integer.MIN_VALUE;
                    break resolve;
                }
            }
            confirmContinuation = new ConfirmContinuation(this, continuation);
        }
        // handleResult is the value the continuation was resumed with: the NetworkResult after
        // step 1, or the action's outcome after steps 2 and 3.
        Object obj = confirmContinuation.handleResult;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = confirmContinuation.label;
        // Label 0 starts the call and 1 resumes after the network confirm. Labels 2 and 3 resume
        // after the success or error action and only return Unit. Any other label throws
        // IllegalStateException.
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    if (label == 3) {
                        eY0.b(obj);
                        return Unit.INSTANCE;
                    }
                    // The exception text comes from decode, using the length and shift computed on
                    // these lines.
                    int length = 47 - (ViewConfiguration.getEdgeSlop() >> 16);
                    byte shift = (byte) (KeyEvent.getDeadChar(0, 0) + 86);
                    Object[] decoded = new Object[1];
                    decode("",
                            length, shift, decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new IllegalStateException(message);
                }
                eY0.b(obj);
                return Unit.INSTANCE;
            }
            // A resumed call gets the request from L$0, because resumeConfirmProvisioning passes a
            // null request.
            provisioningRequest = (ProvisioningRequest) confirmContinuation.L$0;
            eY0.b(obj);
        } else {
            eY0.b(obj);
            ConfirmProvisioningService confirmProvisioningService = getConfirmProvisioningService();
            // The request is saved and label set to 1 before confirm runs. If confirm suspends,
            // the resumed call then lands in the label 1 branch with the request restored.
            confirmContinuation.L$0 = provisioningRequest;
            confirmContinuation.label = 1;
            obj = confirmProvisioningService.confirm(payload, confirmContinuation);
            // A suspended confirm returns the marker up to the caller. A direct result falls
            // through to the same handling used after a resumption.
            if (obj == suspended) {
                MasterCardAPI = (getProvisioningService + 27) % 128;
                return suspended;
            }
        }
        // Both paths arrive here with obj holding the network result. A value of another type
        // would fail this cast.
        NetworkResult result = (NetworkResult) obj;
        if (result instanceof NetworkResult.Success) {
            Logger logger = Logger.INSTANCE;
            ((NetworkResult.Success) result).getResult();
            logger.log("MastercardProvisioningStatusService Success: confirmed provision " + Unit.INSTANCE);
            ml0 mainDispatcher = Dispatchers.getMain();
            NotifySuccessAction notifySuccessAction = new NotifySuccessAction(provisioningRequest, null);
            // The request now travels inside the action, so L$0 is cleared. Label 2 makes a later
            // resumption return Unit without notifying the request again.
            confirmContinuation.L$0 = null;
            confirmContinuation.label = 2;
            // The main dispatcher, the action and this continuation go to Fh.g. Only its result is
            // checked here, against the suspended marker, to choose between returning that marker
            // and finishing with Unit.
            if (Fh.g(mainDispatcher, notifySuccessAction, confirmContinuation) == suspended) {
                int i = getProvisioningService + 119;
                MasterCardAPI = i % 128;
                if (i % 2 == 0) {
                    throw null;
                }
                return suspended;
            }
            return Unit.INSTANCE;
        }
        // Results that are neither Success nor Failure end here. SuccessEmpty logs a decoded
        // message, and any other subtype returns Unit without calling back the request.
        if (!(result instanceof NetworkResult.Failure)) {
            if (result instanceof NetworkResult.SuccessEmpty) {
                Logger logger = Logger.INSTANCE;
                int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 62;
                byte shift = (byte) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 57);
                Object[] decoded = new Object[1];
                decode("",
                        length, shift, decoded);
                logger.log(((String) decoded[0]).intern());
            }
            return Unit.INSTANCE;
        }
        Logger logger = Logger.INSTANCE;
        // The mapper takes its inputs packed into this array: the mapper instance, ApiError as the
        // error type and the network error. The two int constants and the mapper's identity hash
        // go in as separate arguments.
        Object[] mapperArgs = new Object[3];
        NetworkResult.Failure failure = (NetworkResult.Failure) result;
        logger.log("MastercardProvisioningStatusService failed: confirmed provision " + failure.getError());
        PushProvisioningErrorMapper errorMapper = (PushProvisioningErrorMapper) (mapperArgs[0] = PushProvisioningErrorMapper.INSTANCE);
        mapperArgs[1] = VPErrorType.ApiError;
        mapperArgs[2] = failure.getError();
        VPError vPError = (VPError) PushProvisioningErrorMapper.mapNetworkError(mapperArgs, -226521191, 226521191,
                System.identityHashCode(errorMapper));
        ml0 mainDispatcher = Dispatchers.getMain();
        ReportErrorAction reportErrorAction = new ReportErrorAction(provisioningRequest, vPError, null);
        confirmContinuation.L$0 = null;
        // Label 3 is set before the error action is dispatched, so a resumption returns Unit
        // without reporting the error a second time.
        confirmContinuation.label = 3;
        if (Fh.g(mainDispatcher, reportErrorAction, confirmContinuation) == suspended) {
            int i = MasterCardAPI + 63;
            getProvisioningService = i % 128;
            if (i % 2 != 0) {
                int trap = 28 / 0;
            }
            return suspended;
        }
        return Unit.INSTANCE;
    }

    /**
     * The otherwise value 2 marks this method as private for callers outside tests.
     */
    @VisibleForTesting(otherwise = 2)
    @NotNull
    public final ConfirmProvisioningService getConfirmProvisioningService() {
        getProvisioningService = (MasterCardAPI + 117) % 128;
        // ServiceFactory.instance is asked for the confirm-provisioning service type and the
        // result is cast. A service of another class would throw ClassCastException here.
        ConfirmProvisioningService confirmProvisioningService = (ConfirmProvisioningService) ServiceFactory.instance.createService(ServiceType.MASTERCARD_CONFIRM_PROVISIONING);
        int i = getProvisioningService + 85;
        MasterCardAPI = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return confirmProvisioningService;
    }

    @Nullable
    public Object handleRequest(@NotNull ProvisioningResult provisioningResult,
            @NotNull Continuation<? super Unit> continuation) {
        MasterCardAPI = (getProvisioningService + 43) % 128;
        Logger logger = Logger.INSTANCE;
        // Before the confirmation starts, a decoded message is logged. Its length and shift come
        // from these lines.
        int length = 47 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        byte shift = (byte) (107 - (ViewConfiguration.getWindowTouchSlop() >> 8));
        Object[] decoded = new Object[1];
        decode("",
                length, shift, decoded);
        logger.log(((String) decoded[0]).intern());
        // Payload and request both come from the ProvisioningResult. The suspended marker is
        // passed up unchanged, and any finished outcome is reported as Unit.
        Object outcome = confirmProvisioning(provisioningResult.getPayload(), provisioningResult.getRequest(), continuation);
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            int i = MasterCardAPI + 51;
            getProvisioningService = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return outcome;
        }
        return Unit.INSTANCE;
    }

    // Decodes an obfuscated string literal and stores it in out[0].
    private static void decode(String encoded, int length, byte shift, Object[] out) {
        // Any throwable raised while decoding, including a cause unwrapped from a reflective call,
        // leaves through sneakyThrow without being declared.
        try {
            Object source;
            // A null input leaves chars null. chars is read only when length is positive.
            if (encoded != null) {
                liveConfig = (getCardProvisioningIntentExtras + 79) % 128;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            // DecodeState3 holds the pair position, the two current characters and their rows and
            // columns. The reflective helpers receive it as an argument and work on it alongside
            // this loop.
            DecodeState3 state = new DecodeState3();
            char[] table = decodeTable;
            Class<Integer> intType = int.class;
            Throwable failure;
            decoding: {
                // Each table entry goes through the same cached reflective method before use. Only
                // the local reference is replaced by the mapped copy, so decodeTable itself is
                // unchanged.
                if (table != null) {
                    getCardProvisioningIntentExtras = (liveConfig + 123) % 128;
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        char entry = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) entry};
                            Map cache = ByteTable.methodCache;
                            // Methods are cached in ByteTable.methodCache under fixed integer
                            // keys, so the class load and getMethod lookup run only on a cache
                            // miss. The key lookup below reads the same entry.
                            Object method = cache.get(881006940);
                            if (method == null) {
                                method = ((Class) ByteTable.loadClass(-1 - MotionEvent.axisFromString(""),
                                        ExpandableListView.getPackedPositionType(0L) + 49,
                                        (char) (Color.green(0) + 5569))).getMethod("", intType);
                                cache.put(881006940, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            // A failure stops decoding and jumps past the labelled block to the
                            // rethrow code.
                            break decoding;
                        }
                        mapped[i] = charValue;
                    }
                    table = mapped;
                }
                char key = decodeKey;
                char gridSize;
                try {
                    Object[] args = {(int) key};
                    Map cache = ByteTable.methodCache;
                    Object method = cache.get(881006940);
                    if (method == null) {
                        int first = android.os.Process.getThreadPriority(0) + 20 >> 6;
                        int second = TextUtils.lastIndexOf("", '0', 0, 0) + 50;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        method = ((Class) ByteTable.loadClass(first, second,
                                (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 5568)))
                                .getMethod("", intType);
                        cache.put(881006940, method);
                    }
                    gridSize = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                // Characters are decoded in pairs. With an odd length, the last character is
                // decoded alone by subtracting shift, and the pair loop stops before it. For
                // example, length 5 gives pairLength 4: pairs start at 0 and 2, and index 4 is
                // handled here.
                char[] decoded = new char[length];
                int pairLength;
                if (length % 2 != 0) {
                    pairLength = length - 1;
                    decoded[pairLength] = (char) (chars[pairLength] - shift);
                } else {
                    pairLength = length;
                }
                if (pairLength > 1) {
                    liveConfig = (getCardProvisioningIntentExtras + 105) % 128;
                    // state.index drives the loop. It moves forward by two after each pair, at the
                    // bottom of the loop.
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= pairLength) {
                            break;
                        }
                        int counter = getCardProvisioningIntentExtras;
                        int next = counter + 117;
                        liveConfig = next % 128;
                        if (next % 2 == 0 ? (state.first = chars[index]) == (state.second = chars[index + 1])
                                : (state.first = chars[index]) == (state.second = chars[index + 1])) {
                            counter += 93;
                            liveConfig = counter % 128;
                            if (counter % 2 == 0) {
                                decoded[index] = (char) (state.first << shift);
                                decoded[index % 1] = (char) (state.second >> shift);
                            } else {
                                // On this branch an equal pair skips the table, and shift is
                                // subtracted from each of its two characters.
                                decoded[index] = (char) (state.first - shift);
                                index++;
                                decoded[index] = (char) (state.second - shift);
                            }
                        } else {
                            // For unequal characters, a reflective helper receives the state and
                            // gridSize and returns a column, which is compared with
                            // state.secondColumn. The rows and columns read below are taken from
                            // the state after this call.
                            Map cache;
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) gridSize;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) gridSize;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) gridSize;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) gridSize;
                                args[1] = state;
                                args[0] = state;
                                cache = ByteTable.methodCache;
                                Object method = cache.get(1535502173);
                                if (method == null) {
                                    Class target = (Class) ByteTable.loadClass(ExpandableListView.getPackedPositionGroup(0L),
                                            48 - ImageFormat.getBitsPerPixel(0),
                                            (char) (5569 - Drawable.resolveOpacity(0, 0)));
                                    Class[] types = new Class[13];
                                    types[0] = Object.class;
                                    types[1] = Object.class;
                                    Class<Integer> intClass = int.class;
                                    types[2] = intClass;
                                    types[3] = Object.class;
                                    types[4] = Object.class;
                                    types[5] = intClass;
                                    types[6] = Object.class;
                                    types[7] = Object.class;
                                    types[8] = intClass;
                                    types[9] = Object.class;
                                    types[10] = Object.class;
                                    types[11] = intClass;
                                    types[12] = Object.class;
                                    method = target.getMethod("", types);
                                    cache.put(1535502173, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            int secondColumn = state.secondColumn;
                            // When the columns match, a second helper returns the first output's
                            // table index. The second index is computed directly from the second
                            // row and column.
                            if (column == secondColumn) {
                                getCardProvisioningIntentExtras = (liveConfig + 11) % 128;
                                int position;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) gridSize;
                                    args[8] = state;
                                    args[7] = (int) gridSize;
                                    args[6] = (int) gridSize;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) gridSize;
                                    args[2] = (int) gridSize;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = cache.get(-709142630);
                                    if (method == null) {
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        Class target = (Class) ByteTable.loadClass((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) - 1,
                                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 49,
                                                (char) (5569 - Gravity.getAbsoluteGravity(0, 0)));
                                        Class[] types = new Class[11];
                                        types[0] = Object.class;
                                        types[1] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        types[2] = intClass;
                                        types[3] = intClass;
                                        types[4] = Object.class;
                                        types[5] = Object.class;
                                        types[6] = intClass;
                                        types[7] = intClass;
                                        types[8] = Object.class;
                                        types[9] = intClass;
                                        types[10] = Object.class;
                                        method = target.getMethod("", types);
                                        cache.put(-709142630, method);
                                    }
                                    position = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                // A table index is row times gridSize plus column. With gridSize
                                // 5, row 2 and column 3 give index 13.
                                int secondPosition = state.secondRow * gridSize + state.secondColumn;
                                int current = state.index;
                                decoded[current] = table[position];
                                decoded[current + 1] = table[secondPosition];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: both columns move one step left with wraparound, and
                                // the new columns are written back into the state. Adding gridSize
                                // - 1 before the modulo keeps the value nonnegative, so with
                                // gridSize 5 column 0 becomes 4 and column 3 becomes 2.
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn + gridSize - 1) % gridSize;
                                    int current = state.index;
                                    decoded[current] = table[firstRow * gridSize + firstColumn];
                                    decoded[current + 1] = table[secondRow * gridSize + shiftedSecondColumn];
                                } else {
                                    // Different rows and columns: each character takes the other's
                                    // column within its own row. With gridSize 5, (1,4) and (3,0)
                                    // give indexes 1*5+0 = 5 and 3*5+4 = 19.
                                    int secondPosition = secondRow * gridSize + state.firstColumn;
                                    int current = state.index;
                                    decoded[current] = table[firstRow * gridSize + secondColumn];
                                    decoded[current + 1] = table[secondPosition];
                                }
                            }
                        }
                        state.index += 2;
                        liveConfig = (getCardProvisioningIntentExtras + 41) % 128;
                    }
                }
                // Every output character is then XORed with the same constant, including the odd
                // tail and equal pairs.
                for (int i = 0; i < length; i++) {
                    decoded[i] ^= 0x359a;
                }
                out[0] = new String(decoded);
                return;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException.
            // The cause is rethrown when present so the original error comes out.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
