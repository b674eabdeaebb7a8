package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import android.graphics.Color;
import android.media.AudioTrack;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileFoundation.dataProvider.DataProviderKt;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CoroutineLauncher;
import unnamed.SuspendBlock;
import unnamed.ResultChecks;
import unnamed.DispatcherProvider;
import unnamed.CoroutineContextType;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

final class ProvisionFailureReporter2 extends SuspendBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private static int decodeStep;
    private static int decodeSeed = 1;
    private static int flowState = 1;
    private static int flowStep;
    // Shared table from which obfuscated strings are decoded
    private static char[] encodedChars = {};
    private int label;
    private VPErrorType errorType;
    private NetworkError networkError;
    private ProvisionHandler provisionHandler;

    public ProvisionFailureReporter2(VPErrorType vPErrorType, NetworkError networkError, ProvisionHandler provisionHandler, Continuation<? super ProvisionFailureReporter2> continuation) {
        super(2, continuation);
        this.errorType = vPErrorType;
        this.networkError = networkError;
        this.provisionHandler = provisionHandler;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        ProvisionFailureReporter2 copy = new ProvisionFailureReporter2(this.errorType, this.networkError, this.provisionHandler, (Continuation<? super ProvisionFailureReporter2>) continuation);
        flowState = (flowStep + 95) % 128;
        return copy;
    }

    @Nullable
    public final Object runSuspend(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        flowState = (flowStep + 125) % 128;
        Object invokeSuspend = ((ProvisionFailureReporter2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        int i = flowState + 109;
        flowStep = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return invokeSuspend;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        flowStep = (flowState + 65) % 128;
        Object runSuspend = runSuspend(coroutineScope, continuation);
        flowStep = (flowState + 113) % 128;
        return runSuspend;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        int i = flowStep + 69;
        flowState = i % 128;
        if (i % 2 == 0) {
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            throw null;
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int currentLabel = this.label;
        if (currentLabel == 0) {
            ResultChecks.throwOnFailure(obj);
            Logger.INSTANCE.log("Mastercard Provision Failure : " + " " + this.errorType.getCode() + "  " + this.errorType.getDescription());
            VPError dispatch = (VPError) PushProvisioningErrorMapper.dispatch(new Object[]{PushProvisioningErrorMapper.INSTANCE, this.errorType, this.networkError}, -226521191, 226521191, System.identityHashCode(PushProvisioningErrorMapper.INSTANCE));
            MepAnalyticsReporter mepAnalyticsReporter = MepAnalyticsReporter.INSTANCE;
            int[] params = {};
            Object[] result = new Object[1];
            decodeString(params, "", true, result);
            String intern = ((String) result[0]).intern();
            int[] params2 = {};
            Object[] result2 = new Object[1];
            decodeString(params2, "", false, result2);
            String intern2 = ((String) result2[0]).intern();
            String description = dispatch.getType().getDescription();
            NetworkError networkError = this.networkError;
            Integer statusCode;
            if (networkError != null) {
                statusCode = DataProviderKt.getStatusCode(networkError);
                flowState = (flowStep + 107) % 128;
            } else {
                statusCode = null;
            }
            MepAnalyticsReporter.trackErrorDetails$default(mepAnalyticsReporter, intern, intern2, description, String.valueOf(statusCode), dispatch.getType().getCode(), null, 32, null);
            CoroutineContextType dispatcher = DispatcherProvider.mainDispatcher();
            ProvisionFailureReporter3 provisionFailureReporter3 = new ProvisionFailureReporter3(this.provisionHandler, dispatch, (Continuation<? super ProvisionFailureReporter3>) null);
            this.label = 1;
            if (CoroutineLauncher.withContext(dispatcher, provisionFailureReporter3, this) == suspended) {
                int branch = flowStep + 63;
                flowState = branch % 128;
                if (branch % 2 == 0) {
                    throw null;
                }
                return suspended;
            }
        } else if (currentLabel != 1) {
            int[] params = {};
            Object[] result = new Object[1];
            decodeString(params, "", true, result);
            throw new IllegalStateException(((String) result[0]).intern());
        } else {
            ResultChecks.throwOnFailure(obj);
        }
        Unit unit = Unit.INSTANCE;
        flowState = (flowStep + 101) % 128;
        return unit;
    }

    /**
     * Decodes an obfuscated string from the shared character table and stores it in out[0].
     * params holds offset, length, shift and rotation; mask selects the per-character transform.
     */
    private static void decodeString(int[] params, String mask, boolean reverse, Object[] out) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
            DecodeState state = new DecodeState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] source = encodedChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (source != null) {
                    int sourceLength = source.length;
                    char[] mapped = new char[sourceLength];
                    for (int index = 0; index < sourceLength; index++) {
                        char value = source[index];
                        char mappedValue;
                        try {
                            Object[] args = {(int) value};
                            Map cache = ReflectionCache.position;
                            Object method = cache.get(880768612);
                            if (method == null) {
                                int keyCode = KeyEvent.keyCodeFromString("");
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.invokeMixedMethod(keyCode,
                                        50 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                        (char) (5569 - (android.os.Process.getThreadPriority(0) + 20 >> 6))))
                                        .getMethod("", intType);
                                cache.put(880768612, method);
                            }
                            mappedValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        mapped[index] = mappedValue;
                    }
                    source = mapped;
                }
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (maskBytes != null) {
                    char[] unmasked = new char[length];
                    state.index = 0;
                    char previous = '\0';
                    while (true) {
                        int position = state.index;
                        if (position >= length) {
                            chars = unmasked;
                            break;
                        }
                        decodeSeed = (decodeStep + 41) % 128;
                        if (maskBytes[position] == 1) {
                            char current = chars[position];
                            char result;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionCache.position;
                                Object method = cache.get(-1498877757);
                                if (method == null) {
                                    int touchSlop = ViewConfiguration.getTouchSlop() >> 8;
                                    int base = 49 - ExpandableListView.getPackedPositionGroup(0L);
                                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = ((Class) ReflectionCache.invokeMixedMethod(touchSlop, base,
                                            (char) (5568
                                            - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))))
                                            .getMethod("", intType, intType);
                                    cache.put(-1498877757, method);
                                }
                                result = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            unmasked[position] = result;
                        } else {
                            char current = chars[position];
                            char result;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionCache.position;
                                Object method = cache.get(1908585858);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.invokeMixedMethod(ViewConfiguration.getMaximumDrawingCacheSize() >> 24,
                                            (android.os.Process.myTid() >> 22) + 49,
                                            (char) (5569 - (ViewConfiguration.getTapTimeout() >> 16))))
                                            .getMethod("", intType, intType);
                                    cache.put(1908585858, method);
                                }
                                result = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            unmasked[position] = result;
                        }
                        previous = unmasked[state.index];
                        // Advances the decode position
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.position;
                            Object method = cache.get(-2034608640);
                            if (method == null) {
                                int argb = Color.argb(0, 0, 0, 0);
                                float complexValue = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionCache.invokeMixedMethod(argb,
                                        (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 49,
                                        (char) (View.resolveSize(0, 0) + 5569)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-2034608640, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                    }
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    decodeStep = (decodeSeed + 121) % 128;
                    char[] reversed = new char[length];
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if (position >= length) {
                            break;
                        }
                        int branch = decodeSeed + 107;
                        decodeStep = branch % 128;
                        if (branch % 2 != 0) {
                            reversed[position] = chars[length / position >> 1];
                            position /= 0;
                        } else {
                            reversed[position] = chars[length - position - 1];
                            position++;
                        }
                        state.index = position;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    int branch = decodeSeed + 3;
                    decodeStep = branch % 128;
                    if (branch % 2 != 0) {
                        state.index = 1;
                    } else {
                        state.index = 0;
                    }
                    while (true) {
                        int position = state.index;
                        if (position >= length) {
                            break;
                        }
                        int step = decodeSeed + 107;
                        decodeStep = step % 128;
                        if (step % 2 != 0) {
                            chars[position] += params[2];
                        } else {
                            chars[position] -= params[2];
                            position++;
                        }
                        state.index = position;
                    }
                }
                out[0] = new String(chars);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
