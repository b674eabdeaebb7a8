/*
 * Background step that runs when the provisioning listener reports a token details failure.
 * TokenRequestService's handler launches it with the failing ProvisioningError; invokeSuspend maps
 * that to a VPError, reports it to MepAnalyticsReporter along with the service's stored wallet
 * code, then switches to the main dispatcher to run TokenDetailsFailureResponder, which gives the
 * VPError to the stored callback. The body is a two-state machine: label 0 does the work and may
 * suspend in withContext, label 1 resumes and finishes with Unit. decodeString produces the
 * analytics event name and the illegal-state message.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3;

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

final class TokenDetailsFailureHandler extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Counters used by the string decoder
    private static int decodeIndexA;
    /**
     * Both decoder counters are rewritten as sums modulo 128 inside decodeString, so they stay in
     * 0 to 127 and are shared by every call.
     */
    private static int decodeIndexB = 1;
    // Counters used by the control flow
    private static int opIndexA;
    /**
     * Control-flow counters start at 0 and 1 and are updated the same way by create, execute,
     * invoke and invokeSuspend.
     */
    private static int opIndexB = 1;
    /**
     * Source table for decodeString; every call builds a mapped copy of it, which then serves as
     * the row-major square grid for pair lookups.
     */
    private static char[] OpCodTable = {};
    /**
     * Seed that a reflected helper turns into gridWidth, the row length of that grid.
     */
    private static char keyOpcode = '\u3c16';
    /**
     * State of invokeSuspend: 0 before the analytics report, 1 after withContext has been entered
     * with this object as continuation.
     */
    private int label;
    /**
     * Error received from the listener; mapped to a VPError on the label 0 pass.
     */
    private ProvisioningError provisioningError;
    /**
     * Service whose stored wallet code goes into the analytics report and which the responder uses
     * to find the callback.
     */
    private TokenRequestService tokenRequestService;

    public TokenDetailsFailureHandler(ProvisioningError provisioningError, TokenRequestService tokenRequestService,
            Continuation<? super TokenDetailsFailureHandler> continuation) {
        // Arity 2 matches Function2: scope plus continuation.
        super(2, (Continuation) continuation);
        this.provisioningError = provisioningError;
        this.tokenRequestService = tokenRequestService;
    }

    // Decodes an obfuscated string as character pairs looked up in a square table
    private static void decodeString(String encoded, int outputLength, byte shift, Object[] result) {
        try {
            // A null encoded string stays null here rather than failing on toCharArray.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            // Shared scratch object: the reflected helpers read and write its position,
            // characters, rows and columns, so its fields carry state between them and the pair
            // loop below.
            DecodeState3 decodeState3 = new DecodeState3();
            char[] table = TokenDetailsFailureHandler.OpCodTable;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                // Mapping runs only when a table exists; otherwise the reference is used as it is.
                if (table != null) {
                    int next = decodeIndexA + 79;
                    decodeIndexB = next % 128;
                    int length;
                    char[] mapped;
                    int index;
                    if (next % 2 == 0) {
                        length = table.length;
                        mapped = new char[length];
                        index = 1;
                    } else {
                        length = table.length;
                        mapped = new char[length];
                        index = 0;
                    }
                    // Each entry goes through the same reflected method, found once through
                    // resolveClass and getMethod and then kept in ByteTable.methodCache under a
                    // fixed integer key, so later entries and later calls skip the lookup.
                    while (index < length) {
                        decodeIndexA = (decodeIndexB + 101) % 128;
                        char original = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(881006940);
                            if (method == null) {
                                int classIndex = 48 - AndroidCharacter.getMirror('0');
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = ((Class) ByteTable.resolveClass(classIndex,
                                        50 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (char) (Color.argb(0, 0, 0, 0) + 5569))).getMethod("", intType);
                                cache.put(881006940, method);
                            }
                            // The method is static, so the receiver is null; the boxed Character
                            // result becomes the mapped entry.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = charValue;
                        index++;
                        decodeIndexA = (decodeIndexB + 87) % 128;
                    }
                    // Only the local reference is replaced by the mapped copy; the static table
                    // keeps its original contents.
                    table = mapped;
                }
                char key = keyOpcode;
                char gridWidth;
                try {
                    Object[] args = {(int) key};
                    Map cache = ByteTable.methodCache;
                    Object method = cache.get(881006940);
                    if (method == null) {
                        method = ((Class) ByteTable.resolveClass(ViewConfiguration.getTapTimeout() >> 16, 49 - KeyEvent.keyCodeFromString(""),
                                (char) (5569 - ExpandableListView.getPackedPositionGroup(0L)))).getMethod("", intType);
                        cache.put(881006940, method);
                    }
                    // gridWidth sets the grid geometry: the cell at row r and column c sits at
                    // index r * gridWidth + c of the mapped table.
                    gridWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // An odd length leaves one trailing character outside the pairs, which is decoded
                // alone; pairLength counts only the paired part.
                char[] output = new char[outputLength];
                int pairLength;
                if (outputLength % 2 != 0) {
                    int next = decodeIndexA + 99;
                    decodeIndexB = next % 128;
                    if (next % 2 == 0) {
                        pairLength = outputLength + 103;
                        output[pairLength] = (char) (chars[pairLength] * shift);
                    } else {
                        // For outputLength 17 this sets pairLength to 16 and writes output[16] =
                        // chars[16] - shift, so the pair loop covers indexes 0 to 15.
                        pairLength = outputLength - 1;
                        output[pairLength] = (char) (chars[pairLength] - shift);
                    }
                } else {
                    // An even length is all pairs, so the pair loop covers every character.
                    pairLength = outputLength;
                }
                // A length of 0 or 1 leaves no pair, skipping the loop; otherwise
                // decodeState3.position starts at 0 and moves by 2 per step.
                if (pairLength > 1) {
                    decodeState3.position = 0;
                    while (true) {
                        int position = decodeState3.position;
                        if (position >= pairLength) {
                            break;
                        }
                        decodeIndexB = (decodeIndexA + 105) % 128;
                        char first = chars[position];
                        decodeState3.firstChar = first;
                        char second = chars[position + 1];
                        decodeState3.secondChar = second;
                        // Two equal characters share a cell, so no grid rule applies and each is
                        // simply lowered by shift.
                        if (first == second) {
                            output[position] = (char) (first - shift);
                            position++;
                            output[position] = (char) (second - shift);
                        } else {
                            Map cache;
                            int lookup;
                            try {
                                // The helper gets the shared state and gridWidth in fixed slots;
                                // its int result, compared with secondColumn, picks which grid
                                // rule decodes the pair.
                                Object[] args = new Object[13];
                                args[12] = decodeState3;
                                args[11] = (int) gridWidth;
                                args[10] = decodeState3;
                                args[9] = decodeState3;
                                args[8] = (int) gridWidth;
                                args[7] = decodeState3;
                                args[6] = decodeState3;
                                args[5] = (int) gridWidth;
                                args[4] = decodeState3;
                                args[3] = decodeState3;
                                args[2] = (int) gridWidth;
                                args[1] = decodeState3;
                                args[0] = decodeState3;
                                cache = ByteTable.methodCache;
                                // Same caching scheme as above, under a separate key for this
                                // 13-argument helper.
                                Object method = cache.get(1535502173);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class owner = (Class) ByteTable.resolveClass(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1,
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 49,
                                            (char) ((ViewConfiguration.getTouchSlop() >> 8) + 5569));
                                    Class[] types = new Class[13];
                                    types[0] = Object.class;
                                    types[1] = Object.class;
                                    Class<Integer> intClass = int.class;
                                    types[2] = intClass;
                                    types[3] = Object.class;
                                    types[4] = Object.class;
                                    types[5] = intClass;
                                    types[6] = Object.class;
                                    types[7] = Object.class;
                                    types[8] = intClass;
                                    types[9] = Object.class;
                                    types[10] = Object.class;
                                    types[11] = intClass;
                                    types[12] = Object.class;
                                    method = owner.getMethod("", types);
                                    cache.put(1535502173, method);
                                }
                                lookup = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int secondColumn = decodeState3.secondColumn;
                            // On a match the first output cell comes from a second reflected
                            // helper and the second cell is the second character's own row and
                            // column.
                            if (lookup == secondColumn) {
                                decodeIndexB = (decodeIndexA + 67) % 128;
                                int mappedIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = decodeState3;
                                    args[9] = (int) gridWidth;
                                    args[8] = decodeState3;
                                    args[7] = (int) gridWidth;
                                    args[6] = (int) gridWidth;
                                    args[5] = decodeState3;
                                    args[4] = decodeState3;
                                    args[3] = (int) gridWidth;
                                    args[2] = (int) gridWidth;
                                    args[1] = decodeState3;
                                    args[0] = decodeState3;
                                    // Reuses the cache map fetched for the previous helper, with
                                    // its own key for this 11-argument method.
                                    Object method = cache.get(-709142630);
                                    if (method == null) {
                                        Class owner = (Class) ByteTable.resolveClass(View.getDefaultSize(0, 0), Color.red(0) + 49,
                                                (char) (TextUtils.indexOf("", "", 0, 0) + 5569));
                                        Class[] types = new Class[11];
                                        types[0] = Object.class;
                                        types[1] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        types[2] = intClass;
                                        types[3] = intClass;
                                        types[4] = Object.class;
                                        types[5] = Object.class;
                                        types[6] = intClass;
                                        types[7] = intClass;
                                        types[8] = Object.class;
                                        types[9] = intClass;
                                        types[10] = Object.class;
                                        method = owner.getMethod("", types);
                                        cache.put(-709142630, method);
                                    }
                                    mappedIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                // Row-major index of the second character's cell: with gridWidth
                                // 5, row 2 and column 3 give 2 * 5 + 3 = 13.
                                int secondIndex = decodeState3.secondRow * gridWidth + decodeState3.secondColumn;
                                int outPosition = decodeState3.position;
                                output[outPosition] = table[mappedIndex];
                                output[outPosition + 1] = table[secondIndex];
                            } else {
                                int firstRow = decodeState3.firstRow;
                                int secondRow = decodeState3.secondRow;
                                // Same row: both characters move one column left, wrapping at the
                                // edge, and the new columns are written back into decodeState3.
                                // With gridWidth 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and
                                // column 3 becomes 2.
                                if (firstRow == secondRow) {
                                    int firstColumn = decodeState3.firstColumn = (decodeState3.firstColumn + gridWidth - 1) % gridWidth;
                                    int shiftedSecondColumn = decodeState3.secondColumn = (secondColumn + gridWidth - 1) % gridWidth;
                                    int outPosition = decodeState3.position;
                                    output[outPosition] = table[firstRow * gridWidth + firstColumn];
                                    output[outPosition + 1] = table[secondRow * gridWidth + shiftedSecondColumn];
                                } else {
                                    int secondIndex = secondRow * gridWidth + decodeState3.firstColumn;
                                    int outPosition = decodeState3.position;
                                    output[outPosition] = table[firstRow * gridWidth + secondColumn];
                                    output[outPosition + 1] = table[secondIndex];
                                }
                            }
                        }
                        // Both characters of the pair are written, so the position moves past both
                        // before the next bound check.
                        decodeState3.position += 2;
                    }
                }
                // The last step XORs every output character, including an odd trailing one, with
                // the same fixed mask.
                for (int index = 0; index < outputLength; index++) {
                    output[index] ^= 0x359a;
                }
                // Output goes through the caller's one-element array; callers read result[0] and
                // intern it.
                result[0] = new String(output);
                return;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause,
            // when present, is rethrown to surface the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets any throwable, checked ones too, leave this method, which declares
            // none.
            throw rethrow(undeclared);
        }
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Copy bound to the caller's continuation, carrying the same error and service; the scope
        // argument is not kept.
        TokenDetailsFailureHandler tokenDetailsFailureHandler = new TokenDetailsFailureHandler(provisioningError, tokenRequestService, (Continuation) continuation);
        int next = opIndexA + 61;
        opIndexB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return (Continuation) tokenDetailsFailureHandler;
    }

    @Nullable
    public final Object execute(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        opIndexA = (opIndexB + 37) % 128;
        // Runs the copy's state machine from label 0 with Unit as the prior result; it returns
        // COROUTINE_SUSPENDED if withContext suspends, otherwise Unit.
        Object anObject = ((TokenDetailsFailureHandler) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        int next = opIndexB + 43;
        opIndexA = next % 128;
        if (next % 2 != 0) {
            int unused = 27 / 0;
        }
        return anObject;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Function2 entry used by the launcher; the work happens in execute.
        opIndexA = (opIndexB + 97) % 128;
        Object anObject = execute(coroutineScope, continuation);
        int next = opIndexB + 83;
        opIndexA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return anObject;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Kept so the identity test after withContext can tell a real suspension from an inline
        // result.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = this.label;
        // A nonzero label means a resume: label 1 only checks the awaited result and ends, any
        // other value is an illegal state.
        if (label != 0) {
            if (label != 1) {
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int length = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 46;
                byte shift = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 80);
                Object[] decoded = new Object[1];
                decodeString("",
                        length, shift, decoded);
                String message = ((String) decoded[0]).intern();
                // The message text comes from decodeString with a length and shift computed at
                // runtime.
                throw new IllegalStateException(message);
            }
            ResultKt.throwOnFailure(obj);
        } else {
            ResultKt.throwOnFailure(obj);
            // The mapped VPError is used twice: its code and description go to analytics, and the
            // same object goes to the responder.
            VPError error = PushProvisioningErrorMapper.INSTANCE.fromProvisioningError(provisioningError);
            MepAnalyticsReporter mepAnalyticsReporter = MepAnalyticsReporter.INSTANCE;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 17;
            byte shift = (byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 113);
            Object[] decoded = new Object[1];
            decodeString("", length, shift, decoded);
            String event = ((String) decoded[0]).intern();
            String code = error.getCode();
            String description = error.getDescription();
            ProvisionStatusMapper provisionStatusMapper = ProvisionStatusMapper.INSTANCE;
            // Reads the wallet code that handleRequest stored on the service before asking the
            // listener for token details.
            VPSupportedWalletCode walletCode = (VPSupportedWalletCode) TokenRequestService.dispatchGetWalletCode(new Object[]{this.tokenRequestService}, 745449444, -745449444,
                    (int) System.currentTimeMillis());
            // A null code is passed on as null to fromWalletCode; this branch only changes the
            // counters.
            if (walletCode == null) {
                opIndexB = ((opIndexA = (opIndexB + 65) % 128) + 97) % 128;
                walletCode = null;
            }
            mepAnalyticsReporter.reportError(event, code, description, provisionStatusMapper.fromWalletCode(walletCode));
            // The responder runs on the main dispatcher through withContext, with this object as
            // the continuation to resume.
            CoroutineContextType coroutineContext = DispatcherProvider.getMain();
            TokenRequestService service = this.tokenRequestService;
            TokenDetailsFailureResponder tokenDetailsFailureResponder = new TokenDetailsFailureResponder(service, error, null);
            // The label is set before the call so that a resume of this object after suspension
            // enters the label 1 branch.
            this.label = 1;
            // COROUTINE_SUSPENDED means withContext will resume this object later; any other
            // return means the responder already finished, and execution falls through to Unit.
            if (CoroutineLauncher.withContext(coroutineContext, tokenDetailsFailureResponder, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Erasure makes the cast to T unchecked, so the original throwable propagates unchanged; the
     * declared RuntimeException return lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
