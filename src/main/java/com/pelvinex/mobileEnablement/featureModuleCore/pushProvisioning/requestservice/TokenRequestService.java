package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.requestservice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.VisibleForTesting;

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore;
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningCallback;
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper;
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioning.failure.HandlerSpec;
import com.pelvinex.mobileEnablement.pushProvisioning.failure.ProvisioningLauncher;
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry;
import com.pelvinex.mobileEnablement.pushProvisioning.request.ProvisioningRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayHelper;
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayTokenMetaDataInfo;
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError;
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetail;
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetailsList;
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenDetailsRequest;
import com.pelvinex.mobileEnablement.pushProvisioning.token.TokenMetadata;
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningListener;
import com.pelvinex.mobileEnablement.pushProvisioning.tokendetails.TokenDetailsCallback;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6;
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletService;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import unnamed.CoroutineContextType;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.CoroutineLauncher;
import unnamed.DispatcherProvider;
import kotlin.ResultKt;

public final class TokenRequestService implements HandlerSpec<ProvisioningCallback, ProvisioningRequest> {
    // Counters used by the string decoder
    private static int decodeIndexA;
    private static int decodeIndexB = 1;
    // Counters used by the control flow
    private static int opIndexB;
    private static int opIndexA = 1;
    private static char[] OpCodeTable = {};
    private static int keyOpcode = 1361907351;
    private static boolean flagA = true;
    private static boolean flagB = true;
    private ProvisioningCallback request;
    private VPSupportedWalletCode walletCode;
    @NotNull
    private final TokenDetailsCallback handler;

    public static Object dispatchGetWalletCode(Object[] args, int keyA, int keyB, int timestamp) {
        return readWalletCode(args);
    }

    private static Object readWalletCode(Object[] args) {
        TokenRequestService instance = (TokenRequestService) args[0];
        int counter = opIndexA;
        int next = counter + 7;
        opIndexB = next % 128;
        int parity = next % 2;
        VPSupportedWalletCode walletCode = instance.walletCode;
        if (parity != 0) {
            throw null;
        }
        counter += 11;
        opIndexB = counter % 128;
        return walletCode;
    }

    @Nullable
    public Object handleRequest(@NotNull ProvisioningRequest provisioningRequest,
            @NotNull Continuation<? super Unit> $completion) {
        ProvisioningRequest currentRequest = provisioningRequest;
        HandleRequestContinuation state;
        resolveState: {
            if ($completion instanceof HandleRequestContinuation) {
                state = (HandleRequestContinuation) $completion;
                int pendingLabel = state.label;
                if ((pendingLabel & 0x80000000) != 0) {
                    opIndexB = (opIndexA + 21) % 128;
                    state.label = pendingLabel - Integer.MIN_VALUE;
                    break resolveState;
                }
            }
            state = new HandleRequestContinuation($completion);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = state.label;
        Unit outcome;
        serviceLookup: {
            completed: {
                TokenRequestService owner;
                Unit handled;
                tokenResult: {
                    ProvisioningListener provisioningListener;
                    if (label != 0) {
                        if (label == 1) {
                            currentRequest = (ProvisioningRequest) state.request;
                            TokenRequestService resumedOwner = (TokenRequestService) state.owner;
                            ResultKt.throwOnFailure(result);
                            opIndexB = (opIndexA + 51) % 128;
                            break completed;
                        }
                        if (label != 2) {
                            if (label != 3) {
                                if (label != 4) {
                                    if (label == 5) {
                                        ResultKt.throwOnFailure(result);
                                        return Unit.INSTANCE;
                                    }
                                    int key = (android.os.Process.myPid() >> 22) + 127;
                                    Object[] decoded = new Object[1];
                                    decodeString(null, key, null,
                                            "",
                                            decoded);
                                    String message = ((String) decoded[0]).intern();
                                    throw new IllegalStateException(message);
                                }
                                currentRequest = (ProvisioningRequest) state.request;
                                TokenRequestService resumedOwner = (TokenRequestService) state.owner;
                                ResultKt.throwOnFailure(result);
                                break completed;
                            }
                            currentRequest = (ProvisioningRequest) state.request;
                            owner = (TokenRequestService) state.owner;
                            ResultKt.throwOnFailure(result);
                            handled = Unit.INSTANCE;
                            break tokenResult;
                        }
                        provisioningListener = (ProvisioningListener) state.listener;
                        currentRequest = (ProvisioningRequest) state.request;
                        owner = (TokenRequestService) state.owner;
                        ResultKt.throwOnFailure(result);
                    } else {
                        ResultKt.throwOnFailure(result);
                        Logger.INSTANCE.log("" + provisioningRequest);
                        ProvisioningRegistry provisioningRegistry = ProvisioningRegistry.INSTANCE;
                        int tableKey = 126 - ExpandableListView.getPackedPositionChild(0L);
                        Object[] decoded = new Object[1];
                        decodeString(null, tableKey, null,
                                "",
                                decoded);
                        provisioningListener = (ProvisioningListener) provisioningRegistry.getService(((String) decoded[0]).intern());
                        if (provisioningListener == null) {
                            outcome = null;
                            break serviceLookup;
                        }
                        if (!isSupportedWallet(provisioningRequest.getRequestData().getWalletCode())) {
                            MepAnalyticsReporter mepAnalyticsReporter = MepAnalyticsReporter.INSTANCE;
                            int key = 126 - ImageFormat.getBitsPerPixel(0);
                            Object[] decodedEvent = new Object[1];
                            decodeString(null, key, null,
                                    "",
                                    decodedEvent);
                            String event = ((String) decodedEvent[0]).intern();
                            VPErrorType type = VPErrorType.TLCMUnsupportedWallet;
                            mepAnalyticsReporter.reportError(event, type.getCode(), type.getDescription(),
                                    ProvisionStatusMapper.INSTANCE.fromWalletCode(provisioningRequest.getRequestData().getWalletCode()));
                            CoroutineContextType coroutineContext = DispatcherProvider.getMain();
                            UnsupportedWalletNotifier unsupportedWalletNotifier = new UnsupportedWalletNotifier(provisioningRequest, null);
                            state.owner = this;
                            state.request = provisioningRequest;
                            state.label = 1;
                            if (CoroutineLauncher.withContext(coroutineContext, unsupportedWalletNotifier, state) == suspended) {
                                int next = opIndexB + 105;
                                opIndexA = next % 128;
                                if (next % 2 == 0) {
                                    throw null;
                                }
                                return suspended;
                            }
                            opIndexB = (opIndexA + 51) % 128;
                            break completed;
                        }
                        this.walletCode = provisioningRequest.getRequestData().getWalletCode();
                        this.request = provisioningRequest.getCallback();
                        VPSupportedWalletCode requestedWallet = provisioningRequest.getRequestData().getWalletCode();
                        state.owner = this;
                        state.request = provisioningRequest;
                        state.listener = provisioningListener;
                        state.label = 2;
                        result = fetchTokenDetails(requestedWallet, state);
                        if (result == suspended) {
                            return suspended;
                        }
                        owner = this;
                    }
                    PushProvisioningModels.WalletTokenInfo tokenInfo = (PushProvisioningModels.WalletTokenInfo) result;
                    if (tokenInfo == null) {
                        opIndexB = (opIndexA + 57) % 128;
                        handled = null;
                    } else {
                        opIndexA = (opIndexB + 23) % 128;
                        if (currentRequest.getRequestData().getWalletCode() == VPSupportedWalletCode.SamsungPayPushProvision) {
                            opIndexB = (opIndexA + 39) % 128;
                            Integer status = tokenInfo.getStatus();
                            if (status != null && status.intValue() == -21) {
                                MepAnalyticsReporter mepAnalyticsReporter = MepAnalyticsReporter.INSTANCE;
                                int key = 127 - View.resolveSizeAndState(0, 0, 0);
                                Object[] decoded = new Object[1];
                                decodeString(null, key, null,
                                        "",
                                        decoded);
                                String event = ((String) decoded[0]).intern();
                                VPErrorType type = VPErrorType.NetworkFailure;
                                mepAnalyticsReporter.reportFailure(event, type.getCode(), type.getDescription(),
                                        ProvisionStatusMapper.INSTANCE.fromWalletCode(currentRequest.getRequestData().getWalletCode()));
                                CoroutineContextType coroutineContext = DispatcherProvider.getMain();
                                NetworkFailureNotifier networkFailureNotifier = new NetworkFailureNotifier(currentRequest, null);
                                state.owner = owner;
                                state.request = currentRequest;
                                state.listener = null;
                                state.label = 3;
                                if (CoroutineLauncher.withContext(coroutineContext, networkFailureNotifier, state) == suspended) {
                                    return suspended;
                                }
                                handled = Unit.INSTANCE;
                                break tokenResult;
                            }
                        }
                        MepAnalyticsReporter mepAnalyticsReporter = MepAnalyticsReporter.INSTANCE;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int key = 128 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        Object[] decoded = new Object[1];
                        decodeString(null, key, null,
                                "",
                                decoded);
                        mepAnalyticsReporter.reportWalletTokenFound(((String) decoded[0]).intern(),
                                ProvisionStatusMapper.INSTANCE.fromWalletCode(currentRequest.getRequestData().getWalletCode()));
                        String clientAppId = ProvisioningStore.INSTANCE.getClientAppId();
                        String clientWalletAccountId = tokenInfo.getClientWalletAccountId();
                        String tokenLast4 = tokenInfo.getTokenLast4();
                        TokenMetadata tokenMetadata = new TokenMetadata(clientWalletAccountId, tokenLast4);
                        provisioningListener.getTokenDetails(new TokenDetailsRequest(clientAppId, tokenMetadata), owner.handler);
                        handled = Unit.INSTANCE;
                    }
                }
                if (handled == null) {
                    MepAnalyticsReporter mepAnalyticsReporter = MepAnalyticsReporter.INSTANCE;
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int key = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
                    Object[] decoded = new Object[1];
                    decodeString(null, key, null,
                            "",
                            decoded);
                    String event = ((String) decoded[0]).intern();
                    VPErrorType type = VPErrorType.TLCMDetailsNotFoundInPaySdk;
                    mepAnalyticsReporter.reportFailure(event, type.getCode(), type.getDescription(),
                            ProvisionStatusMapper.INSTANCE.fromWalletCode(currentRequest.getRequestData().getWalletCode()));
                    CoroutineContextType coroutineContext = DispatcherProvider.getMain();
                    DetailsNotFoundNotifier detailsNotFoundNotifier = new DetailsNotFoundNotifier(currentRequest, null);
                    state.owner = owner;
                    state.request = currentRequest;
                    state.listener = null;
                    state.label = 4;
                    if (CoroutineLauncher.withContext(coroutineContext, detailsNotFoundNotifier, state) == suspended) {
                        return suspended;
                    }
                }
            }
            outcome = Unit.INSTANCE;
        }
        if (outcome == null) {
            CoroutineContextType coroutineContext = DispatcherProvider.getMain();
            FeatureNotSupportedNotifier featureNotSupportedNotifier = new FeatureNotSupportedNotifier(currentRequest, null);
            state.owner = null;
            state.request = null;
            state.listener = null;
            state.label = 5;
            if (CoroutineLauncher.withContext(coroutineContext, featureNotSupportedNotifier, state) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }

    public static final ProvisioningCallback getRequest(TokenRequestService instance) {
        int counter = opIndexA = (opIndexB + 97) % 128;
        ProvisioningCallback request = instance.request;
        int next = counter + 37;
        opIndexB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return request;
    }

    @VisibleForTesting
    @Nullable
    public final Object fetchTokenDetails(@NotNull VPSupportedWalletCode walletCode,
            @NotNull Continuation<? super PushProvisioningModels.WalletTokenInfo> $completion) {
        FetchTokenDetailsContinuation state;
        resolveState: {
            if ($completion instanceof FetchTokenDetailsContinuation) {
                int next = opIndexB + 121;
                opIndexA = next % 128;
                if (next % 2 == 0) {
                    state = (FetchTokenDetailsContinuation) $completion;
                    int pending = state.label & 0x80000000;
                    int unused = 65 / 0;
                    if (pending != 0) {
                        state.label -= Integer.MIN_VALUE;
                        break resolveState;
                    }
                } else {
                    state = (FetchTokenDetailsContinuation) $completion;
                    if ((state.label & 0x80000000) != 0) {
                        state.label -= Integer.MIN_VALUE;
                        break resolveState;
                    }
                }
            }
            state = new FetchTokenDetailsContinuation($completion);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int label = state.label;
        // Breaking out of this block hands a Google Pay result to the code below it
        handleSamsungPay: {
            if (label == 0) {
                ResultKt.throwOnFailure(result);
                switch (walletCode) {
                    case GooglePayPushProvision:
                        {
                            ProvisioningStore provisioningStore = ProvisioningStore.INSTANCE;
                            PushProvisioningModels.CardInformation cardInformation = provisioningStore.getCardInformation();
                            TokenProvisioner tokenProvisioner;
                            if (cardInformation != null) {
                                tokenProvisioner = new TokenProvisioner(VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface()
                                        .getApplicationContext(), cardInformation, provisioningStore.getWalletService(), null, 8, null);
                            } else {
                                tokenProvisioner = null;
                            }
                            if (tokenProvisioner != null) {
                                state.label = 1;
                                result = tokenProvisioner.fetchToken(state);
                                if (result == suspended) {
                                    return suspended;
                                }
                                break handleSamsungPay;
                            }
                            opIndexB = (opIndexA + 3) % 128;
                            return null;
                        }
                    case SamsungPayPushProvision:
                        {
                            ProvisioningStore provisioningStore = ProvisioningStore.INSTANCE;
                            PushProvisioningModels.CardInformation cardInformation = provisioningStore.getCardInformation();
                            SamsungPayProvisioner samsungPayProvisioner;
                            if (cardInformation != null) {
                                Context applicationContext = VisaInAppCoreInterfaceFactory.INSTANCE.getVisaInAppSdkConfigInterface()
                                        .getApplicationContext();
                                PushProvisioningModels.ProviderConfig providerConfig = provisioningStore.getWalletService().getProviderConfig();
                                WalletService walletService = provisioningStore.getWalletService();
                                SamsungPayHelper samsungPayHelper = new SamsungPayHelper(walletService);
                                samsungPayProvisioner = new SamsungPayProvisioner(applicationContext, cardInformation,
                                        providerConfig, samsungPayHelper);
                            } else {
                                samsungPayProvisioner = null;
                            }
                            if (samsungPayProvisioner != null) {
                                state.owner = this;
                                state.label = 2;
                                result = samsungPayProvisioner.fetchTokenMetadata(state);
                                if (result == suspended) {
                                    return suspended;
                                }
                                break;
                            }
                            return null;
                        }
                    default:
                        return null;
                }
            } else {
                if (label == 1) {
                    ResultKt.throwOnFailure(result);
                    break handleSamsungPay;
                }
                if (label != 2) {
                    int key = 127 - (ViewConfiguration.getScrollBarSize() >> 8);
                    Object[] decoded = new Object[1];
                    decodeString(null, key, null,
                            "",
                            decoded);
                    String message = ((String) decoded[0]).intern();
                    throw new IllegalStateException(message);
                }
                TokenRequestService instance = (TokenRequestService) state.owner;
                ResultKt.throwOnFailure(result);
            }
            SamsungPayTokenMetaDataInfo samsungPayTokenMetaDataInfo = (SamsungPayTokenMetaDataInfo) result;
            if (samsungPayTokenMetaDataInfo != null) {
                String cardDPan = samsungPayTokenMetaDataInfo.getCardDPan();
                if (cardDPan != null) {
                    Integer status = samsungPayTokenMetaDataInfo.getStatus();
                    return new PushProvisioningModels.WalletTokenInfo(null, cardDPan, status);
                }
                Integer status = samsungPayTokenMetaDataInfo.getStatus();
                if (status == null || status.intValue() != -21) {
                    return null;
                }
                Integer failureStatus = samsungPayTokenMetaDataInfo.getStatus();
                PushProvisioningModels.WalletTokenInfo tokenInfo = new PushProvisioningModels.WalletTokenInfo(null, null, failureStatus);
                int next = opIndexB + 61;
                opIndexA = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return tokenInfo;
            }
            return null;
        }
        String walletAccountId = (String) result;
        if (walletAccountId != null) {
            return new PushProvisioningModels.WalletTokenInfo(walletAccountId, null, null);
        }
        opIndexB = (opIndexA + 3) % 128;
        return null;
    }

    public final void sendTokenDetails(@NotNull ProvisioningCallback request,
            @NotNull TokenDetailsList tokenDetails) {
        boolean empty = tokenDetails.isEmpty();
        VPSupportedWalletCode missingCode = null;
        if (!empty) {
            opIndexA = (opIndexB + 57) % 128;
            if (this.walletCode != null) {
                TokenDetail tokenDetail = tokenDetails.get(0);
                ProvisioningStore provisioningStore = ProvisioningStore.INSTANCE;
                VPSupportedWalletCode currentCode = this.walletCode;
                provisioningStore.saveTokenDetail(currentCode != null ? currentCode : missingCode, tokenDetail);
                request.onSuccess(new VPTokenDetailsResponse(tokenDetail.getTokenData()));
                opIndexB = (opIndexA + 27) % 128;
                return;
            }
            request.onError(PushProvisioningErrorMapper.createError(PushProvisioningErrorMapper.INSTANCE,
                    VPErrorType.TLCMInvalidRequest, null, 2, null));
            return;
        }
        request.onError(PushProvisioningErrorMapper.createError(PushProvisioningErrorMapper.INSTANCE,
                VPErrorType.TLCMTokenNotFound, null, 2, null));
    }

    public static final VPSupportedWalletCode getWalletCode(TokenRequestService instance) {
        return (VPSupportedWalletCode) dispatchGetWalletCode(new Object[]{instance}, 745449444, -745449444, (int) System.currentTimeMillis());
    }

    private final boolean isSupportedWallet(VPSupportedWalletCode walletCode) {
        opIndexA = (opIndexB + 1) % 128;
        if (walletCode != VPSupportedWalletCode.GooglePayPushProvision) {
            int next = opIndexA + 27;
            opIndexB = next % 128;
            if (next % 2 != 0) {
                VPSupportedWalletCode samsungPay = VPSupportedWalletCode.SamsungPayPushProvision;
                int unused = 48 / 0;
                if (walletCode == samsungPay) {
                    return true;
                }
            } else if (walletCode == VPSupportedWalletCode.SamsungPayPushProvision) {
                return true;
            }
            opIndexB = (opIndexA + 85) % 128;
            return false;
        }
        return true;
    }

    public TokenRequestService() {
        TokenRequestService service = this;
        handler = new TokenDetailsCallback() {
            @Override
            public void getTokenDetailsFailure(@NotNull ProvisioningError provisioningError) {
                ProvisioningLauncher provisioningLauncher = ProvisioningLauncher.INSTANCE;
                ProvisioningCallback request = TokenRequestService.getRequest(service);
                provisioningLauncher.launch(request == null ? null : request, new TokenDetailsFailureHandler(provisioningError, service, null));
            }

            @Override
            public void getTokenDetailsSuccess(@NotNull TokenDetailsList tokenDetails) {
                ProvisioningLauncher provisioningLauncher = ProvisioningLauncher.INSTANCE;
                ProvisioningCallback request = TokenRequestService.getRequest(service);
                provisioningLauncher.launch(request == null ? null : request, new TokenDetailsSuccessHandler(service, tokenDetails, null));
            }
        };
    }

    // Decodes an obfuscated string with helpers that are resolved through reflection
    private static void decodeString(String internKey, int tableKey, int[] indexTable, String s, Object[] result) {
        try {
            Object encoded = s;
            if (s != null) {
                decodeIndexB = (decodeIndexA + 17) % 128;
                encoded = s.getBytes("");
            }
            byte[] bytes = (byte[]) encoded;
            Object keyChars;
            if (internKey != null) {
                int next = decodeIndexB + 37;
                decodeIndexA = next % 128;
                if (next % 2 != 0) {
                    internKey.toCharArray();
                    throw null;
                }
                keyChars = internKey.toCharArray();
            } else {
                keyChars = internKey;
            }
            char[] chars = (char[]) keyChars;
            DecodeState6 decodeState6 = new DecodeState6();
            char[] table = OpCodeTable;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (table != null) {
                    int next = decodeIndexA + 27;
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
                    for (; index < length; index++) {
                        char original = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(879517390);
                            if (method == null) {
                                int classIndex = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
                                int classLength = 48 - TextUtils.indexOf("", '0', 0, 0);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = ((Class) ByteTable.resolveClass(classIndex, classLength,
                                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                        + 5568))).getMethod("", intType);
                                cache.put(879517390, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                int key = keyOpcode;
                int keyValue;
                try {
                    Object[] args = {key};
                    Map cache = ByteTable.methodCache;
                    Object method = cache.get(879547181);
                    if (method == null) {
                        method = ((Class) ByteTable.resolveClass(Color.rgb(0, 0, 0) + 16777216, TextUtils.getTrimmedLength("") + 49,
                                (char) (Color.red(0) + 5569))).getMethod("", intType);
                        cache.put(879547181, method);
                    }
                    keyValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                if (flagB) {
                    char[] output = new char[decodeState6.decodeSize = bytes.length];
                    decodeState6.decodeState1 = 0;
                    while (true) {
                        int position = decodeState6.decodeState1;
                        int size = decodeState6.decodeSize;
                        if (position >= size) {
                            result[0] = new String(output);
                            return;
                        }
                        size--;
                        output[position] = (char) (table[bytes[size - position] + tableKey] - keyValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = decodeState6;
                            args[0] = decodeState6;
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(1953712086);
                            if (method == null) {
                                int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                                int classLength = 49 - TextUtils.indexOf("", "");
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ByteTable.resolveClass(packedPositionGroup, classLength,
                                        (char) ((currentThreadTimeMillis < -1L ? -1
                                        : currentThreadTimeMillis == -1L ? 0 : 1) + 5568)))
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
                if (flagA) {
                    char[] output = new char[decodeState6.decodeSize = chars.length];
                    decodeState6.decodeState1 = 0;
                    while (true) {
                        int position = decodeState6.decodeState1;
                        int size = decodeState6.decodeSize;
                        if (position >= size) {
                            result[0] = new String(output);
                            return;
                        }
                        decodeIndexA = (decodeIndexB + 53) % 128;
                        size--;
                        output[position] = (char) (table[chars[size - position] - tableKey] - keyValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = decodeState6;
                            args[0] = decodeState6;
                            Map cache = ByteTable.methodCache;
                            Object method = cache.get(1953712086);
                            if (method == null) {
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ByteTable.resolveClass(1
                                        - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                        49 - (android.os.Process.myPid() >> 22), (char) (Color.blue(0) + 5569)))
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
                char[] output = new char[decodeState6.decodeSize = indexTable.length];
                decodeState6.decodeState1 = 0;
                while (true) {
                    int position = decodeState6.decodeState1;
                    int size = decodeState6.decodeSize;
                    if (position >= size) {
                        break;
                    }
                    int next = decodeIndexB + 115;
                    decodeIndexA = next % 128;
                    if (next % 2 != 0) {
                        output[position] = (char) (table[indexTable[size << 1 << position] >> tableKey] - keyValue);
                    } else {
                        size--;
                        output[position] = (char) (table[indexTable[size - position] - tableKey] - keyValue);
                        position++;
                    }
                    decodeState6.decodeState1 = position;
                }
                result[0] = new String(output);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Suspension state of handleRequest
    final class HandleRequestContinuation extends ContinuationImpl {
        Object result;
        Object request;
        int label;
        Object listener;
        Object owner;

        HandleRequestContinuation(Continuation<?> completion) {
            super((Continuation) completion);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            label |= 0x80000000;
            return handleRequest(null, this);
        }
    }

    // Suspension state of fetchTokenDetails
    final class FetchTokenDetailsContinuation extends ContinuationImpl {
        int label;
        Object result;
        Object owner;

        FetchTokenDetailsContinuation(Continuation<?> completion) {
            super((Continuation) completion);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            this.result = result;
            label |= 0x80000000;
            return fetchTokenDetails(null, this);
        }
    }
}
