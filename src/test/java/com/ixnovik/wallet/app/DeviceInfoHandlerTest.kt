/*
 * Exercises DeviceInfoHandler through the bridge with countryCode.get and navigation.mode.get. A
 * reply is an envelope whose data is itself an envelope with its own success, error and data
 * fields, hence the nested data calls. The country code comes from the SIM first and then from the
 * default time zone, and the navigation mode comes from a secure setting. The default zone is
 * process-wide, so it is restored after each test.
 */
package com.ixnovik.wallet.app

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DeviceInfoHandler

@RunWith(RobolectricTestRunner::class)
class DeviceInfoHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val bridge = BridgeHarness(DeviceInfoHandler(context))
    private val defaultZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(defaultZone)

    private fun setSimCountry(iso: String) =
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setSimCountryIso(iso)

    private fun data(reply: Map<*, *>) = reply["data"] as Map<*, *>

    @Test
    fun countryCodeComesFromTheSimUppercased() {
        // A lowercase ISO code "sg" is expected back as "SG" with source "network".
        setSimCountry("sg")

        val reply = bridge.request("countryCode.get")

        assertEquals(true, reply["success"])
        assertEquals(mapOf("alpha2" to "SG", "source" to "network"), data(data(reply)))
    }

    @Test
    fun countryCodeFallsBackToTheTimeZoneThenReportsNone() {
        // A SIM code of "--" yields no country, so Europe/Berlin supplies "DE". With UTC neither
        // source gives a country, and the inner envelope fails with NO_COUNTRY_CODE.
        setSimCountry("--")
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        assertEquals(mapOf("alpha2" to "DE", "source" to "timezone"), data(data(bridge.request("countryCode.get"))))

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val none = data(bridge.request("countryCode.get"))
        assertEquals(false, none["success"])
        assertEquals("NO_COUNTRY_CODE", (none["error"] as Map<*, *>)["code"])
    }

    @Test
    fun navigationModeFollowsTheSecureSetting() {
        // A navigation_mode value of 2 reads as gesture. An unrecognised 7 falls back to
        // threeButton.
        Settings.Secure.putInt(context.contentResolver, "navigation_mode", 2)
        assertEquals(mapOf("mode" to "gesture"), data(data(bridge.request("navigation.mode.get"))))

        Settings.Secure.putInt(context.contentResolver, "navigation_mode", 7)
        assertEquals(mapOf("mode" to "threeButton"), data(data(bridge.request("navigation.mode.get"))))
    }
}
