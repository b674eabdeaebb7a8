/*
 * Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha, served only from
 * Google's repository): only what the app calls. A client is made for any non-blank site key; no
 * reCAPTCHA service is reached.
 */
package com.google.android.recaptcha

import android.app.Application

class RecaptchaException(message: String) : Exception(message)

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10_000L): Result<RecaptchaClient> =
        runCatching { fetchClient(application, siteKey) }

    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient {
        if (siteKey.isBlank()) {
            throw RecaptchaException("Invalid site key")
        }
        return LocalRecaptchaClient(siteKey)
    }
}
