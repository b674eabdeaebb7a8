/*
 * Runs a card push-provisioning flow on Android and reports its outcome to a listener. Public
 * callbacks launch coroutines in a private scope. The suspend methods get a token from a card
 * session, then provision, confirm, verify or report failure, and finally call the listener with
 * the provisioning interface and either a response or a VPError. Each suspend method is a
 * resumable state machine: its frame keeps a label and saved locals, and a continuation class at
 * the end of the file re-enters it. Log and analytics strings are rebuilt at run time by
 * decodeTable and decodeBlocks, which call helper methods loaded reflectively. A static dispatch
 * method routes several accessors by the sum of two integer keys.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.Wallet;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener;
import com.pelvinex.mobileEnablement.pushProvisioning.action.CardActionHandler;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.dispatch.CommonPoolDispatcher;
import com.pelvinex.mobileEnablement.pushProvisioning.dispatch.ContextScope;
import com.pelvinex.mobileEnablement.pushProvisioning.concurrency.ProvisioningErrorHandler;
import com.pelvinex.mobileEnablement.pushProvisioning.confirm.ConfirmProvisioning;
import com.pelvinex.mobileEnablement.pushProvisioning.error.ErrorFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.modal.ModalListener;
import com.pelvinex.mobileEnablement.pushProvisioning.result.ProvisioningResultListener;
import com.pelvinex.mobileEnablement.pushProvisioning.routing.RequestProcessor;
import com.pelvinex.mobileEnablement.pushProvisioning.routing.RequestRouter;
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisioningListener;
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState;
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import unnamed.CoroutineContextType;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.CoroutineLauncher;
import unnamed.DispatcherProvider;
import unnamed.JobFactory;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Acts as the RequestDispatcher, through handle, and as the ProvisioningResultListener, through
 * the on* callbacks. Each of these callbacks launches its work in scope and returns at once.
 * Results come back to the caller only through the listener, which gets provisioningInterface as
 * its first argument in every callback made in this file.
 */
public final class ProvisionHandler implements RequestDispatcher, ProvisioningResultListener {
    /**
     * Shared static counters for the two decoders. They are stepped modulo 128, so after any
     * update they stay within 0..127.
     */
    private static int decodeCounter;
    private static int decodeSeed = 1;
    /**
     * Four key characters read by decodeBlocks. The first and third are XORed with a long constant
     * and folded into the mixed value of each round. The second and fourth are passed whole to the
     * reflected round helper.
     */
    private static char cipherKey2 = '\uea69';
    private static char cipherKey1 = '\uc601';
    private static char cipherKey0 = '\u6f1d';
    private static char cipherKey3 = '\u5a98';
    /**
     * Table of encoded shorts read by decodeTable when encodedBytes is null. Entries are read from
     * a computed start index downwards.
     */
    private static short[] encodedShorts;
    /**
     * Key material handed to the reflected helpers in decodeTable. lengthMask goes with the length
     * key, charSeed with the seed key and indexMask with the index key. lengthMask and indexMask
     * are also XORed with a long constant to shift lengths and table indices.
     */
    private static int lengthMask = 288974112;
    private static int charSeed = 13724802;
    private static int indexMask = -2093130388;
    /**
     * Static counters stepped modulo 128 by most methods in this class. Their parity selects
     * between otherwise matching branches, and they carry no data between calls.
     */
    private static int opaqueCounter;
    private static int opaqueSeed = 1;
    /**
     * Byte table that decodeTable prefers over encodedShorts whenever it is not null. The same XOR
     * constant is applied to each byte read from it.
     */
    private static byte[] encodedBytes = {};
    /**
     * Set from outside through access$setDeviceInfo and read at the start of provisionDevice and
     * continueProvisioning. While it is null, those two methods return Unit without creating a
     * card session or calling the listener.
     */
    @Nullable
    private ProvisioningListener deviceInfo;
    /**
     * Passed unchanged as the first argument of every listener callback made in this file. Error
     * handlers built in onActivityResult also receive it.
     */
    @NotNull
    private final VisaPushProvisioningInterface provisioningInterface;
    @NotNull
    private final VisaPushProvisioningListener listener;
    /**
     * Shared dispatcher instance fetched in the constructor. It is combined with a fresh job to
     * form scope, so every launch from this class runs on it unless a block switches context.
     */
    @NotNull
    private final CommonPoolDispatcher dispatchers;
    /**
     * Scope for every CoroutineLauncher.launch call in this class. It is built once from a new job
     * plus dispatchers, so all work launched here shares that job.
     */
    @NotNull
    private final ContextScope scope;
    /**
     * Created empty in the constructor and never reassigned. getState returns it through dispatch
     * with keys that sum to 2.
     */
    @NotNull
    private final RequestRouter store;

    /**
     * Static accessor that lets the nested suspend blocks read the private provisioningInterface.
     * It returns the field as is and only steps the shared counters.
     */
    public static final VisaPushProvisioningInterface access$getProvisioningInterface(ProvisionHandler handler) {
        int counter = opaqueSeed = (opaqueCounter + 41) % 128;
        VisaPushProvisioningInterface provisioningInterface = handler.provisioningInterface;
        opaqueCounter = (counter + 5) % 128;
        return provisioningInterface;
    }

    // Picks the target from a value computed out of the three keys
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        // The target reduces to first + second; salt cancels out. Checking all eight bit patterns
        // of (first, second, salt) shows the expression equals the bitwise sum in each case. For
        // example, 1917067015 + -1917067012 gives 3.
        int mixed = ~(~first | second);
        int target = first * 71 + second * -69 + (~(second | salt) | mixed) * -140 + ~(first | second | salt) * 70
                + (~(first | salt) | (~(~second | first) | mixed)) * 70;
        // Targets: 1 resumes continueProvisioning with args [handler, continuation]. 2 returns
        // handler.store. 3 returns handler.deviceInfo. Any other sum, such as 1169319315 +
        // -1169319315 = 0, goes to verifyProvisioningFromArgs, which expects [handler, Boolean,
        // continuation]. A caller that passes the wrong array shape fails with a
        // ClassCastException or ArrayIndexOutOfBoundsException.
        if (target != 1) {
            if (target != 2) {
                if (target != 3) {
                    return verifyProvisioningFromArgs(args);
                }
                return getDeviceInfoFromArgs(args);
            }
            // args[0] must be a ProvisionHandler; only the first element is read for this target.
            ProvisionHandler handler = (ProvisionHandler) args[0];
            int counter = opaqueCounter;
            opaqueSeed = (counter + 107) % 128;
            RequestRouter store = handler.store;
            opaqueSeed = (counter + 99) % 128;
            return store;
        }
        return continueProvisioning(args);
    }

    /**
     * Entry used by ProvisionDeviceContinuation to re-enter provisionDevice with itself as the
     * continuation after a suspension.
     */
    public static final Object access$provisionDevice(ProvisionHandler handler, Continuation continuation) {
        opaqueCounter = (opaqueSeed + 65) % 128;
        Object result = handler.provisionDevice(continuation);
        int step = opaqueCounter + 53;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Static accessor used by the nested suspend blocks to reach the private listener field.
     */
    public static final VisaPushProvisioningListener access$getListener(ProvisionHandler handler) {
        int counter = opaqueCounter = (opaqueSeed + 1) % 128;
        VisaPushProvisioningListener listener = handler.listener;
        int step = counter + 51;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return listener;
    }

    /**
     * Routes to continueProvisioning through dispatch. The keys 389836928 and -389836927 sum to 1,
     * and the identity hash passed as salt does not affect the target.
     */
    public static final Object access$continueProvisioning(ProvisionHandler handler, Continuation continuation) {
        int step = opaqueSeed + 99;
        opaqueCounter = step % 128;
        int parity = step % 2;
        Object[] args = {handler, continuation};
        int identityHashCode = System.identityHashCode(handler);
        if (parity != 0) {
            dispatch(args, 389836928, -389836927, identityHashCode);
            throw null;
        }
        Object result = dispatch(args, 389836928, -389836927, identityHashCode);
        int nextStep = opaqueCounter + 93;
        opaqueSeed = nextStep % 128;
        if (nextStep % 2 == 0) {
            int unused = 2 / 0;
        }
        return result;
    }

    /**
     * Static bridge to the private checkCardStatus, passing both flags and the continuation
     * through unchanged.
     */
    public static final Object access$checkCardStatus(ProvisionHandler handler, boolean tokenFound,
            boolean needsProvisioning, Continuation continuation) {
        int step = opaqueSeed + 13;
        opaqueCounter = step % 128;
        int parity = step % 2;
        Object result = handler.checkCardStatus(tokenFound, needsProvisioning, continuation);
        if (parity != 0) {
            int unused = 67 / 0;
        }
        return result;
    }

    /**
     * Unpacks [handler, accepted, continuation]. The Boolean is auto-unboxed, so a null in args[1]
     * throws NullPointerException before verifyProvisioning runs.
     */
    private static Object verifyProvisioningFromArgs(Object[] args) {
        ProvisionHandler handler = (ProvisionHandler) args[0];
        boolean booleanValue = (Boolean) args[1];
        Continuation continuation = (Continuation) args[2];
        int step = opaqueSeed + 51;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            handler.verifyProvisioning(booleanValue, continuation);
            throw null;
        }
        return handler.verifyProvisioning(booleanValue, continuation);
    }

    /**
     * Target 3 of dispatch: reads the nullable deviceInfo field from the handler in args[0].
     */
    private static Object getDeviceInfoFromArgs(Object[] args) {
        ProvisionHandler handler = (ProvisionHandler) args[0];
        int step = opaqueSeed + 21;
        opaqueCounter = step % 128;
        int parity = step % 2;
        ProvisioningListener deviceInfo = handler.deviceInfo;
        if (parity != 0) {
            int unused = 42 / 0;
        }
        return deviceInfo;
    }

    /**
     * Launches the ProvisionHandler$handle$1 block in scope with a ProvisioningErrorHandler built
     * from the event store's callback, then returns without waiting. Failures inside the launched
     * block go to that handler, not to the caller of handle.
     */
    @Override
    public <T extends ProvisionEvent> void handle(@NotNull EventStore<T> eventStore) {
        CoroutineLauncher.launch(scope, new ProvisioningErrorHandler(eventStore.getCallback(), null, null, 6, null), null,
                new ProvisionHandler$handle$1(eventStore, this, null), 2, null);
        int step = opaqueCounter + 59;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * State machine for a provisioning pass reached through dispatch target 1. Label 0 logs,
     * checks deviceInfo, asks a card session for a token and may suspend there. Label 1 resumes
     * with that token. The token and deviceInfo are then handed to
     * ProvisionHandler$continueProvisioning$2 under the main context, and label 2 finishes with
     * Unit.
     */
    private static Object continueProvisioning(Object[] args) {
        ProvisionHandler handler = (ProvisionHandler) args[0];
        Continuation continuation = (Continuation) args[1];
        ProvisionHandler$continueProvisioning$1 frame;
        resolved: {
            // A frame is reused only when it is this method's own frame type and its label has bit
            // 31 set. Its invokeSuspend sets that bit on resume, so any other continuation is
            // treated as a first call and wrapped in a new frame.
            if (continuation instanceof ProvisionHandler$continueProvisioning$1) {
                opaqueCounter = (opaqueSeed + 3) % 128;
                frame = (ProvisionHandler$continueProvisioning$1) continuation;
                int label = frame.label;
                // Subtracting Integer.MIN_VALUE clears bit 31 and keeps the saved label. For
                // example, 0x80000001 becomes 1, so execution resumes after the token lookup.
                if ((label & 0x80000000) != 0) {
                    frame.label = label - Integer.MIN_VALUE;
                    break resolved;
                }
            }
            frame = new ProvisionHandler$continueProvisioning$1(handler, continuation);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        ProvisioningListener deviceInfo;
        VPToken token;
        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    ResultKt.throwOnFailure(result);
                    opaqueSeed = (opaqueCounter + 121) % 128;
                    return Unit.INSTANCE;
                }
                // Any label other than 0, 1 or 2 means the frame is corrupt. It throws
                // IllegalStateException with a message rebuilt by decodeTable from arguments fixed
                // for this call site.
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int errLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 63;
                short errOffset = (short) (84 - ExpandableListView.getPackedPositionChild(0L));
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                byte errXor = (byte) ((convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                        - 68);
                int errSeed = -300419436 + (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int errIndex = 1845217267 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
                Object[] errText = new Object[1];
                decodeTable(errLength, errOffset, errXor, errSeed, errIndex, errText);
                String message = ((String) errText[0]).intern();
                throw new IllegalStateException(message);
            }
            // On resume at label 1, the locals are gone, so deviceInfo comes back from L$0. result
            // holds the token returned by the card session, or the failure that throwOnFailure
            // rethrows.
            deviceInfo = (ProvisioningListener) frame.L$0;
            ResultKt.throwOnFailure(result);
            token = (VPToken) result;
        } else {
            // First entry: result must be a success value, then a decoded log line is written
            // before any work.
            ResultKt.throwOnFailure(result);
            Logger logger = Logger.INSTANCE;
            int logLength = TextUtils.getOffsetBefore("", 0) - 26;
            short logOffset = (short) (70 - TextUtils.indexOf("", '0'));
            byte logXor = (byte) (View.getDefaultSize(0, 0) - 65);
            int logSeed = -300419450 - android.os.Process.getGidForName("");
            int logIndex = AndroidCharacter.getMirror('0') + 1845217452;
            Object[] logText = new Object[1];
            decodeTable(logLength, logOffset, logXor, logSeed, logIndex, logText);
            logger.log(((String) logText[0]).intern());
            deviceInfo = handler.deviceInfo;
            // No device info means there is nobody to report to. The pass ends with Unit and no
            // card session is created.
            if (deviceInfo == null) {
                return Unit.INSTANCE;
            }
            // A null card session is not an error: token stays null and the main-context block
            // below still runs with a null token.
            TokenProvisioner provisioner = ProvisionStatusMapper.INSTANCE.createCardSession();
            if (provisioner == null) {
                opaqueCounter = (opaqueSeed + 79) % 128;
                token = null;
            } else {
                int step = opaqueSeed + 59;
                opaqueCounter = step % 128;
                if (step % 2 != 0) {
                    // deviceInfo is stored in L$0 and label set to 1 before the call, so that if
                    // the session suspends, resuming lands at label 1 with deviceInfo restored.
                    // Both parity branches do the same work.
                    frame.L$0 = deviceInfo;
                    frame.label = 1;
                    result = TokenProvisioner.dispatch(new Object[]{provisioner, frame}, 1414555054, -1414555053,
                            System.identityHashCode(provisioner));
                    if (result == suspended) {
                        return suspended;
                    }
                } else {
                    frame.L$0 = deviceInfo;
                    frame.label = 1;
                    result = TokenProvisioner.dispatch(new Object[]{provisioner, frame}, 1414555054, -1414555053,
                            System.identityHashCode(provisioner));
                    if (result == suspended) {
                        return suspended;
                    }
                }
                token = (VPToken) result;
            }
        }
        // Both the resumed path and the direct path meet here with deviceInfo and token, which may
        // be null, set.
        CoroutineContextType mainDispatcher = DispatcherProvider.getMain();
        ProvisionHandler$continueProvisioning$2 block = new ProvisionHandler$continueProvisioning$2(deviceInfo, token, null);
        // L$0 is cleared before the final suspension point so the frame does not keep deviceInfo
        // alive. Label 2 makes a resume after withContext return Unit.
        frame.L$0 = null;
        frame.label = 2;
        if (CoroutineLauncher.withContext(mainDispatcher, block, frame) == suspended) {
            opaqueCounter = (opaqueSeed + 111) % 128;
            return suspended;
        }
        return Unit.INSTANCE;
    }

    /**
     * Writes the deviceInfo field from outside the class. Later calls to provisionDevice or
     * continueProvisioning read whatever was stored last, including null.
     */
    public static final void access$setDeviceInfo(ProvisionHandler handler, ProvisioningListener deviceInfo) {
        int counter = opaqueSeed;
        opaqueCounter = (counter + 9) % 128;
        handler.deviceInfo = deviceInfo;
        int step = counter + 25;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Reports an unknown failure in three steps. Label 0 sends a confirmation with the failure
     * event type and the wallet id, and may suspend; label 1 resumes after it. The method then
     * records a failure analytics event and calls listener.cardProvisioningFailure with an
     * UnknownErrorOccured error under the main context. Label 2 returns Unit after that block
     * resumes.
     */
    private final Object notifyUnknownFailure(Continuation<? super Unit> continuation) {
        int counter = opaqueSeed;
        int step = counter + 105;
        opaqueCounter = step % 128;
        UnknownFailureContinuation frame;
        resolved: {
            create: {
                if (step % 2 != 0) {
                    boolean matches = continuation instanceof UnknownFailureContinuation;
                    int unused = 71 / 0;
                    if (!matches) {
                        break create;
                    }
                } else if (!(continuation instanceof UnknownFailureContinuation)) {
                    break create;
                }
                frame = (UnknownFailureContinuation) continuation;
                int label = frame.label;
                if ((label & 0x80000000) != 0) {
                    counter += 35;
                    opaqueCounter = counter % 128;
                    frame.label = label - Integer.MIN_VALUE;
                    break resolved;
                }
            }
            // Reached on a first call or when the continuation is not this method's own frame; the
            // caller's continuation becomes the completion.
            frame = new UnknownFailureContinuation(this, continuation);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        ProvisionHandler owner;
        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    ResultKt.throwOnFailure(result);
                    return Unit.INSTANCE;
                }
                // Unexpected label: throws IllegalStateException with a message decoded from fixed
                // arguments.
                int errLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 62;
                short errOffset = (short) ((ViewConfiguration.getTapTimeout() >> 16) + 85);
                byte errXor = (byte) (-68 - TextUtils.getCapsMode("", 0, 0));
                int errSeed = TextUtils.lastIndexOf("", '0', 0, 0) - 300419435;
                int errIndex = TextUtils.indexOf("", "", 0, 0) + 1845217267;
                Object[] errText = new Object[1];
                decodeTable(errLength, errOffset, errXor, errSeed, errIndex, errText);
                String message = ((String) errText[0]).intern();
                throw new IllegalStateException(message);
            }
            // Resuming after the confirmation: the handler saved in L$0 becomes owner, and a
            // failed confirmation is rethrown here instead of reaching analytics.
            owner = (ProvisionHandler) frame.L$0;
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            // First entry: the confirmation detail is decoded, and the wallet id comes from
            // Wallet.INSTANCE at this moment.
            PushProvisioningModels.EventType status = PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_FAIL;
            int detailLength = TextUtils.indexOf("", '0', 0) + 29;
            Object[] detailText = new Object[1];
            decodeBlocks("",
                    detailLength, detailText);
            String detail = ((String) detailText[0]).intern();
            String walletId = Wallet.INSTANCE.getWalletId();
            // The owner is saved before the call because the confirmation may suspend and resume
            // at label 1.
            frame.L$0 = this;
            frame.label = 1;
            // Mask 1 makes sendConfirmation$default force referenceId to null. The detail is kept,
            // because 1 & 4 is 0.
            if (sendConfirmation$default(this, null, status, detail, walletId, frame, 1, null) == suspended) {
                int nextStep = opaqueCounter + 97;
                opaqueSeed = nextStep % 128;
                if (nextStep % 2 == 0) {
                    int unused = 32 / 0;
                }
                return suspended;
            }
            owner = this;
        }
        // The error is built only after confirmation completes, so a failing confirmation leaves
        // the listener uncalled.
        VPError error = ErrorFactory.createError$default(ErrorFactory.INSTANCE,
                VPErrorType.UnknownErrorOccured, null, 2, null);
        // Three tags are decoded here and sent with the error's description, code and card brand,
        // so analytics records the failure before the listener hears of it.
        MepAnalyticsReporter reporter = MepAnalyticsReporter.INSTANCE;
        int eventLength = -88 - View.getDefaultSize(0, 0);
        short eventOffset = (short) (-11 - TextUtils.indexOf("", '0', 0));
        byte eventXor = (byte) (Color.red(0) + 53);
        int eventSeed = TextUtils.getTrimmedLength("") - 300419420;
        int eventIndex = TextUtils.lastIndexOf("", '0', 0, 0) + 1845217248;
        Object[] eventText = new Object[1];
        decodeTable(eventLength, eventOffset, eventXor, eventSeed, eventIndex, eventText);
        String eventTag = ((String) eventText[0]).intern();
        int stepLength = (KeyEvent.getMaxKeyCode() >> 16) + 9;
        Object[] stepText = new Object[1];
        decodeBlocks("", stepLength, stepText);
        String stepTag = ((String) stepText[0]).intern();
        String description = error.getType().getDescription();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int detailLength = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 8;
        Object[] detailText = new Object[1];
        decodeBlocks("", detailLength, detailText);
        String detailTag = ((String) detailText[0]).intern();
        String code = error.getType().getCode();
        PushProvisioningModels.CardInformation information = Wallet.INSTANCE.getCardInfo();
        // The brand falls back to "" when card info, its brand, or the brand name is missing. A
        // brand of VISA-like enum value X becomes its name() string.
        String brand;
        if (information != null) {
            PushProvisioningModels.CardBrand cardBrand = information.getCardBrand();
            if (cardBrand != null) {
                opaqueSeed = (opaqueCounter + 21) % 128;
                brand = cardBrand.name();
                if (brand == null) {
                    brand = "";
                }
            } else {
                brand = "";
            }
        } else {
            brand = "";
        }
        reporter.trackFailureEvent(eventTag, stepTag, description, detailTag, code, brand);
        CoroutineContextType mainDispatcher = DispatcherProvider.getMain();
        // One-shot suspend block that delivers the unknown-failure error to the listener. It keeps
        // its own handler and error so it can run after notifyUnknownFailure has returned
        // suspended.
        final class UnknownFailureLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            private static int opaqueCounter;
            private static int opaqueSeed = 1;
            private int label;
            private ProvisionHandler handler;
            private VPError error;

            public UnknownFailureLambda(ProvisionHandler handler, VPError error, Continuation<? super UnknownFailureLambda> completion) {
                super(2, (Continuation) completion);
                this.handler = handler;
                this.error = error;
            }

            @Nullable
            public final Object invokeScoped(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
                int step = opaqueSeed + 89;
                opaqueCounter = step % 128;
                int parity = step % 2;
                // A fresh copy is made through create and invoked with Unit. Each call therefore
                // uses its own instance with the given continuation as completion.
                UnknownFailureLambda lambda = (UnknownFailureLambda) (Continuation) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                if (parity != 0) {
                    lambda.invokeSuspend(unit);
                    throw null;
                }
                Object result = lambda.invokeSuspend(unit);
                opaqueSeed = (opaqueCounter + 5) % 128;
                return result;
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                // Copies the handler and error into a new instance tied to the given completion;
                // the value argument is ignored.
                UnknownFailureLambda lambda = new UnknownFailureLambda(handler, this.error, (Continuation) completion);
                opaqueCounter = (opaqueSeed + 89) % 128;
                return (Continuation) lambda;
            }

            @Override
            public Object invoke(Object scope, Object completion) {
                opaqueCounter = (opaqueSeed + 83) % 128;
                Object result = invokeScoped((CoroutineScope) scope, (Continuation) completion);
                opaqueCounter = (opaqueSeed + 91) % 128;
                return result;
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                // Has no suspension point: it rethrows a failed result, calls
                // cardProvisioningFailure once and returns Unit.
                opaqueSeed = (opaqueCounter + 119) % 128;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                ProvisionHandler.access$getListener(handler).cardProvisioningFailure(
                        ProvisionHandler.access$getProvisioningInterface(handler), this.error);
                Unit unit = Unit.INSTANCE;
                int step = opaqueCounter + 67;
                opaqueSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return unit;
            }
        }
        // owner is either this on a direct pass or the handler restored from L$0 after a resume;
        // both refer to the same handler.
        UnknownFailureLambda block = new UnknownFailureLambda(owner, error, null);
        frame.L$0 = null;
        // Label 2 makes a resume after the listener block return Unit straight away.
        frame.label = 2;
        if (CoroutineLauncher.withContext(mainDispatcher, block, frame) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }

    /**
     * Re-entry point used by UnknownFailureContinuation.invokeSuspend after the confirmation
     * suspends.
     */
    public static final Object access$notifyUnknownFailure(ProvisionHandler handler, Continuation continuation) {
        opaqueSeed = (opaqueCounter + 27) % 128;
        Object result = handler.notifyUnknownFailure(continuation);
        int step = opaqueSeed + 29;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Tells the listener the card is already provisioned and set as default. The response is a
     * one-element list whose VPToken uses the current device, an empty VPDeviceDetail and the
     * AlreadyProvisioned token status. The call is made under the main context, and the result is
     * the suspended marker or Unit.
     */
    private final Object checkCardStatusSuccess(Continuation<? super Unit> continuation) {
        // Suspend block with no state of its own besides the handler; each run calls the success
        // callback once.
        final class DefaultProvisionedLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            private static int opaqueSeed = 1;
            private static int opaqueCounter;
            private int label;
            private ProvisionHandler handler;

            public DefaultProvisionedLambda(ProvisionHandler handler, Continuation<? super DefaultProvisionedLambda> completion) {
                super(2, (Continuation) completion);
                this.handler = handler;
            }

            @Nullable
            public final Object invokeScoped(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
                opaqueSeed = (opaqueCounter + 55) % 128;
                Object result = ((DefaultProvisionedLambda) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                opaqueCounter = (opaqueSeed + 81) % 128;
                return result;
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                DefaultProvisionedLambda lambda = new DefaultProvisionedLambda(handler, (Continuation) completion);
                int step = opaqueCounter + 95;
                opaqueSeed = step % 128;
                if (step % 2 == 0) {
                    int unused = 85 / 0;
                }
                return (Continuation) lambda;
            }

            @Override
            public Object invoke(Object scopeValue, Object completionValue) {
                int step = opaqueCounter + 25;
                opaqueSeed = step % 128;
                int parity = step % 2;
                CoroutineScope scope = (CoroutineScope) scopeValue;
                Continuation continuation = (Continuation) completionValue;
                if (parity == 0) {
                    invokeScoped(scope, continuation);
                    throw null;
                }
                return invokeScoped(scope, continuation);
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // A new VPDeviceDetail is built on each call, and the final constructor argument
                // is null.
                ProvisionHandler.access$getListener(handler).cardProvisioningSuccess(ProvisionHandler.access$getProvisioningInterface(handler),
                        new VPCardProvisioningResponse(CollectionsKt.listOf(new VPToken(VPDeviceType.CurrentDevice,
                        new VPDeviceDetail(), VPTokenStatus.AlreadyProvisioned,
                        VPProvisionStatus.AlreadyProvisionedAndSetAsDefault, null))));
                Unit unit = Unit.INSTANCE;
                int step = opaqueSeed + 31;
                opaqueCounter = step % 128;
                if (step % 2 != 0) {
                    int unused = 28 / 0;
                }
                return unit;
            }
        }
        Object result = CoroutineLauncher.withContext(DispatcherProvider.getMain(), new DefaultProvisionedLambda(this, null), continuation);
        int step;
        // The suspended marker is passed back so the caller also suspends; any other result is
        // replaced with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            step = opaqueSeed + 83;
        } else {
            result = Unit.INSTANCE;
            step = opaqueSeed + 35;
        }
        opaqueCounter = step % 128;
        return result;
    }

    /**
     * Logs a decoded line and then reports success with provision status AlreadyProvisioned, which
     * differs from checkCardStatusSuccess only in that status. The listener call runs under the
     * main context.
     */
    private final Object notifyAlreadyProvisioned(Continuation<? super Unit> continuation) {
        Logger logger = Logger.INSTANCE;
        int logLength = TextUtils.indexOf("", '0', 0) - 43;
        short logOffset = (short) (-108 - View.MeasureSpec.getMode(0));
        long uptimeMillis = SystemClock.uptimeMillis();
        byte logXor = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 58);
        int logSeed = -300419449 - Color.red(0);
        int logIndex = 1845217313 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] logText = new Object[1];
        decodeTable(logLength, logOffset, logXor, logSeed, logIndex, logText);
        logger.log(((String) logText[0]).intern());
        final class AlreadyProvisionedLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            private static int opaqueCounter;
            private static int opaqueSeed = 1;
            private int label;
            private ProvisionHandler handler;

            public AlreadyProvisionedLambda(ProvisionHandler handler, Continuation<? super AlreadyProvisionedLambda> completion) {
                super(2, (Continuation) completion);
                this.handler = handler;
            }

            @Nullable
            public final Object invokeScoped(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
                int step = opaqueSeed + 109;
                opaqueCounter = step % 128;
                int parity = step % 2;
                Object result = ((AlreadyProvisionedLambda) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                if (parity != 0) {
                    int unused = 31 / 0;
                }
                return result;
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                AlreadyProvisionedLambda lambda = new AlreadyProvisionedLambda(handler, (Continuation) completion);
                int step = opaqueSeed + 75;
                opaqueCounter = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                return (Continuation) lambda;
            }

            @Override
            public Object invoke(Object scopeValue, Object completionValue) {
                int step = opaqueCounter + 65;
                opaqueSeed = step % 128;
                int parity = step % 2;
                CoroutineScope scope = (CoroutineScope) scopeValue;
                Continuation continuation = (Continuation) completionValue;
                if (parity == 0) {
                    invokeScoped(scope, continuation);
                    throw null;
                }
                return invokeScoped(scope, continuation);
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // The response holds one VPToken for the current device, with both token and
                // provision status saying the card was already provisioned.
                ProvisionHandler.access$getListener(handler).cardProvisioningSuccess(ProvisionHandler.access$getProvisioningInterface(handler),
                        new VPCardProvisioningResponse(CollectionsKt.listOf(new VPToken(VPDeviceType.CurrentDevice,
                        new VPDeviceDetail(), VPTokenStatus.AlreadyProvisioned,
                        VPProvisionStatus.AlreadyProvisioned, null))));
                Unit unit = Unit.INSTANCE;
                opaqueCounter = (opaqueSeed + 109) % 128;
                return unit;
            }
        }
        Object result = CoroutineLauncher.withContext(DispatcherProvider.getMain(), new AlreadyProvisionedLambda(this, null), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            int step = opaqueSeed + 3;
            opaqueCounter = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Reads deviceInfo through dispatch target 3, since 1917067015 + -1917067012 = 3. The
     * timestamp salt does not change the result.
     */
    public static final ProvisioningListener access$getDeviceInfo(ProvisionHandler handler) {
        return (ProvisioningListener) dispatch(new Object[]{handler}, 1917067015, -1917067012,
                (int) System.currentTimeMillis());
    }

    /**
     * Same routing as access$continueProvisioning: keys summing to 1 resume continueProvisioning
     * with this handler and the given continuation.
     */
    private final Object resumeProvisioning(Continuation<? super Unit> continuation) {
        return dispatch(new Object[]{this, continuation}, 389836928, -389836927, System.identityHashCode(this));
    }

    /**
     * Chooses the next step from two flags after logging. tokenFound with needsProvisioning calls
     * provisionDevice. tokenFound without it calls notifyAlreadyProvisioned. A missing token calls
     * verifyProvisioning with needsProvisioning as the accepted flag. For example, (false, true)
     * verifies with accepted = true, and (true, false) reports AlreadyProvisioned.
     */
    private final Object checkCardStatus(boolean tokenFound, boolean needsProvisioning, Continuation<? super Unit> continuation) {
        opaqueSeed = (opaqueCounter + 7) % 128;
        Logger logger = Logger.INSTANCE;
        int logLength = AndroidCharacter.getMirror('0') - 91;
        short logOffset = (short) (103 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        byte logXor = (byte) (View.resolveSizeAndState(0, 0, 0) - 48);
        int logSeed = -300419449 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int logIndex = 1845217377 + Color.green(0);
        Object[] logText = new Object[1];
        decodeTable(logLength, logOffset, logXor, logSeed, logIndex, logText);
        logger.log(((String) logText[0]).intern());
        // A second decoded log line is written only when a token was found.
        if (tokenFound) {
            opaqueSeed = (opaqueCounter + 25) % 128;
            int statusLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) - 50;
            short statusOffset = (short) (KeyEvent.normalizeMetaState(0) + 89);
            byte statusXor = (byte) (TextUtils.getTrimmedLength("") - 3);
            int statusSeed = -300419449 - TextUtils.getOffsetAfter("", 0);
            int statusIndex = 1845217441 - TextUtils.lastIndexOf("", '0');
            Object[] statusText = new Object[1];
            decodeTable(statusLength, statusOffset, statusXor, statusSeed, statusIndex, statusText);
            logger.log(((String) statusText[0]).intern());
            if (needsProvisioning) {
                int step = opaqueCounter + 123;
                opaqueSeed = step % 128;
                if (step % 2 == 0) {
                    provisionDevice(continuation);
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    throw null;
                }
                Object result = provisionDevice(continuation);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    int nextStep = opaqueCounter + 103;
                    opaqueSeed = nextStep % 128;
                    if (nextStep % 2 == 0) {
                        throw null;
                    }
                    return result;
                }
                return Unit.INSTANCE;
            }
            Object result = notifyAlreadyProvisioned(continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }
        // Without a token the outcome depends entirely on verifyProvisioning, which gets the
        // caller's continuation directly.
        Object result = verifyProvisioning(needsProvisioning, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Fills in defaults before calling sendConfirmation. Bit 1 of mask sets referenceId to null
     * and bit 4 sets detail to null; marker is not used. With mask 1, as both callers here pass,
     * referenceId becomes null while status, detail and walletId pass through.
     */
    public static Object sendConfirmation$default(ProvisionHandler handler, String referenceId, PushProvisioningModels.EventType status,
            String detail, String walletId, Continuation continuation, int mask, Object marker) {
        int counter = opaqueCounter;
        opaqueSeed = (counter + 7) % 128;
        if ((mask & 1) != 0) {
            counter += 103;
            opaqueSeed = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            referenceId = null;
        }
        // Both bits are tested independently, so a mask of 5 would clear both referenceId and
        // detail.
        return handler.sendConfirmation(referenceId, status, (mask & 4) != 0 ? null : detail, walletId, continuation);
    }

    /**
     * Same flow as continueProvisioning, reached directly rather than through dispatch. It logs,
     * returns Unit when deviceInfo is null, asks a card session for a token and may suspend at
     * label 1. It then hands deviceInfo and token to ProvisionHandler$provisionDevice$2 under the
     * main context, finishing at label 2.
     */
    private final Object provisionDevice(Continuation<? super Unit> continuation) {
        ProvisionDeviceContinuation frame;
        resolved: {
            if (continuation instanceof ProvisionDeviceContinuation) {
                frame = (ProvisionDeviceContinuation) continuation;
                int label = frame.label;
                // Adding or subtracting Integer.MIN_VALUE gives the same int after overflow, so
                // both branches clear bit 31 alike; for example, 0x80000002 becomes 2.
                if ((label & 0x80000000) != 0) {
                    int step = opaqueSeed + 97;
                    int counter = step % 128;
                    opaqueCounter = counter;
                    if (step % 2 != 0) {
                        frame.label = label + Integer.MIN_VALUE;
                    } else {
                        frame.label = label - Integer.MIN_VALUE;
                    }
                    counter += 27;
                    opaqueSeed = counter % 128;
                    break resolved;
                }
            }
            frame = new ProvisionDeviceContinuation(this, continuation);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        ProvisioningListener deviceInfo;
        VPToken token;
        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    ResultKt.throwOnFailure(result);
                    return Unit.INSTANCE;
                }
                // An unknown label throws IllegalStateException with a decoded message.
                int errLength = -62 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                short errOffset = (short) (TextUtils.lastIndexOf("", '0', 0) + 86);
                byte errXor = (byte) (View.MeasureSpec.getSize(0) - 68);
                int errSeed = (ViewConfiguration.getPressedStateDuration() >> 16) - 300419436;
                int errIndex = View.MeasureSpec.getSize(0) + 1845217267;
                Object[] errText = new Object[1];
                decodeTable(errLength, errOffset, errXor, errSeed, errIndex, errText);
                String message = ((String) errText[0]).intern();
                throw new IllegalStateException(message);
            }
            // Resume at label 1: deviceInfo returns from L$0 and the session's token from result.
            deviceInfo = (ProvisioningListener) frame.L$0;
            ResultKt.throwOnFailure(result);
            token = (VPToken) result;
        } else {
            ResultKt.throwOnFailure(result);
            Logger logger = Logger.INSTANCE;
            int logLength = -45 - Color.green(0);
            short logOffset = (short) (TextUtils.getTrimmedLength("") + 3);
            byte logXor = (byte) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 1);
            int logSeed = -300419450 - TextUtils.indexOf("", '0', 0, 0);
            int logIndex = 1845217582 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] logText = new Object[1];
            decodeTable(logLength, logOffset, logXor, logSeed, logIndex, logText);
            logger.log(((String) logText[0]).intern());
            deviceInfo = this.deviceInfo;
            // While deviceInfo is unset the method does nothing further and no listener is called.
            if (deviceInfo == null) {
                return Unit.INSTANCE;
            }
            TokenProvisioner provisioner = ProvisionStatusMapper.INSTANCE.createCardSession();
            if (provisioner == null) {
                token = null;
            } else {
                // Saving deviceInfo and moving to label 1 must come before the session call,
                // otherwise a suspension would resume with no device info.
                frame.L$0 = deviceInfo;
                frame.label = 1;
                result = TokenProvisioner.dispatch(new Object[]{provisioner, frame}, 1414555054, -1414555053,
                        System.identityHashCode(provisioner));
                if (result == suspended) {
                    opaqueCounter = (opaqueSeed + 51) % 128;
                    return suspended;
                }
                token = (VPToken) result;
            }
        }
        CoroutineContextType mainDispatcher = DispatcherProvider.getMain();
        ProvisionHandler$provisionDevice$2 block = new ProvisionHandler$provisionDevice$2(deviceInfo, token, null);
        // The frame drops its reference to deviceInfo before the last suspension, and label 2
        // makes the resume return Unit.
        frame.L$0 = null;
        frame.label = 2;
        if (CoroutineLauncher.withContext(mainDispatcher, block, frame) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }

    /**
     * Decides what to do once a token lookup finishes. Label 0 fetches a token and may suspend at
     * label 1. A token needing identity verification is handed to
     * ProvisionHandler$verifyProvisioning$2 at label 2, and an accepted flow to
     * ProvisionHandler$verifyProvisioning$3 at label 3. Otherwise a failure confirmation is sent
     * at label 4, and the CancelledByUser error reaches the listener at label 5. Labels 2 and 3
     * return what their block returned.
     */
    private final Object verifyProvisioning(boolean accepted, Continuation<? super Unit> continuation) {
        VerifyProvisioningContinuation frame;
        resolved: {
            if (continuation instanceof VerifyProvisioningContinuation) {
                frame = (VerifyProvisioningContinuation) continuation;
                int label = frame.label;
                if ((label & 0x80000000) != 0) {
                    frame.label = label - Integer.MIN_VALUE;
                    break resolved;
                }
            }
            frame = new VerifyProvisioningContinuation(this, continuation);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        ProvisionHandler owner;
        // The notify block collects every path that ends with the cancelled-by-user report;
        // breaking out of it skips the token checks.
        notify: {
            VPToken token;
            if (label != 0) {
                if (label != 1) {
                    if (label != 2) {
                        if (label != 3) {
                            if (label != 4) {
                                // After the final listener block resumes there is nothing left to
                                // do.
                                if (label == 5) {
                                    ResultKt.throwOnFailure(result);
                                    return Unit.INSTANCE;
                                }
                                // Unknown label: throws IllegalStateException with a decoded
                                // message.
                                int errLength = -62 - TextUtils.indexOf("", "", 0);
                                short errOffset = (short) (84 - TextUtils.lastIndexOf("", '0', 0));
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                byte errXor = (byte) (-68
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                                int errSeed = -300419437 - TextUtils.indexOf("", '0', 0, 0);
                                int errIndex = MotionEvent.axisFromString("") + 1845217268;
                                Object[] errText = new Object[1];
                                decodeTable(errLength, errOffset, errXor, errSeed, errIndex, errText);
                                String message = ((String) errText[0]).intern();
                                throw new IllegalStateException(message);
                            }
                            // Resume after the failure confirmation: owner comes from L$0, and the
                            // method jumps straight to building the cancelled error.
                            owner = (ProvisionHandler) frame.L$0;
                            ResultKt.throwOnFailure(result);
                            break notify;
                        }
                        // Labels 3 and 2 resume after a main-context block; its result is returned
                        // to the caller unchanged.
                        ResultKt.throwOnFailure(result);
                        return result;
                    }
                    ResultKt.throwOnFailure(result);
                    return result;
                }
                // Resume after the token lookup: accepted comes back from Z$0, overwriting the
                // argument, which may be a placeholder on this path.
                accepted = frame.Z$0;
                owner = (ProvisionHandler) frame.L$0;
                ResultKt.throwOnFailure(result);
                token = (VPToken) result;
            } else {
                ResultKt.throwOnFailure(result);
                Logger logger = Logger.INSTANCE;
                // First entry logs a decoded line, then looks for a card session; a null session
                // gives a null token and skips suspension.
                int logLength = (android.os.Process.myPid() >> 22) + 86;
                Object[] logText = new Object[1];
                decodeBlocks("",
                        logLength, logText);
                logger.log(((String) logText[0]).intern());
                TokenProvisioner provisioner = ProvisionStatusMapper.INSTANCE.createCardSession();
                if (provisioner == null) {
                    owner = this;
                    token = null;
                } else {
                    // Both the handler and the accepted flag are saved, since they are needed
                    // after the token arrives and locals do not survive suspension.
                    frame.L$0 = this;
                    frame.Z$0 = accepted;
                    frame.label = 1;
                    result = TokenProvisioner.dispatch(new Object[]{provisioner, frame}, 1414555054, -1414555053,
                            System.identityHashCode(provisioner));
                    if (result == suspended) {
                        return suspended;
                    }
                    owner = this;
                    token = (VPToken) result;
                }
            }
            Logger logger = Logger.INSTANCE;
            VPTokenStatus tokenStatus;
            String tokenStatusName;
            // Token and provision status names are logged; a null token or status logs the string
            // "null".
            if (token != null && (tokenStatus = token.getTokenStatus()) != null) {
                tokenStatusName = tokenStatus.name();
            } else {
                tokenStatusName = null;
            }
            logger.log("" + tokenStatusName);
            VPProvisionStatus provisionStatus;
            String provisionStatusName;
            if (token != null && (provisionStatus = token.getProvisionStatus()) != null) {
                provisionStatusName = provisionStatus.name();
            } else {
                provisionStatusName = null;
            }
            logger.log("" + provisionStatusName);
            // Checked before accepted, so a token in the identity-verification state is always
            // handed off. It goes to the verification block with the accepted flag, whatever that
            // flag is.
            if ((token != null ? token.getTokenStatus() : null)
                    == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification) {
                CoroutineContextType mainDispatcher = DispatcherProvider.getMain();
                ProvisionHandler$verifyProvisioning$2 block = new ProvisionHandler$verifyProvisioning$2(accepted, owner, token, null);
                frame.L$0 = null;
                frame.label = 2;
                Object outcome = CoroutineLauncher.withContext(mainDispatcher, block, frame);
                if (outcome == suspended) {
                    return suspended;
                }
                return outcome;
            }
            // An accepted flow with any other token state, including a null token, goes to the
            // success block at label 3.
            if (accepted) {
                CoroutineContextType mainDispatcher = DispatcherProvider.getMain();
                ProvisionHandler$verifyProvisioning$3 block = new ProvisionHandler$verifyProvisioning$3(token, owner, null);
                frame.L$0 = null;
                frame.label = 3;
                Object outcome = CoroutineLauncher.withContext(mainDispatcher, block, frame);
                if (outcome == suspended) {
                    return suspended;
                }
                return outcome;
            }
            // Not accepted and no verification needed: a failure confirmation is sent with a
            // decoded detail and the current wallet id. On suspension the method resumes at label
            // 4 with owner saved.
            PushProvisioningModels.EventType status = PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_FAIL;
            int detailLength = 13 - ImageFormat.getBitsPerPixel(0);
            Object[] detailText = new Object[1];
            decodeBlocks("", detailLength, detailText);
            String detail = ((String) detailText[0]).intern();
            String walletId = Wallet.INSTANCE.getWalletId();
            frame.L$0 = owner;
            frame.label = 4;
            if (sendConfirmation$default(owner, null, status, detail, walletId, frame, 1, null) == suspended) {
                return suspended;
            }
        }
        // Reached both directly and via label 4. The listener is told CancelledByUser only after
        // the failure analytics event is recorded.
        VPError error = ErrorFactory.createError$default(ErrorFactory.INSTANCE,
                VPErrorType.CancelledByUser, null, 2, null);
        MepAnalyticsReporter reporter = MepAnalyticsReporter.INSTANCE;
        int eventLength = (ViewConfiguration.getPressedStateDuration() >> 16) - 88;
        float complexToFloat = TypedValue.complexToFloat(0);
        short eventOffset = (short) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 10);
        float minVolume = AudioTrack.getMinVolume();
        byte eventXor = (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 53);
        float length = PointF.length(0.0F, 0.0F);
        int eventSeed = -300419420 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        int eventIndex = 1845217247 - TextUtils.indexOf("", "");
        Object[] eventText = new Object[1];
        decodeTable(eventLength, eventOffset, eventXor, eventSeed, eventIndex, eventText);
        String eventTag = ((String) eventText[0]).intern();
        int stepLength = TextUtils.getOffsetBefore("", 0) + 9;
        Object[] stepText = new Object[1];
        decodeBlocks("", stepLength, stepText);
        String stepTag = ((String) stepText[0]).intern();
        String description = error.getType().getDescription();
        int detailLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 9;
        Object[] detailText = new Object[1];
        decodeBlocks("", detailLength, detailText);
        String detailTag = ((String) detailText[0]).intern();
        String code = error.getType().getCode();
        PushProvisioningModels.CardInformation information = Wallet.INSTANCE.getCardInfo();
        PushProvisioningModels.CardBrand cardBrand;
        String brand;
        // Short-circuits to "" when any link in card info → brand → name is missing.
        if (information == null || (cardBrand = information.getCardBrand()) == null || (brand = cardBrand.name()) == null) {
            brand = "";
        }
        reporter.trackFailureEvent(eventTag, stepTag, description, detailTag, code, brand);
        CoroutineContextType mainDispatcher = DispatcherProvider.getMain();
        // Suspend block that delivers the cancelled-by-user error to the listener once, holding
        // its own handler and error.
        final class CancelledFailureLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            private static int opaqueSeed = 1;
            private static int opaqueCounter;
            private int label;
            private ProvisionHandler handler;
            private VPError error;

            public CancelledFailureLambda(ProvisionHandler handler, VPError error, Continuation<? super CancelledFailureLambda> completion) {
                super(2, (Continuation) completion);
                this.handler = handler;
                this.error = error;
            }

            @Nullable
            public final Object invokeScoped(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
                opaqueCounter = (opaqueSeed + 41) % 128;
                // Each invocation builds a fresh copy through create and runs it with Unit.
                Object result = ((CancelledFailureLambda) (Continuation) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                int step = opaqueSeed + 101;
                opaqueCounter = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                return result;
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                CancelledFailureLambda lambda = new CancelledFailureLambda(handler, this.error, (Continuation) completion);
                opaqueSeed = (opaqueCounter + 27) % 128;
                return (Continuation) lambda;
            }

            @Override
            public Object invoke(Object scope, Object completion) {
                int step = opaqueSeed + 77;
                opaqueCounter = step % 128;
                int parity = step % 2;
                Object result = invokeScoped((CoroutineScope) scope, (Continuation) completion);
                if (parity != 0) {
                    int unused = 10 / 0;
                }
                opaqueCounter = (opaqueSeed + 13) % 128;
                return result;
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                // No suspension point: it rethrows a failed result and otherwise calls
                // cardProvisioningFailure once.
                opaqueSeed = (opaqueCounter + 27) % 128;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                ProvisionHandler.access$getListener(handler).cardProvisioningFailure(
                        ProvisionHandler.access$getProvisioningInterface(handler), this.error);
                Unit unit = Unit.INSTANCE;
                opaqueCounter = (opaqueSeed + 55) % 128;
                return unit;
            }
        }
        CancelledFailureLambda block = new CancelledFailureLambda(owner, error, null);
        frame.L$0 = null;
        // Label 5 makes a resume after the listener call return Unit.
        frame.label = 5;
        if (CoroutineLauncher.withContext(mainDispatcher, block, frame) == suspended) {
            return suspended;
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns store through dispatch target 2, since -1667281241 + 1667281243 = 2. The cast
     * assumes RequestRouter is a RequestProcessor.
     */
    @NotNull
    public final RequestProcessor getState() {
        return (RequestProcessor) dispatch(new Object[]{this}, -1667281241, 1667281243,
                System.identityHashCode(this));
    }

    /**
     * Routes to verifyProvisioning through dispatch, since 1169319315 + -1169319315 = 0 falls to
     * the default branch. accepted is boxed so it can travel in the Object array.
     */
    public static final Object access$verifyProvisioning(ProvisionHandler handler, boolean accepted, Continuation continuation) {
        return dispatch(new Object[]{handler, Boolean.valueOf(accepted), continuation}, 1169319315, -1169319315,
                (int) System.currentTimeMillis());
    }

    /**
     * Sends the confirmation through a new ConfirmProvisioning each call. It passes back the
     * suspended marker so the caller suspends, and otherwise returns Unit.
     */
    private final Object sendConfirmation(String referenceId, PushProvisioningModels.EventType status, String detail, String walletId,
            Continuation<? super Unit> continuation) {
        Object result = new ConfirmProvisioning().confirm(referenceId, status, detail, walletId, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            int step = opaqueSeed + 13;
            opaqueCounter = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return result;
        }
        Unit unit = Unit.INSTANCE;
        int step = opaqueSeed + 89;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return unit;
    }

    /**
     * Both arguments are kept for the handler's lifetime. The scope, dispatcher and router are
     * built once here, so every later launch shares one job.
     */
    public ProvisionHandler(@NotNull VisaPushProvisioningInterface provisioningInterface, @NotNull VisaPushProvisioningListener listener) {
        this.provisioningInterface = provisioningInterface;
        this.listener = listener;
        dispatchers = CommonPoolDispatcher.Companion.getInstance();
        scope = new ContextScope(JobFactory.createJob(null, 1, null).plus(dispatchers));
        store = new RequestRouter();
    }

    /**
     * Handles the result of a wallet activity. With a token found, it either continues
     * provisioning or reports already-provisioned-and-default. Without one, it confirms completion
     * using a reference id read from the intent and then records a success analytics event. Labels
     * 1 and 2 return Unit after the first two paths resume, and label 3 resumes into the analytics
     * step.
     */
    private final Object handleIntentResult(boolean tokenFound, boolean needsProvisioning, Intent intent,
            Continuation<? super Unit> continuation) {
        IntentResultContinuation frame;
        resolved: {
            if (continuation instanceof IntentResultContinuation) {
                frame = (IntentResultContinuation) continuation;
                int label = frame.label;
                if ((label & 0x80000000) != 0) {
                    frame.label = label - Integer.MIN_VALUE;
                    break resolved;
                }
            }
            frame = new IntentResultContinuation(this, continuation);
        }
        Object result = frame.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = frame.label;
        String brand = "";
        if (label == 0) {
            ResultKt.throwOnFailure(result);
            String referenceId = null;
            if (tokenFound) {
                int step = opaqueSeed + 117;
                int counter = step % 128;
                opaqueCounter = counter;
                if (step % 2 != 0) {
                    throw null;
                }
                // The frame passed on is not continueProvisioning's own frame type, so that method
                // wraps it in a new frame and resumes this one when done.
                if (needsProvisioning) {
                    counter += 33;
                    opaqueSeed = counter % 128;
                    if (counter % 2 == 0) {
                        frame.label = 0;
                        if (dispatch(new Object[]{this, frame}, 389836928, -389836927, System.identityHashCode(this)) == suspended) {
                            return suspended;
                        }
                    } else {
                        frame.label = 1;
                        if (dispatch(new Object[]{this, frame}, 389836928, -389836927, System.identityHashCode(this)) == suspended) {
                            return suspended;
                        }
                    }
                    return Unit.INSTANCE;
                }
                // Label 2 means a resume after checkCardStatusSuccess only returns Unit.
                frame.label = 2;
                if (checkCardStatusSuccess(frame) == suspended) {
                    opaqueSeed = (opaqueCounter + 65) % 128;
                    return suspended;
                }
                return Unit.INSTANCE;
            }
            // A null intent leaves referenceId null; otherwise the extra is looked up under a
            // decoded key and may itself be null.
            if (intent != null) {
                float complexToFloat = TypedValue.complexToFloat(0);
                int keyLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 21;
                Object[] keyText = new Object[1];
                decodeBlocks("",
                        keyLength, keyText);
                referenceId = intent.getStringExtra(((String) keyText[0]).intern());
            }
            ConfirmProvisioning confirmation = new ConfirmProvisioning();
            PushProvisioningModels.EventType status = PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_COMPLETE;
            String walletId = Wallet.INSTANCE.getWalletId();
            frame.label = 3;
            // Mask 4 with a null detail is passed to confirm$default. Label 3 makes a resume
            // continue into the analytics step below.
            if (ConfirmProvisioning.confirm$default(confirmation, referenceId, status, null, walletId, frame, 4, null) == suspended) {
                return suspended;
            }
        } else {
            if (label == 1) {
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            }
            if (label == 2) {
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            }
            if (label != 3) {
                // Any label other than 0–3 throws IllegalStateException with a decoded message.
                int errLength = Color.alpha(0) - 62;
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                short errOffset = (short) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 86);
                byte errXor = (byte) (TextUtils.getTrimmedLength("") - 68);
                int errSeed = View.MeasureSpec.makeMeasureSpec(0, 0) - 300419436;
                int errIndex = 1845217267 - (ViewConfiguration.getLongPressTimeout() >> 16);
                Object[] errText = new Object[1];
                decodeTable(errLength, errOffset, errXor, errSeed, errIndex, errText);
                String message = ((String) errText[0]).intern();
                throw new IllegalStateException(message);
            }
            ResultKt.throwOnFailure(result);
        }
        // Only the no-token path reaches here, so the success event is recorded only after a
        // completion confirmation.
        MepAnalyticsReporter reporter = MepAnalyticsReporter.INSTANCE;
        float complexToFloat = TypedValue.complexToFloat(0);
        int eventLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 88;
        short eventOffset = (short) (-10 - Color.alpha(0));
        byte eventXor = (byte) (53 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
        int eventSeed = -300419420 - View.resolveSize(0, 0);
        int eventIndex = ExpandableListView.getPackedPositionChild(0L) + 1845217248;
        Object[] eventText = new Object[1];
        decodeTable(eventLength, eventOffset, eventXor, eventSeed, eventIndex, eventText);
        String eventTag = ((String) eventText[0]).intern();
        int stepLength = (android.os.Process.myPid() >> 22) + 9;
        Object[] stepText = new Object[1];
        decodeBlocks("", stepLength, stepText);
        String stepTag = ((String) stepText[0]).intern();
        // brand starts as "" and is replaced only when card info, brand and name are all present.
        PushProvisioningModels.CardInformation information = Wallet.INSTANCE.getCardInfo();
        if (information != null) {
            opaqueSeed = (opaqueCounter + 53) % 128;
            PushProvisioningModels.CardBrand cardBrand = information.getCardBrand();
            if (cardBrand != null) {
                String brandName = cardBrand.name();
                if (brandName != null) {
                    brand = brandName;
                }
            }
        }
        reporter.trackEvent(eventTag, stepTag, brand);
        return Unit.INSTANCE;
    }

    /**
     * Bridge used by IntentResultContinuation to re-enter handleIntentResult.
     */
    public static final Object access$handleIntentResult(ProvisionHandler handler, boolean tokenFound, boolean needsProvisioning,
            Intent intent, Continuation continuation) {
        int step = opaqueSeed + 17;
        opaqueCounter = step % 128;
        if (step % 2 != 0) {
            handler.handleIntentResult(tokenFound, needsProvisioning, intent, continuation);
            throw null;
        }
        return handler.handleIntentResult(tokenFound, needsProvisioning, intent, continuation);
    }

    // Decodes two chars per round pair through reflectively loaded helpers
    private static void decodeBlocks(String cipherText, int length, Object[] out) {
        try {
            // The input is copied into a new array; a null input would fail at input.length.
            char[] input = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
            CharCursor cursor = new CharCursor();
            char[] output = new char[input.length];
            cursor.index = 0;
            char[] block = new char[2];
            // cursor.index marks the start of the current pair. A reflected helper advances it
            // after each pair is written, and the loop ends once it reaches the input length.
            blocks: while (true) {
                int index = cursor.index;
                if (index >= input.length) {
                    break;
                }
                decodeCounter = (decodeSeed + 29) % 128;
                block[0] = input[index];
                index++;
                // Reads index + 1, so an odd-length input throws ArrayIndexOutOfBoundsException on
                // its last char.
                block[1] = input[index];
                // The round constant starts at 58224 and drops by 40503 after each of the 16
                // rounds, ending at 58224 - 16 × 40503 = -589824.
                int sum = 58224;
                int round = 0;
                Throwable failure;
                while (true) {
                    if (round < 16) {
                        char right = block[1];
                        char left = block[0];
                        // Addition binds tighter than XOR here, so this is (left + sum) ^ ((left
                        // << 4) + key0), where key0 is the low char of cipherKey0 XOR the long
                        // constant.
                        int mixedLeft = left + sum ^ (left << 4) + (char) (int) (cipherKey0 ^ 0xb00c1f31d9a5adfdL);
                        int shiftedLeft = left >>> 5;
                        char rightKey = cipherKey1;
                        Object[] firstArgs;
                        Map cache;
                        Object firstMethod;
                        try {
                            firstArgs = new Object[4];
                            firstArgs[3] = (int) rightKey;
                            firstArgs[2] = shiftedLeft;
                            firstArgs[1] = mixedLeft;
                            firstArgs[0] = (int) right;
                            cache = ByteTable.methodCache;
                            // The helper is looked up by an int key in ByteTable.methodCache and
                            // loaded only on a miss. The same method is then reused for both
                            // halves and every later round.
                            firstMethod = cache.get(-1356538531);
                        } catch (Throwable caught) {
                            failure = caught;
                            break;
                        }
                        Class<Integer> intType = int.class;
                        char newRight;
                        try {
                            if (firstMethod == null) {
                                int classIndex = ViewConfiguration.getScrollDefaultDelay() >> 16;
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                firstMethod = ((Class) ByteTable.loadClass(classIndex,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 49,
                                        (char) (5569 - View.combineMeasuredStates(0, 0))))
                                        .getMethod("", intType, intType, intType, intType);
                                // Storing the method right after loading means later rounds and
                                // calls skip the reflective lookup.
                                cache.put(-1356538531, firstMethod);
                            }
                            // A static method is invoked with args (right, mixedLeft, shiftedLeft,
                            // key1), and the returned Character becomes the new right half.
                            newRight = (Character) ((Method) firstMethod).invoke(null, firstArgs);
                        } catch (Throwable caught) {
                            failure = caught;
                            break;
                        }
                        block[1] = newRight;
                        char leftValue = block[0];
                        // The left half is updated the same way, using the new right half,
                        // cipherKey2 and cipherKey3.
                        int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (cipherKey2 ^ 0xb00c1f31d9a5adfdL);
                        int shiftedRight = newRight >>> 5;
                        char leftKey = cipherKey3;
                        char newLeft;
                        try {
                            Object[] secondArgs = new Object[4];
                            secondArgs[3] = (int) leftKey;
                            secondArgs[2] = shiftedRight;
                            secondArgs[1] = mixedRight;
                            secondArgs[0] = (int) leftValue;
                            Object secondMethod = cache.get(-1356538531);
                            if (secondMethod == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                secondMethod = ((Class) ByteTable.loadClass(1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                        49 - KeyEvent.keyCodeFromString(""),
                                        (char) (5568 - ImageFormat.getBitsPerPixel(0)))).getMethod("", intType, intType, intType, intType);
                                cache.put(-1356538531, secondMethod);
                            }
                            newLeft = (Character) ((Method) secondMethod).invoke(null, secondArgs);
                        } catch (Throwable caught) {
                            failure = caught;
                            break;
                        }
                        block[0] = newLeft;
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // After 16 rounds the pair is written at the cursor position, and the cursor
                    // is advanced by a reflected helper called with the cursor as both arguments.
                    int position = cursor.index;
                    output[position] = block[0];
                    output[position + 1] = block[1];
                    try {
                        Object[] advanceArgs = new Object[2];
                        advanceArgs[1] = cursor;
                        advanceArgs[0] = cursor;
                        Map advanceCache = ByteTable.methodCache;
                        Object advanceMethod = advanceCache.get(1413065212);
                        if (advanceMethod == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            int classIndex = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1;
                            int classOffset = TextUtils.getOffsetBefore("", 0) + 49;
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            advanceMethod = ((Class) ByteTable.loadClass(classIndex, classOffset,
                                    (char) (5570 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))))
                                    .getMethod("", Object.class, Object.class);
                            advanceCache.put(1413065212, advanceMethod);
                        }
                        ((Method) advanceMethod).invoke(null, advanceArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break;
                    }
                    decodeSeed = (decodeCounter + 81) % 128;
                    continue blocks;
                }
                // Reflection wraps helper exceptions, so the cause is rethrown when present so
                // callers see the helper's own exception.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Builds the string from the first length chars of output; a length above
            // output.length throws StringIndexOutOfBoundsException.
            out[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through rethrow$ unchanged, so the method
            // needs no throws clause.
            throw rethrow$(thrown);
        }
    }

    // Rebuilds a string from the encoded tables, one char at a time
    private static void decodeTable(int lengthKey, short charOffset, byte charXor, int seedKey, int indexKey, Object[] out) {
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int tableKey = lengthMask;
            Throwable failure;
            decode: {
                Object[] lengthArgs;
                Map cache;
                Object method;
                try {
                    lengthArgs = new Object[2];
                    lengthArgs[1] = tableKey;
                    lengthArgs[0] = lengthKey;
                    cache = ByteTable.methodCache;
                    method = cache.get(1623483640);
                } catch (Throwable caught) {
                    failure = caught;
                    break decode;
                }
                Class<Integer> intType = int.class;
                int length;
                try {
                    if (method == null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class) ByteTable.loadClass((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1,
                                49 - View.MeasureSpec.getSize(0),
                                (char) ((ViewConfiguration.getTouchSlop() >> 8) + 5569))).getMethod("", intType, intType);
                        cache.put(1623483640, method);
                    }
                    // The length helper combines lengthKey with lengthMask; a result of -1
                    // switches to reading the length from a table.
                    length = (Integer) ((Method) method).invoke(null, lengthArgs);
                } catch (Throwable caught) {
                    failure = caught;
                    break decode;
                }
                int fromTable;
                // fromTable is 1 in the table case and 0 otherwise, and is later added to the
                // start index.
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int step = decodeSeed + 97;
                        decodeCounter = step % 128;
                        int size;
                        byte[] decodedBytes;
                        if (step % 2 != 0) {
                            size = bytes.length;
                            decodedBytes = new byte[size];
                        } else {
                            size = bytes.length;
                            decodedBytes = new byte[size];
                        }
                        // Each byte is passed through a reflected helper into a new array. Only
                        // the null check on that array is used afterwards; the length itself comes
                        // from encodedBytes.
                        for (int index = 0; index < size; index++) {
                            byte value = bytes[index];
                            byte byteValue;
                            try {
                                Object[] byteArgs = {(int) value};
                                Map byteCache = ByteTable.methodCache;
                                Object byteMethod = byteCache.get(880679239);
                                if (byteMethod == null) {
                                    int classIndex = -1 - TextUtils.indexOf("", '0');
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    byteMethod = ((Class) ByteTable.loadClass(classIndex,
                                            50 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                            (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 5569)))
                                            .getMethod("", intType);
                                    byteCache.put(880679239, byteMethod);
                                }
                                byteValue = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                            } catch (Throwable caught) {
                                failure = caught;
                                break decode;
                            }
                            decodedBytes[index] = byteValue;
                        }
                        bytes = decodedBytes;
                    }
                    if (bytes != null) {
                        byte[] table = encodedBytes;
                        int indexBase = indexMask;
                        int tableIndex;
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = indexBase;
                            indexArgs[0] = indexKey;
                            Map indexCache = ByteTable.methodCache;
                            Object indexMethod = indexCache.get(1623483640);
                            if (indexMethod == null) {
                                indexMethod = ((Class) ByteTable.loadClass(ViewConfiguration.getTouchSlop() >> 8,
                                        49 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                        (char) ((android.os.Process.myTid() >> 22) + 5569))).getMethod("", intType, intType);
                                indexCache.put(1623483640, indexMethod);
                            }
                            tableIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                        } catch (Throwable caught) {
                            failure = caught;
                            break decode;
                        }
                        // The table entry and lengthMask are each reduced by the same XOR constant
                        // before adding. The sum is cast to byte, and to short in the other
                        // branch, so it wraps within that type.
                        length = (byte) ((byte) (int) (table[tableIndex] ^ 0x6d7ba5491139654dL)
                                + (int) (lengthMask ^ 0x6d7ba5491139654dL));
                    } else {
                        length = (short) ((short) (int) (encodedShorts[indexKey + (int) (indexMask ^ 0x6d7ba5491139654dL)] ^ 0x6d7ba5491139654dL)
                                + (int) (lengthMask ^ 0x6d7ba5491139654dL));
                    }
                }
                // A length of 0 or less produces an empty string without reading any table.
                if (length > 0) {
                    // Start index: indexKey + length - 2, shifted by the reduced indexMask, plus 1
                    // if the length came from a table.
                    state.index = indexKey + length - 2 + (int) (indexMask ^ 0x6d7ba5491139654dL) + fromTable;
                    int seedBase = charSeed;
                    Object appended;
                    try {
                        Object[] charArgs = new Object[4];
                        charArgs[3] = builder;
                        charArgs[2] = seedBase;
                        charArgs[1] = seedKey;
                        charArgs[0] = state;
                        Map charCache = ByteTable.methodCache;
                        Object charMethod = charCache.get(306792026);
                        if (charMethod == null) {
                            charMethod = ((Class) ByteTable.loadClass(View.getDefaultSize(0, 0), View.getDefaultSize(0, 0) + 49,
                                    (char) (5569 - View.MeasureSpec.getSize(0))))
                                    .getMethod("", Object.class, intType, intType, Object.class);
                            charCache.put(306792026, charMethod);
                        }
                        // This helper gets the state, the seed key, charSeed and the builder. It
                        // must set state.current and return the builder, because its result is
                        // cast to StringBuilder for the append below.
                        appended = ((Method) charMethod).invoke(null, charArgs);
                    } catch (Throwable caught) {
                        failure = caught;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    // previous must hold the first char, since each later char is computed as an
                    // offset from it.
                    state.previous = state.current;
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        decodeSeed = (decodeCounter + 25) % 128;
                        int size = bytes.length;
                        byte[] decodedBytes = new byte[size];
                        for (int index = 0; index < size; index++) {
                            decodedBytes[index] = (byte) (int) (bytes[index] ^ 0x6d7ba5491139654dL);
                        }
                        bytes = decodedBytes;
                    }
                    // The byte table is used when encodedBytes is not null; otherwise
                    // encodedShorts supplies the entries.
                    int position;
                    int useBytes;
                    if (bytes != null) {
                        position = 1;
                        useBytes = 1;
                    } else {
                        position = 1;
                        useBytes = 0;
                    }
                    // The first char is already written, so the loop starts at position 1 and adds
                    // length - 1 more chars, moving state.index down by one each time.
                    while (true) {
                        state.position = position;
                        if (state.position >= length) {
                            break;
                        }
                        if (useBytes != 0) {
                            byte value = (byte) (int) (encodedBytes[state.index--] ^ 0x6d7ba5491139654dL);
                            // The byte or short sum wraps before the XOR, and the char cast wraps
                            // the addition to 16 bits.
                            state.current = (char) (state.previous + ((byte) (value + charOffset) ^ charXor));
                        } else {
                            short value = (short) (int) (encodedShorts[state.index--] ^ 0x6d7ba5491139654dL);
                            state.current = (char) (state.previous + ((short) (value + charOffset) ^ charXor));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        position = state.position + 1;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            // Unwraps reflection failures to their cause before rethrowing, as decodeBlocks does.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Launches ProvisionHandler$onActivityResult$1 with the request code, both skip flags and the
     * intent, then returns. Its error handler receives both the listener and the provisioning
     * interface.
     */
    @Override
    public void onActivityResult(int requestCode, @Nullable Intent intent, boolean isMasterSkip, boolean isVcehSkip) {
        CoroutineLauncher.launch(scope, new ProvisioningErrorHandler(null, listener, provisioningInterface, 1, null), null,
                new ProvisionHandler$onActivityResult$1(requestCode, this, isMasterSkip, isVcehSkip, intent, null), 2, null);
        opaqueCounter = (opaqueSeed + 37) % 128;
    }

    /**
     * Launches ProvisionHandler$onMastercardProvisionFailure$1 with the error type and network
     * error in scope and returns; failures inside go to an error handler holding the listener.
     */
    @Override
    public void onMastercardProvisionFailure(@NotNull VPErrorType errorType, @Nullable NetworkError networkError) {
        CoroutineLauncher.launch(scope, new ProvisioningErrorHandler(null, listener, null, 5, null), null,
                new ProvisionHandler$onMastercardProvisionFailure$1(errorType, networkError, this, null), 2, null);
        int step = opaqueCounter + 53;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Logs, then reads the supported-provision request payload from Wallet.INSTANCE. If the
     * payload is null it returns without launching anything. Otherwise it logs again and launches
     * a block that routes a CardActionHandler for that request through handle. The two parity
     * branches differ only in how the log length is computed.
     */
    @Override
    public void onSpinnerResumeCalled(@NotNull ModalListener modalListener) {
        int step = opaqueCounter + 91;
        opaqueSeed = step % 128;
        VPSupportedWalletRequest request;
        if (step % 2 == 0) {
            Logger logger = Logger.INSTANCE;
            int logLength = 73 / (ViewConfiguration.getTouchSlop() >> 79);
            Object[] logText = new Object[1];
            decodeBlocks("",
                    logLength, logText);
            logger.log(((String) logText[0]).intern());
            request = Wallet.INSTANCE.getSupportedProvisionRequestPayload();
            if (request == null) {
                opaqueSeed = (opaqueCounter + 63) % 128;
                return;
            }
        } else {
            Logger logger = Logger.INSTANCE;
            int logLength = (ViewConfiguration.getTouchSlop() >> 8) + 62;
            Object[] logText = new Object[1];
            decodeBlocks("",
                    logLength, logText);
            logger.log(((String) logText[0]).intern());
            request = Wallet.INSTANCE.getSupportedProvisionRequestPayload();
            if (request == null) {
                opaqueSeed = (opaqueCounter + 63) % 128;
                return;
            }
        }
        Logger logger = Logger.INSTANCE;
        int logLength = (android.os.Process.myTid() >> 22) + 88;
        Object[] logText = new Object[1];
        decodeBlocks("",
                logLength, logText);
        logger.log(((String) logText[0]).intern());
        // Suspend block that turns the captured request and modal listener into a
        // CardActionHandler and routes it through handle on the same handler.
        final class SpinnerResumeLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            private static int opaqueCounter;
            private static int opaqueSeed = 1;
            private int label;
            private ProvisionHandler handler;
            private VPSupportedWalletRequest request;
            private ModalListener modalListener;

            public SpinnerResumeLambda(ProvisionHandler handler, VPSupportedWalletRequest request, ModalListener modalListener,
                    Continuation<? super SpinnerResumeLambda> completion) {
                super(2, (Continuation) completion);
                this.handler = handler;
                this.request = request;
                this.modalListener = modalListener;
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                // Copies the request and modal listener into a new instance for the given
                // completion.
                SpinnerResumeLambda lambda = new SpinnerResumeLambda(handler, this.request, this.modalListener, (Continuation) completion);
                int step = opaqueSeed + 93;
                opaqueCounter = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                return (Continuation) lambda;
            }

            @Nullable
            public final Object invokeScoped(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
                int step = opaqueCounter + 57;
                opaqueSeed = step % 128;
                int parity = step % 2;
                SpinnerResumeLambda lambda = (SpinnerResumeLambda) (Continuation) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                if (parity == 0) {
                    lambda.invokeSuspend(unit);
                    throw null;
                }
                return lambda.invokeSuspend(unit);
            }

            @Override
            public Object invoke(Object scope, Object completion) {
                opaqueSeed = (opaqueCounter + 57) % 128;
                Object result = invokeScoped((CoroutineScope) scope, (Continuation) completion);
                int step = opaqueSeed + 45;
                opaqueCounter = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                return result;
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // handle launches its own coroutine, so this block finishes as soon as that launch
                // returns.
                handler.handle(new CardActionHandler(this.request, new ProvisionHandler$onSpinnerResumeCalled$1$1(this.modalListener)));
                Unit unit = Unit.INSTANCE;
                opaqueCounter = (opaqueSeed + 103) % 128;
                return unit;
            }
        }
        // The request was checked for null above, so the block always gets a non-null payload.
        CoroutineLauncher.launch(scope, new ProvisioningErrorHandler(null, listener, null, 5, null), null,
                new SpinnerResumeLambda(this, request, modalListener, null), 2, null);
    }

    /**
     * Logs a decoded line, then launches ProvisionHandler$onSpinnerScreenFailure$1 with the error
     * type and network error, returning without waiting.
     */
    @Override
    public void onSpinnerScreenFailure(@NotNull VPErrorType errorType, @Nullable NetworkError networkError) {
        Logger logger = Logger.INSTANCE;
        int logLength = (android.os.Process.myTid() >> 22) + 63;
        Object[] logText = new Object[1];
        decodeBlocks("",
                logLength, logText);
        logger.log(((String) logText[0]).intern());
        CoroutineLauncher.launch(scope, new ProvisioningErrorHandler(null, listener, null, 5, null), null,
                new ProvisionHandler$onSpinnerScreenFailure$1(errorType, networkError, this, null), 2, null);
        int step = opaqueCounter + 67;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Launches ProvisionHandler$onVCEHCardProvisionFailure$1 in scope with the error details;
     * errors inside go to a handler holding the listener.
     */
    @Override
    public void onVCEHCardProvisionFailure(@NotNull VPErrorType errorType, @Nullable NetworkError networkError) {
        CoroutineLauncher.launch(scope, new ProvisioningErrorHandler(null, listener, null, 5, null), null,
                new ProvisionHandler$onVCEHCardProvisionFailure$1(errorType, networkError, this, null), 2, null);
        opaqueCounter = (opaqueSeed + 7) % 128;
    }

    /**
     * Launches ProvisionHandler$onVCEHCardProvisionSuccess$1 with isMasterSkip and returns at
     * once.
     */
    @Override
    public void onVCEHCardProvisionSuccess(boolean isMasterSkip) {
        CoroutineLauncher.launch(scope, new ProvisioningErrorHandler(null, listener, null, 5, null), null,
                new ProvisionHandler$onVCEHCardProvisionSuccess$1(isMasterSkip, this, null), 2, null);
        int step = opaqueCounter + 11;
        opaqueSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Throws the given Throwable as is. The unchecked cast to T lets checked exceptions escape
     * methods that do not declare them. It never returns; the RuntimeException return type only
     * lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Frame for notifyUnknownFailure: result carries the value it resumes with, L$0 the saved
     * handler and label the step to resume at.
     */
    private static final class UnknownFailureContinuation extends ContinuationImpl {
        Object result;
        Object L$0;
        int label;
        private final ProvisionHandler handler;

        UnknownFailureContinuation(ProvisionHandler handler, Continuation continuation) {
            super(continuation);
            this.handler = handler;
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            // Bit 31 tells notifyUnknownFailure this is its own frame resuming, not a new call.
            label |= 0x80000000;
            return ProvisionHandler.access$notifyUnknownFailure(handler, this);
        }
    }

    /**
     * Frame for provisionDevice: L$0 holds deviceInfo across the token lookup.
     */
    private static final class ProvisionDeviceContinuation extends ContinuationImpl {
        Object L$0;
        Object result;
        int label;
        private final ProvisionHandler handler;

        ProvisionDeviceContinuation(ProvisionHandler handler, Continuation continuation) {
            super(continuation);
            this.handler = handler;
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            label |= 0x80000000;
            return ProvisionHandler.access$provisionDevice(handler, this);
        }
    }

    /**
     * Frame for verifyProvisioning: Z$0 keeps the accepted flag and L$0 the handler across the
     * token lookup and the confirmation.
     */
    private static final class VerifyProvisioningContinuation extends ContinuationImpl {
        boolean Z$0;
        Object result;
        Object L$0;
        int label;
        private final ProvisionHandler handler;

        VerifyProvisioningContinuation(ProvisionHandler handler, Continuation continuation) {
            super(continuation);
            this.handler = handler;
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            label |= 0x80000000;
            // Re-enters verifyProvisioning through dispatch target 0. The Boolean.FALSE is
            // overwritten from Z$0 when resuming at label 1 and is not read on the other labels a
            // resume can reach.
            return ProvisionHandler.dispatch(new Object[]{handler, Boolean.FALSE, this}, 1169319315, -1169319315,
                    (int) System.currentTimeMillis());
        }
    }

    /**
     * Frame for handleIntentResult; it saves no locals because every resumed label either returns
     * or runs the analytics step.
     */
    private static final class IntentResultContinuation extends ContinuationImpl {
        int label;
        Object result;
        private final ProvisionHandler handler;

        IntentResultContinuation(ProvisionHandler handler, Continuation continuation) {
            super(continuation);
            this.handler = handler;
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            label |= 0x80000000;
            // The placeholder flags and null intent are not read on resume, since labels 1, 2 and
            // 3 never consult them.
            return ProvisionHandler.access$handleIntentResult(handler, false, false, null, this);
        }
    }
}
