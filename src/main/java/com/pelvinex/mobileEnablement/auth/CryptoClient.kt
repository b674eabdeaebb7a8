package com.pelvinex.mobileEnablement.auth

import com.pelvinex.mobileEnablement.service2.AccessToken
import com.pelvinex.mobileFoundation.dataProvider.Content
import java.lang.reflect.Type

/**
 * The crypto client that device enrolment registers in CryptoClientRegistry (DefaultCryptoClient):
 * it signs request headers and encrypts/decrypts request and response bodies.
 */
interface CryptoClient {
    fun generateAuthorizationHeader(method: String, url: String, queryUrl: String, body: String?, accessToken: String?): String
    fun toEncryptedContent(model: Any): Content
    fun toArmContent(model: Any): Content
    fun toRequestContent(model: Any): Content
    fun encryptPayload(model: Any): String
    fun <T> decryptJson(jwe: String, type: Type): T
    fun getToken(): AccessToken?
    fun setToken(token: AccessToken?)
    fun getAccessToken(): String?
    fun getTokenExpiresAt(): Long
}
