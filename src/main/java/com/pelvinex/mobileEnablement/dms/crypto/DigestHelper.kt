package com.pelvinex.mobileEnablement.dms.crypto

import java.security.MessageDigest
import java.util.Base64

/** Hashes of request bodies for the authenticated-message claim set. */
object DigestHelper {
    /** SHA-256 of the UTF-8 text, base64url without padding. */
    fun computeHash(text: String): String =
        Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)))
}
