/*
 * Turns each eID flow state into one screen content object filled with localized strings, so the
 * UI can render from a single value per state. The invoke operator gets a fallback hint and the
 * string map from the view model. It builds one screen event that every branch shares, then picks
 * the content shape by state. The three NFC scan states share one layout and differ only in cancel
 * action and whether attempts appear; the two success states share another. The view model's
 * string lookups are suspend calls, so the mapper must be called from a coroutine.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main

import com.ixrevan.sns.core.data.listener.SNSIconHandler.SNSEidIcons

/**
 * Builds the content shown for the current eID state, using localized strings from the view model.
 */
internal class EidMainContentMapper(
    private val viewModel: EidMainViewModel,
) {

    /**
     * with(viewModel) makes getString and getStrings resolve on the view model. The when is the
     * returned expression and has no else branch, so a new EidState subtype needs a branch here
     * before this compiles.
     */
    suspend operator fun invoke(state: EidState, attempts: Int?, hint: String?): EidMainContent = with(viewModel) {
        // Used only when the caller passes a null hint. For example, a null hint in any scan state
        // shows this searching text, while a non-null hint replaces it.
        val defaultHint = getString("sns_eid_nfcScan_hint_searching")
        val strings = getStrings()

        // Only the CAN error state adds a reason, so it maps to {"reason": "eidCanRequired"}
        // whether or not wrongCan is set. Every other state sends its screen name with an empty
        // map.
        val screenEvent = ScreenEvent(state.screen, if (state is EidCanErrorState) mapOf("reason" to "eidCanRequired") else emptyMap())

        when (state) {
            PinSelectionState -> PinSelectionContent(
                title = strings["sns_eid_pinSelection_title"],
                subtitle = strings["sns_eid_pinSelection_subtitle"],
                pinInfoAction = strings["sns_eid_pinSelection_action_pinInfo"],
                proceedToIdentAction = strings["sns_eid_pinSelection_action_proceedToIdent"],
                changeTransportPinAction = strings["sns_eid_pinSelection_action_changeTransportPin"],
                screenEvent = screenEvent,
            )
            // The info screen's continue source carries null, unlike the success screens, which
            // use fixed done actions.
            IdentInfoState -> IdentInfoContent(
                title = strings["sns_eid_identInfo_title"],
                subtitle = strings["sns_eid_identInfo_subtitle"],
                learnMoreAction = strings["sns_eid_identInfo_action_learnMore"],
                continueAction = strings["sns_eid_identInfo_action_continue"],
                source = InfoAction(null),
                screenEvent = screenEvent,
            )
            // Attempts are forced to null, so the first scan never shows a count, whatever the
            // caller passed.
            NfcScanState -> NfcScanContent(
                title = strings["sns_eid_nfcScan_title"],
                subtitle = strings["sns_eid_nfcScan_subtitle"],
                hint = hint ?: defaultHint,
                attempts = null,
                cancelTitle = strings["sns_alert_action_cancel"],
                cancelAction = NfcScanBackAction,
                animationChipTitle = strings["sns_mrtdscan2_animation_chip"],
                animationPhoneTitle = strings["sns_mrtdscan2_animation_phone"],
                screenEvent = screenEvent,
            )
            // The success layout uses the shared DONE image name and PinChangeDoneAction as its
            // continue source.
            PinChangeSuccessState -> SuccessContent(
                title = strings["sns_eid_pinChangeSuccess_title"],
                subtitle = strings["sns_eid_pinChangeSuccess_subtitle"],
                image = SNSEidIcons.DONE.imageName,
                continueAction = strings["sns_eid_pinChangeSuccess_action_continue"],
                source = PinChangeDoneAction,
                screenEvent = screenEvent,
            )
            // Matches the plain scan layout except that it passes the caller's attempts through
            // and cancels with NfcScanRetryAction.
            NfcScanRetryState -> NfcScanContent(
                title = strings["sns_eid_nfcScan_title"],
                subtitle = strings["sns_eid_nfcScan_subtitle"],
                hint = hint ?: defaultHint,
                attempts = attempts,
                cancelTitle = strings["sns_alert_action_cancel"],
                cancelAction = NfcScanRetryAction,
                animationChipTitle = strings["sns_mrtdscan2_animation_chip"],
                animationPhoneTitle = strings["sns_mrtdscan2_animation_phone"],
                screenEvent = screenEvent,
            )
            is EidCanErrorState -> {
                val source = (state.source)
                // wrongCan only chooses between the wrong-CAN and CAN-required strings. Both keep
                // the CAN icon and pass the state's own source through unchanged.
                if (state.wrongCan) CanContent(
                    title = strings["sns_eid_error_wrongCan_title"],
                    subtitle = strings["sns_eid_error_wrongCan_subtitle"],
                    inputTitle = strings["sns_eid_error_wrongCan_action"],
                    icon = SNSEidIcons.CAN,
                    source = source,
                    screenEvent = screenEvent,
                ) else CanContent(
                    title = strings["sns_eid_canRequired_title"],
                    subtitle = strings["sns_eid_canRequired_subtitle"],
                    inputTitle = strings["sns_eid_canRequired_action"],
                    icon = SNSEidIcons.CAN,
                    source = source,
                    screenEvent = screenEvent,
                )
            }
            // Same scan layout with attempts hidden; only the cancel action differs,
            // NfcScanStopAction.
            NfcScanStopState -> NfcScanContent(
                title = strings["sns_eid_nfcScan_title"],
                subtitle = strings["sns_eid_nfcScan_subtitle"],
                hint = hint ?: defaultHint,
                attempts = null,
                cancelTitle = strings["sns_alert_action_cancel"],
                cancelAction = NfcScanStopAction,
                animationChipTitle = strings["sns_mrtdscan2_animation_chip"],
                animationPhoneTitle = strings["sns_mrtdscan2_animation_phone"],
                screenEvent = screenEvent,
            )
            // Mirrors the pin-change success content but uses unlock strings and UnlockDoneAction
            // as its source.
            UnlockSuccessState -> SuccessContent(
                title = strings["sns_eid_unlockSuccess_title"],
                subtitle = strings["sns_eid_unlockSuccess_subtitle"],
                image = SNSEidIcons.DONE.imageName,
                continueAction = strings["sns_eid_unlockSuccess_action_continue"],
                source = UnlockDoneAction,
                screenEvent = screenEvent,
            )
        }
    }
}
