/*
 * Bridges VerificationController calls to a VerificationService and reports each outcome to a
 * VerificationListener. Each suspending operation (resendCode, sendCode, verifyCode, and the
 * private refresh behind checkEnabled) is a Kotlin continuation state machine. Label 0 runs the
 * service call, later labels resume after suspension, and a paired inner ContinuationImpl saves
 * the handler in L$0 and re-enters the method. Exceptions from the service or listener are caught,
 * logged through Logger, turned into a DmsError by toResult and passed to a listener failure
 * callback, so callers get Unit or a Boolean rather than an exception. sendCode chains into
 * refresh after startSession, and static helpers build the message for an invalid resume state
 * through reflectively loaded methods cached in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.dms.enrollment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.cipher.state.CounterState;
import com.pelvinex.mobileEnablement.service2.AccessToken;
import com.pelvinex.mobileEnablement.dms.DmsError;
import com.pelvinex.mobileEnablement.dms.VerificationController;
import com.pelvinex.mobileEnablement.dms.VerificationListener;
import com.pelvinex.mobileEnablement.dms.VerificationService;
import com.pelvinex.mobileEnablement.service.utils.NetworkException;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.ReflectionCache;
import kotlin.ResultKt;

/**
 * {@linkplain VerificationController Контроллер верификации} под DMS
 *
 * @property service сервис для выполнения действий верификации
 * @property listener обратный вызов для получения результата верификации
 */
public final class DmsOperationHandler implements VerificationController {

    /**
     * Returns the listener given to the constructor; every success and failure path below reaches
     * the listener through this getter rather than the field.
     */
    @NotNull
    public VerificationListener getListener() {
        int n = counterB + 11;
        int n1 = n % 128;
        counterA = n1;
        if (n % 2 != 0) {
            throw null;
        }
        VerificationListener verificationListener = this.listener;
        n1 += 95;
        counterB = n1 % 128;
        if (n1 % 2 == 0) {
            int n2 = 82 / 0;
        }
        return verificationListener;
    }

    /**
     * Passes the access token, which may be null, straight to the service without keeping it in
     * this handler.
     */
    @Override
    public void setCallback(@Nullable AccessToken accessToken) {
        int n = counterB + 75;
        counterA = n % 128;
        if (n % 2 != 0) {
            service.setCallback(accessToken);
            throw null;
        }
        service.setCallback(accessToken);
    }

    /**
     * Runs refresh with flag false, so the service's setActive gets false. The Boolean is true
     * only when that call and the listener's onComplete both succeed; otherwise refresh reports
     * onProgress and yields false. The return value may also be the COROUTINE_SUSPENDED marker.
     */
    @Override
    @Nullable
    public Object checkEnabled(@NotNull Continuation<? super Boolean> continuation) {
        int n = counterA + 61;
        counterB = n % 128;
        int n2 = n % 2;
        return this.refresh(false, continuation);
    }

    /**
     * Ends the service session, then calls the listener's onStart. Any Exception from either step
     * is logged and sent to onCompleteDetail as a DmsError, and the method completes with Unit
     * whenever it does not suspend.
     */
    @Override
    @Nullable
    public Object resendCode(@NotNull Continuation<? super Unit> continuation) {
        ResendCodeContinuation resendContinuation;
        // Reuses the caller's continuation only when it is a ResendCodeContinuation whose high
        // label bit was set by invokeSuspend, which marks a resume. Subtracting Integer.MIN_VALUE
        // clears that bit and leaves the saved step: for example, 0x80000001 wraps to 1. Otherwise
        // a fresh continuation wrapping the caller starts at label 0.
        prepared: {
            if (continuation instanceof ResendCodeContinuation) {
                resendContinuation = (ResendCodeContinuation) continuation;
                int label = resendContinuation.label;
                if ((label & 0x80000000) != 0) {
                    int n = counterA = (counterB + 11) % 128;
                    resendContinuation.label = label - Integer.MIN_VALUE;
                    counterB = (n + 9) % 128;
                    break prepared;
                }
            }
            resendContinuation = new ResendCodeContinuation(continuation);
        }
        // result holds the value the callee resumed with; suspended is the marker a callee returns
        // when it has not finished yet.
        Object result = resendContinuation.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = resendContinuation.label;
        String fallback = "";
        completed: {
            DmsOperationHandler handler;
            Exception error;
            failed: {
                // Label 1 means resumed after endSession; any other non-zero label is not a state
                // this method sets, so it throws IllegalStateException with a message built by
                // decryptString.
                if (label != 0) {
                    if (label != 1) {
                        int offset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1057017000;
                        char mask = (char) (TextUtils.indexOf("", '0') + 1);
                        Object[] decoded = new Object[1];
                        decryptString(offset, "\0\0\0\0", "", mask,
                                "",
                                decoded);
                        String message = ((String) decoded[0]).intern();
                        throw new IllegalStateException(message);
                    }
                    // On resumption the handler comes from L$0 rather than this, and
                    // throwOnFailure rethrows a failure the service resumed with so that it
                    // reaches the failure path.
                    handler = (DmsOperationHandler) resendContinuation.L$0;
                    try {
                        ResultKt.throwOnFailure(result);
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                } else {
                    ResultKt.throwOnFailure(result);
                    try {
                        VerificationService verificationService = this.service;
                        // L$0 and label must be stored before the call, because if endSession
                        // suspends, it later resumes this continuation, and invokeSuspend
                        // re-enters at label 1 with only this saved state.
                        resendContinuation.L$0 = this;
                        resendContinuation.label = 1;
                        if (verificationService.endSession(resendContinuation) == suspended) {
                            return suspended;
                        }
                    } catch (Exception exception) {
                        error = exception;
                        handler = this;
                        break failed;
                    }
                    handler = this;
                }
                // Reached both on an immediate return and on resumption; an exception thrown by
                // the listener's onStart is handled like a service failure.
                try {
                    handler.getListener().onStart(handler);
                    break completed;
                } catch (Exception exception) {
                    error = exception;
                }
            }
            // Failure path: logs the message, or the empty fallback when it is null, then reports
            // the mapped error. Exceptions thrown here are not caught.
            Logger logger = Logger.INSTANCE;
            String message = error.getMessage();
            logger.log(message != null ? message : fallback);
            handler.getListener().onCompleteDetail(handler, handler.toResult(error));
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts a session with the five strings, then calls refresh with the inverse of flag: flag
     * true asks setActive(false) and flag false asks setActive(true). Failures from startSession,
     * or exceptions thrown out of refresh, are logged and sent to onProgress.
     */
    @Override
    @Nullable
    public Object sendCode(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull String fourth,
            @Nullable String fifth, boolean flag, @NotNull Continuation<? super Unit> continuation) {
        int n = counterA + 69;
        counterB = n % 128;
        if (n % 2 == 0) {
            boolean matches = continuation instanceof SendCodeContinuation;
            throw null;
        }
        SendCodeContinuation sendContinuation;
        prepared: {
            if (continuation instanceof SendCodeContinuation) {
                sendContinuation = (SendCodeContinuation) continuation;
                int label = sendContinuation.label;
                if ((label & 0x80000000) != 0) {
                    sendContinuation.label = label - Integer.MIN_VALUE;
                    break prepared;
                }
            }
            sendContinuation = new SendCodeContinuation(continuation);
        }
        Object result = sendContinuation.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = sendContinuation.label;
        // refreshFlag starts false and becomes true only when flag is false.
        boolean refreshFlag = false;
        completed: {
            DmsOperationHandler handler;
            Exception error;
            failed: {
                // Three states are valid. Label 0 is the first entry, label 1 resumes after
                // startSession with flag restored from Z$0, and label 2 resumes after refresh,
                // where only a failure result matters. Any other label throws
                // IllegalStateException.
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            handler = (DmsOperationHandler) sendContinuation.L$0;
                            try {
                                ResultKt.throwOnFailure(result);
                                break completed;
                            } catch (Exception exception) {
                                error = exception;
                                break failed;
                            }
                        }
                        int offset = 1057017000 - View.combineMeasuredStates(0, 0);
                        char mask = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        Object[] decoded = new Object[1];
                        decryptString(offset, "\0\0\0\0", "", mask,
                                "",
                                decoded);
                        String message = ((String) decoded[0]).intern();
                        throw new IllegalStateException(message);
                    }
                    // The five strings are not needed after label 0, which is why invokeSuspend
                    // can re-enter with nulls; flag is the only argument kept, in Z$0.
                    flag = sendContinuation.Z$0;
                    handler = (DmsOperationHandler) sendContinuation.L$0;
                    try {
                        ResultKt.throwOnFailure(result);
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                } else {
                    ResultKt.throwOnFailure(result);
                    try {
                        VerificationService verificationService = this.service;
                        // Both L$0 and Z$0 are saved before startSession, so a resumption at label
                        // 1 still knows the handler and the flag.
                        sendContinuation.L$0 = this;
                        sendContinuation.Z$0 = flag;
                        sendContinuation.label = 1;
                        if (verificationService.startSession(first, second, third, fourth, fifth, sendContinuation) == suspended) {
                            return suspended;
                        }
                    } catch (Exception exception) {
                        error = exception;
                        handler = this;
                        break failed;
                    }
                    handler = this;
                }
                if (!flag) {
                    refreshFlag = true;
                } else {
                    counterB = (counterA + 105) % 128;
                }
                try {
                    // Label 2 is set before refresh so that, if refresh suspends, its completion
                    // resumes this method past the refresh call instead of repeating startSession.
                    sendContinuation.L$0 = handler;
                    sendContinuation.label = 2;
                    // refresh reports its own service failures through onProgress and returns
                    // false; that Boolean is ignored here, so sendCode still completes with Unit.
                    if (handler.refresh(refreshFlag, sendContinuation) == suspended) {
                        return suspended;
                    }
                    break completed;
                } catch (Exception exception) {
                    error = exception;
                }
            }
            // A failure of startSession, or an exception escaping refresh, is logged and reported
            // via onProgress with the mapped DmsError.
            Logger logger = Logger.INSTANCE;
            String message = error.getMessage();
            logger.log(message == null ? "" : message);
            handler.getListener().onProgress(handler, handler.toResult(error));
            counterA = (counterB + 47) % 128;
            return Unit.INSTANCE;
        }
        counterB = (counterA + 3) % 128;
        return Unit.INSTANCE;
    }

    /**
     * Passes first and second to the service's requestCode, then calls the listener's onStop.
     * Failures of either step are logged and reported via onStartDetail, and the method completes
     * with Unit when it does not suspend.
     */
    @Override
    @Nullable
    public Object verifyCode(@NotNull String first, @Nullable String second, @NotNull Continuation<? super Unit> continuation) {
        int n = counterA;
        counterB = (n + 23) % 128;
        VerifyCodeContinuation verifyContinuation;
        // Uses the same resume detection as resendCode: only a VerifyCodeContinuation with its
        // high label bit set is reused.
        prepared: {
            if (continuation instanceof VerifyCodeContinuation) {
                n += 87;
                counterB = n % 128;
                verifyContinuation = (VerifyCodeContinuation) continuation;
                int label = verifyContinuation.label;
                if ((label & 0x80000000) != 0) {
                    verifyContinuation.label = label - Integer.MIN_VALUE;
                    break prepared;
                }
            }
            verifyContinuation = new VerifyCodeContinuation(continuation);
        }
        Object result = verifyContinuation.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = verifyContinuation.label;
        DmsOperationHandler handler;
        Exception error;
        failed: {
            // Label 1 is the resume after requestCode; any label above that throws
            // IllegalStateException.
            if (label != 0) {
                if (label != 1) {
                    int offset = 1057017000 - (ViewConfiguration.getTapTimeout() >> 16);
                    char mask = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                    Object[] decoded = new Object[1];
                    decryptString(offset, "\0\0\0\0", "", mask,
                            "",
                            decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new IllegalStateException(message);
                }
                handler = (DmsOperationHandler) verifyContinuation.L$0;
                try {
                    ResultKt.throwOnFailure(result);
                } catch (Exception exception) {
                    error = exception;
                    break failed;
                }
            } else {
                ResultKt.throwOnFailure(result);
                try {
                    VerificationService verificationService = this.service;
                    // State is saved before requestCode so that a suspended call can resume at
                    // label 1 with the handler.
                    verifyContinuation.L$0 = this;
                    verifyContinuation.label = 1;
                    if (verificationService.requestCode(first, second, verifyContinuation) == suspended) {
                        return suspended;
                    }
                } catch (Exception exception) {
                    error = exception;
                    handler = this;
                    break failed;
                }
                handler = this;
            }
            // An exception from onStop jumps to the same failure handling as a service error.
            try {
                handler.getListener().onStop(handler);
            } catch (Exception exception) {
                error = exception;
                break failed;
            }
            counterA = (counterB + 115) % 128;
            return Unit.INSTANCE;
        }
        // Logs the message or an empty string, then sends the DmsError to onStartDetail.
        Logger logger = Logger.INSTANCE;
        String message = error.getMessage();
        logger.log(message == null ? "" : message);
        handler.getListener().onStartDetail(handler, handler.toResult(error));
        return Unit.INSTANCE;
    }

    /**
     * Calls the service's setActive with flag and, on success, the listener's onComplete,
     * returning boxed true only if both succeed. Any Exception from either step is logged,
     * reported via onProgress and yields false. If setActive suspends, the suspended marker is
     * returned instead.
     */
    private final Object refresh(boolean flag, Continuation<? super Boolean> continuation) {
        RefreshContinuation refreshContinuation;
        prepared: {
            if (continuation instanceof RefreshContinuation) {
                int n = counterB + 63;
                counterA = n % 128;
                if (n % 2 != 0) {
                    int label = ((RefreshContinuation) continuation).label;
                    throw null;
                }
                refreshContinuation = (RefreshContinuation) continuation;
                int label = refreshContinuation.label;
                if ((label & 0x80000000) != 0) {
                    refreshContinuation.label = label - Integer.MIN_VALUE;
                    break prepared;
                }
            }
            refreshContinuation = new RefreshContinuation(continuation);
        }
        Object result = refreshContinuation.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = refreshContinuation.label;
        String fallback = "";
        boolean enabled = false;
        completed: {
            DmsOperationHandler handler;
            Exception error;
            failed: {
                if (label == 0) {
                    ResultKt.throwOnFailure(result);
                    VerificationService verificationService = this.service;
                    boolean requested;
                    // requested mirrors flag; the counter update in the true branch does not
                    // change the value passed to setActive.
                    if (!flag) {
                        requested = false;
                    } else {
                        counterA = (counterB + 119) % 128;
                        requested = true;
                    }
                    Object outcome;
                    try {
                        // L$0 and label are set before setActive so that a suspended call resumes
                        // through RefreshContinuation at label 1.
                        refreshContinuation.L$0 = this;
                        refreshContinuation.label = 1;
                        outcome = verificationService.setActive(requested, refreshContinuation);
                    } catch (Exception exception) {
                        error = exception;
                        handler = this;
                        break failed;
                    }
                    // Checked outside the try so that the suspended marker goes back to the caller
                    // instead of being treated as a finished result.
                    if (outcome == suspended) {
                        int n = counterB + 65;
                        counterA = n % 128;
                        if (n % 2 != 0) {
                            throw null;
                        }
                        return suspended;
                    }
                    handler = this;
                } else {
                    // Label 1 resumes after setActive, using the saved handler and sending a
                    // failed result to the failure path; other labels throw IllegalStateException.
                    if (label != 1) {
                        int offset = 1057017000 - (ViewConfiguration.getLongPressTimeout() >> 16);
                        char mask = (char) (-1 - TextUtils.indexOf("", '0', 0));
                        Object[] decoded = new Object[1];
                        decryptString(offset, "\0\0\0\0", "", mask,
                                "",
                                decoded);
                        String message = ((String) decoded[0]).intern();
                        throw new IllegalStateException(message);
                    }
                    handler = (DmsOperationHandler) refreshContinuation.L$0;
                    try {
                        ResultKt.throwOnFailure(result);
                    } catch (Exception exception) {
                        error = exception;
                        break failed;
                    }
                }
                // enabled is set only after onComplete returns normally, so an exception from the
                // listener still yields false.
                try {
                    handler.getListener().onComplete(handler);
                    enabled = true;
                    break completed;
                } catch (Exception exception) {
                    error = exception;
                }
            }
            Logger logger = Logger.INSTANCE;
            String message = error.getMessage();
            logger.log(message != null ? message : fallback);
            handler.getListener().onProgress(handler, handler.toResult(error));
        }
        // boxBoolean wraps the primitive because a suspend function returns Object.
        return Boxing.boxBoolean(enabled);
    }

    /**
     * Both collaborators are stored in final fields for the handler's whole life; no service or
     * listener call happens during construction.
     */
    public DmsOperationHandler(@NotNull VerificationService verificationService, @NotNull VerificationListener verificationListener) {
        this.service = verificationService;
        this.listener = verificationListener;
    }

    /**
     * Static entry point that RefreshContinuation uses to re-enter the private refresh with its
     * own continuation; it hands back whatever refresh returns.
     */
    public static final Object access$refresh(DmsOperationHandler dmsOperationHandler, boolean flag, Continuation continuation) {
        counterA = (counterB + 29) % 128;
        Object refreshed = dmsOperationHandler.refresh(flag, continuation);
        int n = counterA + 123;
        counterB = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
        return refreshed;
    }

    /**
     * Maps an exception to the DmsError given to listeners. A NetworkException is converted from
     * its own error value by DmsError.ErrorMapper; anything else becomes a MessageError carrying
     * the message, or an empty string when the message is null.
     */
    private final DmsError toResult(Exception exception) {
        if (exception instanceof NetworkException) {
            return DmsError.ErrorMapper.map(((NetworkException) exception).getError());
        }
        String message;
        return new DmsError.MessageError((message = exception.getMessage()) == null ? "" : message);
    }

    // Decodes an obfuscated string through reflectively resolved helper methods.
    private static void decryptString(int offset, String keySource, String seedSource, char seedMask, String data, Object[] out) {
        // Works on copies of the seed and key arrays and produces one output char per input char.
        // The result is stored in out[0] because the method returns void. A null data, seed or key
        // string fails at its length read, and that exception is rethrown through rethrow$.
        try {
            char[] input = (char[]) (data != null ? data.toCharArray() : data);
            Object seedObject;
            if (seedSource != null) {
                decodeCounterB = (decodeCounterA + 51) % 128;
                seedObject = seedSource.toCharArray();
            } else {
                seedObject = seedSource;
            }
            char[] seed = (char[]) seedObject;
            char[] key = (char[]) (keySource != null ? keySource.toCharArray() : keySource);
            CounterState state = new CounterState();
            int seedLength = seed.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = key.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seed, 0, seedCopy, 0, seedLength);
            System.arraycopy(key, 0, keyCopy, 0, keyLength);
            // The first seed char is XORed with seedMask and the third key char is shifted by
            // offset, so the key needs at least three chars and the seed at least one.
            seedCopy[0] ^= seedMask;
            keyCopy[2] += (char) offset;
            int length = input.length;
            char[] output = new char[length];
            // state.index is the loop cursor; the same state object is the first argument of every
            // reflectively invoked helper.
            state.index = 0;
            decodeCounterA = (decodeCounterB + 7) % 128;
            while (state.index < length) {
                Throwable failure;
                failed: {
                    Map cache;
                    int firstIndex;
                    int secondIndex;
                    try {
                        Object[] firstArgs = {state};
                        cache = ReflectionCache.methods;
                        // Each helper Method is looked up once and cached in
                        // ReflectionCache.methods under a fixed integer key, so later iterations
                        // and later calls reuse it.
                        Object firstMethod = cache.get(1973154483);
                        if (firstMethod == null) {
                            // On a cache miss, the declaring class comes from
                            // ReflectionCache.loadClass and the method name from decodeBytes, both
                            // before getMethod.
                            int classIndex = TextUtils.lastIndexOf("", '0', 0, 0) + 20;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) ReflectionCache.loadClass(classIndex,
                                    (char) (36054
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                    (ViewConfiguration.getPressedStateDuration() >> 16) + 704);
                            byte start = (byte) encodedBytes.length;
                            byte shift = (byte) (start - 4);
                            Object[] name = new Object[1];
                            decodeBytes(start, shift, (byte) shift, name);
                            firstMethod = type.getMethod((String) name[0], Object.class);
                            cache.put(1973154483, firstMethod);
                        }
                        // The first two helpers each return an int computed from state. firstIndex
                        // selects the key char used twice below; secondIndex selects the seed slot
                        // and key slot that this iteration overwrites.
                        firstIndex = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                        Object[] secondArgs = {state};
                        Object secondMethod = cache.get(-1680580453);
                        if (secondMethod == null) {
                            Class type = (Class) ReflectionCache.loadClass(20 - TextUtils.getTrimmedLength(""),
                                    (char) (Color.blue(0) + 39331), -16776272 - Color.rgb(0, 0, 0));
                            byte start = (byte) 0;
                            byte shift = (byte) start;
                            Object[] name = new Object[1];
                            decodeBytes(start, shift, (byte) shift, name);
                            secondMethod = type.getMethod((String) name[0], Object.class);
                            cache.put(-1680580453, secondMethod);
                        }
                        secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable exception) {
                        failure = exception;
                        break failed;
                    }
                    // Seed chars are read cyclically through index modulo 4, so index 5 reads slot
                    // 1. The product with 32718 becomes the second argument of the update helper.
                    int mixed = seedCopy[state.index % 4] * 32718;
                    char keyValue = keyCopy[firstIndex];
                    Object[] updateArgs;
                    Object updateMethod;
                    try {
                        updateArgs = new Object[3];
                        updateArgs[2] = (int) keyValue;
                        updateArgs[1] = mixed;
                        updateArgs[0] = state;
                        updateMethod = cache.get(217123298);
                    } catch (Throwable exception) {
                        failure = exception;
                        break failed;
                    }
                    Class<Integer> intType = int.class;
                    try {
                        // The update helper takes state and two ints; its return value is
                        // discarded, so only its side effects matter.
                        if (updateMethod == null) {
                            Class type = (Class) ReflectionCache.loadClass(Color.argb(0, 0, 0, 0) + 20,
                                    (char) (ViewConfiguration.getKeyRepeatDelay() >> 16), Color.rgb(0, 0, 0) + 16778317);
                            byte start = (byte) (encodedOffset & 3);
                            byte shift = (byte) (start - 1);
                            Object[] name = new Object[1];
                            decodeBytes(start, shift, (byte) shift, name);
                            updateMethod = type.getMethod((String) name[0], Object.class, intType, intType);
                            cache.put(217123298, updateMethod);
                        }
                        ((Method) updateMethod).invoke(null, updateArgs);
                    } catch (Throwable exception) {
                        failure = exception;
                        break failed;
                    }
                    int secondMixed = seedCopy[secondIndex] * 32718;
                    char secondKeyValue = keyCopy[firstIndex];
                    char charValue;
                    try {
                        Object[] combineArgs = new Object[2];
                        combineArgs[1] = (int) secondKeyValue;
                        combineArgs[0] = secondMixed;
                        Object combineMethod = cache.get(-2065531874);
                        // The combine helper takes two ints and returns a char that replaces the
                        // key char at secondIndex, so later iterations see an updated key.
                        if (combineMethod == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 18,
                                    (char) (TextUtils.getCapsMode("", 0, 0) + 11492),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 204);
                            byte start = (byte) 3;
                            byte shift = (byte) (start - 3);
                            Object[] name = new Object[1];
                            decodeBytes(start, shift, (byte) shift, name);
                            combineMethod = type.getMethod((String) name[0], intType, intType);
                            cache.put(-2065531874, combineMethod);
                        }
                        charValue = (Character) ((Method) combineMethod).invoke(null, combineArgs);
                    } catch (Throwable exception) {
                        failure = exception;
                        break failed;
                    }
                    keyCopy[secondIndex] = charValue;
                    // state.value is written into the seed at secondIndex and also becomes the
                    // first XOR term for this output char.
                    char current = seedCopy[secondIndex] = state.value;
                    int position = state.index;
                    // Each output char is the XOR of that value, the input char at the same
                    // position, and the three static key fields, each XORed with one shared 64-bit
                    // constant, then narrowed to char.
                    output[position] = (char) (int) (current ^ input[position] ^ (keyLong ^ 0xf6195d3d56d2d65eL) ^ (int) (keyInt ^ 0xf6195d3d56d2d65eL)
                            ^ (char) (int) (keyChar ^ 0xf6195d3d56d2d65eL));
                    state.index = position + 1;
                    continue;
                }
                // For failures that carry a cause, such as the InvocationTargetException that
                // Method.invoke wraps around a helper's exception, the cause is thrown instead;
                // otherwise the failure itself is thrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(output);
        } catch (Throwable undeclared$) {
            // rethrow$ lets any Throwable, checked or not, leave this method even though it
            // declares no throws clause.
            throw rethrow$(undeclared$);
        }
    }

    // Builds a reflective member name from the encoded byte table.
    private static void decodeBytes(byte base, short step, byte count, Object[] out) {
        // Produces 1 - 2*count bytes, so count must be zero or negative. The first byte is base +
        // 69, and each next byte adds the table entry at a moving position to the running value.
        // For example, count -1 gives three bytes and a last index of 2, and the loop writes
        // indexes 0, 1 and 2 before returning.
        byte[] table = encodedBytes;
        int value = base + 69;
        int doubled = count * 2;
        int position = 3 - step * 4;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index;
        // With a null table, the start position is folded into the value, and only count 0 avoids
        // reading the table; both branches start writing at index 0.
        if (table == null) {
            value += position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            // position advances before each table read, so the first entry read is at 4 - 4*step;
            // with step 0 that is index 4.
            position++;
            if (index == last) {
                // new String(bytes, 0) maps each byte to a char whose high byte is zero.
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            // value accumulates, so each byte is the previous one plus one table entry, wrapping
            // when cast to byte.
            value = table[position] + value;
        }
    }

    /**
     * Called from the static initializer before any decodeBytes call. It sets the byte table to an
     * empty array and encodedOffset to 93, and calling it again resets both.
     */
    public static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        encodedOffset = 93;
    }

    /**
     * Throws its argument unchanged. The cast to T is erased at run time, so a checked Throwable
     * passes without a throws clause; the method never returns, and the RuntimeException return
     * type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Saved frame for sendCode. L$0 holds the handler, Z$0 the flag, and label the next step, with
     * its high bit used as the resume marker; result holds the value passed on resumption.
     */
    private final class SendCodeContinuation extends ContinuationImpl {
        Object L$0;
        int label;
        Object result;
        boolean Z$0;

        SendCodeContinuation(Continuation completion) {
            super(completion);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            // Sets the high label bit before re-entering sendCode; the placeholder arguments are
            // ignored because only the label-0 path reads them.
            this.label |= 0x80000000;
            return DmsOperationHandler.this.sendCode(null, null, null, null, null, false, this);
        }
    }

    /**
     * Frame for refresh. It has no flag slot because flag is read only on the label-0 path, so
     * re-entering with false does not change the outcome.
     */
    private final class RefreshContinuation extends ContinuationImpl {
        Object result;
        Object L$0;
        int label;

        RefreshContinuation(Continuation completion) {
            super(completion);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            this.label |= 0x80000000;
            return access$refresh(DmsOperationHandler.this, false, this);
        }
    }

    /**
     * Frame for verifyCode; its two strings are read only at label 0, so invokeSuspend passes
     * nulls.
     */
    private final class VerifyCodeContinuation extends ContinuationImpl {
        Object result;
        Object L$0;
        int label;

        VerifyCodeContinuation(Continuation completion) {
            super(completion);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            this.label |= 0x80000000;
            return DmsOperationHandler.this.verifyCode(null, null, this);
        }
    }

    /**
     * Frame for resendCode, which takes no arguments besides the continuation, so only the handler
     * and the step are saved.
     */
    private final class ResendCodeContinuation extends ContinuationImpl {
        Object L$0;
        int label;
        Object result;

        ResendCodeContinuation(Continuation completion) {
            super(completion);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            this.label |= 0x80000000;
            return DmsOperationHandler.this.resendCode(this);
        }
    }

    /**
     * Receives every session, code and activation call; the handler keeps no other state about the
     * verification.
     */
    @NotNull
    private final VerificationService service;
    /**
     * Gets one callback per finished operation, on success or failure, unless an exception escapes
     * the failure path itself.
     */
    @NotNull
    private final VerificationListener listener;
    /**
     * Byte table read by decodeBytes; it stays null only until the static initializer calls
     * initEncodedBytes.
     */
    private static byte[] encodedBytes = null;
    /**
     * Its low two bits give the start byte for one helper's name in decryptString.
     */
    private static int encodedOffset;
    /**
     * decodeCounterA and decodeCounterB are updated only from each other inside decryptString,
     * modulo 128.
     */
    private static int decodeCounterA;
    private static int decodeCounterB;
    /**
     * counterA and counterB are advanced from each other modulo 128 throughout the handler, so
     * each stays in 0..127; their parity chooses branches.
     */
    private static int counterA;
    private static int counterB;
    /**
     * keyLong, keyInt and keyChar are each XORed with the same constant and folded into every
     * output char of decryptString.
     */
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    static {
        // Runs once at class load: sets the byte table through initEncodedBytes, starts both
        // counter pairs at 0 and 1, and fixes the three key fields used by decryptString.
        encodedOffset = 0;
        DmsOperationHandler.initEncodedBytes();
        decodeCounterA = 0;
        decodeCounterB = 1;
        counterA = 0;
        counterB = 1;
        keyLong = -713436547930466722L;
        keyInt = 1456658014;
        keyChar = '\u97be';
    }
}
