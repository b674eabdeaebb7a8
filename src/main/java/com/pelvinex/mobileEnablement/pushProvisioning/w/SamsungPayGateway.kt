package com.pelvinex.mobileEnablement.pushProvisioning.w

import android.content.Context
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.SamsungPayInfo

/**
 * Callers reach Samsung Pay through this interface; WalletFactory.createGateway supplies
 * SamsungPayServiceImpl behind it.
 */
interface SamsungPayGateway {
    /**
     * Sets the specified provisioning data.
     *
     * @param samSungPayInfo The [Samsung Pay provisioning information][SamsungPayInfo].
     */
    fun setProvisioningData(samSungPayInfo: SamsungPayInfo)

    /**
     * Gets the currently set provisioning data.
     *
     * @return The [SamsungPayInfo] information provisioning data object.
     */
    val provisioningData: SamsungPayInfo

    /**
     * Read-only here; setProviderName is the only setter declared for it.
     */
    val providerName: String

    fun setProviderName(providerName: String)

    fun getCardManager(context: Context): CardManager

    fun getSamsungPay(context: Context): SamsungPay
    /**
     * The app version of the SDK's environment.
     */
    val appVersion: String

    fun transformValue(value: String): String

    fun fetchValue(key: String): String

}
