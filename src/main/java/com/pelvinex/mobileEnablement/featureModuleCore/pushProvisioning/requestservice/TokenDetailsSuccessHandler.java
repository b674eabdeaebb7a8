/*
 * Background step that runs when the provisioning listener returns token details.
 * TokenRequestService's handler launches it with the list; invokeSuspend reports a token details
 * success to MepAnalyticsReporter with the service's stored wallet code, then moves to the main
 * dispatcher to run TokenDetailsResponder, which hands the list to sendTokenDetails. Like the
 * failure handler it has two states: label 0 reports and may suspend in withContext, label 1
 * finishes. decodeString produces the event name and the illegal-state message.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetailsList;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6;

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

final class TokenDetailsSuccessHandler extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Counters used by the string decoder
    private static int decodeIndexA;
    /**
     * Decoder counters, rewritten inside decodeString as sums modulo 128.
     */
    private static int decodeIndexB = 1;
    // Counters used by the control flow
    private static int opIndexA;
    /**
     * Control-flow counters, shared by every instance and kept in 0 to 127.
     */
    private static int opIndexB = 1;
    /**
     * Source table for decodeString; each call builds a mapped copy and uses it as the lookup
     * table for output characters.
     */
    private static char[] OpCodTable = {};
    /**
     * Seed that a reflected helper turns into keyValue, which is subtracted from every decoded
     * character.
     */
    private static int keyOpcode2 = 1361907570;
    /**
     * Both flags start true and nothing in this class reassigns them, so decodeString takes the
     * flagB branch, built from the bytes of s, whenever it gets that far.
     */
    private static boolean flagA = true;
    private static boolean flagB = true;
    /**
     * State of invokeSuspend: 0 before the report, 1 once withContext has been entered with this
     * object as continuation.
     */
    private int label;
    private TokenRequestService tokenRequestService;
    /**
     * List received from the listener, forwarded to the responder unchanged.
     */
    private TokenDetailsList tokenDetailsList;

    public TokenDetailsSuccessHandler(TokenRequestService tokenRequestService, TokenDetailsList tokenDetailsList,
            Continuation<? super TokenDetailsSuccessHandler> continuation) {
        // Arity 2 matches Function2: scope plus continuation.
        super(2, (Continuation) continuation);
        this.tokenRequestService = tokenRequestService;
        this.tokenDetailsList = tokenDetailsList;
    }

    // Decodes an obfuscated string with helpers that are resolved through reflection
    private static void decodeString(String str, int tableKey, int[] decodeBuffer, String s, Object[] result) {
        try {
            // s is encoded with the charset name given to getBytes; a null s leaves bytes null.
            byte[] bytes = (byte[]) (s != null ? s.getBytes("") : s);
            char[] chars = (char[]) (str != null ? str.toCharArray() : str);
            DecodeState6 decodeState6 = new DecodeState6();
            char[] decodedStringBuffer = OpCodTable;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (decodedStringBuffer != null) {
                    int length = decodedStringBuffer.length;
                    char[] mapped = new char[length];
                    // Each entry is mapped through one reflected method, resolved once and kept in
                    // ByteTable.methodCache under a fixed key; the mapped copy replaces only the
                    // local reference.
                    for (int index = 0; index < length; index++) {
                        char original = decodedStringBuffer[index];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(879517390);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ByteTable.resolveClass(1
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                        TextUtils.lastIndexOf("", '0') + 50,
                                        (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 5570))).getMethod("", intType);
                                cache.put(879517390, method);
                            }
                            // Static call, so the receiver is null; the boxed Character becomes
                            // the mapped entry.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = charValue;
                    }
                    decodedStringBuffer = mapped;
                }
                int key = keyOpcode2;
                int keyValue;
                try {
                    Object[] args = {key};
                    Map cache = ByteTable.methodCache;
                    Object method = cache.get(879547181);
                    if (method == null) {
                        method = ((Class) ByteTable.resolveClass(-1 - TextUtils.lastIndexOf("", '0'), TextUtils.indexOf("", "", 0) + 49,
                                (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 5569))).getMethod("", intType);
                        cache.put(879547181, method);
                    }
                    // keyValue comes from its own cached helper and stays fixed for the whole
                    // string.
                    keyValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                if (flagB) {
                    decodeIndexB = (decodeIndexA + 85) % 128;
                    // One output character per byte; decodeState6 holds both the length and the
                    // current position.
                    char[] resultBuffer = new char[decodeState6.decodeSize = bytes.length];
                    decodeState6.decodeState1 = 0;
                    while (true) {
                        int position = decodeState6.decodeState1;
                        int size = decodeState6.decodeSize;
                        if (position >= size) {
                            // Output goes through the caller's one-element array; callers read and
                            // intern result[0].
                            result[0] = new String(resultBuffer);
                            return;
                        }
                        decodeIndexB = (decodeIndexA + 11) % 128;
                        size--;
                        // Characters come out in reverse: position i reads the byte at size - 1 -
                        // i, adds tableKey, looks that index up in the mapped table and subtracts
                        // keyValue. With 3 bytes, position 0 reads bytes[2] and position 2 reads
                        // bytes[0].
                        resultBuffer[position] = (char) (decodedStringBuffer[bytes[size - position] + tableKey] - keyValue);
                        try {
                            Object[] args = new Object[2];
                            // The loop does not advance decodeState1 itself, so it ends only
                            // through this helper, which receives decodeState6 in both slots.
                            args[1] = decodeState6;
                            args[0] = decodeState6;
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(1953712086);
                            if (method == null) {
                                method = ((Class) ByteTable.resolveClass(TextUtils.getOffsetBefore("", 0),
                                        48 - TextUtils.lastIndexOf("", '0'),
                                        (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 5569)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(1953712086, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                // Same reverse lookup over the characters of str, with tableKey subtracted from
                // each character before indexing.
                if (flagA) {
                    int next = decodeIndexA + 7;
                    decodeIndexB = next % 128;
                    char[] resultBuffer;
                    if (next % 2 == 0) {
                        resultBuffer = new char[decodeState6.decodeSize = chars.length];
                        decodeState6.decodeState1 = 1;
                    } else {
                        resultBuffer = new char[decodeState6.decodeSize = chars.length];
                        decodeState6.decodeState1 = 0;
                    }
                    while (true) {
                        int position = decodeState6.decodeState1;
                        int size = decodeState6.decodeSize;
                        if (position >= size) {
                            result[0] = new String(resultBuffer);
                            return;
                        }
                        size--;
                        resultBuffer[position] = (char) (decodedStringBuffer[chars[size - position] - tableKey] - keyValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = decodeState6;
                            args[0] = decodeState6;
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(1953712086);
                            if (method == null) {
                                int blue = Color.blue(0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ByteTable.resolveClass(blue,
                                        50 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                        + 5568))).getMethod("", Object.class, Object.class);
                                cache.put(1953712086, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                // Third form over an int array: the same reverse, subtract-tableKey lookup, but
                // the loop advances the position itself instead of through a helper.
                char[] resultBuffer = new char[decodeState6.decodeSize = decodeBuffer.length];
                decodeState6.decodeState1 = 0;
                while (true) {
                    int position = decodeState6.decodeState1;
                    int size = decodeState6.decodeSize;
                    if (position >= size) {
                        break;
                    }
                    size--;
                    resultBuffer[position] = (char) (decodedStringBuffer[decodeBuffer[size - position] - tableKey] - keyValue);
                    position++;
                    decodeState6.decodeState1 = position;
                }
                result[0] = new String(resultBuffer);
                return;
            }
            // Method.invoke wraps a helper's exception, so the cause is rethrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Lets any throwable leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Copy bound to the caller's continuation, carrying the same service and list; the scope
        // argument is not kept.
        TokenDetailsSuccessHandler tokenDetailsSuccessHandler = new TokenDetailsSuccessHandler(tokenRequestService, tokenDetailsList, (Continuation) continuation);
        int next = opIndexA + 101;
        opIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return (Continuation) tokenDetailsSuccessHandler;
    }

    @Nullable
    public final Object execute(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        opIndexB = (opIndexA + 51) % 128;
        // Runs the copy's state machine from label 0 with Unit as the prior result.
        Object anObject = ((TokenDetailsSuccessHandler) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        int next = opIndexB + 29;
        opIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return anObject;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Function2 entry used by the launcher; the work happens in execute.
        opIndexB = (opIndexA + 73) % 128;
        Object anObject = execute(coroutineScope, continuation);
        opIndexA = (opIndexB + 113) % 128;
        return anObject;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Kept so the identity test after withContext can tell a real suspension from an inline
        // result.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = this.label;
        // A nonzero label is a resume: label 1 only checks the awaited result, any other value is
        // an illegal state.
        if (label != 0) {
            if (label != 1) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // 128 minus the sign (-1, 0 or 1) of elapsedRealtime, so 127 for any positive
                // reading.
                int key = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                Object[] decoded = new Object[1];
                decodeString(null, key, null,
                        "",
                        decoded);
                String message = ((String) decoded[0]).intern();
                throw new IllegalStateException(message);
            }
            ResultKt.throwOnFailure(obj);
        } else {
            ResultKt.throwOnFailure(obj);
            MepAnalyticsReporter mepAnalyticsReporter = MepAnalyticsReporter.INSTANCE;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Same key rule as above: 127 whenever elapsedRealtime is positive.
            int key = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            Object[] decoded = new Object[1];
            decodeString(null, key, null,
                    "",
                    decoded);
            String event = ((String) decoded[0]).intern();
            ProvisionStatusMapper provisionStatusMapper = ProvisionStatusMapper.INSTANCE;
            // Reads the wallet code that handleRequest stored before asking the listener for token
            // details.
            VPSupportedWalletCode walletCode = (VPSupportedWalletCode) TokenRequestService.dispatchGetWalletCode(new Object[]{this.tokenRequestService}, 745449444, -745449444,
                    (int) System.currentTimeMillis());
            // A null code goes on as null to fromWalletCode; the branch only touches the counters.
            if (walletCode == null) {
                opIndexA = (opIndexB + 5) % 128;
                walletCode = null;
            }
            mepAnalyticsReporter.reportTokenDetailsSuccess(event, provisionStatusMapper.fromWalletCode(walletCode));
            CoroutineContextType coroutineContext = DispatcherProvider.getMain();
            TokenRequestService service = this.tokenRequestService;
            TokenDetailsList details = this.tokenDetailsList;
            // The responder gets the same service and list and reads the callback from the service
            // when it runs.
            TokenDetailsResponder tokenDetailsResponder = new TokenDetailsResponder(service, details, null);
            // Set before withContext so that a resume of this object after suspension enters the
            // label 1 branch.
            this.label = 1;
            // COROUTINE_SUSPENDED means withContext will resume this object later; otherwise the
            // responder already finished and execution falls through to Unit.
            if (CoroutineLauncher.withContext(coroutineContext, tokenDetailsResponder, this) == suspended) {
                return suspended;
            }
        }
        Unit unit = Unit.INSTANCE;
        opIndexB = (opIndexA + 99) % 128;
        return unit;
    }

    /**
     * Erasure makes the cast unchecked, so the original throwable propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
