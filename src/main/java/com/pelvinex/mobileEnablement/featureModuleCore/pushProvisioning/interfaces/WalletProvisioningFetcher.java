/*
 * Fetches the wallets a card can be pushed to and builds a list of VPSupportedWallet from the
 * answer. fetchSupportedWallets is a Kotlin suspend function written as an explicit state machine:
 * it posts the app id and encrypted payload to the wallet service, then walks the returned wallets
 * and picks a wallet code from each one's channel string. Two channels may also ask the matching
 * provider for a token, so the method can suspend at three points.
 * FetchSupportedWalletsContinuation carries the locals across those points, and its label records
 * where to resume. Entries are added through addWalletEntry, and channel names are checked against
 * strings produced by decodeString.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.pushProvisioning.ClassResolver;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CipherState;
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType;
import com.pelvinex.mobileEnablement.pushProvisioning.api.WalletService;
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.repository.SupportedWalletSource;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;

public final class WalletProvisioningFetcher implements SupportedWalletSource {
    /**
     * Static counters stepped modulo 128 at many points in this class; they are static, so every
     * instance and every call shares them.
     */
    private static int decodeFlowCounter;
    private static int decodeFlowState = 1;
    private static int flowCounter = 1;
    private static int flowState;
    /**
     * Table that decodeString maps entry by entry through a reflectively resolved method, then
     * indexes by row and column to produce output characters.
     */
    private static char[] cipherAlphabet = {};
    /**
     * Passed through the same resolved method as the table entries; the result is the row width
     * (dimension) that decodeString uses for all row and column arithmetic.
     */
    private static char cipherKey = '\u3c15';

    // Suspension state of fetchSupportedWallets.
    final class FetchSupportedWalletsContinuation extends ContinuationImpl {
        /**
         * These fields hold the locals of fetchSupportedWallets while it is suspended, so a
         * resumed call can rebuild its frame from them instead of from its (then null) parameters.
         */
        Object wallets;
        Object samsungProvider;
        Object googleProvider;
        Object self;
        Object iterator;
        Object currentWallet;
        /**
         * Resume point: 0 is the first entry, 1 follows postWallet, 2 follows fetchTokenReference
         * and 3 follows requestToken. The sign bit is set only by invokeSuspend.
         */
        int label;
        Object walletCode;
        Object receiver;
        Object result;

        FetchSupportedWalletsContinuation(Continuation continuation) {
            super(continuation);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            // Stores the value or failure the awaited call completed with; the resumed method
            // reads it as its result before doing anything else.
            this.result = result;
            // Setting the sign bit tells fetchSupportedWallets that this object is its own resumed
            // state and not a fresh caller continuation that happens to be of this type.
            label |= 0x80000000;
            // The arguments are null because only the label 0 path reads them; every later label
            // restores what it needs from this object's fields.
            return WalletProvisioningFetcher.this.fetchSupportedWallets(null, null, null, null, null, this);
        }
    }

    /**
     * Returns a Pair of the collected wallets and a NetworkError, or COROUTINE_SUSPENDED while a
     * network or provider call is pending, in which case the final Pair reaches the caller through
     * the continuation.
     */
    @Override
    @Nullable
    public Object fetchSupportedWallets(@NotNull String appId, @NotNull List<PushProvisioningModels.PayloadItem> encryptedPayload,
            @Nullable TokenProvisioner googlePayProvider, @Nullable SamsungPayProvisioner samsungPayProvider,
            @NotNull PushProvisioningModels.CardInformation cardInformation,
            @NotNull Continuation<? super Pair<? extends List<VPSupportedWallet>, ? extends NetworkError>> continuation) {
        FetchSupportedWalletsContinuation state;
        setup: {
            // Reuses the state object only when it is ours and flagged by invokeSuspend; any other
            // continuation is treated as the caller's and wrapped below.
            if (continuation instanceof FetchSupportedWalletsContinuation) {
                state = (FetchSupportedWalletsContinuation) continuation;
                int label = state.label;
                if ((label & 0x80000000) != 0) {
                    // Clears the flag by subtracting Integer.MIN_VALUE, which wraps: a flagged
                    // label of 0x80000002 becomes plain 2.
                    state.label = label - Integer.MIN_VALUE;
                    flowCounter = (flowState + 3) % 128;
                    break setup;
                }
            }
            // A fresh state wraps the caller's continuation so that finishing this function
            // resumes the caller; its label starts at 0.
            state = new FetchSupportedWalletsContinuation(continuation);
        }
        Object result = state.result;
        // Sentinel that any awaited call returns when it has suspended instead of finishing at
        // once.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int currentLabel = state.label;
        SamsungPayProvisioner samsungProvider;
        TokenProvisioner googleProvider;
        Iterator iterator;
        List wallets;
        WalletProvisioningFetcher self;
        resume: {
            if (currentLabel != 0) {
                if (currentLabel != 1) {
                    if (currentLabel != 2) {
                        // Label 3: resumes after the requestToken call on samsungProvider. Locals
                        // come back from the state fields, a failure carried in result is
                        // rethrown, and the returned token is recorded before the loop continues
                        // with the next wallet.
                        if (currentLabel == 3) {
                            WalletProvisioningFetcher receiver = (WalletProvisioningFetcher) state.receiver;
                            PushProvisioningModels.Wallet wallet = (PushProvisioningModels.Wallet) state.currentWallet;
                            VPSupportedWalletCode code = (VPSupportedWalletCode) state.walletCode;
                            iterator = (Iterator) state.iterator;
                            wallets = (List) state.wallets;
                            samsungProvider = (SamsungPayProvisioner) state.samsungProvider;
                            googleProvider = (TokenProvisioner) state.googleProvider;
                            self = (WalletProvisioningFetcher) state.self;
                            ResultKt.throwOnFailure(result);
                            receiver.addWalletEntry(wallet, code, (VPToken) result, wallets);
                            break resume;
                        }
                        // Any label outside 0 to 3 cannot be resumed; the exception message is the
                        // string decodeString writes into out.
                        int length = 46 - TextUtils.indexOf("", '0', 0);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        byte shift = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                + 126);
                        Object[] out = new Object[1];
                        decodeString("", length, shift, out);
                        String message = ((String) out[0]).intern();
                        throw new IllegalStateException(message);
                    }
                    // Label 2: resumes after fetchTokenReference on googleProvider, restoring the
                    // same locals as label 3 and recording the returned token for the saved
                    // wallet.
                    WalletProvisioningFetcher receiver = (WalletProvisioningFetcher) state.receiver;
                    PushProvisioningModels.Wallet wallet = (PushProvisioningModels.Wallet) state.currentWallet;
                    VPSupportedWalletCode code = (VPSupportedWalletCode) state.walletCode;
                    iterator = (Iterator) state.iterator;
                    wallets = (List) state.wallets;
                    samsungProvider = (SamsungPayProvisioner) state.samsungProvider;
                    googleProvider = (TokenProvisioner) state.googleProvider;
                    self = (WalletProvisioningFetcher) state.self;
                    ResultKt.throwOnFailure(result);
                    VPToken token = (VPToken) result;
                    flowCounter = (flowState + 85) % 128;
                    receiver.addWalletEntry(wallet, code, token, wallets);
                    break resume;
                }
                // Label 1: resumes after postWallet. Only the list and providers were saved before
                // that call, since the iterator does not exist yet; result then holds the
                // NetworkResult handled below.
                wallets = (List) state.wallets;
                samsungProvider = (SamsungPayProvisioner) state.samsungProvider;
                googleProvider = (TokenProvisioner) state.googleProvider;
                self = (WalletProvisioningFetcher) state.self;
                ResultKt.throwOnFailure(result);
            } else {
                // Label 0 is the first entry. It builds the request and an empty result list, then
                // gets the wallet service from the factory.
                ResultKt.throwOnFailure(result);
                PushProvisioningModels.AndroidWalletsRequest request = new PushProvisioningModels.AndroidWalletsRequest(appId, encryptedPayload);
                wallets = new ArrayList<>();
                WalletService service = (WalletService) ServiceFactory.instance.createService(ServiceType.ANDROID_WALLETS);
                // These values are saved before the call because, if it suspends, this frame is
                // discarded and label 1 reads them back from state.
                state.self = this;
                googleProvider = googlePayProvider;
                state.googleProvider = googlePayProvider;
                samsungProvider = samsungPayProvider;
                state.samsungProvider = samsungPayProvider;
                state.wallets = wallets;
                // The label must be set before the call, since the service may resume the state
                // object, and so re-enter here, before or after postWallet returns.
                state.label = 1;
                result = service.postWallet(request, state);
                if (result == suspended) {
                    return suspended;
                }
                self = this;
            }
            // A Failure returns the list, still empty at this point, together with its error. Any
            // other non-Success result returns the empty list with a null error.
            NetworkResult networkResult = (NetworkResult) result;
            if (!(networkResult instanceof NetworkResult.Success)) {
                if (networkResult instanceof NetworkResult.Failure) {
                    NetworkError error = ((NetworkResult.Failure) networkResult).getError();
                    return new Pair<>(wallets, error);
                }
                return new Pair<>(wallets, null);
            }
            // The iterator is saved in state at every suspension, so after a token call the loop
            // carries on with the wallet after the one being handled.
            iterator = ((Iterable) ((PushProvisioningModels.AndroidWalletsResponse) ((NetworkResult.Success) networkResult)
                    .getResult()).getWallets()).iterator();
        }
        // Every wallet is matched on its channel. An unknown channel, or a hash match whose equals
        // check fails, leaves the switch and reaches the log line, and that wallet is not added.
        while (iterator.hasNext()) {
            PushProvisioningModels.Wallet wallet = (PushProvisioningModels.Wallet) iterator.next();
            String channel = wallet.getChannel();
            // The hashCode switch only narrows the choice; each case still compares the full
            // string, so a hash collision falls through to the log line.
            switch (channel.hashCode()) {
                case -1712043046:
                    {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 6;
                        byte shift = (byte) (87 - ExpandableListView.getPackedPositionType(0L));
                        Object[] out = new Object[1];
                        decodeString("", length, shift, out);
                        // The channel name for this case comes from decodeString and is interned
                        // before the comparison.
                        if (!channel.equals(((String) out[0]).intern())) {
                            break;
                        }
                        // When equalsDecodedValue accepts the wallet's status, a token is
                        // requested from samsungProvider. Otherwise the entry gets the default
                        // token that addWalletEntry builds from the status.
                        if (ProvisionStatusMapper.INSTANCE.equalsDecodedValue(wallet.getStatus())) {
                            int flow = flowCounter + 77;
                            flowState = flow % 128;
                            if (flow % 2 != 0) {
                                VPSupportedWalletCode code = VPSupportedWalletCode.GooglePayPushProvision;
                                throw null;
                            }
                            VPSupportedWalletCode code = VPSupportedWalletCode.SamsungPayPushProvision;
                            VPToken token;
                            // With no provider the token stays null, and addWalletEntry then falls
                            // back to a current-device token built from the wallet status.
                            if (samsungProvider != null) {
                                state.self = self;
                                state.googleProvider = googleProvider;
                                state.samsungProvider = samsungProvider;
                                state.wallets = wallets;
                                state.iterator = iterator;
                                state.walletCode = code;
                                state.currentWallet = wallet;
                                state.receiver = self;
                                // Label 3 routes the resumed call to the branch that records this
                                // wallet with the token requestToken produces.
                                state.label = 3;
                                Object requestToken = samsungProvider.requestToken(state);
                                if (requestToken == suspended) {
                                    flowState = (flowCounter + 89) % 128;
                                    return suspended;
                                }
                                // When requestToken finishes without suspending, its value is used
                                // at once and the loop continues in this same call.
                                token = (VPToken) requestToken;
                            } else {
                                token = null;
                            }
                            self.addWalletEntry(wallet, code, token, wallets);
                            continue;
                        }
                        // Mask 4 marks the token argument as defaulted, so appendWallet$default
                        // passes null and the default token is built.
                        appendWallet$default(self, wallet, VPSupportedWalletCode.SamsungPayPushProvision, null, wallets, 4, null);
                        continue;
                    }
                case 2360965:
                    {
                        int length = View.resolveSize(0, 0) + 4;
                        byte shift = (byte) (118 - TextUtils.lastIndexOf("", '0', 0));
                        Object[] out = new Object[1];
                        decodeString("", length, shift, out);
                        if (!channel.equals(((String) out[0]).intern())) {
                            break;
                        }
                        // This channel never calls a provider: it always gets one Web-type token
                        // with no device detail, whose provision status comes from
                        // toProvisionStatus and whose token status is mapped from that.
                        VPSupportedWalletCode code = VPSupportedWalletCode.MCTCPushProvision;
                        String tokenRequestor = wallet.getTokenRequestor();
                        String category = wallet.getCategory();
                        String tokenRequestorLogo = wallet.getTokenRequestorLogo();
                        VPDeviceType type = VPDeviceType.Web;
                        Object[] args = new Object[2];
                        ProvisionStatusMapper mapper = ProvisionStatusMapper.INSTANCE;
                        args[0] = mapper;
                        // Only args[1] is read back; args[0] holds the mapper but nothing uses it.
                        args[1] = self.toProvisionStatus(wallet.getStatus());
                        VPTokenStatus tokenStatus = ProvisionStatusMapper.INSTANCE.mapProvisionToToken((VPProvisionStatus) args[1]);
                        VPProvisionStatus provisionStatus = self.toProvisionStatus(wallet.getStatus());
                        List tokens = CollectionsKt.listOf(new VPToken(type, null, tokenStatus, provisionStatus, null));
                        // Added straight to the list instead of through addWalletEntry, because
                        // that method's default token is CurrentDevice, not Web.
                        wallets.add(new VPSupportedWallet(code, tokenRequestor, category, tokenRequestorLogo, tokens));
                        continue;
                    }
                case 2628624:
                    {
                        int length = 4 - View.resolveSizeAndState(0, 0, 0);
                        byte shift = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 78);
                        Object[] out = new Object[1];
                        decodeString("", length, shift, out);
                        if (!channel.equals(((String) out[0]).intern())) {
                            break;
                        }
                        // Same shape as the previous case with the VCEHPushProvision code, except
                        // that the provision status is computed once and reused for both token
                        // fields.
                        VPProvisionStatus provisionStatus = self.toProvisionStatus(wallet.getStatus());
                        VPSupportedWalletCode code = VPSupportedWalletCode.VCEHPushProvision;
                        String tokenRequestor = wallet.getTokenRequestor();
                        String category = wallet.getCategory();
                        String tokenRequestorLogo = wallet.getTokenRequestorLogo();
                        Object[] args = new Object[2];
                        VPDeviceType type = VPDeviceType.Web;
                        ProvisionStatusMapper mapper = ProvisionStatusMapper.INSTANCE;
                        args[0] = mapper;
                        args[1] = provisionStatus;
                        VPTokenStatus tokenStatus = ProvisionStatusMapper.INSTANCE.mapProvisionToToken((VPProvisionStatus) args[1]);
                        List tokens = CollectionsKt.listOf(new VPToken(type, null, tokenStatus, provisionStatus, null));
                        wallets.add(new VPSupportedWallet(code, tokenRequestor, category, tokenRequestorLogo, tokens));
                        flowState = (flowCounter + 123) % 128;
                        continue;
                    }
                case 2108052025:
                    {
                        int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 6;
                        byte shift = (byte) (42 - TextUtils.indexOf("", ""));
                        Object[] out = new Object[1];
                        decodeString("", length, shift, out);
                        if (channel.equals(((String) out[0]).intern())) {
                            // When equalsDecodedValue accepts the status, a token reference is
                            // fetched from googleProvider. Otherwise the entry falls back to the
                            // default token built from the status.
                            if (ProvisionStatusMapper.INSTANCE.equalsDecodedValue(wallet.getStatus())) {
                                int flow = flowState + 59;
                                flowCounter = flow % 128;
                                VPSupportedWalletCode code;
                                VPToken token;
                                request: {
                                    if (flow % 2 == 0) {
                                        code = VPSupportedWalletCode.GooglePayPushProvision;
                                        int trap = 60 / 0;
                                        if (googleProvider == null) {
                                            token = null;
                                            break request;
                                        }
                                    } else {
                                        code = VPSupportedWalletCode.GooglePayPushProvision;
                                        // A null googleProvider gives a null token, and
                                        // addWalletEntry turns that into the default
                                        // current-device token.
                                        if (googleProvider == null) {
                                            token = null;
                                            break request;
                                        }
                                    }
                                    state.self = self;
                                    state.googleProvider = googleProvider;
                                    state.samsungProvider = samsungProvider;
                                    state.wallets = wallets;
                                    state.iterator = iterator;
                                    state.walletCode = code;
                                    state.currentWallet = wallet;
                                    state.receiver = self;
                                    // Label 2 makes the resumed call record this wallet with the
                                    // token that fetchTokenReference produces.
                                    state.label = 2;
                                    // The result is either the sentinel, meaning a later resume at
                                    // label 2, or the token itself, used at once below.
                                    Object dispatch = googleProvider.fetchTokenReference(state);
                                    if (dispatch == suspended) {
                                        int suspendFlow = flowCounter + 21;
                                        flowState = suspendFlow % 128;
                                        if (suspendFlow % 2 != 0) {
                                            throw null;
                                        }
                                        return suspended;
                                    }
                                    token = (VPToken) dispatch;
                                    flowCounter = (flowState + 85) % 128;
                                }
                                self.addWalletEntry(wallet, code, token, wallets);
                                continue;
                            }
                            // GooglePayPushProvision entry with a defaulted token, since mask 4
                            // clears the token argument in appendWallet$default.
                            appendWallet$default(self, wallet, VPSupportedWalletCode.GooglePayPushProvision, null, wallets, 4, null);
                            continue;
                        }
                        // The hash matched but the full string did not, so this wallet reaches the
                        // log line and is skipped.
                        break;
                    }
                default:
                    break;
            }
            // Skipped wallets are only logged with their channel; nothing is added to the list for
            // them.
            Logger.INSTANCE.log("" + wallet.getChannel());
        }
        // Reached after the last wallet. The list holds one entry per recognised channel, in
        // response order, and the error is null.
        return new Pair<>(wallets, null);
    }

    /**
     * Turns a status string into a VPProvisionStatus. A status that equalsDecodedValue accepts
     * becomes NotAvailable, and every other status goes to parseProvisionStatus.
     */
    private final VPProvisionStatus toProvisionStatus(String status) {
        int flow = flowCounter + 83;
        flowState = flow % 128;
        VPProvisionStatus provisionStatus;
        if (flow % 2 != 0) {
            boolean matches = ProvisionStatusMapper.INSTANCE.equalsDecodedValue(status);
            int trap = 21 / 0;
            if (matches) {
                flowCounter = (flowState + 69) % 128;
                provisionStatus = VPProvisionStatus.NotAvailable;
                flowState = (flowCounter + 3) % 128;
                return provisionStatus;
            }
        } else if (ProvisionStatusMapper.INSTANCE.equalsDecodedValue(status)) {
            flowCounter = (flowState + 69) % 128;
            provisionStatus = VPProvisionStatus.NotAvailable;
            flowState = (flowCounter + 3) % 128;
            return provisionStatus;
        }
        // Statuses that are not accepted by equalsDecodedValue are parsed by the mapper.
        return ProvisionStatusMapper.INSTANCE.parseProvisionStatus(status);
    }

    /**
     * Default-argument helper: bit 4 of mask means the caller left the token out, so it is
     * replaced by null before delegating. The marker is ignored. For example, mask 4 gives 4 & 4 =
     * 4, which is nonzero, so the token is null.
     */
    public static void appendWallet$default(WalletProvisioningFetcher walletProvisioningFetcher,
            PushProvisioningModels.Wallet wallet, VPSupportedWalletCode code, VPToken token, List supportedWallets,
            int mask, Object marker) {
        int flow = flowState + 119;
        int next = flow % 128;
        flowCounter = next;
        int parity = flow % 2;
        int tokenDefault = mask & 4;
        // Both arms test the same condition, so the parity never changes whether the token is
        // cleared.
        if (parity == 0 ? tokenDefault != 0 : tokenDefault != 0) {
            next += 111;
            flowState = next % 128;
            token = null;
        }
        // Delegates with whichever token is left, null or supplied, so addWalletEntry decides on
        // the fallback.
        walletProvisioningFetcher.addWalletEntry(wallet, code, token, supportedWallets);
    }

    /**
     * Appends one VPSupportedWallet holding exactly one token. A supplied token is used as is. For
     * a null token it builds a CurrentDevice token with an empty VPDeviceDetail, using
     * parseProvisionStatus directly, so the NotAvailable rule in toProvisionStatus does not apply
     * here.
     */
    private final void addWalletEntry(PushProvisioningModels.Wallet wallet, VPSupportedWalletCode code, VPToken token,
            List<VPSupportedWallet> supportedWallets) {
        List tokens;
        build: {
            if (token != null) {
                flowCounter = (flowState + 95) % 128;
                tokens = CollectionsKt.listOf(token);
                if (tokens != null) {
                    break build;
                }
            }
            ProvisionStatusMapper mapper = ProvisionStatusMapper.INSTANCE;
            VPProvisionStatus provisionStatus = mapper.parseProvisionStatus(wallet.getStatus());
            Object[] args = {mapper, provisionStatus};
            VPDeviceType type = VPDeviceType.CurrentDevice;
            VPDeviceDetail detail = new VPDeviceDetail();
            // The token status is derived from the provision status just parsed, keeping the two
            // fields of the default token consistent.
            VPTokenStatus tokenStatus = ProvisionStatusMapper.INSTANCE.mapProvisionToToken((VPProvisionStatus) args[1]);
            tokens = CollectionsKt.listOf(new VPToken(type, detail, tokenStatus, provisionStatus, null));
            flowState = (flowCounter + 123) % 128;
        }
        String tokenRequestor = wallet.getTokenRequestor();
        String category = wallet.getCategory();
        String tokenRequestorLogo = wallet.getTokenRequestorLogo();
        // The caller's list is changed in place; fetchSupportedWallets relies on this because it
        // returns that same list.
        supportedWallets.add(new VPSupportedWallet(code, tokenRequestor, category, tokenRequestorLogo, tokens));
    }

    // Decodes an obfuscated string through a digraph table and stores the result in out[0].
    private static void decodeString(String encoded, int length, byte shift, Object[] out) {
        // Every failure inside, whether from reflection or from array indexing, ends in the outer
        // catch and is rethrown unchecked through sneakyThrow.
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            CipherState state = new CipherState();
            char[] alphabet = cipherAlphabet;
            // The parameter type used when looking up the single-int mapping method applied to
            // table entries and to the key.
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (alphabet != null) {
                    // Each table entry is replaced by the char that the resolved static method
                    // returns for it. The method is looked up once and then kept in
                    // ClassResolver.methodCache under a fixed int key.
                    decodeFlowCounter = (decodeFlowState + 73) % 128;
                    int alphabetLength = alphabet.length;
                    char[] resolved = new char[alphabetLength];
                    for (int index = 0; index < alphabetLength; index++) {
                        char raw = alphabet[index];
                        char charValue;
                        try {
                            Object[] args = {(int) raw};
                            Map cache = ClassResolver.methodCache;
                            Object method = cache.get(881006940);
                            // On a cache miss the class comes from ClassResolver.resolveClass and
                            // the method from getMethod; a failure in either lands in the catch
                            // below.
                            if (method == null) {
                                method = ((Class) ClassResolver.resolveClass(Color.red(0), Gravity.getAbsoluteGravity(0, 0) + 49,
                                        (char) (5569 - TextUtils.getOffsetBefore("", 0)))).getMethod("", intType);
                                cache.put(881006940, method);
                            }
                            // A null receiver works because the method is invoked as static; the
                            // boxed Character is unboxed for the table.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        resolved[index] = charValue;
                    }
                    // Only the local copy is replaced; the static table stays as it was, so this
                    // mapping is repeated on every call.
                    alphabet = resolved;
                }
                // The key goes through the same cached mapping method, and the result becomes
                // dimension, the row width of the table.
                char key = cipherKey;
                char dimension;
                try {
                    Object[] args = {(int) key};
                    Map cache = ClassResolver.methodCache;
                    Object method = cache.get(881006940);
                    if (method == null) {
                        int first = ViewConfiguration.getScrollDefaultDelay() >> 16;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ClassResolver.resolveClass(first, (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 49,
                                (char) (5569 - TextUtils.getOffsetBefore("", 0)))).getMethod("", intType);
                        cache.put(881006940, method);
                    }
                    dimension = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // The output has exactly length chars, so input must hold at least length chars
                // for every index used below.
                char[] output = new char[length];
                int pairLength;
                // With an odd length the last char is decoded on its own and the pair loop covers
                // only length - 1 chars. For example, length 7 handles pairs at 0, 2 and 4, then
                // sets output[6] to input[6] - shift.
                if (length % 2 != 0) {
                    int flow = decodeFlowState + 31;
                    decodeFlowCounter = flow % 128;
                    if (flow % 2 != 0) {
                        pairLength = length + 3;
                        output[pairLength] = (char) (input[pairLength] << shift);
                    } else {
                        pairLength = length - 1;
                        output[pairLength] = (char) (input[pairLength] - shift);
                    }
                } else {
                    pairLength = length;
                }
                // Walks the input two chars at a time, with state.position tracking the left char
                // of the current pair.
                if (pairLength > 1) {
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if (position >= pairLength) {
                            break;
                        }
                        char first = input[position];
                        // The pair is stored in state because the reflective helpers below read
                        // it, and set its row and column fields, through that object.
                        state.firstChar = first;
                        char second = input[position + 1];
                        state.secondChar = second;
                        // A pair of equal chars skips the table: each char is simply reduced by
                        // shift.
                        if (first == second) {
                            output[position] = (char) (first - shift);
                            position++;
                            output[position] = (char) (second - shift);
                        } else {
                            Map cache;
                            int column;
                            try {
                                // The helper takes thirteen arguments, the state nine times and
                                // dimension four times, matching the parameter types built below;
                                // it returns a column used for the choice that follows.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) dimension;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) dimension;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) dimension;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) dimension;
                                args[1] = state;
                                args[0] = state;
                                cache = ClassResolver.methodCache;
                                Object method = cache.get(1535502173);
                                if (method == null) {
                                    int capsMode = TextUtils.getCapsMode("", 0, 0);
                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    Class resolvedClass = (Class) ClassResolver.resolveClass(capsMode,
                                            49
                                            - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                            (char) (5569 - KeyEvent.normalizeMetaState(0)));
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
                                    method = resolvedClass.getMethod("", parameterTypes);
                                    cache.put(1535502173, method);
                                }
                                // The returned Integer is unboxed; a null or non-Integer result
                                // would fail here and go to the catch.
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int firstColumn = state.firstColumn;
                            // When the helper's column equals state.firstColumn, a second helper
                            // gives the table index of the first output char, and the second char
                            // is taken from secondRow and firstColumn.
                            if (column == firstColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) dimension;
                                    args[8] = state;
                                    args[7] = (int) dimension;
                                    args[6] = (int) dimension;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) dimension;
                                    args[2] = (int) dimension;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = cache.get(-709142630);
                                    if (method == null) {
                                        int offsetAfter = TextUtils.getOffsetAfter("", 0);
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        Class resolvedClass = (Class) ClassResolver.resolveClass(offsetAfter,
                                                50 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                                (char) (5569 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)));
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
                                        method = resolvedClass.getMethod("", parameterTypes);
                                        cache.put(-709142630, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                // Row-major index: with dimension 5, secondRow 2 and firstColumn
                                // 3, the index is 2 * 5 + 3 = 13.
                                int secondIndex = state.secondRow * dimension + state.firstColumn;
                                int pos = state.position;
                                output[pos] = alphabet[firstIndex];
                                output[pos + 1] = alphabet[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Chars in the same row each move one column to the left, wrapping
                                // around. With dimension 5, column 0 becomes (0 + 5 - 1) % 5 = 4,
                                // the last column.
                                if (firstRow == secondRow) {
                                    decodeFlowCounter = (decodeFlowState + 79) % 128;
                                    // The shifted columns are written back into state as well as
                                    // used for the lookup.
                                    int secondColumn = state.secondColumn = (state.secondColumn + dimension - 1) % dimension;
                                    int shiftedFirstColumn = state.firstColumn = (firstColumn + dimension - 1) % dimension;
                                    int pos = state.position;
                                    output[pos] = alphabet[firstRow * dimension + shiftedFirstColumn];
                                    output[pos + 1] = alphabet[secondRow * dimension + secondColumn];
                                } else {
                                    // Otherwise each char is looked up at the row and column left
                                    // in state for it.
                                    int secondIndex = secondRow * dimension + state.secondColumn;
                                    int pos = state.position;
                                    output[pos] = alphabet[firstRow * dimension + firstColumn];
                                    output[pos + 1] = alphabet[secondIndex];
                                }
                            }
                        }
                        // Advances to the next pair on every path, including the equal-pair one.
                        state.position += 2;
                    }
                }
                // Every output char, including an odd trailing one, is XORed with the same fixed
                // mask before the string is built.
                for (int index = 0; index < length; index++) {
                    output[index] ^= 0x359a;
                }
                // The result goes out through the one-element array because the method returns
                // nothing; every caller interns it.
                out[0] = new String(output);
                return;
            }
            // A reflective invoke wraps the thrown exception, so the cause, when there is one, is
            // rethrown in place of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method undeclared; sneakyThrow never
            // returns, and the throw only ends the catch block.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable passes through unchanged whatever
        // its real type.
        throw (T) thrown;
    }
}
