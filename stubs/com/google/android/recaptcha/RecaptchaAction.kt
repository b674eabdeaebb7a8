/* Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha, served only from Google's repository): only what the app calls. */
package com.google.android.recaptcha

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField
        val LOGIN = RecaptchaAction("login")

        @JvmField
        val SIGNUP = RecaptchaAction("signup")

        @JvmStatic
        fun custom(customAction: String): RecaptchaAction = RecaptchaAction(customAction)
    }

    override fun toString(): String = action
}
