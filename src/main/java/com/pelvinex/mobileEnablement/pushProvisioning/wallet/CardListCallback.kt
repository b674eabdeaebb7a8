/*
 * Bridges a wallet card-list callback into a suspended coroutine that waits for one VPToken.
 * TokenProvisioner.fetchToken creates it with its continuation and hands it to loadCardList. The
 * list is scanned with the provisioner's isCardMatch, and a matching entry is converted by
 * toVPToken. An empty list, no match or a refresh each resume with a default ready-to-provision
 * token for the current device.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import com.google.android.gms.tapandpay.issuer.TokenInfo

/**
 * Each instance resumes its continuation once; a second callback on the same instance would make
 * resume throw IllegalStateException.
 */
internal class CardListCallback(private val continuation: Continuation<VPToken>, val provisioner: TokenProvisioner): TokenListCallback {
    override fun onTokensUpdated(items: List<TokenInfo>) {
        Logger.log("")
        if (items.isEmpty()) {
            continuation.resume(
                VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    VPTokenStatus.ReadyToProvision,
                    VPProvisionStatus.ReadyToProvision
                )
            )
        } else {
            // Only the first matching entry counts; later entries for the same card are ignored.
            val token = items.firstOrNull {
                provisioner.isCardMatch(it)
            }?.let {
                card ->
                Logger.log("Google Pay : " + card + " already Provisioned")
                provisioner.toVPToken(card)
            } ?: VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision)

            continuation.resume(token)
        }
    }

    /**
     * A refresh is answered like an empty list, so the waiting caller is resumed with a
     * ready-to-provision token instead of staying suspended.
     */
    override fun onRefresh() {
        continuation.resume(
            VPToken(
                VPDeviceType.CurrentDevice,
                VPDeviceDetail(),
                VPTokenStatus.ReadyToProvision,
                VPProvisionStatus.ReadyToProvision
            )
        )
    }

}
