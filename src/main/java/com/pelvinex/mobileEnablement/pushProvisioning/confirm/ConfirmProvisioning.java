/*
 * Sends a confirm-provisioning request for a push provisioning event and reports the outcome to
 * analytics. confirmProvisioning and the static entry points pack their arguments into an Object
 * array and pass it through dispatch to runConfirm. runConfirm runs as a resumable state machine,
 * with ConfirmProvisioningContinuation holding the label, the saved owner and text, and the
 * resumed result. A request carries the reference id when there is one, or otherwise the error
 * description as ErrorDetails; with neither, no request is sent. Success sends a card-brand event
 * and Failure logs the error, using event texts built by decodeString from encodedChars through
 * reflective helpers cached in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.confirm;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ConfirmProvisioningService;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.DataProviderKt;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.ResultUtils;

/**
 * Has no instance fields; an instance is passed around as owner so the static runConfirm can call
 * the private helpers getConfirmApi, reportCardBrand and logProvisioningError.
 */
public final class ConfirmProvisioning {
    /**
     * Static counters shared by all calls and rewritten as (other counter + constant) % 128, so
     * after any assignment they lie in 0..127; decodeString updates the decode pair and the other
     * methods update counter and counterAlt.
     */
    private static int decodeCounter;
    private static int decodeCounterAlt = 1;
    private static int counter = 1;
    private static int counterAlt;
    /**
     * Source characters for decodeString; a decode reads positions offset through offset + length
     * - 1, so that range must lie within the array or the read throws.
     */
    private static char[] encodedChars = {};
    /**
     * Passed unchanged as the third argument of the reflective mixing call for every decoded
     * character.
     */
    private static long decodeKey = -1327273305668484009L;

    /**
     * Resume entry called by ConfirmProvisioningContinuation.invokeSuspend with null arguments;
     * runConfirm recovers the values it still needs from the continuation's saved fields, so the
     * continuation passed must be that same state object.
     */
    public static final Object invokeConfirm(ConfirmProvisioning owner, String referenceId,
            PushProvisioningModels.EventType eventType, String errorDescription, String extraValue,
            Continuation continuation) {
        counterAlt = (counter + 59) % 128;
        // dispatch ignores the three int arguments, so the result is whatever runConfirm returns:
        // COROUTINE_SUSPENDED or Unit.
        Object outcome = dispatch(new Object[]{owner, referenceId, eventType, errorDescription, extraValue, continuation},
                -135202456, 135202456, System.identityHashCode(owner));
        counterAlt = (counter + 5) % 128;
        return outcome;
    }

    /**
     * Uses only args, whose six entries must be in the order owner, referenceId, eventType,
     * errorDescription, extraValue, continuation, because runConfirm casts them by position.
     */
    public static Object dispatch(Object[] args, int selector, int offset, int identity) {
        return runConfirm(args);
    }

    /**
     * Applies defaults picked by bits of mask: bit value 1 clears referenceId and bit value 4
     * clears errorDescription, while marker is ignored; for example mask 4 with a null referenceId
     * sends nothing and yields Unit.
     */
    public static Object confirmProvisioningDefault(ConfirmProvisioning owner, String referenceId,
            PushProvisioningModels.EventType eventType, String errorDescription, String extraValue,
            Continuation continuation, int mask, Object marker) {
        if ((mask & 1) != 0) {
            int flow = counter + 97;
            counterAlt = flow % 128;
            if (flow % 2 != 0) {
                throw null;
            }
            referenceId = null;
        }
        String description;
        String id;
        if ((mask & 4) != 0) {
            description = null;
            id = referenceId;
        } else {
            description = errorDescription;
            id = referenceId;
        }
        Object outcome = owner.confirmProvisioning(id, eventType, description, extraValue, continuation);
        counterAlt = (counter + 39) % 128;
        return outcome;
    }

    /**
     * Sends an error-tracking event with two decoded texts and the stored card brand name;
     * brandName stays empty when there is no card information, no brand, or a null name.
     */
    private final void reportCardBrand() {
        MepAnalyticsReporter reporter = MepAnalyticsReporter.INSTANCE;
        // The start, key and length for each decodeString call are computed from framework calls
        // at run time, and both texts are decoded and interned on every report.
        int firstStart = 56 - View.getDefaultSize(0, 0);
        String brandName = "";
        char firstKey = (char) (45078 - TextUtils.indexOf("", '0', 0));
        int firstLength = 21 - View.MeasureSpec.getMode(0);
        Object[] firstOut = new Object[1];
        decodeString(firstStart, firstKey, firstLength, firstOut);
        String firstText = ((String) firstOut[0]).intern();
        int secondStart = 77 - (ViewConfiguration.getEdgeSlop() >> 16);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char secondKey = (char) (47539 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        int secondLength = Drawable.resolveOpacity(0, 0) + 32;
        Object[] secondOut = new Object[1];
        decodeString(secondStart, secondKey, secondLength, secondOut);
        String secondText = ((String) secondOut[0]).intern();
        // Read from the ProvisioningStore singleton, not from the confirmation response, so the
        // reported brand is whatever the store holds at this moment.
        PushProvisioningModels.CardInformation information = ProvisioningStore.INSTANCE.getCardInformation();
        if (information != null) {
            int flow = counter + 93;
            counterAlt = flow % 128;
            PushProvisioningModels.CardBrand cardBrand;
            if (flow % 2 != 0) {
                cardBrand = information.getCardBrand();
                int unreachable = 9 / 0;
                if (cardBrand == null) {
                    reporter.trackErrorEvent(firstText, secondText, brandName);
                    counter = (counterAlt + 95) % 128;
                    return;
                }
            } else {
                cardBrand = information.getCardBrand();
                if (cardBrand == null) {
                    reporter.trackErrorEvent(firstText, secondText, brandName);
                    counter = (counterAlt + 95) % 128;
                    return;
                }
            }
            String name = cardBrand.name();
            if (name != null) {
                brandName = name;
            }
        }
        reporter.trackErrorEvent(firstText, secondText, brandName);
        counter = (counterAlt + 95) % 128;
    }

    /**
     * Label 0 builds and sends a request; labels 1 and 2 resume after the service call on the
     * reference-id path and the error-only path; any other label throws IllegalStateException with
     * a decoded message. The two paths differ only in how a Failure is logged.
     */
    private static Object runConfirm(Object[] args) {
        ConfirmProvisioning owner = (ConfirmProvisioning) args[0];
        String referenceId = (String) args[1];
        PushProvisioningModels.EventType eventType = (PushProvisioningModels.EventType) args[2];
        String errorDescription = (String) args[3];
        String extraValue = (String) args[4];
        Continuation continuation = (Continuation) args[5];
        int flow = (counterAlt + 115) % 128;
        counter = flow;
        ConfirmProvisioningContinuation state;
        // Reuses the caller's continuation only when it is a ConfirmProvisioningContinuation whose
        // label has the high bit set, as invokeSuspend leaves it; subtracting Integer.MIN_VALUE
        // clears that bit, e.g. 0x80000001 becomes 1. Any other continuation is wrapped in a new
        // state object that starts at label 0.
        resolveState: {
            if (continuation instanceof ConfirmProvisioningContinuation) {
                flow += 7;
                counterAlt = flow % 128;
                if (flow % 2 != 0) {
                    int label = ((ConfirmProvisioningContinuation) continuation).label;
                    throw null;
                }
                state = (ConfirmProvisioningContinuation) continuation;
                int label = state.label;
                if ((label & 0x80000000) != 0) {
                    state.label = label - Integer.MIN_VALUE;
                    break resolveState;
                }
            }
            state = new ConfirmProvisioningContinuation(owner, continuation);
        }
        // On a fresh state object this is null; after a resume it is the service result handed to
        // invokeSuspend.
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = state.label;
        errorOnlyRequest: {
            if (label != 0) {
                // Label 2 restores errorDescription and owner saved before suspending, because the
                // resume call passes only nulls, then falls through to the error-only result
                // handling.
                if (label != 1) {
                    if (label == 2) {
                        errorDescription = (String) state.savedText;
                        owner = (ConfirmProvisioning) state.savedOwner;
                        ResultUtils.checkResult(result);
                        break errorOnlyRequest;
                    }
                    // Any label other than 0, 1 or 2 means the state object is not one this method
                    // produced.
                    int start = Color.green(0) + 9;
                    char key = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int length = 47 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] out = new Object[1];
                    decodeString(start, key, length, out);
                    String message = ((String) out[0]).intern();
                    throw new IllegalStateException(message);
                }
                // Label 1 restores the same saved values and continues to the reference-id result
                // handling below.
                errorDescription = (String) state.savedText;
                owner = (ConfirmProvisioning) state.savedOwner;
                ResultUtils.checkResult(result);
            } else {
                ResultUtils.checkResult(result);
                // Without a reference id a request is sent only when an error description exists;
                // with neither, nothing is sent and Unit is returned at once.
                if (referenceId == null) {
                    if (errorDescription != null) {
                        ConfirmProvisioningService confirmApi = owner.getConfirmApi();
                        PushProvisioningModels.ErrorDetails errorDetails = new PushProvisioningModels.ErrorDetails(errorDescription);
                        String name = eventType.name();
                        String walletId = ProvisioningStore.INSTANCE.getWalletService().getId();
                        PushProvisioningModels.ProvisioningRequest provisioningRequest = new PushProvisioningModels.ProvisioningRequest(
                                null, name, errorDetails, walletId, extraValue);
                        // The owner and text must be saved and the label set before the call,
                        // since a suspending service resumes through invokeSuspend, which
                        // re-enters with null arguments and relies on these fields.
                        state.savedOwner = owner;
                        state.savedText = errorDescription;
                        state.label = 2;
                        result = confirmApi.confirmProvisioning(provisioningRequest, state);
                        // A result that is not COROUTINE_SUSPENDED means the call finished inline,
                        // so control goes straight to the same handling that label 2 would reach
                        // after a resume.
                        if (result == suspended) {
                            counter = (counterAlt + 51) % 128;
                            return suspended;
                        }
                        break errorOnlyRequest;
                    }
                    return Unit.INSTANCE;
                }
                // With a reference id the request carries no ErrorDetails even when
                // errorDescription is non-null; the description is still saved for logging a
                // failure.
                ConfirmProvisioningService confirmApi = owner.getConfirmApi();
                String name = eventType.name();
                String walletId = ProvisioningStore.INSTANCE.getWalletService().getId();
                PushProvisioningModels.ProvisioningRequest provisioningRequest = new PushProvisioningModels.ProvisioningRequest(
                        referenceId, name, null, walletId, extraValue);
                state.savedOwner = owner;
                state.savedText = errorDescription;
                state.label = 1;
                result = confirmApi.confirmProvisioning(provisioningRequest, state);
                if (result == suspended) {
                    return suspended;
                }
            }
            // Reached by label 1 or when the reference-id request finished inline; the result must
            // be a NetworkResult or this cast throws.
            NetworkResult networkResult = (NetworkResult) result;
            if (networkResult instanceof NetworkResult.Success) {
                NetworkResult.Success success = (NetworkResult.Success) networkResult;
                success.getStatusCode();
                success.getHeaders();
                PushProvisioningModels.ProvisioningResponse provisioningResponse = (PushProvisioningModels.ProvisioningResponse) success.getResult();
                // On Success only the card-brand event is sent, built from stored card data.
                owner.reportCardBrand();
            }
            if (networkResult instanceof NetworkResult.Failure) {
                NetworkError error = ((NetworkResult.Failure) networkResult).getError();
                String errorLabel;
                // A null description is replaced in both places: errorLabel takes one decoded text
                // and errorDescription another before logging, while a non-null description fills
                // both log arguments.
                if (errorDescription == null) {
                    int trimmedLength = TextUtils.getTrimmedLength("");
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    char key = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1);
                    int length = 9 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] out = new Object[1];
                    decodeString(trimmedLength, key, length, out);
                    errorLabel = ((String) out[0]).intern();
                } else {
                    errorLabel = errorDescription;
                }
                // The failure's status code comes from DataProviderKt.getStatusCode and is logged
                // as its decimal string.
                String statusCode = String.valueOf(DataProviderKt.getStatusCode(error));
                if (errorDescription == null) {
                    counter = (counterAlt + 9) % 128;
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int start = 1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    char key = (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    int length = (ViewConfiguration.getEdgeSlop() >> 16) + 9;
                    Object[] out = new Object[1];
                    decodeString(start, key, length, out);
                    errorDescription = ((String) out[0]).intern();
                }
                owner.logProvisioningError(errorLabel, statusCode, errorDescription);
            }
            return Unit.INSTANCE;
        }
        // Reached by label 2 or when the error-only request finished inline; here errorDescription
        // is always non-null, so it serves as both the label and the detail with no decoded
        // fallback.
        NetworkResult networkResult = (NetworkResult) result;
        if (networkResult instanceof NetworkResult.Success) {
            NetworkResult.Success success = (NetworkResult.Success) networkResult;
            success.getStatusCode();
            success.getHeaders();
            PushProvisioningModels.ProvisioningResponse provisioningResponse = (PushProvisioningModels.ProvisioningResponse) success.getResult();
            owner.reportCardBrand();
        }
        if (networkResult instanceof NetworkResult.Failure) {
            owner.logProvisioningError(errorDescription,
                    String.valueOf(DataProviderKt.getStatusCode(((NetworkResult.Failure) networkResult).getError())),
                    errorDescription);
        }
        return Unit.INSTANCE;
    }

    /**
     * Suspending public entry: returns COROUTINE_SUSPENDED when the service suspends and Unit
     * otherwise; referenceId and errorDescription decide which request runConfirm builds.
     */
    @Nullable
    public final Object confirmProvisioning(@Nullable String referenceId, @NotNull PushProvisioningModels.EventType eventType,
            @Nullable String errorDescription, @NotNull String extraValue, @NotNull Continuation<? super Unit> continuation) {
        int flow = counter + 77;
        counterAlt = flow % 128;
        if (flow % 2 != 0) {
            dispatch(new Object[]{this, referenceId, eventType, errorDescription, extraValue, continuation},
                    -135202456, 135202456, System.identityHashCode(this));
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            throw null;
        }
        Object outcome = dispatch(new Object[]{this, referenceId, eventType, errorDescription, extraValue, continuation},
                -135202456, 135202456, System.identityHashCode(this));
        // The suspension marker must be passed back unchanged so the caller's coroutine waits for
        // the resume through invokeSuspend.
        if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return outcome;
        }
        Unit unit = Unit.INSTANCE;
        int flowAfter = counter + 109;
        counterAlt = flowAfter % 128;
        if (flowAfter % 2 != 0) {
            int unreachable = 34 / 0;
        }
        return unit;
    }

    /**
     * Sends one analytics event through trackEventWithDefaults: two decoded texts, then the label,
     * status code and detail; the trailing null, 32 and null are handed to that helper as they
     * are.
     */
    private final void logProvisioningError(String errorLabel, String statusCode, String errorDetail) {
        counterAlt = (counter + 71) % 128;
        MepAnalyticsReporter reporter = MepAnalyticsReporter.INSTANCE;
        int firstStart = 56 - View.combineMeasuredStates(0, 0);
        char firstKey = (char) (45079 - (KeyEvent.getMaxKeyCode() >> 16));
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int firstLength = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 21;
        Object[] firstOut = new Object[1];
        decodeString(firstStart, firstKey, firstLength, firstOut);
        String firstText = ((String) firstOut[0]).intern();
        int secondStart = 157 - AndroidCharacter.getMirror('0');
        char secondKey = (char) View.resolveSize(0, 0);
        int secondLength = 9 - Drawable.resolveOpacity(0, 0);
        Object[] secondOut = new Object[1];
        decodeString(secondStart, secondKey, secondLength, secondOut);
        MepAnalyticsReporter.trackEventWithDefaults(reporter, firstText, ((String) secondOut[0]).intern(),
                errorLabel, statusCode, errorDetail, null, 32, null);
        counterAlt = (counter + 9) % 128;
    }

    /**
     * Gets the service from ServiceFactory on each call with no caching here; each request path
     * calls it once per request.
     */
    private final ConfirmProvisioningService getConfirmApi() {
        counter = (counterAlt + 117) % 128;
        ConfirmProvisioningService confirmProvisioningService =
                (ConfirmProvisioningService) ServiceFactory.instance.createService(ServiceType.ANDROID_CONFIRM_PROVISIONING);
        counter = (counterAlt + 91) % 128;
        return confirmProvisioningService;
    }

    /**
     * Same argument packing as confirmProvisioning, but it returns runConfirm's result directly,
     * COROUTINE_SUSPENDED included.
     */
    private final Object submitConfirmation(String referenceId, PushProvisioningModels.EventType eventType,
            String errorDescription, String extraValue, Continuation<? super Unit> continuation) {
        return dispatch(new Object[]{this, referenceId, eventType, errorDescription, extraValue, continuation},
                -135202456, 135202456, System.identityHashCode(this));
    }

    // Decodes `length` characters of encodedChars starting at `offset` through reflectively resolved helpers.
    private static void decodeString(int offset, char key, int length, Object[] out) {
        try {
            DecodeCursor cursor = new DecodeCursor();
            // The first loop fills values with one mixed long per character, and the second
            // narrows each one to a char.
            long[] values = new long[length];
            cursor.position = 0;
            decodeCounterAlt = (decodeCounter + 53) % 128;
            Throwable failure;
            while (true) {
                int index = cursor.position;
                // Once all length values are filled, the cursor is reset to 0 and reused for the
                // conversion pass.
                if (index >= length) {
                    char[] chars = new char[length];
                    cursor.position = 0;
                    decodeCounter = (decodeCounterAlt + 109) % 128;
                    while (true) {
                        int charIndex = cursor.position;
                        if (charIndex >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        decodeCounter = (decodeCounterAlt + 35) % 128;
                        // The cast through int keeps only the low 16 bits of each mixed value.
                        chars[charIndex] = (char) (int) values[charIndex];
                        try {
                            Object[] advanceArgs = new Object[2];
                            advanceArgs[1] = cursor;
                            advanceArgs[0] = cursor;
                            // Each reflective method is looked up once per integer key in the
                            // shared ByteTable.methodCache and then reused; key -1187315196 is the
                            // cursor-advance method in both loops, so whichever loop resolves it
                            // first fills the cache for the other.
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(-1187315196);
                            if (method == null) {
                                int first = ViewConfiguration.getJumpTapTimeout() >> 16;
                                int second = View.getDefaultSize(0, 0) + 49;
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ByteTable.resolveClass(first, second,
                                        (char) (5568
                                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1))))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1187315196, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable thrown) {
                            // A failure in any reflective step stops the loops and stores the
                            // throwable in failure for the rethrow after the outer loop.
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                decodeCounter = (decodeCounterAlt + 57) % 128;
                // The index comes from cursor.position, so the advance calls decide which
                // character is read next.
                char encoded = encodedChars[offset + index];
                Object[] charArgs;
                Map cache;
                Object method;
                try {
                    charArgs = new Object[]{(int) encoded};
                    cache = ByteTable.methodCache;
                    method = cache.get(880917567);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                Class<Integer> intType = int.class;
                Long charValue;
                try {
                    if (method == null) {
                        int first = android.os.Process.getThreadPriority(0) + 20 >> 6;
                        int second = ExpandableListView.getPackedPositionGroup(0L) + 49;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ByteTable.resolveClass(first, second,
                                (char) (5569 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))))
                                .getMethod("", intType);
                        cache.put(880917567, method);
                    }
                    // This call turns the char code into a Long, which becomes the first argument
                    // of the mixing call.
                    charValue = (Long) ((Method) method).invoke(null, charArgs);
                    charValue.longValue();
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                long position = cursor.position;
                long currentKey = ConfirmProvisioning.decodeKey;
                long longValue;
                try {
                    // Arguments are placed in the order of the parameter types long, long, long,
                    // int: the character value, the cursor position, decodeKey, and the key char
                    // widened to int.
                    Object[] mixArgs = new Object[4];
                    mixArgs[3] = (int) key;
                    mixArgs[2] = currentKey;
                    mixArgs[1] = position;
                    mixArgs[0] = charValue;
                    Object mixMethod = cache.get(-48818808);
                    if (mixMethod == null) {
                        Class mixClass = (Class) ByteTable.resolveClass(ViewConfiguration.getScrollBarSize() >> 8,
                                TextUtils.getCapsMode("", 0, 0) + 49, (char) (5569 - KeyEvent.getDeadChar(0, 0)));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = intType;
                        mixMethod = mixClass.getMethod("", parameterTypes);
                        cache.put(-48818808, mixMethod);
                    }
                    longValue = (Long) ((Method) mixMethod).invoke(null, mixArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The loop never increments index itself; the advance call below moves
                // cursor.position, which is read again at the top of each round.
                values[index] = longValue;
                try {
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = cursor;
                    advanceArgs[0] = cursor;
                    Object advanceMethod = cache.get(-1187315196);
                    if (advanceMethod == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int first = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                        int second = 49 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        float minVolume = AudioTrack.getMinVolume();
                        advanceMethod = ((Class) ByteTable.resolveClass(first, second,
                                (char) (5569 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-1187315196, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the invoked method in
            // InvocationTargetException, so the cause is rethrown when present and callers see the
            // underlying exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves through sneakyThrow, so decodeString declares
            // no exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
