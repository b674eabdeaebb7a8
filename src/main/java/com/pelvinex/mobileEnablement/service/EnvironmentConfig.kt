package com.pelvinex.mobileEnablement.service

/**
 * Where and as whom the SDK talks to its server: base URL and paths, app and client ids, the key
 * agreement and authenticity keys, and the optional session and test settings. Built by the
 * environment list (environments.kt) and by the in-app core; read by the services that build URLs
 * as baseUrl + apiProductPath + "/apps/" + externalAppId + path.
 */
class EnvironmentConfiguration @JvmOverloads constructor(
    val baseUrl: String,
    var appVersion: String = "",
    val vAppId: String = "",
    val externalAppId: String = "",
    val packageName: String = "",
    val sbox: String = "",
    val keyAgreementJson: String = "",
    val keyAuthenticityJson: String = "",
    val apiProductPath: String? = null,
    val apiAuthPath: String? = null,
    val contextPath: String? = null,
    val productCode: String? = null,
    val softwareId: String? = null,
    val softwareVersion: String? = null,
    val environmentName: (() -> String)? = null,
    val cryptoClientId: String? = null,
    var dfpSessionId: String? = null,
    val testHeaderInterceptor: (() -> Map<String, String>)? = null,
    val channel: String = "",
    // the analytics environment's settings: accept language, channel and versions, and its two hosts
    val defaultAcceptLanguage: String = "",
    val channelId: String = "",
    val androidSdkWebResourceVersion: String = "",
    val walletAgentVersion: String = "",
    val visaMobileEnablementHost: String = "",
    val mafWalletHost: String = "",
) {
    /** The app id the server knows this app by; the same value as externalAppId. */
    val appId: String get() = externalAppId

    /** The client id; the same value as vAppId. */
    val clientId: String get() = vAppId

    var correlationId: String = ""

    val isDfpSessionIdNotDefined: Boolean get() = dfpSessionId.isNullOrEmpty()

    val isExternalAppIdNotDefined: Boolean get() = externalAppId.isEmpty()
}
