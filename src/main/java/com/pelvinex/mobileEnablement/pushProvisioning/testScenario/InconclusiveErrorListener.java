/*
 * Wraps a provisioning listener and swaps the wallet and card-provisioning callbacks for canned
 * results before passing them on. Both supported-wallet callbacks end in reportSupportedWallets,
 * which hands the wrapped listener a one-wallet success whose single token is ReadyToProvision.
 * Both card-provisioning callbacks log a replacement line and call sendProvisionRequest, which
 * replays a fixed 200 result through ResultDelayTask twelve times and then reports a
 * WalletProvisioningInconclusive failure through dispatchInconclusiveFailure. Names, labels and
 * the log tag come from decodeIndexed and decodeGrid, which read the static tables and keys; all
 * counters are static and shared by every instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPError;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface;
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.ShortCipherState;
import com.pelvinex.mobileEnablement.pushProvisioning.util.GridCipherState;
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder;
import com.pelvinex.mobileEnablement.pushProvisioning.logging.TokenSelector;
import com.pelvinex.mobileEnablement.pushProvisioning.auth.ResultDelayTask;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;


/**
 * Listener wrapper that replaces wallet and provisioning callbacks with canned results.
 */
public final class InconclusiveErrorListener extends DelegatingListener {
    /**
     * Decode counters stepped modulo 128 by decodeIndexed and decodeGrid; flowCounter and flowSeed
     * are stepped the same way by the callbacks, and all are static, so every instance shares
     * them.
     */
    private static int decodeCounter;
    private static int decodeSeed = 1;
    /**
     * stepKey, offsetKey and lengthKey are passed to the helpers in decodeIndexed and, xored with
     * the same 64-bit literal, offset the table position and the length read from a table.
     */
    private static int stepKey = 1525934646;
    private static int offsetKey = 1520843975;
    private static int lengthKey = 288974157;
    private static int flowCounter;
    /**
     * The two tables decodeIndexed reads: encodedBytes whenever it is non-null, otherwise
     * encodedShorts.
     */
    private static short[] encodedShorts;
    private static int flowSeed = 1;
    private static byte[] encodedBytes = {};
    /**
     * encodedChars is the grid decodeGrid substitutes through, after each char has passed a
     * helper; gridKey goes through the same helper to give the grid width.
     */
    private static char[] encodedChars = {};
    private static char gridKey = '\u3c14';
    @NotNull
    private final String logTag;

    /**
     * args[0] has to be an InconclusiveErrorListener and args[1] a VisaPushProvisioningInterface,
     * or the casts throw ClassCastException; the failure goes to the wrapped listener and the
     * method returns null.
     */
    public static Object dispatchInconclusiveFailure(Object[] args, int key, int negatedKey, int identityHash) {
        DelegatingListener wrapper = (InconclusiveErrorListener) args[0];
        VisaPushProvisioningInterface visaPushProvisioningInterface = (VisaPushProvisioningInterface) args[1];
        VPErrorType type;
        // The VPError is built from the WalletProvisioningInconclusive type's own code and
        // description, with an empty detail and a null last argument.
        wrapper.getListener().cardProvisioningFailure(visaPushProvisioningInterface,
                new VPError(type = VPErrorType.WalletProvisioningInconclusive, type.getCode(), type.getDescription(),
                "", null));
        flowSeed = (flowCounter + 61) % 128;
        return null;
    }

    /**
     * Builds a supported-wallet response with exactly one wallet holding exactly one token and
     * hands it to the wrapped listener as a success, whatever the original callback was.
     */
    private final void reportSupportedWallets(VisaPushProvisioningInterface visaPushProvisioningInterface, VPDeviceType vPDeviceType) {
        VPDeviceType detailType = vPDeviceType;
        ArrayList<VPSupportedWallet> wallets = new ArrayList<>();
        VPSupportedWalletCode walletCode = getWalletCode();
        String walletName = walletNameFor(getWalletCode());
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The sign of the process CPU time, -1, 0 or 1, is added to 7 to give the label length,
        // which decodeGrid uses as the size of its result.
        int labelLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 7;
        byte labelShift = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 111);
        Object[] labelDecoded = new Object[1];
        // decodeGrid writes into the one-slot array, so the cast on the next line reads index 0
        // after the call returns.
        decodeGrid("", labelLength, labelShift, labelDecoded);
        String labelText = ((String) labelDecoded[0]).intern();
        // The detail text goes through decodeIndexed with length, delta, mask, seed and offset
        // built from platform calls with fixed arguments.
        int detailLength = View.MeasureSpec.getMode(0) + 12;
        short detailDelta = (short) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        byte detailMask = (byte) (ViewConfiguration.getTapTimeout() >> 16);
        int detailSeed = -1271566095 - Color.alpha(0);
        int detailOffset = -1268734257 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        Object[] detailDecoded = new Object[1];
        decodeIndexed(detailLength, detailDelta, detailMask, detailSeed, detailOffset, detailDecoded);
        String detailText = ((String) detailDecoded[0]).intern();
        // deviceKnown is 1 only for PairedDevice and CurrentDevice; for any other type, such as
        // Web from deviceTypeFor, detailType is cleared so the token gets no VPDeviceDetail.
        int deviceKnown = vPDeviceType == VPDeviceType.PairedDevice || vPDeviceType == VPDeviceType.CurrentDevice ? 1 : 0;
        VPDeviceDetail noDetail = null;
        if ((deviceKnown ^ 1) != 1) {
            flowSeed = (flowCounter + 1) % 128;
        } else {
            flowCounter = (flowSeed + 125) % 128;
            detailType = null;
        }
        // With detailType still non-null a fresh VPDeviceDetail is attached; noDetail is null, so
        // a cleared type gives a null detail.
        VPDeviceDetail deviceDetail = detailType != null ? new VPDeviceDetail() : noDetail;
        VPTokenStatus tokenStatus = VPTokenStatus.ReadyToProvision;
        VPProvisionStatus provisionStatus = VPProvisionStatus.ReadyToProvision;
        // The token keeps the passed device type and is marked ReadyToProvision for both token and
        // provision status, which is what the wrapped listener sees regardless of the real state.
        List tokens = kotlin.collections.CollectionsKt.listOf(new VPToken(vPDeviceType, deviceDetail, tokenStatus, provisionStatus, null));
        wallets.add(new VPSupportedWallet(walletCode, walletName, labelText, detailText, tokens));
        VPSupportedWalletResponse response = new VPSupportedWalletResponse(wallets);
        // The wrapped listener receives this canned response as a success.
        getListener().supportedWalletSuccess(visaPushProvisioningInterface, response);
    }

    /**
     * Maps the wallet code to a decoded display name: two codes use decodeGrid, VCEH uses
     * decodeIndexed, MCTC throws NotImplementedError and any other value
     * NoWhenBranchMatchedException, so reportSupportedWallets cannot finish for those.
     */
    private final String walletNameFor(VPSupportedWalletCode vPSupportedWalletCode) {
        flowSeed = (flowCounter + 61) % 128;
        switch (vPSupportedWalletCode) {
            case GooglePayPushProvision:
                {
                    int length = Gravity.getAbsoluteGravity(0, 0) + 6;
                    byte shift = (byte) (73 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                    Object[] decoded = new Object[1];
                    decodeGrid("", length, shift, decoded);
                    String name = ((String) decoded[0]).intern();
                    flowCounter = (flowSeed + 105) % 128;
                    return name;
                }
            case SamsungPayPushProvision:
                {
                    int length = TextUtils.indexOf("", "", 0) + 7;
                    byte shift = (byte) (28 - View.MeasureSpec.getMode(0));
                    Object[] decoded = new Object[1];
                    decodeGrid("", length, shift, decoded);
                    return ((String) decoded[0]).intern();
                }
            case VCEHPushProvision:
                {
                    int length = Color.argb(0, 0, 0, 0) + 12;
                    short delta = (short) (ViewConfiguration.getTapTimeout() >> 16);
                    byte mask = (byte) Color.red(0);
                    int seed = -1271566136 + (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    int offset = -1268734219 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    Object[] decoded = new Object[1];
                    decodeIndexed(length, delta, mask, seed, offset, decoded);
                    return ((String) decoded[0]).intern();
                }
            case MCTCPushProvision:
                throw new NotImplementedError();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Packs this and the interface into the Object[] form dispatchInconclusiveFailure expects, at
     * indexes 0 and 1.
     */
    private final void reportInconclusiveFailure(VisaPushProvisioningInterface visaPushProvisioningInterface) {
        dispatchInconclusiveFailure(new Object[]{this, visaPushProvisioningInterface}, 1532426513, -1532426513, System.identityHashCode(this));
    }

    /**
     * The wallet code also picks which decoded string becomes logTag; the default branch covers
     * every code not named, MCTC included.
     */
    public InconclusiveErrorListener(@NotNull VisaPushProvisioningListener visaPushProvisioningListener, @NotNull VPSupportedWalletCode vPSupportedWalletCode) {
        super(visaPushProvisioningListener, vPSupportedWalletCode);
        String str;
        switch (vPSupportedWalletCode) {
            case GooglePayPushProvision:
                {
                    int length = 45 - TextUtils.indexOf("", "");
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    short delta = (short) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    byte mask = (byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
                    int seed = -1271566119 - (KeyEvent.getMaxKeyCode() >> 16);
                    int offset = -1268734346 - TextUtils.indexOf("", "", 0);
                    Object[] decoded = new Object[1];
                    decodeIndexed(length, delta, mask, seed, offset, decoded);
                    str = ((String) decoded[0]).intern();
                    break;
                }
            case SamsungPayPushProvision:
                {
                    int length = Color.red(0) + 46;
                    short delta = (short) View.getDefaultSize(0, 0);
                    byte mask = (byte) View.MeasureSpec.getMode(0);
                    int seed = -1271566119 - KeyEvent.keyCodeFromString("");
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1268734303;
                    Object[] decoded = new Object[1];
                    decodeIndexed(length, delta, mask, seed, offset, decoded);
                    str = ((String) decoded[0]).intern();
                    break;
                }
            case VCEHPushProvision:
                {
                    int length = (byte) KeyEvent.getModifierMetaStateMask() + 43;
                    byte shift = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 79);
                    Object[] decoded = new Object[1];
                    decodeGrid("",
                            length, shift, decoded);
                    str = ((String) decoded[0]).intern();
                    break;
                }
            default:
                {
                    int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 49;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    byte shift = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 7);
                    Object[] decoded = new Object[1];
                    decodeGrid("",
                            length, shift, decoded);
                    str = ((String) decoded[0]).intern();
                    break;
                }
        }
        // logTag is final, so this single assignment after the switch fixes it for the instance's
        // lifetime.
        logTag = str;
    }

    /**
     * Runs a series of delayed canned network results, then reports an inconclusive provisioning result.
     */
    private final void sendProvisionRequest(VisaPushProvisioningInterface visaPushProvisioningInterface) {
        // Builds a canned 200 response from one decoded header pair and a ProvisionResponse body,
        // replays it through ResultDelayTask twelve times, then reports an inconclusive failure.
        Headers.Companion companion = Headers.Companion;
        int nameLength = KeyEvent.getDeadChar(0, 0) + 9;
        short nameDelta = (short) (-1 - TextUtils.indexOf("", '0', 0, 0));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        byte nameMask = (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
        int nameSeed = KeyEvent.normalizeMetaState(0) - 1271566135;
        int nameOffset = -1268734245 + TextUtils.indexOf("", '0', 0);
        // Headers.of takes alternating names and values, so the array holds exactly one name at
        // index 0 and its value at index 1.
        String[] headerPair = new String[2];
        Object[] nameDecoded = new Object[1];
        decodeIndexed(nameLength, nameDelta, nameMask, nameSeed, nameOffset, nameDecoded);
        headerPair[0] = ((String) nameDecoded[0]).intern();
        int valueLength = 11 - Color.alpha(0);
        byte valueShift = (byte) (59 - Color.red(0));
        Object[] valueDecoded = new Object[1];
        decodeGrid("", valueLength, valueShift, valueDecoded);
        headerPair[1] = ((String) valueDecoded[0]).intern();
        // The headers are built before the body so both can feed the single NetworkResult.Success
        // below.
        Headers headers = companion.of(headerPair);
        long elapsedRealtimeAgain = SystemClock.elapsedRealtime();
        // The sign of elapsed realtime, -1, 0 or 1, is subtracted from 4, so the body value length
        // is 5, 4 or 3 accordingly.
        int bodyValueLength = 4 - (elapsedRealtimeAgain < 0L ? -1 : elapsedRealtimeAgain == 0L ? 0 : 1);
        byte bodyValueShift = (byte) (78 - (ViewConfiguration.getTapTimeout() >> 16));
        Object[] bodyValueDecoded = new Object[1];
        decodeGrid("", bodyValueLength, bodyValueShift, bodyValueDecoded);
        String bodyValue = ((String) bodyValueDecoded[0]).intern();
        float pointLength = PointF.length(0.0F, 0.0F);
        int bodyDetailLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 7;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        byte bodyDetailShift = (byte) (88 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        Object[] bodyDetailDecoded = new Object[1];
        decodeGrid("", bodyDetailLength, bodyDetailShift, bodyDetailDecoded);
        String bodyDetail = ((String) bodyDetailDecoded[0]).intern();
        // Both body fields are decoded strings whose lengths come from the sign terms above.
        PushProvisioningModels.ProvisionResponse body = new PushProvisioningModels.ProvisionResponse(bodyValue, bodyDetail);
        // The result carries status 200, the decoded headers and the body; the same object is
        // passed to every ResultDelayTask pass.
        NetworkResult.Success success = new NetworkResult.Success<>(200, headers, body);
        flowCounter = (flowSeed + 101) % 128;
        // attempt runs from 1 to 12, so there are twelve passes; each runBlocking call blocks the
        // calling thread until its task completes.
        for (int attempt = 1; attempt < 13; attempt++) {
            try {
                // ResultDelayTask gets the same Success object and a null second argument on every
                // pass.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ResultDelayTask(success, null));
            } catch (InterruptedException interrupted) {
                // An interrupt during a pass is wrapped in IllegalStateException, so the
                // inconclusive failure below is not reported.
                throw new IllegalStateException(interrupted);
            }
        }
        // Reached after the twelfth pass; the wrapped listener gets
        // WalletProvisioningInconclusive, not the canned success.
        reportInconclusiveFailure(visaPushProvisioningInterface);
        int next = flowCounter + 59;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Gives the wallet name used in log lines; every named branch uses decodeIndexed, and MCTC and
     * unknown codes throw as in walletNameFor.
     */
    private final String walletLogNameFor(VPSupportedWalletCode vPSupportedWalletCode) {
        flowSeed = (flowCounter + 17) % 128;
        switch (vPSupportedWalletCode) {
            case GooglePayPushProvision:
                {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 9;
                    short delta = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
                    byte mask = (byte) KeyEvent.normalizeMetaState(0);
                    int seed = -1271566132 - Color.green(0);
                    int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 1268734238;
                    Object[] decoded = new Object[1];
                    decodeIndexed(length, delta, mask, seed, offset, decoded);
                    return ((String) decoded[0]).intern();
                }
            case SamsungPayPushProvision:
                {
                    int length = Color.blue(0) + 11;
                    short delta = (short) (ViewConfiguration.getFadingEdgeLength() >> 16);
                    byte mask = (byte) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    int seed = -1271566120 - View.resolveSizeAndState(0, 0, 0);
                    int offset = -1268734229 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                    Object[] decoded = new Object[1];
                    decodeIndexed(length, delta, mask, seed, offset, decoded);
                    return ((String) decoded[0]).intern();
                }
            // VCEH uses decodeIndexed with its own seed and offset, like the other named codes in
            // this method.
            case VCEHPushProvision:
                {
                    int length = 12 - View.combineMeasuredStates(0, 0);
                    short delta = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
                    float maxVolume = AudioTrack.getMaxVolume();
                    byte mask = (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                    int seed = -1271566137 - TextUtils.lastIndexOf("", '0', 0);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1268734220;
                    Object[] decoded = new Object[1];
                    decodeIndexed(length, delta, mask, seed, offset, decoded);
                    String name = ((String) decoded[0]).intern();
                    int next = flowCounter + 15;
                    flowSeed = next % 128;
                    if (next % 2 == 0) {
                        int unreachable = 7 / 0;
                    }
                    return name;
                }
            case MCTCPushProvision:
                throw new NotImplementedError();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Picks the device type for the canned token: VCEH gives Web, and every other code, the
     * default included, gives CurrentDevice.
     */
    private final VPDeviceType deviceTypeFor(VPSupportedWalletCode vPSupportedWalletCode) {
        switch (vPSupportedWalletCode) {
            case GooglePayPushProvision:
                {
                    VPDeviceType vPDeviceType = VPDeviceType.CurrentDevice;
                    int next = flowSeed + 41;
                    flowCounter = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    return vPDeviceType;
                }
            case SamsungPayPushProvision:
                return VPDeviceType.CurrentDevice;
            case VCEHPushProvision:
                {
                    VPDeviceType vPDeviceType2 = VPDeviceType.Web;
                    int next = flowCounter + 73;
                    flowSeed = next % 128;
                    if (next % 2 == 0) {
                        throw null;
                    }
                    return vPDeviceType2;
                }
            default:
                return VPDeviceType.CurrentDevice;
        }
    }

    /**
     * Decodes an obfuscated string from the short or byte table.
     */
    private static void decodeIndexed(int encodedLength, short delta, byte mask, int seed, int offset, Object[] out) {
        // Produces one string in out[0]: a helper yields the length, a start position in the table
        // is derived, and each char after the first is the previous char plus a masked, shifted
        // table entry, read backwards. Any throwable from a helper is unwrapped to its cause and
        // rethrown unchecked.
        try {
            ShortCipherState state = new ShortCipherState();
            StringBuilder builder = new StringBuilder();
            int lengthSeed = lengthKey;
            Throwable failure;
            decode: {
                Object[] lengthArgs;
                Map cache;
                Object lengthMethod;
                try {
                    lengthArgs = new Object[2];
                    lengthArgs[1] = lengthSeed;
                    lengthArgs[0] = encodedLength;
                    cache = ByteTable.methodCache;
                    // Each helper call passes its arguments as an Object[] in parameter order; int
                    // values are boxed and unboxed by Method.invoke.
                    lengthMethod = cache.get(1623483640);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                Class<Integer> intType = int.class;
                int length;
                try {
                    // The helper is looked up on first use and cached under a fixed key; the
                    // offset lookup below uses the same key, so whichever call runs first stores
                    // the method for both.
                    if (lengthMethod == null) {
                        lengthMethod = ((Class) ByteTable.loadDecoderClass(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0) + 49,
                                (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 5569))).getMethod("", intType, intType);
                        cache.put(1623483640, lengthMethod);
                    }
                    // The length helper takes encodedLength and lengthKey as two ints and returns
                    // a boxed Integer.
                    length = (Integer) ((Method) lengthMethod).invoke(null, lengthArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                int fromTable;
                // A helper result of -1 means the length has to be read from a table; fromTable
                // records that choice for the start adjustment later.
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    // Each byte of encodedBytes passes through a helper into a new array; a null
                    // encodedBytes skips this and sends the length read to encodedShorts.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int next = decodeSeed + 79;
                        decodeCounter = next % 128;
                        int byteCount;
                        byte[] copy;
                        if (next % 2 != 0) {
                            byteCount = bytes.length;
                            copy = new byte[byteCount];
                        } else {
                            byteCount = bytes.length;
                            copy = new byte[byteCount];
                        }
                        for (int index = 0; index < byteCount; index++) {
                            byte value = bytes[index];
                            byte converted;
                            try {
                                Object[] byteArgs = {(int) value};
                                Map byteCache = ByteTable.methodCache;
                                Object byteMethod = byteCache.get(880679239);
                                if (byteMethod == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int classIndex = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1;
                                    int classLength = 49 - Color.blue(0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    byteMethod = ((Class) ByteTable.loadDecoderClass(classIndex, classLength,
                                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 5568)))
                                            .getMethod("", intType);
                                    byteCache.put(880679239, byteMethod);
                                }
                                // Each converted byte comes back boxed as Byte; a helper failure
                                // aborts the whole decode through break decode.
                                converted = (Byte) ((Method) byteMethod).invoke(null, byteArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            copy[index] = converted;
                        }
                        bytes = copy;
                    }
                    if (bytes != null) {
                        byte[] table = encodedBytes;
                        int indexSeed = offsetKey;
                        int tableIndex;
                        try {
                            Object[] indexArgs = new Object[2];
                            indexArgs[1] = indexSeed;
                            indexArgs[0] = offset;
                            Map indexCache = ByteTable.methodCache;
                            Object indexMethod = indexCache.get(1623483640);
                            if (indexMethod == null) {
                                indexMethod = ((Class) ByteTable.loadDecoderClass(TextUtils.lastIndexOf("", '0') + 1,
                                        ExpandableListView.getPackedPositionGroup(0L) + 49,
                                        (char) (5569 - TextUtils.indexOf("", "")))).getMethod("", intType, intType);
                                indexCache.put(1623483640, indexMethod);
                            }
                            // The offset helper maps offset and offsetKey to the position in
                            // encodedBytes whose entry gives the length.
                            tableIndex = (Integer) ((Method) indexMethod).invoke(null, indexArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        // The length is the entry at tableIndex xored with the literal and
                        // narrowed to a byte, plus lengthKey xored with the same literal, narrowed
                        // again to a byte, so it lies in -128..127.
                        length = (byte) ((byte) (int) (table[tableIndex] ^ 0x6d7ba5491139654dL)
                                + (int) (lengthKey ^ 0x6d7ba5491139654dL));
                        decodeSeed = (decodeCounter + 109) % 128;
                    } else {
                        // With no byte table the same rule reads encodedShorts at offset plus
                        // offsetKey xored with the literal, narrowing to a short instead.
                        length = (short) ((short) (int) (encodedShorts[offset + (int) (offsetKey ^ 0x6d7ba5491139654dL)] ^ 0x6d7ba5491139654dL)
                                + (int) (lengthKey ^ 0x6d7ba5491139654dL));
                    }
                }
                // A length of zero or below skips decoding, so out[0] receives an empty string.
                if (length > 0) {
                    int counter = decodeCounter;
                    int next = counter + 91;
                    decodeSeed = next % 128;
                    int start;
                    int adjust;
                    // Which start formula applies depends on the parity of the shared
                    // decodeCounter plus 91.
                    if (next % 2 == 0) {
                        start = (offset << length) - 4 - (int) (offsetKey / 7889080905509725517L);
                        if (fromTable == 0) {
                            adjust = 0;
                        } else {
                            counter += 109;
                            decodeSeed = counter % 128;
                            adjust = 1;
                        }
                    } else {
                        start = offset + length - 2 + (int) (offsetKey ^ 0x6d7ba5491139654dL);
                        if (fromTable == 0) {
                            adjust = 0;
                        } else {
                            counter += 109;
                            decodeSeed = counter % 128;
                            adjust = 1;
                        }
                    }
                    // adjust is 1 only when the length came from a table, moving the first read
                    // one slot higher; the odd-sum start is offset + length - 2 plus offsetKey
                    // xored with the literal.
                    state.index = start + adjust;
                    int stepSeed = stepKey;
                    Object stepResult;
                    try {
                        Object[] stepArgs = new Object[4];
                        stepArgs[3] = builder;
                        stepArgs[2] = stepSeed;
                        stepArgs[1] = seed;
                        stepArgs[0] = state;
                        Map stepCache = ByteTable.methodCache;
                        Object stepMethod = stepCache.get(306792026);
                        if (stepMethod == null) {
                            stepMethod = ((Class) ByteTable.loadDecoderClass(TextUtils.indexOf("", "", 0), 49 - View.MeasureSpec.getSize(0),
                                    (char) (5568 - TextUtils.lastIndexOf("", '0'))))
                                    .getMethod("", Object.class, intType, intType, Object.class);
                            stepCache.put(306792026, stepMethod);
                        }
                        // The step helper gets the state, seed, stepKey and the builder; the
                        // object it returns is cast to StringBuilder and receives the first char,
                        // state.current.
                        stepResult = ((Method) stepMethod).invoke(null, stepArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    ((StringBuilder) stepResult).append(state.current);
                    // Every later char is computed relative to previous, so it has to hold the
                    // char just emitted before the loop starts.
                    state.previous = state.current;
                    // This xored byte copy only decides useBytes below; the loop itself reads
                    // encodedBytes and encodedShorts directly.
                    byte[] bytes = encodedBytes;
                    if (bytes != null) {
                        int copyNext = decodeCounter + 117;
                        decodeSeed = copyNext % 128;
                        int byteCount;
                        byte[] copy;
                        int index;
                        if (copyNext % 2 == 0) {
                            byteCount = bytes.length;
                            copy = new byte[byteCount];
                            index = 1;
                        } else {
                            byteCount = bytes.length;
                            copy = new byte[byteCount];
                            index = 0;
                        }
                        for (; index < byteCount; index++) {
                            copy[index] = (byte) (int) (bytes[index] ^ 0x6d7ba5491139654dL);
                        }
                        bytes = copy;
                    }
                    int position;
                    int useBytes;
                    if (bytes != null) {
                        position = 1;
                        useBytes = 1;
                    } else {
                        position = 1;
                        useBytes = 0;
                    }
                    // state.count runs from 1 up to length - 1, adding one char per pass after the
                    // first.
                    while (true) {
                        state.count = position;
                        if (state.count >= length) {
                            break;
                        }
                        int charNext = decodeCounter + 95;
                        decodeSeed = charNext % 128;
                        byte byteValue;
                        short shortValue;
                        if (charNext % 2 == 0) {
                            int unreachable = 86 / 0;
                            if (useBytes == 0) {
                                shortValue = (short) (int) (encodedShorts[state.index--] ^ 0x6d7ba5491139654dL);
                                state.current = (char) (state.previous + ((short) (shortValue + delta) ^ mask));
                            } else {
                                byteValue = (byte) (int) (encodedBytes[state.index--] ^ 0x6d7ba5491139654dL);
                                state.current = (char) (state.previous + ((byte) (byteValue + delta) ^ mask));
                            }
                        } else if ((useBytes ^ 1) == 1) {
                            // Each entry is read at state.index, which then drops by one, so the
                            // table is walked backwards; the char is previous + ((entry + delta) ^
                            // mask) cut to 16 bits, e.g. previous 'a' (97), entry 2 after its xor,
                            // delta 0 and mask 0 give 'c' (99).
                            shortValue = (short) (int) (encodedShorts[state.index--] ^ 0x6d7ba5491139654dL);
                            state.current = (char) (state.previous + ((short) (shortValue + delta) ^ mask));
                        } else {
                            // The byte path uses the same rule with byte arithmetic, so entry +
                            // delta wraps into -128..127 before the mask is applied.
                            byteValue = (byte) (int) (encodedBytes[state.index--] ^ 0x6d7ba5491139654dL);
                            state.current = (char) (state.previous + ((byte) (byteValue + delta) ^ mask));
                        }
                        // The new char is appended and becomes previous, so a wrong entry shifts
                        // every char after it.
                        builder.append(state.current);
                        state.previous = state.current;
                        position = state.count + 1;
                    }
                }
                // The builder holds the step's first char plus the loop's chars and is returned
                // through out[0].
                out[0] = builder.toString();
                return;
            }
            // failure is set only on the break decode paths; a cause, such as the target exception
            // inside an InvocationTargetException from Method.invoke, is rethrown instead of the
            // wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the throwable unchanged, so checked exceptions escape without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string by character pairs over the character grid.
     */
    private static void decodeGrid(String encoded, int length, byte shift, Object[] out) {
        // Decodes length chars from the source in pairs using a grid of width columns: equal pairs
        // are only shifted back, other pairs are substituted through the grid by row and column,
        // and every result char is finally xored with 0x359a.
        try {
            int counter = decodeSeed;
            decodeCounter = (counter + 39) % 128;
            Object chars;
            // A null encoded leaves the source null, so any length above zero throws
            // NullPointerException when the source is indexed.
            if (encoded != null) {
                counter += 97;
                decodeCounter = counter % 128;
                if (counter % 2 != 0) {
                    chars = encoded.toCharArray();
                    int unreachable = 66 / 0;
                } else {
                    chars = encoded.toCharArray();
                }
            } else {
                chars = encoded;
            }
            // The cast to char[] holds in both cases, since chars is either the converted array or
            // null.
            char[] source = (char[]) chars;
            GridCipherState state = new GridCipherState();
            char[] grid = encodedChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                // Each grid char passes through a helper into a new array, so the pair lookups
                // below read converted chars, not encodedChars itself.
                if (grid != null) {
                    decodeSeed = (decodeCounter + 19) % 128;
                    int gridLength = grid.length;
                    char[] copy = new char[gridLength];
                    int index = 0;
                    while (index < gridLength) {
                        int next = decodeCounter + 89;
                        decodeSeed = next % 128;
                        if (next % 2 == 0) {
                            char value = grid[index];
                            char converted;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ByteTable.methodCache;
                                Object method = cache.get(881006940);
                                if (method == null) {
                                    method = ((Class) ByteTable.loadDecoderClass(-1 - (byte) KeyEvent.getModifierMetaStateMask(),
                                            ImageFormat.getBitsPerPixel(0) + 50,
                                            (char) (View.getDefaultSize(0, 0) + 5569))).getMethod("", intType);
                                    cache.put(881006940, method);
                                }
                                converted = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            copy[index] = converted;
                            index <<= 1;
                            continue;
                        }
                        char value = grid[index];
                        char converted;
                        try {
                            Object[] args = {(int) value};
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(881006940);
                            if (method == null) {
                                method = ((Class) ByteTable.loadDecoderClass(ViewConfiguration.getWindowTouchSlop() >> 8,
                                        48 - (byte) KeyEvent.getModifierMetaStateMask(),
                                        (char) (5617 - AndroidCharacter.getMirror('0')))).getMethod("", intType);
                                cache.put(881006940, method);
                            }
                            converted = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        copy[index] = converted;
                        index++;
                    }
                    grid = copy;
                }
                // width is gridKey passed through the same helper and serves as the row length, so
                // a grid slot is row * width + column.
                char widthSeed = gridKey;
                char width;
                try {
                    Object[] args = {(int) widthSeed};
                    Map cache = ByteTable.methodCache;
                    Object method = cache.get(881006940);
                    if (method == null) {
                        method = ((Class) ByteTable.loadDecoderClass(ViewConfiguration.getMaximumFlingVelocity() >> 16,
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 49,
                                (char) (Color.green(0) + 5569))).getMethod("", intType);
                        cache.put(881006940, method);
                    }
                    // The width helper returns a boxed Character; its code is used as an int in
                    // every index calculation.
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                // result has exactly length slots; the source must hold at least length chars or
                // indexing throws.
                char[] result = new char[length];
                int pairLength;
                // An odd length leaves the last char unpaired, e.g. length 7 puts source[6] -
                // shift into result[6] while pairs cover indexes 0 to 5.
                if (length % 2 != 0) {
                    decodeCounter = (decodeSeed + 121) % 128;
                    pairLength = length - 1;
                    result[pairLength] = (char) (source[pairLength] - shift);
                } else {
                    pairLength = length;
                }
                if (pairLength > 1) {
                    // state.index starts at 0 and rises by 2, so the pairs cover indexes 0 to
                    // pairLength - 1.
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if (position >= pairLength) {
                            break;
                        }
                        int next = decodeCounter + 123;
                        decodeSeed = next % 128;
                        if (next % 2 == 0 ? (state.firstChar = source[position]) == (state.secondChar = source[position]) : (state.firstChar = source[position]) == (state.secondChar = source[position + 1])) {
                            // For an equal pair each char is the source char minus shift, e.g. 'd'
                            // (100) with shift 3 gives 'a' (97) before the final xor.
                            result[position] = (char) (state.firstChar - shift);
                            position++;
                            result[position] = (char) (state.secondChar - shift);
                        } else {
                            // The 13-argument helper receives the state and width and returns a
                            // column; the row and column fields read below come from the state
                            // object these helpers receive.
                            Map cache;
                            int columnCheck;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                cache = ByteTable.methodCache;
                                Object method = cache.get(1535502173);
                                if (method == null) {
                                    Class decoderClass = (Class) ByteTable.loadDecoderClass(Color.alpha(0), Gravity.getAbsoluteGravity(0, 0) + 49,
                                            (char) ((KeyEvent.getMaxKeyCode() >> 16) + 5569));
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intClass = int.class;
                                    parameterTypes[2] = intClass;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intClass;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intClass;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intClass;
                                    parameterTypes[12] = Object.class;
                                    method = decoderClass.getMethod("", parameterTypes);
                                    cache.put(1535502173, method);
                                }
                                columnCheck = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // secondColumn is captured before the same-row branch rewrites
                            // state.secondColumn, so that branch shifts the old value.
                            if (columnCheck == secondColumn) {
                                decodeCounter = (decodeSeed + 95) % 128;
                                int shiftedIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = cache.get(-709142630);
                                    if (method == null) {
                                        int classIndex = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                                        int classLength = TextUtils.indexOf("", '0', 0) + 50;
                                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                        Class decoderClass = (Class) ByteTable.loadDecoderClass(classIndex, classLength,
                                                (char) (5569 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)));
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intClass = int.class;
                                        parameterTypes[2] = intClass;
                                        parameterTypes[3] = intClass;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intClass;
                                        parameterTypes[7] = intClass;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intClass;
                                        parameterTypes[10] = Object.class;
                                        method = decoderClass.getMethod("", parameterTypes);
                                        cache.put(-709142630, method);
                                    }
                                    // In this case the first output char comes from the grid slot
                                    // the 11-argument helper returns, the second from slot
                                    // secondRow * width + secondColumn.
                                    shiftedIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int pairIndex = state.index;
                                result[pairIndex] = grid[shiftedIndex];
                                result[pairIndex + 1] = grid[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: both columns move left by one with wrap-around, e.g.
                                // width 5 turns column 0 into (0 + 5 - 1) % 5 = 4 and column 3
                                // into 2; the new columns are also stored back in state.
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn + width - 1) % width;
                                    int pairIndex = state.index;
                                    result[pairIndex] = grid[firstRow * width + firstColumn];
                                    result[pairIndex + 1] = grid[secondRow * width + shiftedSecondColumn];
                                } else {
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int pairIndex = state.index;
                                    result[pairIndex] = grid[firstRow * width + secondColumn];
                                    result[pairIndex + 1] = grid[secondIndex];
                                }
                            }
                        }
                        // Advances by a whole pair; position was a local copy, so its increment
                        // above does not move state.index.
                        state.index += 2;
                        decodeCounter = (decodeSeed + 39) % 128;
                    }
                }
                for (int index = 0; index < length; index++) {
                    // Every char, paired or not, is xored with 0x359a last, so the shift and grid
                    // steps work on values before this mask.
                    result[index] ^= 0x359a;
                }
                // As in decodeIndexed, the result is handed back through out[0] rather than a
                // return value.
                out[0] = new String(result);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Same unchecked rethrow as in decodeIndexed.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The original error is not forwarded; after the log line, sendProvisionRequest ends with an
     * inconclusive failure to the wrapped listener.
     */
    @Override
    public void cardProvisioningFailure(@NotNull VisaPushProvisioningInterface visaPushProvisioningInterface, @NotNull VPError vPError) {
        flowSeed = (flowCounter + 87) % 128;
        // The wallet log name is computed on each call; for MCTC or an unknown code it throws
        // before anything is logged or reported.
        String walletLogName = walletLogNameFor(getWalletCode());
        StringDecoder stringDecoder = StringDecoder.INSTANCE;
        String tag = logTag;
        VPErrorType type = VPErrorType.UnknownErrorOccured;
        // The log text uses logTag, the wallet log name and the UnknownErrorOccured type's code
        // and description.
        stringDecoder.printLine(tag + "startCardProvisioning: replaced error " + walletLogName + " null with error " + walletLogName + " " + type.getCode() + " "
                + type.getDescription());
        // sendProvisionRequest blocks for its twelve passes before reporting, so this callback
        // returns only after the wrapped listener has been told.
        sendProvisionRequest(visaPushProvisioningInterface);
        int next = flowSeed + 7;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int unreachable = 99 / 0;
        }
    }

    /**
     * A real success is replaced too: the response is dropped and the wrapped listener gets the
     * canned flow from sendProvisionRequest.
     */
    @Override
    public void cardProvisioningSuccess(@NotNull VisaPushProvisioningInterface visaPushProvisioningInterface,
            @NotNull VPCardProvisioningResponse vPCardProvisioningResponse) {
        flowCounter = (flowSeed + 73) % 128;
        String walletLogName = walletLogNameFor(getWalletCode());
        StringDecoder stringDecoder = StringDecoder.INSTANCE;
        String tag = logTag;
        VPErrorType type = VPErrorType.UnknownErrorOccured;
        stringDecoder.printLine(tag + "startCardProvisioning: replaced success " + walletLogName + " null with error " + walletLogName + " " + type.getCode() + " "
                + type.getDescription());
        sendProvisionRequest(visaPushProvisioningInterface);
        flowCounter = (flowSeed + 83) % 128;
    }

    /**
     * The failure is turned into a supported-wallet success built by reportSupportedWallets with
     * the device type for this wallet code.
     */
    @Override
    public void supportedWalletFailure(@NotNull VisaPushProvisioningInterface visaPushProvisioningInterface, @NotNull VPError vPError) {
        flowCounter = (flowSeed + 71) % 128;
        walletLogNameFor(getWalletCode());
        vPError.getCode();
        vPError.getDescription();
        // deviceTypeFor chooses Web for VCEH, so that wallet's token gets no device detail.
        reportSupportedWallets(visaPushProvisioningInterface, deviceTypeFor(getWalletCode()));
        int next = flowCounter + 27;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void supportedWalletSuccess(@NotNull VisaPushProvisioningInterface visaPushProvisioningInterface,
            @NotNull VPSupportedWalletResponse vPSupportedWalletResponse) {
        // Only the first wallet whose code matches this wrapper's code is inspected; the loop
        // breaks after it.
        Iterator<VPSupportedWallet> iterator = vPSupportedWalletResponse.getWallets().iterator();
        while (iterator.hasNext()) {
            flowCounter = (flowSeed + 47) % 128;
            VPSupportedWallet vPSupportedWallet = iterator.next();
            // findToken runs on every wallet visited, before the code check, matching or not.
            VPToken findToken = TokenSelector.INSTANCE.findToken(vPSupportedWallet);
            // A wallet with another code is skipped without logging.
            if (vPSupportedWallet.getCode() != getWalletCode()) {
                continue;
            }
            String walletLogName = walletLogNameFor(getWalletCode());
            // A token that is not ReadyToProvision is logged as replaced; either way the outcome
            // is the same canned response below.
            if (findToken.getProvisionStatus() != VPProvisionStatus.ReadyToProvision) {
                flowCounter = (flowSeed + 109) % 128;
                StringDecoder.INSTANCE.printLine(logTag + "getSupportedWallets: replaced success "
                        + walletLogName + " " + findToken.getProvisionStatus().name() + " with success " + walletLogName + " ReadyToProvision");
                flowSeed = (flowCounter + 15) % 128;
            }
            break;
        }
        // Runs whether or not a wallet matched, even for an empty list, so the wrapped listener
        // never receives the original response.
        reportSupportedWallets(visaPushProvisioningInterface, deviceTypeFor(getWalletCode()));
    }

    /**
     * The unchecked cast to the type variable is erased, so the throwable is rethrown as is,
     * checked or not; the declared RuntimeException return lets callers write throw
     * sneakyThrow(...) though it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
