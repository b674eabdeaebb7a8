package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.DataProviderKt;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CoroutineContextType;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.CoroutineLauncher;
import unnamed.DispatcherProvider;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class FailureReportJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private NetworkError networkError;
    private int label;
    private VPErrorType errorType;
    private ProvisionHandler provisioner;

    private static char[] charTable = {};

    public FailureReportJob(VPErrorType type, NetworkError networkError, ProvisionHandler handler,
                     Continuation<? super FailureReportJob> continuation) {
        super(2, (Continuation) continuation);
        this.errorType = type;
        this.networkError = networkError;
        this.provisioner = handler;
    }

    private static int decodeOrder;
    private static int decodeSeed = 1;
    private static int callOrder = 1;
    private static int callSeed;

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> continuation) {
        FailureReportJob job = new FailureReportJob(errorType, networkError, provisioner, (Continuation) continuation);
        callOrder = (callSeed + 15) % 128;
        return (Continuation) job;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        int order = callSeed + 81;
        callOrder = order % 128;
        int parity = order % 2;
        CoroutineScope scope = (CoroutineScope) o;
        Continuation continuation = (Continuation) o1;
        if (parity == 0) {
            launch(scope, continuation);
            throw null;
        }
        return launch(scope, continuation);
    }

    @Nullable
    public final Object launch(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
        int order = callOrder + 95;
        callSeed = order % 128;
        int parity = order % 2;
        FailureReportJob job = (FailureReportJob) (Continuation) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        if (parity != 0) {
            job.invokeSuspend(unit);
            throw null;
        }
        return job.invokeSuspend(unit);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int state = this.label;
        if (state != 0) {
            if (state != 1) {
                int[] params = {};
                Object[] decoded = new Object[1];
                decodeString(params, "",
                        true, decoded);
                String message = ((String) decoded[0]).intern();
                throw new IllegalStateException(message);
            }
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            Object[] args = new Object[3];
            PushProvisioningErrorMapper errorMapper = (PushProvisioningErrorMapper) (args[0] = PushProvisioningErrorMapper.INSTANCE);
            args[1] = this.errorType;
            args[2] = this.networkError;
            VPError error = (VPError) PushProvisioningErrorMapper.mapNetworkError(args, -226521191, 226521191,
                    System.identityHashCode(errorMapper));
            MepAnalyticsReporter reporter = MepAnalyticsReporter.INSTANCE;
            int[] params = {};
            Object[] decoded = new Object[1];
            decodeString(params, "", true,
                    decoded);
            String eventName = ((String) decoded[0]).intern();
            int[] params1 = {};
            Object[] decoded1 = new Object[1];
            decodeString(params1, "", false, decoded1);
            String eventCategory = ((String) decoded1[0]).intern();
            String description = error.getType().getDescription();
            NetworkError networkError = this.networkError;
            Integer statusCode;
            if (networkError != null) {
                int order = callOrder + 79;
                callSeed = order % 128;
                if (order % 2 != 0) {
                    statusCode = DataProviderKt.getStatusCode(networkError);
                    int unused = 17 / 0;
                } else {
                    statusCode = DataProviderKt.getStatusCode(networkError);
                }
            } else {
                statusCode = null;
            }
            String statusText = String.valueOf(statusCode);
            String code = error.getType().getCode();
            PushProvisioningModels.CardInformation information = ProvisioningStore.INSTANCE.getCardInformation();
            String brandName;
            if (information != null) {
                PushProvisioningModels.CardBrand cardBrand = information.getCardBrand();
                if (cardBrand != null) {
                    int order = callSeed + 47;
                    callOrder = order % 128;
                    if (order % 2 == 0) {
                        brandName = cardBrand.name();
                        int unused = 29 / 0;
                        if (brandName == null) {
                            brandName = "";
                        }
                    } else {
                        brandName = cardBrand.name();
                        if (brandName == null) {
                            brandName = "";
                        }
                    }
                } else {
                    brandName = "";
                }
            } else {
                brandName = "";
            }
            reporter.trackFailure(eventName, eventCategory, description, statusText, code, brandName);
            CoroutineContextType io = DispatcherProvider.getIO();
            ProvisionHandler handler = this.provisioner;
            ProvisionFailureCoroutine block = new ProvisionFailureCoroutine(handler, error, null);
            this.label = 1;
            if (CoroutineLauncher.withContext(io, block, this) == suspended) {
                int order = callOrder + 51;
                callSeed = order % 128;
                if (order % 2 != 0) {
                    throw null;
                }
                return suspended;
            }
        }
        Unit unit = Unit.INSTANCE;
        callSeed = (callOrder + 35) % 128;
        return unit;
    }

    // Rebuilds an encoded string from the character table and stores it in result[0].
    private static void decodeString(int[] params, String mask, boolean reverse, Object[] result) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;
            DecodeState state = new DecodeState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode:
            {
                if (table != null) {
                    int tableLength = table.length;
                    char[] converted = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        decodeOrder = (decodeSeed + 39) % 128;
                        char source = table[i];
                        char value;
                        try {
                            Object[] args = {(int) source};
                            Map methodCache = ByteTable.methodCache;
                            Object method = methodCache.get(880768612);
                            if (method == null) {
                                int zero = ViewConfiguration.getLongPressTimeout() >> 16;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class) ByteTable.invokeMixedMethod(zero,
                                        50 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (char) (Color.argb(0, 0, 0, 0) + 5569))).getMethod("", intType);
                                methodCache.put(880768612, method);
                            }
                            value = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        converted[i] = value;
                    }
                    table = converted;
                }
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (maskBytes != null) {
                    int order = decodeSeed + 79;
                    decodeOrder = order % 128;
                    char[] decoded;
                    char previous;
                    if (order % 2 != 0) {
                        decoded = new char[length];
                        state.index = 0;
                        previous = '\u0001';
                    } else {
                        decoded = new char[length];
                        state.index = 0;
                        previous = '\0';
                    }
                    while (true) {
                        int index = state.index;
                        if (index >= length) {
                            chars = decoded;
                            break;
                        }
                        decodeOrder = (decodeSeed + 99) % 128;
                        if (maskBytes[index] == 1) {
                            char current = chars[index];
                            char value;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ByteTable.methodCache;
                                Object method = methodCache.get(-1498877757);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    method = ((Class) ByteTable.invokeMixedMethod((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1,
                                            Color.blue(0) + 49,
                                            (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 5569)))
                                            .getMethod("", intType, intType);
                                    methodCache.put(-1498877757, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[index] = value;
                        } else {
                            char current = chars[index];
                            char value;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map methodCache = ByteTable.methodCache;
                                Object method = methodCache.get(1908585858);
                                if (method == null) {
                                    method = ((Class) ByteTable.invokeMixedMethod(View.resolveSize(0, 0),
                                            49 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            (char) (KeyEvent.normalizeMetaState(0) + 5569))).getMethod("", intType, intType);
                                    methodCache.put(1908585858, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[index] = value;
                        }
                        previous = decoded[state.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map methodCache = ByteTable.methodCache;
                            Object method = methodCache.get(-2034608640);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ByteTable.invokeMixedMethod(packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1, 49 - TextUtils.getOffsetAfter("", 0),
                                        (char) (5569 - View.MeasureSpec.getSize(0))))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-2034608640, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                if (rotation > 0) {
                    int order = decodeSeed + 39;
                    decodeOrder = order % 128;
                    if (order % 2 != 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 1, copy, 1, length);
                        System.arraycopy(copy, 0, chars, length - rotation, rotation);
                        System.arraycopy(copy, rotation, chars, 1, length + rotation);
                    } else {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        int split = length - rotation;
                        System.arraycopy(copy, 0, chars, split, rotation);
                        System.arraycopy(copy, rotation, chars, 0, split);
                    }
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= length) {
                            break;
                        }
                        int order = decodeOrder + 15;
                        decodeSeed = order % 128;
                        if (order % 2 == 0) {
                            reversed[index] = chars[0];
                        } else {
                            reversed[index] = chars[length - index - 1];
                        }
                        index++;
                        state.index = index;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    int order = decodeOrder + 1;
                    decodeSeed = order % 128;
                    int parity = order % 2;
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= length) {
                            break;
                        }
                        chars[index] -= params[2];
                        index++;
                        state.index = index;
                    }
                }
                result[0] = new String(chars);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
