/*
 * Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha, served only from
 * Google's repository): only what the app calls. No reCAPTCHA service is reached: execute gives an
 * opaque token naming the site key and action, which only a stand-in assessment could read.
 */
package com.google.android.recaptcha

import android.util.Base64
import java.util.UUID

interface RecaptchaClient {
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10_000L): Result<String>
}

internal class LocalRecaptchaClient(private val siteKey: String) : RecaptchaClient {
    override suspend fun execute(action: RecaptchaAction, timeout: Long): Result<String> {
        if (timeout <= 0) {
            return Result.failure(RecaptchaException("Timeout must be positive"))
        }
        val body = "$siteKey:${action.action}:${System.currentTimeMillis()}:${UUID.randomUUID()}"
        return Result.success(Base64.encodeToString(body.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP))
    }
}
