package com.pelvinex.integrity

import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.network.listeners.NetworkErrorListener
import com.pelvinex.security.provider.SecureSessionFactory
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IntegrityNonceRuleTest {

    @Test
    fun theNonceSessionStopsWhereItsServicesDecodeTheirHiddenHeaderNames() {
        val listener = object : NetworkErrorListener {
            override fun onError(error: NetworkError?) {}
            override fun onComplete() {}
        }
        val environment = EnvironmentConfiguration("http://127.0.0.1:9", "1", "client", "app", "com.example.app", "", "", "")
        // The nonce and verification services are BaseServices, whose class set-up decodes the default headers'
        // names (hidden strings): the decoder's class table is absent, so no session is made and no nonce asked for.
        val error = runCatching {
            SecureSessionFactory.createSession(
                RuntimeEnvironment.getApplication(), environment, HttpConfiguration(isSSL = false), listener, Dispatchers.IO)
        }.exceptionOrNull()
        val trace = error!!.stackTraceToString()
        assertTrue(trace, "BaseService" in trace && "hidden-string class table" in trace)
    }
}
