package com.pelvinex.mobileEnablement.visastepup.events

/**
 * The kinds of alert the step-up screens show for an error; ErrorMapper picks one from the error type and
 * whether the alert only dismisses.
 */
internal enum class AlertDialogUseCase(private val extras: List<Extra> = emptyList()) {
  NETWORK_ERROR_WITH_OK,
  NETWORK_FAILURE_WITH_DISMISS,
  GENERIC_API_ERROR_WITH_OK,
  GENERIC_API_ERROR_WITH_DISMISS,
  OTP_VERIFICATION_FAILED,
  EMPTY_CONTACT_METHODS_ERROR,
  WEB_VIEW_SSL_ERROR;

  /** The links an alert's message may carry: the link's url (key) and the title its page opens with (value). */
  class Extra(private val key: String, private val value: String) {
    fun key(): String = key

    fun value(): String = value
  }

  fun getExtraList(): List<Extra> = extras
}
