package com.pelvinex.mobileEnablement.visastepup.events

/**
 * The kinds of alert the step-up screens show for an error; ErrorMapper picks one from the error type and
 * whether the alert only dismisses.
 */
internal enum class AlertDialogUseCase {
  NETWORK_ERROR_WITH_OK,
  NETWORK_FAILURE_WITH_DISMISS,
  GENERIC_API_ERROR_WITH_OK,
  GENERIC_API_ERROR_WITH_DISMISS,
  OTP_VERIFICATION_FAILED,
  EMPTY_CONTACT_METHODS_ERROR,
  WEB_VIEW_SSL_ERROR
}
