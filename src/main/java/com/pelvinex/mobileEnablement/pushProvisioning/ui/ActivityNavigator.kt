package com.pelvinex.mobileEnablement.pushProvisioning.ui

import android.app.Activity
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.BillingAddress
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.CardBrand

/**
 * Implementation for ActivityNavigator that delegates to the provided Activity
 * and TokenProvisioner instance.
 *
 * @param activity The Android Activity instance for UI/lifecycle context.
 * @param dispatcher The TokenProvisioner implementation for executing wallet
 * provisioning flows.
 */
class ActivityNavigatorImpl(
        private val activity: Activity,
        private val dispatcher: TokenProvisioner
) : ActivityNavigator {

        /** Dispatches the start request event to the push provisioner. */
        override fun startRequest() {
                // Sends the fixed code 1001, which differs from the 1000 that startRequestWithData
                // sends, so the provisioner receives a different value for each entry point.
                dispatcher.startRequest(activity, 1001)
        }

        /**
         * Dispatches a start request with additional provisioning data.
         *
         * @param appProviderData The App Provider Data byte array
         * @param billingAddress Address to associate with the card flow.
         * @param deviceId Device identifier.
         * @param cardBrand Card brand for provisioning.
         */
        fun startRequestWithData(
                appProviderData: ByteArray,
                billingAddress: BillingAddress,
                deviceId: String,
                cardBrand: CardBrand,
        ) {
                // Not an ActivityNavigator member (no override), so callers need this concrete
                // type. Arguments are forwarded in order after the bound activity and 1000,
                // unchanged: an empty array or deviceId passes straight through.
                dispatcher.startRequestWithData(
                        activity,
                        1000,
                        appProviderData,
                        billingAddress,
                        deviceId,
                        cardBrand
                )
        }

        /**
         * Dispatches the result from the push provisioning flow to the consumer.
         *
         * @param token The token string returned from the flow.
         * @param cardBrand Card brand associated with the result.
         * @param message The associated status or result message.
         */
        fun dispatchResult(token: String, cardBrand: CardBrand, message: String) {
                // Routed through the provisioner's static dispatcher.
                TokenProvisioner.dispatch(
                        arrayOf<Any?>(
                                dispatcher,
                                activity,
                                1003,
                                token,
                                cardBrand,
                                message
                        ),
                        -1796985783,
                        1796985783,
                        1003
                )
        }

        /**
         * Navigates to a provisioning flow.
         *
         * @param destination The destination string identifier to route to.
         * @param cardBrand Card brand associated with this navigation step.
         * @param flowId Integer flow identifier.
         */
        fun navigateTo(destination: String, cardBrand: CardBrand, flowId: Int) {
                // destination and flowId are forwarded as given, with no mapping or range check.
                // Only the bound activity is added.
                dispatcher.navigateTo(
                        activity,
                        destination,
                        cardBrand,
                        flowId
                )
        }
}
