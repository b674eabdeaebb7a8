/*
 * Handles a card provisioning failure as a coroutine. It logs the error type's code and
 * description, maps the VPErrorType and optional NetworkError to a VPError through
 * PushProvisioningErrorMapper, and sends an analytics event through MepAnalyticsReporter. It then
 * switches to the dispatcher from DispatcherProvider to run a FailureNotifyJob with the handler
 * and the mapped error. Calls go invoke, runSuspend, create, invokeSuspend, and suspendLabel tells
 * a resumed call to skip straight to the post-withContext step. The analytics labels and the
 * invalid-state message are built at run time by unscrambleString from a static character table,
 * using reflectively fetched methods cached in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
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

import unnamed.CoroutineContextType;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.CoroutineLauncher;
import unnamed.DispatcherProvider;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

final class ProvisionFailureReporter extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The four int counters are static and shared by every instance, and each update keeps them in
     * 0..127 through % 128.
     */
    private static int decodeState;
    private static int decodeSeed = 1;
    private static int stateSeed = 1;
    private static int stateValue;
    /**
     * encodedChars is read from the given start offset, and decodeKey is passed unchanged to the
     * per-character decoding method.
     */
    private static char[] encodedChars = {};
    private static long decodeKey = 3701693918741766947L;
    /**
     * suspendLabel starts at 0, is set to 1 just before withContext, and any other value is
     * rejected in invokeSuspend.
     */
    private int suspendLabel;
    private VPErrorType errorType;
    private NetworkError networkError;
    private ProvisionHandler owner;

    /**
     * c1 and c2 are what gets mapped and reported, c3 receives the final notification, and q is
     * the completion for SuspendLambda with arity 2.
     */
    public ProvisionFailureReporter(VPErrorType c1, NetworkError c2, ProvisionHandler c3, Continuation<? super ProvisionFailureReporter> q) {
        super(2, (Continuation) q);
        errorType = c1;
        networkError = c2;
        owner = c3;
    }

    // Decodes a string from the encoded character table through reflectively loaded helper methods.
    private static void unscrambleString(int start, char key, int length, Object[] result) {
        // The work runs in two passes. The first fills buf with one decoded long per character,
        // and the second narrows each long to a char and builds the String. Both loops end only
        // when cursor.position reaches length or a reflective call throws, so the step method
        // called at the end of each round is what moves the loop on.
        try {
            DecodeCursor cursor = new DecodeCursor();
            long[] buf = new long[length];
            cursor.position = 0;
            Throwable failure;
            while (true) {
                int index = cursor.position;
                if (index >= length) {
                    char[] chars = new char[length];
                    cursor.position = 0;
                    while (true) {
                        int charIndex = cursor.position;
                        if (charIndex >= length) {
                            // The decoded String goes into result[0] because the method returns
                            // nothing, and callers read and intern it from there.
                            result[0] = new String(chars);
                            return;
                        }
                        // The cast to char keeps only the low 16 bits of each decoded long.
                        chars[charIndex] = (char) (int) buf[charIndex];
                        try {
                            Object[] stepArgs = new Object[2];
                            stepArgs[1] = cursor;
                            stepArgs[0] = cursor;
                            Map cache = ByteTable.methodCache;
                            // Each reflective method is stored under a fixed integer key, so
                            // loadClass and getMethod run only on a cache miss and later calls
                            // reuse the stored Method.
                            Object stepMethod = cache.get(-1187315196);
                            if (stepMethod == null) {
                                stepMethod = ((Class) ByteTable.loadClass(ViewConfiguration.getMaximumDrawingCacheSize() >> 24,
                                        TextUtils.getOffsetBefore("", 0) + 49,
                                        (char) (5569 - TextUtils.indexOf("", ""))))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1187315196, stepMethod);
                            }
                            ((Method) stepMethod).invoke(null, stepArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        decodeState = (decodeSeed + 91) % 128;
                    }
                    break;
                }
                decodeState = (decodeSeed + 35) % 128;
                // The character is taken at start + index, so one table can hold several strings
                // at different offsets.
                char encoded = encodedChars[start + index];
                Object[] charArgs;
                Map cache;
                Object charMethod;
                try {
                    charArgs = new Object[]{(int) encoded};
                    cache = ByteTable.methodCache;
                    charMethod = cache.get(880917567);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                Class<Integer> intType = int.class;
                Long mapped;
                try {
                    if (charMethod == null) {
                        charMethod = ((Class) ByteTable.loadClass(ViewConfiguration.getPressedStateDuration() >> 16,
                                49 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                (char) (5569 - Drawable.resolveOpacity(0, 0)))).getMethod("", intType);
                        cache.put(880917567, charMethod);
                    }
                    // The first method turns the character code into a Long, which then feeds the
                    // key-based step below.
                    mapped = (Long) ((Method) charMethod).invoke(null, charArgs);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                long position = cursor.position;
                long keyValue = decodeKey;
                long decoded;
                try {
                    Object[] keyArgs = new Object[4];
                    // The four arguments are the mapped value, the current cursor position, the
                    // static decodeKey and the caller's key, matching the long, long, long, int
                    // signature looked up below.
                    keyArgs[3] = (int) key;
                    keyArgs[2] = keyValue;
                    keyArgs[1] = position;
                    keyArgs[0] = mapped;
                    Object keyMethod = cache.get(-48818808);
                    if (keyMethod == null) {
                        Class decoderClass = (Class) ByteTable.loadClass(48 - AndroidCharacter.getMirror('0'),
                                49 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (5569 - (ViewConfiguration.getWindowTouchSlop() >> 8)));
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = intType;
                        keyMethod = decoderClass.getMethod("", types);
                        cache.put(-48818808, keyMethod);
                    }
                    decoded = (Long) ((Method) keyMethod).invoke(null, keyArgs);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // The decoded value is stored at the index read before the call, not at the
                // current cursor position.
                buf[index] = decoded;
                try {
                    Object[] stepArgs = new Object[2];
                    stepArgs[1] = cursor;
                    stepArgs[0] = cursor;
                    Object stepMethod = cache.get(-1187315196);
                    if (stepMethod == null) {
                        stepMethod = ((Class) ByteTable.loadClass(TextUtils.indexOf("", '0') + 1,
                                49 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 5569)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-1187315196, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, stepArgs);
                    // continue skips the break below, so only a thrown exception leaves the loop
                    // early.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps exceptions from the target in an InvocationTargetException, so
            // the cause is rethrown when present to surface the original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // All throwables, checked ones included, leave through rethrowUndeclared unchanged, so
            // the method needs no throws clause.
            throw rethrowUndeclared(undeclared);
        }
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> qVar) {
        // The copy gets the same captured error, network error and handler, with suspendLabel back
        // at 0, so it always starts at case 0.
        ProvisionFailureReporter reporter = new ProvisionFailureReporter(errorType, networkError, owner, (Continuation) qVar);
        stateSeed = (stateValue + 67) % 128;
        return (Continuation) reporter;
    }

    @Nullable
    public final Object runSuspend(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        stateSeed = (stateValue + 107) % 128;
        // The body runs right away on the new instance with Unit as the resume value, and its
        // result, either Unit or the suspended marker, is passed back to the caller.
        Object result =
                (
                        (ProvisionFailureReporter) (Continuation) create(coroutineScope, continuation)
                ).invokeSuspend(Unit.INSTANCE);
        stateSeed = (stateValue + 1) % 128;
        return result;
    }


    @Override
    public Object invoke(Object o, Object o2) {
        int step = stateValue + 125;
        stateSeed = step % 128;
        int parity = step % 2;
        // invoke only casts its arguments to a scope and a continuation and hands them to
        // runSuspend.
        CoroutineScope scope = (CoroutineScope) o;
        Continuation continuation = (Continuation) o2;
        if (parity == 0) {
            runSuspend(scope, continuation);
            throw null;
        }
        return
                        runSuspend(
                                scope, continuation
                        );
    }



    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object o) {
        stateValue = (stateSeed + 25) % 128;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (suspendLabel) {
            case 0: {
                // throwOnFailure rethrows if the coroutine was started with a failed Result,
                // before anything is logged or reported.
                ResultKt.throwOnFailure(o);
                Logger.INSTANCE.log("VCEH CARD PROVISION Failure :  " + errorType.getCode() + "  " + errorType.getDescription());
                Object[] mapArgs = new Object[3];
                PushProvisioningErrorMapper mapper = (PushProvisioningErrorMapper) (mapArgs[0] = PushProvisioningErrorMapper.INSTANCE);
                mapArgs[1] = errorType;
                mapArgs[2] = networkError;
                // The mapper gets its arguments packed in an array, with the mapper itself first,
                // and the returned VPError is both reported to analytics and handed to
                // FailureNotifyJob.
                VPError error = (VPError) PushProvisioningErrorMapper.mapNetworkError(mapArgs, -226521191, 226521191,
                        System.identityHashCode(mapper));
                MepAnalyticsReporter mep = MepAnalyticsReporter.INSTANCE;
                int firstStart = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
                char firstKey = (char) Color.blue(0);
                int firstLength = 21 - View.MeasureSpec.getMode(0);
                Object[] firstResult = new Object[1];
                // The first decoded string is interned and used as the first label of the
                // analytics event.
                unscrambleString(firstStart, firstKey, firstLength, firstResult);
                String firstLabel = ((String) firstResult[0]).intern();

                float complexValue = TypedValue.complexToFloat(0);
                int secondStart = (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 21;
                char secondKey = (char) View.MeasureSpec.getSize(0);
                int secondLength = 16 - TextUtils.indexOf("", '0', 0, 0);
                Object[] secondResult = new Object[1];
                // The second string is read from a later offset in the same table and becomes the
                // second label.
                unscrambleString(secondStart, secondKey, secondLength, secondResult);
                String secondLabel = ((String) secondResult[0]).intern();
                String type = error.getType().getDescription();
                // statusCode stays null when there is no network error, so String.valueOf produces
                // the text "null" as the reported status.
                Integer statusCode = null;
                if (networkError != null) {
                    stateValue = (stateSeed + 85) % 128;
                    statusCode = DataProviderKt.getStatusCode(networkError);
                }
                String status = String.valueOf(statusCode);

                String code = error.getType().getCode();
                PushProvisioningModels.CardInformation cardInfo = ProvisioningStore.INSTANCE.getCardInformation();

                // brandName stays "" when no card information is stored, when the card has no
                // brand, or when name() yields null, so trackFullEvent never gets a null brand.
                String brandName = "";
                if (cardInfo != null) {
                    PushProvisioningModels.CardBrand cardBrand = cardInfo.getCardBrand();
                    if (cardBrand != null) {
                        int step = stateValue + 9;
                        stateSeed = step % 128;
                        if (step % 2 == 0) {
                            cardBrand.name();
                            throw null;
                        }
                        brandName = cardBrand.name();
                        if (brandName == null) {
                            brandName = "";
                        }
                    }
                }

                // The event carries the two labels, the mapped type's description and code, the
                // status text and the brand name.
                mep.trackFullEvent(firstLabel, secondLabel, type, status, code, brandName);
                CoroutineContextType context = DispatcherProvider.getDispatcher();
                // The job gets the handler and the mapped VPError, not the original VPErrorType,
                // and null as its own completion.
                FailureNotifyJob job = new FailureNotifyJob(owner, error, null);
                // The label must be set before withContext, so that a later resume lands in case 1
                // instead of logging and reporting again.
                suspendLabel = 1;
                // If withContext returns the suspended marker, it is returned so the caller
                // suspends. Otherwise the job finished at once and control falls through to return
                // Unit.
                if (CoroutineLauncher.withContext(context, job, this) == suspended) {
                    stateValue = (stateSeed + 17) % 128;
                    return suspended;
                }
                break;
            }
            case 1:
                // This case runs when withContext resumes this continuation, and an exception
                // thrown by the job is rethrown here.
                ResultKt.throwOnFailure(o);
                break;
            default:
                // Any label other than 0 or 1 is invalid, so a message is decoded from a later
                // table offset and thrown as an IllegalStateException.
                int start = TextUtils.lastIndexOf("", '0', 0) + 39;
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                char key = (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                int length = 47 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] result = new Object[1];
                unscrambleString(start, key, length, result);
                throw new IllegalStateException(((String) result[0]).intern());
        }
        return Unit.INSTANCE;
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, escape unchanged. The
     * RuntimeException return type only lets callers write throw for flow analysis, and the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUndeclared(Throwable t) throws T {
        throw (T) t;
    }

}
