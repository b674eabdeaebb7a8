/*
 * Runs the lookup step of a step-up request as a hand-written suspending function. handleRequest
 * casts the request and hands it to lookUp, which reads a value from the incoming bundle, builds a
 * lookup request from that value and the request's encrypted payload and event type, and calls the
 * lookup service. When the service result arrives, the payload and transaction id of a successful
 * response are copied into a fresh output bundle, and a failure is reported through the request's
 * callback. LookUpContinuation keeps the request, output bundle and resume label across a
 * suspension and re-enters lookUp when resumed. Static counters are shared by all calls, and state
 * turns an encoded string into text for the error on an unexpected resume label.
 */
package com.pelvinex.mobileEnablement.visastepup.generation;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDStepUpRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpRequest;
import com.pelvinex.mobileEnablement.mep3dsStepUpService.model.VTDLookUpResponse;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.decode.CipherState;
import com.pelvinex.mobileEnablement.visastepup.e.ErrorMapper;
import com.pelvinex.mobileEnablement.visastepup.requests.BundleValues;
import com.pelvinex.mobileEnablement.visastepup.vtd.LookUpType;
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdLookUpService;
import com.pelvinex.mobileEnablement.visastepup.vtd.VtdServices;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ContinuationImpl;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.NoWhenBranchMatchedException;
import unnamed.ResultKt;

public final class StepUpHandler2 implements StepUpHandler {
    // Counters used by the string decoder's control flow.
    private static int decodePhase;
    private static int decodeStep = 1;
    // Counters used by the lookup control flow.
    private static int flowCounter;
    private static int flowStep = 1;
    /**
     * Combined with a second constant to form the XOR mask applied at every position in state, so
     * changing it changes every string that state produces.
     */
    private static long FACTOR = -3067032724925976275L;

    // Decodes an obfuscated string with the given key; the result is stored in out[0].
    private static void state(String str, int key, Object[] out) {
        // Works in two passes over one CipherState: the first turns each input char into a masked
        // long, and the second narrows each long back to a char; both passes use the same
        // reflectively resolved advance method after each position.
        try {
            Object chars;
            // A null str reaches input.length and fails there, and that failure leaves through
            // rethrow.
            if (str != null) {
                chars = str.toCharArray();
                decodePhase = (decodeStep + 83) % 128;
            } else {
                chars = str;
            }
            char[] input = (char[]) chars;
            CipherState cipherState = new CipherState();
            cipherState.key = key;
            int length = input.length;
            long[] decoded = new long[length];
            cipherState.index = 0;
            Throwable failure;
            // Nothing in this loop increments cipherState.index itself; the index changes only
            // through the reflective advance call, so skipping that call would repeat the same
            // position.
            while (true) {
                int index = cipherState.index;
                // Once every input position has a decoded long, the second pass starts from index
                // 0 and builds the result string.
                if (index >= input.length) {
                    char[] output = new char[length];
                    cipherState.index = 0;
                    while (true) {
                        int outIndex = cipherState.index;
                        if (outIndex >= input.length) {
                            out[0] = new String(output);
                            return;
                        }
                        output[outIndex] = (char) (int) decoded[outIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipherState;
                            args[0] = cipherState;
                            // Resolved Method objects are cached in the shared ReflectionCache map
                            // under fixed integer keys, so the class lookup runs only when the key
                            // is absent.
                            Map methodCache = ReflectionCache.methodCache;
                            Object advance = methodCache.get(-204100477);
                            if (advance == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                int classId = 44 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                char classChar = (char) View.MeasureSpec.getMode(0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                advance = ((Class) ReflectionCache.resolveClass(classId, classChar,
                                        1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-204100477, advance);
                            }
                            ((Method) advance).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    break;
                }
                decodeStep = (decodePhase + 107) % 128;
                char current = input[index];
                Map methodCache;
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = cipherState;
                    args[1] = cipherState;
                    args[0] = (int) current;
                    methodCache = ReflectionCache.methodCache;
                    Object transform = methodCache.get(2032543816);
                    if (transform == null) {
                        transform = ((Class) ReflectionCache.resolveClass(44 - (android.os.Process.myTid() >> 22),
                                (char) View.MeasureSpec.makeMeasureSpec(0, 0), Color.alpha(0)))
                                .getMethod("", int.class, Object.class, Object.class);
                        methodCache.put(2032543816, transform);
                    }
                    // The transform method receives the char as an int plus the cipher state and
                    // returns a boxed long, which is unboxed here.
                    longValue = (Long) ((Method) transform).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // The mask is the same for every position, so any per-position variation comes
                // from the transform call.
                decoded[index] = longValue ^ (FACTOR ^ 0xbd239d12e8899c22L);
                try {
                    Object[] args = new Object[2];
                    args[1] = cipherState;
                    args[0] = cipherState;
                    Object advance = methodCache.get(-204100477);
                    if (advance == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int classId = 45 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        char classChar = (char) View.MeasureSpec.getSize(0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        advance = ((Class) ReflectionCache.resolveClass(classId, classChar,
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(-204100477, advance);
                    }
                    ((Method) advance).invoke(null, args);
                    // Only a successful advance continues the loop; an exception from it breaks
                    // out with failure set.
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in an InvocationTargetException,
            // so the underlying cause is thrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Passes any Throwable, checked or not, out of a method that declares no throws
            // clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Acts as a two-state machine on frame.label: 0 starts the lookup, and 1 continues after the
     * service suspended. A set high bit on the label marks a re-entry from invokeSuspend.
     */
    @Nullable
    public Object lookUp(@NotNull VTDStepUpRequest request, @NotNull Bundle bundle,
            @NotNull Continuation<? super Bundle> continuation) {
        LookUpContinuation frame;
        resume: {
            // A caller's continuation is reused only when it is this class's frame with the high
            // bit set. Anything else, including a fresh call, gets a new frame.
            if (continuation instanceof LookUpContinuation) {
                int step = flowStep + 71;
                flowCounter = step % 128;
                if (step % 2 != 0) {
                    frame = (LookUpContinuation) continuation;
                    int suspendedFlag = frame.label & 0x80000000;
                    int unused = 90 / 0;
                    if (suspendedFlag != 0) {
                        // Subtracting Integer.MIN_VALUE clears the top bit, so for example
                        // 0x80000001 becomes 1 and selects the resume branch.
                        frame.label -= Integer.MIN_VALUE;
                        break resume;
                    }
                } else {
                    frame = (LookUpContinuation) continuation;
                    if ((frame.label & 0x80000000) != 0) {
                        frame.label -= Integer.MIN_VALUE;
                        break resume;
                    }
                }
            }
            // The new frame wraps the caller's continuation, so finishing the frame resumes the
            // caller.
            frame = new LookUpContinuation((Continuation) continuation);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        Bundle output;
        VTDStepUpRequest stepUpRequest;
        if (label != 0) {
            // Only labels 0 and 1 are valid; any other label throws IllegalStateException with a
            // message decoded by state.
            if (label != 1) {
                int key = 57899 - TextUtils.getOffsetAfter("", 0);
                Object[] decoded = new Object[1];
                state("",
                        key, decoded);
                String message = ((String) decoded[0]).intern();
                throw new IllegalStateException(message);
            }
            // On resume, request and output are restored from the frame because invokeSuspend
            // re-enters with null arguments. throwOnFailure rethrows if the service completed with
            // an exception.
            output = (Bundle) frame.bundle;
            stepUpRequest = (VTDStepUpRequest) frame.request;
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            output = new Bundle();
            String altValue = BundleValues.getBundleAltValue(bundle);
            // Without this bundle value no lookup is made, and an empty bundle is returned.
            if (altValue == null) {
                return output;
            }
            String encPayload = request.getEncPayload();
            String eventType = request.getEventType();
            VTDLookUpRequest lookUpRequest = new VTDLookUpRequest(altValue, encPayload, eventType);
            VtdLookUpService service = (VtdLookUpService) VtdServices.Companion.getService(LookUpType.VTD_LOOKUP);
            // State is stored before the call, so a suspension can later resume at label 1 with
            // the same request and output bundle.
            frame.request = request;
            frame.bundle = output;
            frame.label = 1;
            result = service.lookUp(lookUpRequest, frame);
            // Returning the suspended marker tells the caller the result will arrive later through
            // the frame.
            if (result == suspended) {
                int step = flowCounter + 65;
                flowStep = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return suspended;
            }
            stepUpRequest = request;
        }
        // Reached both when the service returned directly and after a resume.
        NetworkResult networkResult = (NetworkResult) result;
        if (networkResult instanceof NetworkResult.Success) {
            NetworkResult.Success success = (NetworkResult.Success) networkResult;
            // On success, both the payload and the transaction id of the response are written into
            // the output bundle.
            BundleValues.setBundleValue(output, ((VTDLookUpResponse) success.getResult()).getPayload());
            BundleValues.setBundleTimedValue(output,
                    ((VTDLookUpResponse) success.getResult()).getTransactionId());
            return output;
        }
        if (networkResult instanceof NetworkResult.Failure) {
            // On failure, the callback gets an APIError built from the failure's error, and the
            // output bundle is still returned without lookup values.
            flowStep = (flowCounter + 105) % 128;
            stepUpRequest.getCallback()
                    .stepUpFailure(ErrorMapper.buildError$default(ErrorMapper.INSTANCE,
                    VTDErrorType.APIError, ((NetworkResult.Failure) networkResult).getError(), null, 4, null));
            return output;
        }
        // SuccessEmpty returns the empty output bundle, and any other NetworkResult subtype
        // throws.
        if (!(networkResult instanceof NetworkResult.SuccessEmpty)) {
            throw new NoWhenBranchMatchedException();
        }
        flowCounter = (flowStep + 41) % 128;
        return output;
    }

    /**
     * Accepts only VTDStepUpRequest instances; any other VTDRequest fails at the cast.
     */
    @Override
    public Object handleRequest(VTDRequest request, Bundle bundle, Continuation continuation) {
        int step = flowStep + 45;
        flowCounter = step % 128;
        int parity = step % 2;
        VTDStepUpRequest stepUpRequest = (VTDStepUpRequest) request;
        if (parity != 0) {
            lookUp(stepUpRequest, bundle, continuation);
            throw null;
        }
        return lookUp(stepUpRequest, bundle, continuation);
    }

    /**
     * The unchecked cast to T is erased, so the throwable is thrown unchanged without being
     * declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Suspension state of lookUp.
    final class LookUpContinuation extends ContinuationImpl {
        /**
         * bundle and request hold the output bundle and step-up request across a suspension, label
         * holds the resume point, and result holds the value the service resumed with.
         */
        Object bundle;
        int label;
        Object result;
        Object request;

        LookUpContinuation(Continuation continuation) {
            super(continuation);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            // Setting the high bit marks this call as a resume, so lookUp reuses this frame
            // instead of wrapping it in a new one.
            label |= 0x80000000;
            // The null arguments are not read on this path, because label 1 restores the request
            // and bundle from the frame.
            return lookUp(null, null, this);
        }
    }
}
