/*
 * Abstracts where the list of wallets supported for a card comes from. Its single operation takes
 * the app id, encrypted payload items, optional Google and Samsung provisioners and card details.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.repository;

import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet;
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.NetworkError;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SupportedWalletSource {
    /**
     * This is the compiled form of a Kotlin suspend function: the result, a pair of wallet list
     * and NetworkError, arrives through the continuation, and the Object return is either that
     * result or the coroutine suspension marker.
     */
    @Nullable
    Object fetchSupportedWallets(
            @NotNull String appId,
            @NotNull List<PushProvisioningModels.PayloadItem> encryptedPayload,
            @Nullable TokenProvisioner googleProvisioner,
            @Nullable SamsungPayProvisioner samsungProvisioner,
            @NotNull PushProvisioningModels.CardInformation cardInfo,
            @NotNull Continuation<? super Pair<? extends List<VPSupportedWallet>, ? extends NetworkError>> continuation
    );
}
