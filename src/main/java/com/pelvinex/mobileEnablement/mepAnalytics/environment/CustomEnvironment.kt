/*
 * Caller-defined environment; only baseUrl has a getter, while name appears just in toString.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.environment

data class CustomEnvironment(private val name: String, private val baseUrl: String) : BaseEnvironment() {
    fun getBaseUrl(): String = baseUrl

    override fun toString(): String = "CUSTOM(name=$name, baseUrl=$baseUrl)"
}
