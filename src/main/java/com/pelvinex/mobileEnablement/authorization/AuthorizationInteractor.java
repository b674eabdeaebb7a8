/*
 * Runs an authorization request off the main thread and reports its outcome to an
 * OperationListener. The constructor builds an AuthorizationService from the environment and HTTP
 * configurations. onStateChanged wraps each request in a local coroutine class and hands it to
 * Fh.d on a scope backed by Dispatchers.IO. The coroutine's invokeSuspend calls the service
 * through getClient. It then turns a NetworkResult into either onSuccess with a fresh
 * AuthorizationResponse or onFailure with the error. The same coroutine class carries static
 * helpers, decodeString and decodeName, which build strings from static tables and find helper
 * methods by reflection.
 */
package com.pelvinex.mobileEnablement.authorization;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protection.cipher.DecodeState6;
import com.pelvinex.mobileEnablement.listeners.OperationListener;
import com.pelvinex.mobileEnablement.listeners.StateListener;
import com.pelvinex.mobileEnablement.authorization.model.AuthorizationRequest;
import com.pelvinex.mobileEnablement.authorization.model.AuthorizationResponse;
import com.pelvinex.mobileEnablement.authorization.service.AuthorizationService;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Fh;
import unnamed.He1;
import unnamed.ReflectionCache;
import unnamed.eY0;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * AuthorizationInteractor handles authorization requests and returns the results to the OperationListener
 */
public final class AuthorizationInteractor implements StateListener {

    private final EnvironmentConfiguration environmentConfiguration;
    private final HttpConfiguration httpConfiguration;
    /**
     * Gets every callback from the coroutine, read through getListener: onSuccess for
     * NetworkResult.Success and onFailure for NetworkResult.Failure.
     */
    private final OperationListener listener;

    /**
     * Set once in the constructor and never reassigned here; the coroutine reaches it through the
     * static getClient rather than the field itself.
     */
    private AuthorizationService client;

    /**
     * Constructs AuthorizationInteractor
     *
     * @param environmentConfiguration - Defines the environment configuration
     * @param httpConfiguration        - Defines the HTTP configuration
     * @param listener                 - Receives success or failure of service calls
     */
    public AuthorizationInteractor(
            @NotNull final EnvironmentConfiguration environmentConfiguration,
            @NotNull final HttpConfiguration httpConfiguration,
            @NotNull final OperationListener listener
    ) {
        this.environmentConfiguration = environmentConfiguration;
        this.httpConfiguration = httpConfiguration;
        this.listener = listener;

        // The service is built from the same two configuration objects the interactor stores, so
        // each interactor owns exactly one service for all its requests.
        client = new AuthorizationService(environmentConfiguration, httpConfiguration);
    }

    /**
     * Static accessor the coroutine's invokeSuspend uses to fetch the service of the interactor it
     * captured; a null interactor fails with NullPointerException.
     */
    public static final AuthorizationService getClient(AuthorizationInteractor interactor) {
        return interactor.client;
    }

    @NotNull
    public OperationListener getListener() {
        return listener;
    }

    @Override
    public void onStateChanged(@NotNull final AuthorizationRequest request) {
        // A local suspend-lambda class; each call of onStateChanged creates one instance that
        // captures this interactor and the request, and invokeSuspend drives it as a labelled
        // state machine.
        final class AuthorizationCoroutine extends He1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            /**
             * All fields below up to encodedBytes are static, so they are shared by every instance
             * and every call of onStateChanged, including the counters updated mod 128.
             */
            private static byte[] decodeTable = null;
            private static int decodeTableReady;
            private static short[] encodedChars;
            private static int decodeStep;
            private static int decodeParity;
            private static int nextIndex;
            private static int resultIndex;
            private static int keySeed;
            private static int keyOffset;
            private static int keyMask;
            private static byte[] encodedBytes;
            /**
             * Resume point of the state machine: 0 for a fresh instance, 1 once the authorize call
             * has been started.
             */
            private int label;
            /**
             * Captured once per instance and passed on unchanged when create makes a copy.
             */
            private AuthorizationInteractor outer;
            private AuthorizationRequest input;

            static {
                // decodeTableReady is cleared and then set to 1 by initDecodeTable; decodeName
                // seeds derived as decodeTableReady - 1 depend on this having run before any
                // decoding.
                decodeTableReady = 0;
                initDecodeTable();
                decodeStep = 0;
                decodeParity = 1;
                nextIndex = 0;
                resultIndex = 1;
                keySeed = 673496019;
                keyOffset = 760985914;
                keyMask = -943598167;
                encodedBytes = new byte[]{};
            }

            public AuthorizationCoroutine(AuthorizationInteractor outer, final AuthorizationRequest input, final Continuation<? super AuthorizationCoroutine> completion) {
                super(2, (Continuation) completion);
                this.outer = outer;
                this.input = input;
            }

            /**
             * Installs the table decodeName reads and marks it ready; called from the static
             * initializer before the other statics are set.
             */
            public static void initDecodeTable() {
                decodeTable = new byte[]{};
                decodeTableReady = 1;
            }

            // Rethrows any throwable without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> T sneakyThrow(Throwable throwable) throws T {
                // The unchecked cast lets callers pick RuntimeException as T, so checked
                // throwables pass through without a throws clause; the cast never fails because
                // the method always throws.
                throw (T) throwable;
            }

            // Decodes an encoded string from the static tables, resolving its helpers by reflection
            private static void decodeString(byte key, int shift, int encodedLength, short delta, int offset, Object[] result) {
                // Produces result[0] in steps: a reflectively found method turns encodedLength
                // into a character count; when that count is -1, it is taken from encodedBytes
                // instead. A second reflective call seeds the first character into state and sb,
                // and the rest are accumulated backwards from the tables. A count of zero or less
                // leaves result[0] as the empty string.
                DecodeState6 state = new DecodeState6();
                StringBuilder sb = new StringBuilder();
                int lengthKey = keyOffset;
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = encodedLength;
                    // Reflective lookups go through ReflectionCache.methodCache keyed by an int;
                    // on a miss the class is loaded, the method name is built by decodeName and
                    // the Method is stored, so later calls skip the lookup.
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(454612710);
                    if (method == null) {
                        Class clazz = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 20,
                                (char) View.combineMeasuredStates(0, 0),
                                759 - (byte) KeyEvent.getModifierMetaStateMask());
                        // Both decodeName arguments derive from decodeTableReady, so they depend
                        // on the static initializer having set it.
                        byte nameSeed = (byte) (decodeTableReady - 1);
                        byte nameLength = (byte) nameSeed;
                        Object[] name = new Object[1];
                        decodeName(nameSeed, nameLength, (byte) (nameLength + 2), name);
                        method = clazz.getMethod((String) name[0], int.class, int.class);
                        cache.put(454612710, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps failures of the target in an exception whose cause is
                    // the real error, so the cause is rethrown when present and the wrapper
                    // otherwise.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(cause);
                    }
                    throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(e);
                }
                int useBytes;
                // The value -1 from the reflective length call selects the byte-table path below;
                // any other value is used as the length directly.
                if (length == -1) {
                    useBytes = 1;
                } else {
                    useBytes = 0;
                }
                if (useBytes != 0) {
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        // The shared counters decodeStep and decodeParity are only advanced here;
                        // only the parity tests further down affect which path is taken.
                        decodeParity = (decodeStep + 17) % 128;
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        // Each byte of encodedBytes goes through another cached single-int
                        // reflective method, and the results form a new array, leaving the static
                        // table unchanged.
                        for (int n = 0; n < count; n++) {
                            byte value = bytes[n];
                            byte convertedValue;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ReflectionCache.methodCache;
                                Object method = cache.get(1044920148);
                                if (method == null) {
                                    float volume = AudioTrack.getMaxVolume();
                                    Class clazz = (Class) ReflectionCache.loadClass((volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1)
                                            + 19, (char) (ViewConfiguration.getTapTimeout() >> 16),
                                            1101 - View.combineMeasuredStates(0, 0));
                                    byte nameSeed = (byte) (decodeTableReady - 1);
                                    byte nameLength = (byte) nameSeed;
                                    Object[] name = new Object[1];
                                    decodeName(nameSeed, nameLength, (byte) nameLength, name);
                                    method = clazz.getMethod((String) name[0], int.class);
                                    cache.put(1044920148, method);
                                }
                                convertedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e2) {
                                Throwable cause2 = e2.getCause();
                                if (cause2 != null) {
                                    throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(cause2);
                                }
                                throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(e2);
                            }
                            converted[n] = convertedValue;
                        }
                        bytes = converted;
                    }
                    if (bytes != null) {
                        decodeParity = (decodeStep + 117) % 128;
                        byte[] table = encodedBytes;
                        int seed = keySeed;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = seed;
                            args[0] = offset;
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(454612710);
                            if (method == null) {
                                Class clazz = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 21,
                                        (char) (-1 - TextUtils.indexOf("", '0')),
                                        (ViewConfiguration.getTouchSlop() >> 8) + 760);
                                byte nameSeed = (byte) (decodeTableReady - 1);
                                byte nameLength = (byte) nameSeed;
                                Object[] name = new Object[1];
                                decodeName(nameSeed, nameLength, (byte) (nameLength + 2), name);
                                method = clazz.getMethod((String) name[0], int.class, int.class);
                                cache.put(454612710, method);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e3) {
                            Throwable cause3 = e3.getCause();
                            if (cause3 != null) {
                                throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(cause3);
                            }
                            throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(e3);
                        }
                        // On the byte path the length comes from the table entry at the
                        // reflectively computed index plus keyOffset, each XORed with the long
                        // constant whose upper 32 bits are dropped by the int cast.
                        length = (byte) ((byte) (int) (table[tableIndex] ^ 0x26d26c012d5bb94aL)
                                + (int) (keyOffset ^ 0x26d26c012d5bb94aL));
                    } else {
                        // Reached only when the byte table is null; the length is then read from
                        // encodedChars at offset shifted by the masked keySeed, plus the masked
                        // keyOffset.
                        length = (short) ((short) (int) (encodedChars[offset + (int) (keySeed ^ 0x26d26c012d5bb94aL)]
                                ^ 0x26d26c012d5bb94aL) + (int) (keyOffset ^ 0x26d26c012d5bb94aL));
                    }
                }
                if (length > 0) {
                    // Characters are read backwards, so the starting position is the far end of
                    // the span, offset + length - 2 plus the masked keySeed.
                    int start = offset + length - 2 + (int) (keySeed ^ 0x26d26c012d5bb94aL);
                    int adjust;
                    if (useBytes != 0) {
                        int step = decodeStep + 81;
                        decodeParity = step % 128;
                        // On the byte path an odd step moves the start one place further; an even
                        // step, or the char path, leaves it as computed.
                        if (step % 2 != 0) {
                            adjust = 1;
                        } else {
                            adjust = 0;
                        }
                    } else {
                        adjust = 0;
                    }
                    state.position = start + adjust;
                    int mask = keyMask;
                    Object builder;
                    try {
                        Object[] args = new Object[4];
                        args[3] = sb;
                        args[2] = mask;
                        args[1] = shift;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(-1452873307);
                        if (method == null) {
                            Class clazz = (Class) ReflectionCache.loadClass(18 - (ViewConfiguration.getTapTimeout() >> 16),
                                    (char) (46672 - KeyEvent.keyCodeFromString("")),
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 241);
                            int seed = decodeTableReady;
                            byte nameSeed = (byte) (seed - 1);
                            Object[] name = new Object[1];
                            decodeName(nameSeed, (byte) nameSeed, (byte) seed, name);
                            method = clazz.getMethod((String) name[0], Object.class, int.class, int.class, Object.class);
                            cache.put(-1452873307, method);
                        }
                        // The four-argument reflective method receives state, shift, keyMask and
                        // sb and returns the builder the first character is appended to;
                        // state.current is expected to hold that character afterwards.
                        builder = ((Method) method).invoke(null, args);
                    } catch (Throwable e4) {
                        Throwable cause4 = e4.getCause();
                        if (cause4 != null) {
                            throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(cause4);
                        }
                        throw AuthorizationCoroutine.<RuntimeException>sneakyThrow(e4);
                    }
                    ((StringBuilder) builder).append(state.current);
                    // Each later character is built relative to previous, so it must be updated
                    // after every append.
                    state.previous = state.current;
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int count = bytes.length;
                        byte[] converted = new byte[count];
                        for (int n = 0; n < count; n++) {
                            // Makes an XORed copy of encodedBytes; the copy only decides whether
                            // the table path is taken, while the loop reads the static array
                            // itself.
                            converted[n] = (byte) (int) (bytes[n] ^ 0x26d26c012d5bb94aL);
                        }
                        bytes = converted;
                    }
                    int useTable;
                    // The table path is chosen only when encodedBytes is non-null and the parity
                    // step is even; otherwise characters come from encodedChars.
                    if (bytes != null) {
                        int step = decodeParity + 47;
                        decodeStep = step % 128;
                        if (step % 2 == 0) {
                            useTable = 1;
                        } else {
                            useTable = 0;
                        }
                    } else {
                        useTable = 0;
                    }
                    // count starts at 1 because the first character was already appended above, so
                    // the loop adds length - 1 more.
                    state.count = 1;
                    decodeStep = (decodeParity + 7) % 128;
                    // Each step reads one entry, moves position down by one, and sets current =
                    // previous + ((entry + delta) ^ key); for example, with previous 65, an entry
                    // of 3, delta 0 and key 0 the next char is 68.
                    while (state.count < length) {
                        if (useTable != 0) {
                            byte value = (byte) (int) (encodedBytes[state.position--] ^ 0x26d26c012d5bb94aL);
                            state.current = (char) (state.previous + ((byte) (value + delta) ^ key));
                        } else {
                            short value = (short) (int) (encodedChars[state.position--] ^ 0x26d26c012d5bb94aL);
                            state.current = (char) (state.previous + ((short) (value + delta) ^ key));
                        }
                        sb.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                // Always set, even when length was not positive, in which case sb is empty.
                result[0] = sb.toString();
            }

            // Builds a name for a reflective lookup from the decode table
            private static void decodeName(short seed, short length, int start, Object[] result) {
                // Builds a string of length * 2 + 1 characters: the first is 101 - start * 2, and
                // each later one adds the next decodeTable byte, reading from index 4 - seed * 2.
                int value = 101 - start * 2;
                int last = length * 2;
                byte[] table = decodeTable;
                int tableIndex = 4 - seed * 2;
                byte[] chars = new byte[last + 1];
                int index;
                // With no table the start value is raised by last and the index shifted by one;
                // with length 0 the loop returns before any table read.
                if (table == null) {
                    index = 0;
                    tableIndex++;
                    value += last;
                } else {
                    index = 0;
                }
                while (true) {
                    chars[index] = (byte) value;
                    if (index == last) {
                        // The hibyte constructor maps each byte to a char with a zero high byte,
                        // so negative bytes become chars from 128 to 255.
                        result[0] = new String(chars, 0);
                        return;
                    }
                    index++;
                    byte step = table[tableIndex];
                    tableIndex++;
                    value += step;
                }
            }

            @Nullable
            public final Object runSuspend(@NotNull CoroutineScope p1, @Nullable Continuation<? super Unit> c) {
                // Makes a fresh instance through create and runs it from label 0 with Unit as the
                // resume value; the shared counters are updated before and after.
                nextIndex = (resultIndex + 55) % 128;
                Object result = ((AuthorizationCoroutine) (Continuation) create(p1, c)).invokeSuspend(Unit.INSTANCE);
                resultIndex = (nextIndex + 73) % 128;
                return result;
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                // The value argument is ignored; the copy shares outer and input, starts at label
                // 0 and takes the given completion.
                AuthorizationCoroutine coroutine = new AuthorizationCoroutine(outer, input, (Continuation) completion);
                resultIndex = (nextIndex + 3) % 128;
                return (Continuation) coroutine;
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                // Entry point for Function2 callers: the first argument is cast to CoroutineScope,
                // the second to the continuation, and both are passed to runSuspend.
                resultIndex = (nextIndex + 93) % 128;
                Object toInvoke = runSuspend((CoroutineScope) p1, (Continuation) p2);
                int indexToUse = resultIndex + 111;
                nextIndex = indexToUse % 128;
                if (indexToUse % 2 != 0) {
                    throw null;
                }
                return toInvoke;
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                // The marker returned by authorize when it has not finished yet; returning it
                // tells the caller this instance will be resumed later with the result.
                Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // Case 0 starts the call and case 1 handles resumption, with result already
                // holding the service outcome; both then reach the shared result handling.
                switch (label) {
                    case 1:
                        eY0.b(result);
                        break;
                    case 0:
                        eY0.b(result);
                        AuthorizationService authorizationService = AuthorizationInteractor.getClient(outer);
                        AuthorizationRequest authorizationRequest = input;
                        // label must be set before authorize is called, so that a resumption of
                        // this continuation goes to case 1 instead of starting a second request.
                        label = 1;

                        Object authorizationServiceResult = authorizationService.authorize(authorizationRequest, this);
                        // When authorize returned a value directly, the code continues with it as
                        // if case 1 had been resumed.
                        if (authorizationServiceResult == coroutineSuspended) {
                            return coroutineSuspended;
                        }
                        result = authorizationServiceResult;
                        break;
                    default:
                        // Only a label other than 0 or 1 gets here: the message is built at run
                        // time by decodeString from values computed by framework calls, then
                        // interned and thrown as IllegalStateException.
                        long key = ViewConfiguration.getGlobalActionKeyTimeout();
                        byte b = (byte) (98 - (key < 0 ? -1 : (key == 0 ? 0 : 1)));
                        int i = 358978432 + (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int n = -113 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        key = ExpandableListView.getPackedPositionForChild(0, 0);
                        short s = (short) ((key < 0 ? -1 : (key == 0 ? 0 : 1)) + 1);
                        int n2 = -92209817 - TextUtils.getOffsetAfter("", 0);
                        Object[] decoded = new Object[1];
                        decodeString(b, i, n, s, n2, decoded);
                        String s2 = (String) decoded[0];
                        s2 = s2.intern();
                        throw new IllegalStateException(s2);
                }
                // The result is cast without a check; a NetworkResult that is neither Success nor
                // Failure gets no callback and the coroutine still completes with Unit.
                NetworkResult response = (NetworkResult) result;
                if (response instanceof NetworkResult.Success) {
                    Logger logger = Logger.INSTANCE;
                    NetworkResult.Success result_success = (NetworkResult.Success) response;
                    logger.log("SUCCESS : authorization API");
                    OperationListener listener = outer.getListener();
                    AuthorizationInteractor interactor = outer;
                    // Only getEncNonce is copied from the service's AuthorizationResponse into a
                    // new instance, which the listener receives together with the interactor.
                    AuthorizationResponse authorizationResponse = new AuthorizationResponse(
                            ((AuthorizationResponse) result_success.getResult()).getEncNonce());
                    listener.onSuccess(interactor, authorizationResponse);
                    resultIndex = (nextIndex + 83) % 128;
                } else if (response instanceof NetworkResult.Failure) {
                    int temp = (resultIndex + 115) % 128;
                    nextIndex = temp;
                    Logger logger = Logger.INSTANCE;
                    NetworkResult.Failure response_failure = (NetworkResult.Failure) response;
                    // The error is logged first and then passed unchanged to onFailure with the
                    // interactor.
                    logger.log("*** FAILURE : initializationFailure callback to client " + response_failure.getError());
                    outer.getListener().onFailure(outer, response_failure.getError());
                }
                // Unit marks normal completion, both after a callback and when neither callback
                // ran.
                return Unit.INSTANCE;
            }
        }

        // A new CoroutineScope on the IO dispatcher is made per call and given a fresh coroutine
        // for this request with a null completion, so overlapping state changes each run their own
        // authorize call.
        Fh.d(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, new AuthorizationCoroutine(this, request, null), 3, null);
    }

}
