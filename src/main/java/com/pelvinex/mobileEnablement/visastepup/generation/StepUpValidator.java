/*
 * Handles a step-up request by validating two bundle values with a remote validation service and
 * reporting the result through coroutines launched on its scope. doHandleStepUp is a suspend state
 * machine: label 0 reads the bundle, saves its locals in a HandleStepUpContinuation and calls
 * validate. If validate suspends, the frame's invokeSuspend later sets the high bit of the label
 * and calls back in with null arguments, and label 1 restores the saved locals. A Success result
 * launches StepUpSuccessNotifier with a token taken from the response headers under key, a Failure
 * launches StepUpFailureNotifier, and SuccessEmpty only logs. decode builds the header name, the
 * log text and an error message from the embedded table, using reflected helpers cached in
 * ReflectionCache.methodCache.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDValidationRequest;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.requests.BundleValues;
import com.pelvinex.mobileEnablement.visastepup.coroutines.ContextScope;
import com.pelvinex.mobileEnablement.visastepup.decoding.DecodeState4;
import com.pelvinex.mobileEnablement.visastepup.vtd.LookUpType;
import com.pelvinex.mobileEnablement.visastepup.vtd.ThreeDsValidationService;
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdServices;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.CoroutineLauncher;
import unnamed.ContinuationImpl;
import unnamed.DispatcherProvider;
import unnamed.ObjectRef;
import unnamed.ResultKt;

public final class StepUpValidator implements StepUpHandler {
    // Control-flow counters of the string decoder
    private static int decodeRound;
    /**
     * decodeRound and decodeStep are control counters of decode, kept below 128; the three keys
     * are mixed into decode's length, offset and character steps.
     */
    private static int decodeStep = 1;
    private static int lengthKey = -2084182891;
    private static int offsetKey = 1231212475;
    private static int charKey = -1042252472;
    // Control-flow counters of the step-up flow
    private static int flowState;
    /**
     * The step-up flow counters change on most calls and stay below 128 through mod 128.
     */
    private static int flowStep = 1;
    private static short[] encodedShorts;
    /**
     * decode reads one entry at a computed offset to get a length, then reads characters backward
     * from a start position.
     */
    private static byte[] encodedData = {-29, -14, -16, -15, -123, -61, -15, -112, -41, -113, -112, -111, -84, -62, -108, -122,
            -110, -108, -26, -78, -95, -31, -121, -39, -110, -102, -31, -112, -121, -126, -11, -105, -89, -17, -29,
            -127, -105, -103, -105, -119, -119, -39, -53, -37, -47, -54, -45, -51, -60, -115, 24, -36, -59, -34, -71,
            -41, 14, -42, -44, -41, -56, -53, -114, -55, 21, -35, -51, -57, -49, -51, -114, -41, 14, -40, -40, -50, -62,
            -35, -123, -55, 31, -43, -68, 28, -48, -59, -46, -33, -33, -33};
    @NotNull
    private final ContextScope scope;
    @NotNull
    private final String key;

    public StepUpValidator(@NotNull ContextScope scope) {
        this.scope = scope;
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // Each seed is a literal adjusted by the sign (-1, 0 or 1) of a platform call made on
        // constant input.
        int charSeed = -1109760319 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        byte xorMask = (byte) Color.green(0);
        short addend = (short) ((ViewConfiguration.getFadingEdgeLength() >> 16) - 51);
        float complexToFloat = TypedValue.complexToFloat(0);
        int offsetSeed = 895014044 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int lengthSeed = -64 - TextUtils.getTrimmedLength("");
        Object[] out = new Object[1];
        decode(charSeed, xorMask, addend, offsetSeed, lengthSeed, out);
        // Interning makes equal decoded strings share one instance.
        key = ((String) out[0]).intern();
    }

    private final void notifyFailure(VTDStepUpRequest request, NetworkError error) {
        // The failure is delivered by a launched coroutine, so this method does not itself call
        // the callback.
        CoroutineLauncher.launch(scope, DispatcherProvider.getDispatcher(), null, new StepUpFailureNotifier(request, error, null), 2, null);
        int step = flowStep + 75;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    // Decodes one of the embedded strings into out[0]
    private static void decode(int charSeed, byte xorMask, short addend, int offsetSeed, int lengthSeed, Object[] out) {
        try {
            DecodeState4 state = new DecodeState4();
            StringBuilder builder = new StringBuilder();
            // The static key is read into a local before the reflected call that uses it.
            int lengthKeyValue = lengthKey;
            Throwable failure;
            invocation: {
                Object[] lengthArgs;
                Map methods;
                Object lengthMethod;
                try {
                    lengthArgs = new Object[2];
                    lengthArgs[1] = lengthKeyValue;
                    lengthArgs[0] = lengthSeed;
                    methods = ReflectionCache.methodCache;
                    // Method cache keyed by an integer id: on a miss, the class is resolved
                    // through ReflectionCache.resolveClass and its static method "u"(int, int) is
                    // stored, so later calls skip the lookup.
                    lengthMethod = methods.get(921365250);
                } catch (Throwable e) {
                    failure = e;
                    break invocation;
                }
                Class<Integer> intType = int.class;
                int length;
                try {
                    if (lengthMethod == null) {
                        lengthMethod = ((Class) ReflectionCache.resolveClass(44 - Gravity.getAbsoluteGravity(0, 0),
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                android.os.Process.myTid() >> 22)).getMethod("u", intType, intType);
                        methods.put(921365250, lengthMethod);
                    }
                    // A null receiver is used because the method is static; it combines lengthSeed
                    // with lengthKey to give the string length.
                    length = (Integer) ((Method) lengthMethod).invoke(null, lengthArgs);
                } catch (Throwable e) {
                    failure = e;
                    break invocation;
                }
                int derived;
                // A result of -1 takes the path below, where the length is read from the table
                // instead.
                if (length == -1) {
                    derived = 1;
                } else {
                    derived = 0;
                }
                if (derived != 0) {
                    int step = decodeRound + 105;
                    decodeStep = step % 128;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    // Each table byte is passed through the reflected helper "x"; the copy only
                    // decides which branch follows, because the later read uses encodedData
                    // itself.
                    byte[] data = encodedData;
                    if (data != null) {
                        int dataLength = data.length;
                        byte[] copy = new byte[dataLength];
                        for (int k = 0; k < dataLength; k++) {
                            byte value = data[k];
                            byte byteValue;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(-2017394080);
                                if (method == null) {
                                    int classIndex = TextUtils.lastIndexOf("", '0') + 45;
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    method = ((Class) ReflectionCache.resolveClass(classIndex,
                                            (char) ((currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                                            (byte) KeyEvent.getModifierMetaStateMask() + 1)).getMethod("x", intType);
                                    cache.put(-2017394080, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break invocation;
                            }
                            copy[k] = byteValue;
                        }
                        data = copy;
                    }
                    if (data != null) {
                        byte[] source = encodedData;
                        int offsetKeyValue = offsetKey;
                        int index;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKeyValue;
                            args[0] = offsetSeed;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(921365250);
                            if (method == null) {
                                int classIndex = 44 - ExpandableListView.getPackedPositionGroup(0L);
                                char classChar = (char) TextUtils.getOffsetBefore("", 0);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionCache.resolveClass(classIndex, classChar,
                                        -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                        .getMethod("u", intType, intType);
                                cache.put(921365250, method);
                            }
                            // The same "u" helper turns offsetSeed and offsetKey into the index of
                            // the table entry that holds the length.
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break invocation;
                        }
                        // The length is the byte at that index combined with lengthKey through the
                        // fixed mask.
                        length = (byte) ((byte) (int) (source[index] ^ 0x83301e8983c5e4dfL)
                                + (int) (lengthKey ^ 0x83301e8983c5e4dfL));
                    } else {
                        length = (short) ((short) (int) (encodedShorts[offsetSeed + (int) (offsetKey ^ 0x83301e8983c5e4dfL)] ^ 0x83301e8983c5e4dfL)
                                + (int) (lengthKey ^ 0x83301e8983c5e4dfL));
                    }
                }
                // A length of zero or less skips character building, so out[0] receives an empty
                // string.
                if (length > 0) {
                    int step = decodeRound + 33;
                    int round = step % 128;
                    decodeStep = round;
                    int start;
                    int extra;
                    if (step % 2 == 0) {
                        // The parity of step chooses one of two formulas for the start position;
                        // extra adds 1 only when the length came from the table.
                        start = (offsetSeed << length) * 3 * (int) (offsetKey & 0x83301e8983c5e4dfL);
                        if (derived != 0) {
                            extra = 1;
                        } else {
                            round++;
                            decodeRound = round % 128;
                            extra = 0;
                        }
                    } else {
                        start = offsetSeed + length - 2 + (int) (offsetKey ^ 0x83301e8983c5e4dfL);
                        if (derived != 0) {
                            extra = 1;
                        } else {
                            round++;
                            decodeRound = round % 128;
                            extra = 0;
                        }
                    }
                    // position marks the table entry for the next character and is decremented
                    // after each read.
                    state.position = start + extra;
                    int charKeyValue = charKey;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = charKeyValue;
                        args[1] = charSeed;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-1624016284);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass(44 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    (char) TextUtils.indexOf("", ""), TextUtils.indexOf("", "", 0)))
                                    .getMethod("w", Object.class, intType, intType, Object.class);
                            cache.put(-1624016284, method);
                        }
                        // Reflected helper "w" gets the state, charSeed, charKey and the builder;
                        // its result is used as the builder, and state.currentChar is appended as
                        // the first character.
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break invocation;
                    }
                    ((StringBuilder) appended).append(state.currentChar);
                    state.previousChar = state.currentChar;
                    byte[] data = encodedData;
                    if (data != null) {
                        decodeRound = (decodeStep + 1) % 128;
                        int dataLength = data.length;
                        byte[] copy = new byte[dataLength];
                        for (int k = 0; k < dataLength; k++) {
                            copy[k] = (byte) (int) (data[k] ^ 0x83301e8983c5e4dfL);
                        }
                        data = copy;
                    }
                    int counter;
                    int fromBytes;
                    // fromBytes selects the byte table when encodedData is present and the short
                    // table otherwise.
                    if (data != null) {
                        counter = 1;
                        fromBytes = 1;
                    } else {
                        counter = 1;
                        fromBytes = 0;
                    }
                    // Characters for index 1 up to length-1 are appended, so a length of 3 gives
                    // the first character plus two from this loop.
                    while (true) {
                        state.index = counter;
                        if (state.index >= length) {
                            break;
                        }
                        if (fromBytes != 0) {
                            byte value = (byte) (int) (encodedData[state.position--] ^ 0x83301e8983c5e4dfL);
                            // Each character is the previous character plus the masked table
                            // value, after addend is added and xorMask applied.
                            state.currentChar = (char) (state.previousChar + ((byte) (value + addend) ^ xorMask));
                        } else {
                            short value = (short) (int) (encodedShorts[state.position--] ^ 0x83301e8983c5e4dfL);
                            state.currentChar = (char) (state.previousChar + ((short) (value + addend) ^ xorMask));
                        }
                        builder.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        counter = state.index + 1;
                    }
                }
                // The result is returned through out[0], which is why every caller passes a
                // one-element array.
                out[0] = builder.toString();
                return;
            }
            // Reflective invoke wraps a helper's exception, so its cause is rethrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables pass through without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Object doHandleStepUp(@NotNull VTDStepUpRequest request, @NotNull Bundle bundle,
            @NotNull Continuation<? super Bundle> continuation) {
        HandleStepUpContinuation frame;
        resume: {
            // An existing frame is reused only when it is this class's continuation with the high
            // label bit set, which happens only when its invokeSuspend resumes; any other
            // continuation starts a new frame at label 0.
            if (continuation instanceof HandleStepUpContinuation) {
                flowState = (flowStep + 15) % 128;
                frame = (HandleStepUpContinuation) continuation;
                int label = frame.label;
                if ((label & 0x80000000) != 0) {
                    // Clears the resume bit so label holds the plain state number again.
                    frame.label = label - Integer.MIN_VALUE;
                    break resume;
                }
            }
            frame = new HandleStepUpContinuation(continuation);
        }
        Object outcome = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        Bundle resultBundle;
        VTDValidationRequest validationRequest;
        StepUpValidator validator;
        VTDStepUpRequest stepUpRequest;
        // Any label other than 0 or 1 throws an IllegalStateException with a decoded message.
        if (label != 0) {
            if (label != 1) {
                int charSeed = -1109760308 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                byte xorMask = (byte) (android.os.Process.getGidForName("") + 1);
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                short addend = (short) (-15
                        - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                int offsetSeed = 895014085 - Drawable.resolveOpacity(0, 0);
                int lengthSeed = -27 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                Object[] out = new Object[1];
                decode(charSeed, xorMask, addend, offsetSeed, lengthSeed, out);
                String message = ((String) out[0]).intern();
                throw new IllegalStateException(message);
            }
            // On resume the request and bundle parameters are null, so the state saved before
            // suspension is read back from the frame.
            validationRequest = (VTDValidationRequest) frame.validationRequest;
            resultBundle = (Bundle) frame.resultBundle;
            stepUpRequest = (VTDStepUpRequest) frame.request;
            validator = (StepUpValidator) frame.validator;
            // A validation call that ended in failure is rethrown here.
            ResultKt.throwOnFailure(outcome);
        } else {
            ResultKt.throwOnFailure(outcome);
            // This new, empty bundle is the value returned on every path that neither suspends nor
            // throws; this method adds nothing to it.
            resultBundle = new Bundle();
            String indexedValue = BundleValues.getBundleIndexedValue(bundle);
            String taggedValue = BundleValues.getBundleTaggedValue(bundle);
            // If either bundle value is missing, the method returns at once without calling the
            // service or any callback.
            if (indexedValue == null) {
                return resultBundle;
            }
            flowState = (flowStep + 53) % 128;
            if (taggedValue == null) {
                return resultBundle;
            }
            // The validation service is fetched from the registry on each call.
            ThreeDsValidationService service = (ThreeDsValidationService) VtdServices.registry.lookup(LookUpType.VTD_VALIDATION);
            String encPayload = request.getEncPayload();
            String eventType = request.getEventType();
            validationRequest = new VTDValidationRequest(indexedValue, taggedValue, encPayload, eventType);
            // Locals are saved before validate because a suspension returns from this method, and
            // the frame is later the only source of them.
            frame.validator = this;
            stepUpRequest = request;
            frame.request = request;
            frame.resultBundle = resultBundle;
            frame.validationRequest = validationRequest;
            // Setting label 1 before the call makes the resume path go to the restore branch.
            frame.label = 1;
            outcome = service.validate(validationRequest, frame);
            // The suspended marker goes back to the caller, and the result arrives later through
            // the frame's invokeSuspend.
            if (outcome == suspended) {
                flowStep = (flowState + 107) % 128;
                return suspended;
            }
            // A direct completion continues with this instance, matching the validator restored in
            // the resume path.
            validator = this;
        }
        NetworkResult result = (NetworkResult) outcome;
        if (result instanceof NetworkResult.Success) {
            ObjectRef tokenHolder = new ObjectRef();
            // The token stays "" when the response has no values under key.
            tokenHolder.element = "";
            NetworkResult.Success success = (NetworkResult.Success) result;
            if (!((Collection) success.getHeaders().values(validator.key)).isEmpty()) {
                int step = flowStep + 51;
                flowState = step % 128;
                // The list position read depends on the parity of step; for example, flowStep 1
                // gives step 52, which is even, so the first value is taken.
                tokenHolder.element = step % 2 != 0 ? success.getHeaders().values(validator.key).get(1)
                        : success.getHeaders().values(validator.key).get(0);
            }
            CoroutineLauncher.launch(validator.scope, DispatcherProvider.getDispatcher(), null,
                    new StepUpSuccessNotifier(stepUpRequest, validationRequest, tokenHolder, null), 2, null);
            return resultBundle;
        }
        if (result instanceof NetworkResult.Failure) {
            // Failure results hand their NetworkError to the launched failure notifier.
            validator.notifyFailure(stepUpRequest, ((NetworkResult.Failure) result).getError());
            return resultBundle;
        }
        // SuccessEmpty only logs a decoded message and calls no callback; any other result type
        // returns the bundle without logging or notifying.
        if (result instanceof NetworkResult.SuccessEmpty) {
            flowState = (flowStep + 89) % 128;
            Logger logger = Logger.INSTANCE;
            int charSeed = TextUtils.getOffsetBefore("", 0) - 1109760321;
            byte xorMask = (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            short addend = (short) (-75 - TextUtils.getTrimmedLength(""));
            float pointLength = PointF.length(0.0F, 0.0F);
            int offsetSeed = 895014053 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            float complexToFloat = TypedValue.complexToFloat(0);
            int lengthSeed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 41;
            Object[] out = new Object[1];
            decode(charSeed, xorMask, addend, offsetSeed, lengthSeed, out);
            logger.log(((String) out[0]).intern());
        }
        return resultBundle;
    }

    @Override
    public Object handleStepUp(VTDRequest request, Bundle bundle, Continuation continuation) {
        flowState = (flowStep + 65) % 128;
        // The cast assumes a VTDStepUpRequest; any other VTDRequest subtype throws
        // ClassCastException.
        Object result = doHandleStepUp((VTDStepUpRequest) request, bundle, continuation);
        flowStep = (flowState + 33) % 128;
        return result;
    }

    /**
     * Because of erasure the cast is unchecked, so the throwable is thrown unchanged; the declared
     * return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Suspension state of doHandleStepUp
    private final class HandleStepUpContinuation extends ContinuationImpl {
        /**
         * The fields are typed Object and cast back when doHandleStepUp restores them; label's
         * high bit marks a resume.
         */
        Object validator;
        Object request;
        Object resultBundle;
        Object result;
        Object validationRequest;
        int label;

        /**
         * completion is the caller's continuation, which receives the final result after a resume.
         */
        HandleStepUpContinuation(Continuation<?> completion) {
            super((Continuation) completion);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object outcome) {
            // Stores the validation outcome where doHandleStepUp reads it as frame.result.
            result = outcome;
            // Sets the bit that the instanceof check in doHandleStepUp uses to reuse this frame.
            label |= 0x80000000;
            // Null arguments are acceptable here because the label 1 path takes everything it
            // needs from the frame.
            return doHandleStepUp(null, null, this);
        }
    }
}
