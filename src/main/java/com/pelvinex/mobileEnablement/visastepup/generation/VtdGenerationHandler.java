/*
 * Runs a step-up request through a VTD generation service and reports the outcome either as a
 * filled Bundle or through the request's failure callback. handleRequest forwards to generateVtd,
 * which checks the payload and event type, builds a VTDGenerationRequest and calls the service as
 * a suspending call. If the service suspends, GenerationContinuation keeps the request, the bundle
 * and the next label, then re-enters generateVtd to finish. Log and error messages are produced at
 * run time by decode, which looks up its helper methods reflectively through ReflectionCache and
 * keeps them in its shared method map. Static counters are stepped modulo 128 on each pass, and
 * the parity of each step picks between code branches.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDError;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDGenerationResponse;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.decode.KeyTracker;
import com.pelvinex.mobileEnablement.visastepup.e.ErrorMapper;
import com.pelvinex.mobileEnablement.visastepup.requests.BundleValues;
import com.pelvinex.mobileEnablement.visastepup.vtd.LookUpType;
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdGenerationService;
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdServices;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Rw;
import unnamed.eY0;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Handles a step-up request by calling the VTD generation service and writing the payload into a bundle.
 */
public final class VtdGenerationHandler implements StepUpHandler {
    /**
     * decodeCounter, decodeSeed, branchState and branchSeed are stepped by small additions taken
     * modulo 128. Only the parity of each step is read, to choose a branch.
     */
    private static int decodeCounter;
    private static int decodeSeed = 1;
    private static int branchState;
    private static int branchSeed = 1;
    /**
     * Lookup table that decode indexes with each input value shifted by offset. decode maps a copy
     * of it and never writes back to this field.
     */
    private static char[] alphabet = {};
    /**
     * Passed through a reflectively loaded int-to-int method to get the amount subtracted from
     * every decoded character.
     */
    private static int alphabetKey = -458231135;
    /**
     * Together with decodeBytes, selects which of decode's inputs is read: the bytes when
     * decodeBytes is set, otherwise the chars when this flag is set, otherwise intInput. Neither
     * flag is assigned anywhere in this class, so with both at their initial true the byte input
     * is used.
     */
    private static boolean decodeChars = true;
    private static boolean decodeBytes = true;

    /**
     * Decodes an obfuscated string from one of the given inputs and stores it in {@code out[0]}.
     */
    private static void decode(String charInput, int[] intInput, int offset, String byteInput, Object[] out) {
        try {
            // Both string inputs are converted up front. A null input stays null, so a caller must
            // supply a non-null value only for the input the flags select.
            byte[] bytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : byteInput);
            char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
            // The cursor holds position and limit for the output loops and is handed to the
            // reflective advance method, so the loop state lives in this object rather than in
            // locals.
            KeyTracker cursor = new KeyTracker();
            char[] table = alphabet;
            Class<Integer> intType = int.class;
            Throwable failure;
            decoding: {
                // When a table is present, a mapped copy is built entry by entry and swapped into
                // table at the end, so the static alphabet keeps its original contents between
                // calls.
                if (table != null) {
                    int step = decodeSeed + 35;
                    decodeCounter = step % 128;
                    int length;
                    char[] mapped;
                    int index;
                    if (step % 2 != 0) {
                        length = table.length;
                        mapped = new char[length];
                        index = 1;
                    } else {
                        length = table.length;
                        mapped = new char[length];
                        index = 0;
                    }
                    while (index < length) {
                        int loopStep = decodeSeed + 79;
                        decodeCounter = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            char source = table[index];
                            char charValue;
                            try {
                                Object[] args = {(int) source};
                                Map methodCache = ReflectionCache.methodCache;
                                // The lookup is cached under a fixed key in the shared
                                // ReflectionCache map. Both branches of this loop use the same
                                // key, so whichever runs first fills the entry for the other, and
                                // later calls skip loadClass.
                                Object method = methodCache.get(-2017513244);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 44,
                                            (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                            ViewConfiguration.getScrollBarFadeDuration() >> 16)).getMethod("", intType);
                                    methodCache.put(-2017513244, method);
                                }
                                // Method.invoke wraps anything the target throws in an
                                // InvocationTargetException, which is caught below and unwrapped
                                // before it is rethrown.
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                // Leaving the labeled block jumps to the shared failure handling
                                // after it.
                                break decoding;
                            }
                            mapped[index] = charValue;
                            index--;
                            continue;
                        }
                        char source = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) source};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-2017513244);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(44 - (ViewConfiguration.getScrollBarSize() >> 8),
                                        (char) View.resolveSizeAndState(0, 0, 0), ImageFormat.getBitsPerPixel(0) + 1))
                                        .getMethod("", intType);
                                methodCache.put(-2017513244, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        mapped[index] = charValue;
                        index++;
                    }
                    decodeCounter = (decodeSeed + 21) % 128;
                    table = mapped;
                }
                int key = alphabetKey;
                int intValue;
                try {
                    // The key goes through its own cached reflective method under a different
                    // cache key, and the returned int is subtracted from every table lookup below.
                    Object[] args = {key};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-2017543035);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        method = ((Class) ReflectionCache.loadClass((convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 44,
                                (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                -1 - MotionEvent.axisFromString(""))).getMethod("", intType);
                        methodCache.put(-2017543035, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                if (!decodeBytes) {
                    if (decodeChars) {
                        // cursor.limit is set in the same expression that sizes the output, so the
                        // loop bound and the array length cannot differ.
                        char[] decoded = new char[cursor.limit = chars.length];
                        cursor.position = 0;
                        while (true) {
                            int position = cursor.position;
                            int limit = cursor.limit;
                            if (position >= limit) {
                                out[0] = new String(decoded);
                                return;
                            }
                            limit--;
                            // Input is read back to front. For a three-character input, position 0
                            // reads chars[2], position 1 reads chars[1] and position 2 reads
                            // chars[0]. Each value minus offset indexes the table, and intValue is
                            // subtracted from the char found there.
                            decoded[position] = (char) (table[chars[limit - position] - offset] - intValue);
                            try {
                                // Nothing in this loop increments cursor.position directly. The
                                // loop relies on the reflective method, which receives the cursor
                                // as both arguments, to move it forward; without that it would not
                                // end.
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-1051393921);
                                if (method == null) {
                                    int classIndex = 44 - View.MeasureSpec.getSize(0);
                                    char classKey = (char) KeyEvent.getDeadChar(0, 0);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    method = ((Class) ReflectionCache.loadClass(classIndex, classKey,
                                            convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1))
                                            .getMethod("", Object.class, Object.class);
                                    methodCache.put(-1051393921, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                        }
                    }
                    // Reached only when both flags are false, since the char loop above either
                    // returns or leaves through the failure path. This loop advances the cursor
                    // itself.
                    char[] decoded = new char[cursor.limit = intInput.length];
                    cursor.position = 0;
                    while (true) {
                        int position = cursor.position;
                        int limit = cursor.limit;
                        if (position >= limit) {
                            break;
                        }
                        limit--;
                        decoded[position] = (char) (table[intInput[limit - position] - offset] - intValue);
                        position++;
                        cursor.position = position;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                char[] decoded = new char[cursor.limit = bytes.length];
                cursor.position = 0;
                while (true) {
                    int position = cursor.position;
                    int limit = cursor.limit;
                    if (position >= limit) {
                        out[0] = new String(decoded);
                        return;
                    }
                    int step = decodeSeed + 9;
                    decodeCounter = step % 128;
                    if (step % 2 != 0) {
                        decoded[position] = (char) (table[bytes[limit << position] >> offset] >> intValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1051393921);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(44 - ExpandableListView.getPackedPositionType(0L),
                                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16), Color.red(0)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-1051393921, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            // Breaking out of this while loop reaches the same failure handling as
                            // break decoding, since the loop is the last statement of the labeled
                            // block.
                            break;
                        }
                    } else {
                        limit--;
                        // Same back-to-front read as the other inputs, but here offset is added to
                        // the byte value instead of subtracted. For four bytes at position 1,
                        // limit becomes 3 and bytes[2] + offset is the table index.
                        decoded[position] = (char) (table[bytes[limit - position] + offset] - intValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-1051393921);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                float minVolume = AudioTrack.getMinVolume();
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(44 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-1051393921, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                }
            }
            // A reflective failure carries the target's exception as its cause. Throwing that
            // cause hands the caller the target's own exception type instead of the reflection
            // wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * Follows the Kotlin continuation convention: it returns either the finished Bundle or the
     * COROUTINE_SUSPENDED marker. On resumption it is re-entered with a null request and bundle
     * and takes its working values from the continuation instead.
     */
    @Nullable
    public Object generateVtd(@NotNull VTDStepUpRequest stepUpRequest,
                              @NotNull Bundle bundle,
                              @NotNull Continuation<? super Bundle> continuation) {
        GenerationContinuation state;
        resolve: {
            if (continuation instanceof GenerationContinuation) {
                int step = branchSeed + 49;
                branchState = step % 128;
                if (step % 2 != 0) {
                    int label = ((GenerationContinuation) continuation).label;
                    throw null;
                }
                state = (GenerationContinuation) continuation;
                int label = state.label;
                // A set sign bit marks a resumption of this continuation
                if ((label & 0x80000000) != 0) {
                    // Subtracting Integer.MIN_VALUE clears the flag: 0x80000001 becomes 1, the
                    // label to resume at.
                    state.label = label - Integer.MIN_VALUE;
                    break resolve;
                }
            }
            // A fresh continuation wraps the caller's continuation whenever the one passed in is
            // not a flagged resumption of this method.
            state = new GenerationContinuation((Continuation) continuation);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = state.label;
        Bundle resultBundle;
        VTDStepUpRequest pendingRequest;
        // Label 0 is a fresh call and label 1 a resumption after the service call. Any other value
        // is an invalid state and raises IllegalStateException with a message produced by decode.
        if (label != 0) {
            if (label != 1) {
                int key = 127 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                Object[] out = new Object[1];
                decode(null, null, key,
                        "",
                        out);
                String message = ((String) out[0]).intern();
                throw new IllegalStateException(message);
            }
            // On resumption the bundle and the request come from the continuation, since the
            // parameters are null on this path.
            resultBundle = (Bundle) state.bundle;
            pendingRequest = (VTDStepUpRequest) state.request;
            eY0.b(result);
            branchState = (branchSeed + 81) % 128;
        } else {
            eY0.b(result);
            // Every exit returns this new Bundle, including the failure exits, so a caller
            // receives a Bundle even when the callback reports an error.
            resultBundle = new Bundle();
            VtdGenerationService service = (VtdGenerationService) VtdServices.Companion.getService(LookUpType.VTD_GENERATION);
            // Both checks run before any network call. An empty payload or event type is reported
            // through the callback, and the empty bundle is returned.
            if (stepUpRequest.getEncPayload().length() == 0) {
                // The final int is the Kotlin default-argument mask: 6 sets bits 1 and 2, so both
                // optional parameters after the error type take their defaults.
                VTDError error = ErrorMapper.mapError$default(ErrorMapper.INSTANCE,
                        VTDErrorType.EmptyEncryptPayload, null, null, 6, null);
                stepUpRequest.getCallback().stepUpFailure(error);
                return resultBundle;
            }
            if (stepUpRequest.getEventType().length() == 0) {
                VTDError error = ErrorMapper.mapError$default(ErrorMapper.INSTANCE,
                        VTDErrorType.EmptyEventType, null, null, 6, null);
                stepUpRequest.getCallback().stepUpFailure(error);
                return resultBundle;
            }
            String encPayload = stepUpRequest.getEncPayload();
            String eventType = stepUpRequest.getEventType();
            VTDGenerationRequest generationRequest = new VTDGenerationRequest(encPayload, eventType);
            // The state is stored and the label set to 1 before the service is called. If the
            // service suspends, the resumed call continues at the result handling with these
            // values.
            state.request = stepUpRequest;
            state.bundle = resultBundle;
            state.label = 1;
            result = service.generateVtd(generationRequest, state);
            // When the service suspends, the marker goes straight up to the caller, and nothing
            // else runs until invokeSuspend re-enters this method.
            if (result == suspended) {
                branchSeed = (branchState + 61) % 128;
                return suspended;
            }
            pendingRequest = stepUpRequest;
        }
        NetworkResult networkResult = (NetworkResult) result;
        if (networkResult instanceof NetworkResult.Success) {
            branchState = (branchSeed + 13) % 128;
            // Only a Success writes the response payload into the bundle, through BundleValues,
            // and no callback is made.
            BundleValues.setBundleValue(resultBundle,
                    ((VTDGenerationResponse) ((NetworkResult.Success) networkResult).getResult()).getPayload());
            return resultBundle;
        }
        // SuccessEmpty is treated as an error: a decoded message is logged, and the callback gets
        // an APIError with default details.
        if (networkResult instanceof NetworkResult.SuccessEmpty) {
            Logger logger = Logger.INSTANCE;
            int key = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] out = new Object[1];
            decode(null, null, key,
                    "",
                    out);
            logger.log(((String) out[0]).intern());
            pendingRequest.getCallback()
                    .stepUpFailure(ErrorMapper.mapError$default(ErrorMapper.INSTANCE,
                    VTDErrorType.APIError, null, null, 6, null));
            return resultBundle;
        }
        // Any other result type returns the bundle without writing a value or calling the
        // callback.
        if (!(networkResult instanceof NetworkResult.Failure)) {
            return resultBundle;
        }
        Logger logger = Logger.INSTANCE;
        int key = (KeyEvent.getMaxKeyCode() >> 16) + 127;
        Object[] out = new Object[1];
        decode(null, null, key,
                "",
                out);
        logger.log(((String) out[0]).intern());
        // Mask 4 leaves only the third parameter defaulted, so the Failure's own error is passed
        // on together with the APIError type.
        VTDError error = ErrorMapper.mapError$default(ErrorMapper.INSTANCE,
                VTDErrorType.APIError, ((NetworkResult.Failure) networkResult).getError(), null, 4, null);
        pendingRequest.getCallback().stepUpFailure(error);
        return resultBundle;
    }

    /**
     * Casts the request to VTDStepUpRequest, so any other VTDRequest type fails with
     * ClassCastException. It returns generateVtd's result unchanged, which may be the suspension
     * marker rather than a Bundle.
     */
    @Override
    public Object handleRequest(VTDRequest request, Bundle bundle, Continuation continuation) {
        // The branchSeed written here is the value generateVtd reads for its own parity check.
        int step = branchState + 79;
        branchSeed = step % 128;
        int parity = step % 2;
        Object result = generateVtd((VTDStepUpRequest) request, bundle, continuation);
        if (parity == 0) {
            int trap = 35 / 0;
        }
        int nextStep = branchSeed + 5;
        branchState = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 91 / 0;
        }
        return result;
    }

    /**
     * The cast to T is unchecked and erased, so the throwable is thrown as it is, without a throws
     * clause being required. The RuntimeException return type only lets callers write throw
     * rethrow(x), so their control flow visibly ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Suspension state of {@link #generateVtd}.
     */
    private final class GenerationContinuation extends Rw {
        /**
         * Hold generateVtd's bundle and request across a suspension.
         */
        Object bundle;
        /**
         * Next step of generateVtd; the sign bit marks a resumed call.
         */
        int label;
        Object request;
        /**
         * Value delivered on resumption, which generateVtd reads as the service's NetworkResult.
         */
        Object result;

        /**
         * The completion is the caller's continuation, passed on to Rw.
         */
        GenerationContinuation(Continuation completion) {
            super(completion);
        }

        /**
         * Stores the resumed value and sets the sign bit, so generateVtd recognises this object as
         * its own resumption and reuses it instead of wrapping it. The null request and bundle do
         * no harm, because label 1 reads both from this object.
         */
        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            label |= 0x80000000;
            return generateVtd(null, null, this);
        }
    }
}
