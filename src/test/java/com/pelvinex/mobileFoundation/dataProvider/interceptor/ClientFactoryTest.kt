/*
 * Checks that ClientFactory.createClient, given a default HttpConfiguration, offers only TLS 1.2
 * across all of its connection specs.
 */
package com.pelvinex.mobileFoundation.dataProvider.interceptor

import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import okhttp3.TlsVersion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClientFactoryTest {

    @Test
    fun theDefaultSslClientOffersNoDeprecatedTlsVersion() {
        // the client DataProviderFactory builds for a default configuration
        val client = ClientFactory.createClient(HttpConfiguration())
        // orEmpty turns a spec whose tlsVersions is null, as for a cleartext spec, into no
        // entries, so the flattened list holds only the versions the specs name.
        assertEquals(listOf(TlsVersion.TLS_1_2), client.connectionSpecs.flatMap { it.tlsVersions.orEmpty() })
    }
}
