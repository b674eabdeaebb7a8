package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Provides a list of possible operation reasons during the update token status request.
 */
object VPTokenOperationReason {
    /**
     * Constant value representing the reason why the token should be resumed.
     */
    object VPTokenResumeReason {
        /**
         * This reason should be selected if the card holder found the device but the payment card has
         * not yet been unsuspended. A re-issued payment credential needs to be provisioned to the
         * device that has not yet been unsuspended.
         */
        const val RESUME_FOUND = 11

        /**
         * This reason should be selected if the Issuer or Card Holder decides to unsuspend the payment
         * card for reasons other than those defined in [VPTokenResumeReason.RESUME_FOUND].
         */
        const val RESUME_OTHER = 12
    }

    /**
     * Provides a list of possible reasons why the token should be suspended.
     */
    object VPTokenSuspendReason {
        /**
         * Indicates that the payment card was either lost or stolen.
         */
        const val SUSPEND_LOST_OR_STOLEN = 2

        /**
         * This reason should only be selected if the card holder misplaced his/her device.
         */
        const val SUSPEND_MISPLACED = 1

        /**
         * This reason should be selected if the suspension of the payment card occurred for reasons
         * other than those defined in [VPTokenSuspendReason.SUSPEND_LOST_OR_STOLEN].
         */
        const val SUSPEND_OTHER = 3
    }

    /**
     * Provides a list of possible reasons why the token should be deleted during an update token status request.
     */
    object VPTokenDeleteReason {
        /**
         * This reason should be selected if the payment card was used fraudulently. This reason code
         * is allowed as a request from the cardholder without the intervention of the Issuer.
         */
        const val REMOVE_FRAUD = 21

        /**
         * This reason should be selected when the card holder or Issuer closed the account associated
         * to the payment card. This reason can be used without the intervention of the Issuer.
         */
        const val REMOVE_ACCOUNT_CLOSED = 22

        /**
         * Indicates that the payment card was either lost or stolen.
         */
        const val REMOVE_LOST_OR_STOLEN = 23
    }
}
