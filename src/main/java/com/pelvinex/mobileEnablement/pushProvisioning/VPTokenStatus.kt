/*
 * Token states grouped by prefix: three unprefixed general states, then Spay states, then
 * GoogleTokenState states. @Parcelize makes the enum Parcelable, so a value can travel in a Bundle
 * or an Intent.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The state of a card's token in a wallet.
 */
@Parcelize
enum class VPTokenStatus : Parcelable {
    ReadyToProvision,
    AlreadyProvisioned,
    Unknown,
    SpaySetupNotCompleted,
    SpayNotSupported,
    SpayAppNeedToUpdate,
    GoogleTokenStateActive,
    GoogleTokenStateSuspended,
    GoogleTokenStateUntokenized,
    GoogleTokenStatePending,
    GoogleTokenStateNeedsIdentityVerification,
    GoogleTokenStateFelicaPendingProvisioning
}
