/*
 * Answers the countryCode.get bridge method with an upper-case country code. The work is posted to
 * the main looper. There the SIM country ISO code is tried first, and a lookup from the default
 * time zone id is tried second. Every outcome, including not found and exceptions, is delivered as
 * a success envelope. Its data map carries its own success flag, with either the code and its
 * source or an error code and message.
 */
package com.ixnovik.wallet.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import java.util.TimeZone
import unnamed.BridgeHandler
import unnamed.CountryLookup

class CountryCodeHandler(private val context: Context) : BridgeHandler {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun supportedMethods(): List<String> = listOf("countryCode.get")

    override fun handle(request: BridgeRequest, callback: (BridgeResponse) -> Unit) {
        if (request.method == "countryCode.get") {
            queryOnMainThread(request, callback)
        } else {
            callback(BridgeResponse.failure(BridgeError.methodNotFound(request.method), request.requestId))
        }
    }

    /**
     * The callback runs later on the main thread, so handle returns before any response is sent.
     */
    fun queryOnMainThread(request: BridgeRequest, callback: (BridgeResponse) -> Unit) {
        mainHandler.post {
            resolveCountryCode(callback, request)
        }
    }

    private fun resolveCountryCode(callback: (BridgeResponse) -> Unit, request: BridgeRequest) {
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            var countryCode: String? = null
            var source = "unknown"

            val networkCode = telephonyManager?.simCountryIso
            // An empty value or "--" counts as no answer: "us" becomes "US" with source network,
            // while "--" falls through to the time zone.
            if (telephonyManager != null && !networkCode.isNullOrEmpty() && networkCode != "--") {
                countryCode = networkCode.uppercase()
                source = "network"
            }

            // Reached only when the SIM gave no code, including when no TelephonyManager is
            // available.
            if (countryCode.isNullOrEmpty()) {
                val timeZone = TimeZone.getDefault()
                val timezoneCode = CountryLookup.fromTimeZone(timeZone.id)
                if (!timezoneCode.isNullOrEmpty()) {
                    countryCode = timezoneCode
                    source = "timezone"
                }
            }

            if (!countryCode.isNullOrEmpty()) {
                callback(
                    BridgeResponse.success(
                        mapOf(
                            "success" to true,
                            "data" to mapOf(
                                "alpha2" to countryCode,
                                "source" to source
                            )
                        ),
                        request.requestId
                    )
                )
                return
            }

            // Neither source produced a code, so the inner map reports NO_COUNTRY_CODE while the
            // envelope still says success.
            callback(
                BridgeResponse.success(
                    mapOf(
                        "success" to false,
                        "error" to mapOf(
                            "code" to "NO_COUNTRY_CODE",
                            "message" to "Unable to determine country code from network or timezone"
                        )
                    ),
                    request.requestId
                )
            )
        } catch (e: Exception) {
            callback(
                BridgeResponse.success(
                    mapOf(
                        "success" to false,
                        "error" to mapOf(
                            "code" to "INTERNAL_ERROR",
                            "message" to "Error getting country code: ${e.message}"
                        )
                    ),
                    request.requestId
                )
            )
        }
    }
}
