package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning

import android.app.Activity
import android.os.Looper
import com.ixnovik.wallet.app.MainActivity
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.SendGetWalletsSuccessCallback
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaVCEHPushProvisioningInterfaceImpl
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.module.inAppCore.config.VisaInAppConfigAdapter
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/** The SDK the app gets from the factory, with no wallets fetched for a card: token lifecycle, wallet verification, wallets, provisioning. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class VisaVCEHPushProvisioningInterfaceImplTest {

    private val events: MutableList<Any> = Collections.synchronizedList(mutableListOf())

    /** What the SDK's background jobs throw where they stop. */
    private val stops: MutableList<Throwable> = Collections.synchronizedList(mutableListOf())
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    private val listener = object : VisaPushProvisioningListener, VPTokenDetailsListener, VPUpdateTokenStatusListener,
        VPVerifyWalletListener {
        override fun initializationSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPInitResponse) { events += response }
        override fun initializationFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error.type }
        override fun supportedWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) { events += response }
        override fun supportedWalletFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error.type }
        override fun cardProvisioningSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse) { events += response }
        override fun cardProvisioningFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error.type }
        override fun getTokenDetailsSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPTokenDetailsResponse) { events += response }
        override fun getTokenDetailsFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error.type }
        override fun updateTokenStatusSuccess(pushProvisioningInterface: VisaPushProvisioningInterface) { events += "updated" }
        override fun updateTokenStatusFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error.type }
        override fun verifyWalletSuccess(pushProvisioningInterface: VisaPushProvisioningInterface, response: VPVerifyWalletResponse) { events += response }
        override fun verifyWalletFailure(pushProvisioningInterface: VisaPushProvisioningInterface, error: VPError) { events += error.type }
    }

    @Before
    fun setUp() {
        standin.AndroidKeyStoreStandIn.install()
        // The start configures the in-app core (once a process; another test may have put its own settings).
        Robolectric.buildActivity(MainActivity::class.java).setup()
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(VisaInAppConfigAdapter())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> stops += e }
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    /** Runs the main looper until [done], for ten seconds at the most: the SDK answers from its threads or the main thread. */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Waits until [count] background jobs stopped; returns where the last stopped (its exception). */
    private fun stop(count: Int): Throwable {
        waitUntil { stops.size >= count }
        assertEquals(count, stops.size)
        return stops.last()
    }

    /** Waits until [count] answers came; returns the last. */
    private fun answer(count: Int): Any {
        waitUntil { events.size >= count }
        assertEquals(count, events.size)
        return events.last()
    }

    @Test
    fun eachJobWithoutACardAnswersThroughItsListener() {
        val sdk = VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(listener)
        val google = VPSupportedWalletCode.GooglePayPushProvision

        // A wallet with token lifecycle is asked for its token details on a background job, which stops where it
        // decodes its analytics event name, a hidden string; the listener hears nothing.
        sdk.getTokenDetails(VPTokenDetailsRequest(google), listener)
        assertTrue(stop(1) is UnsupportedOperationException)
        assertTrue(events.isEmpty())

        // Wallet verification without a card stops where its failure's analytics event name, a hidden string, goes
        // to the decoder helper (which decodes nothing), before the listener is told.
        val context = RuntimeEnvironment.getApplication()
        sdk.verifyWallet(VPVerifyWalletRequest(context, google), listener)
        assertTrue(stop(2) is UnsupportedOperationException)
        assertTrue(events.isEmpty())

        // A card without payload is not eligible for any wallet; with no wallets fetched for a card, Google's push
        // is not allowed.
        sdk.getSupportedWallets(VPSupportedWalletRequest(""))
        assertEquals(VPErrorType.WalletNotEligible, answer(1))
        sdk.startCardProvisioning(context, VPCardProvisioningRequest(google, "Google Pay"))
        assertEquals(VPErrorType.ProvisioningNotAllowed, answer(2))
        // The card scheme's web flow finds no wallet of that name; its failure block (StartProvisioningVCEHSuspend)
        // stops where it decodes its analytics event name, a hidden string, before the listener is told.
        sdk.startCardProvisioning(context, VPCardProvisioningRequest(VPSupportedWalletCode.VCEHPushProvision, "Click to Pay"))
        val vcehStop = stop(3)
        assertTrue(vcehStop is ArrayIndexOutOfBoundsException)
        assertTrue(generateSequence(vcehStop) { it.cause }.any { e ->
            e.stackTrace.any { it.className.endsWith("StartProvisioningVCEHSuspend") } })
        assertEquals(2, events.size)
    }

    @Test
    fun afterAProvisioningStartTheTokenLifecycleAnswers() {
        // As a new user would: the SDK's first job is a provisioning start (this test runs first). Each merged piece
        // steps its own guard counters, so the start leaves the token lifecycle's in place.
        val sdk = VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(listener)
        val google = VPSupportedWalletCode.GooglePayPushProvision
        sdk.startCardProvisioning(RuntimeEnvironment.getApplication(), VPCardProvisioningRequest(google, "Google Pay"))
        assertEquals(VPErrorType.ProvisioningNotAllowed, answer(1))
        sdk.getTokenDetails(VPTokenDetailsRequest(VPSupportedWalletCode.VCEHPushProvision), listener)
        assertEquals(VPErrorType.TLCMUnsupportedWallet, answer(2))
        sdk.updateTokenStatus(VPUpdateTokenStatusRequest(google, 1, 1), listener)
        assertEquals(VPErrorType.TLCMUpdateStatusNotAllowed, answer(3))
    }

    @Test
    fun cancelledWalletScreenStopsAtItsHiddenEventNames() {
        val sdk = VisaVCEHPushProvisioningInterfaceImpl(listener)
        // The wallet list request (GetSupportedWallets' body) keeps the request the push confirms with.
        sdk.getSupportedWallets(VPSupportedWalletRequest(""))
        assertEquals(VPErrorType.WalletNotEligible, answer(1))
        // As the core's initialisation sets up the services: the activity-result callbacks are registered first, then
        // the services' set-up stops at a hidden string (BaseService's default header names).
        runCatching { VisaVCEHPushProvisioningInterfaceImpl.initServicesFor(sdk) }
        // The wallet's screen comes back cancelled: the failure's analytics event names are hidden strings, whose
        // decoder reads them in a charset that is hidden too, so the job stops there before the listener is told.
        ListenerHolder.getListener()!!.get()!!.onActivityResult(Activity.RESULT_CANCELED, null, false, false)
        assertTrue(stop(1) is java.nio.charset.IllegalCharsetNameException)
        assertEquals(1, events.size)
    }

    @Test
    fun fetchedWalletsStopAtTheirReportsHiddenEventName() {
        // The block sendGetWalletsSuccessCallback runs once wallets are fetched (the first commit's
        // SendGetWalletsSuccessCallback) reports its analytics event first; its names are hidden strings, so it stops
        // there, before the fetch listener and the provisioning listener hear of the wallets.
        val sdk = VisaVCEHPushProvisioningInterfaceImpl(listener)
        val block = SendGetWalletsSuccessCallback(null, sdk, emptyList(), null) as suspend CoroutineScope.() -> Unit
        val stop = runCatching { runBlocking { block() } }.exceptionOrNull()!!
        assertTrue(stop.stackTrace.any { it.className.contains("SendGetWalletsSuccessCallback") && it.methodName == "decodeString" })
        assertTrue(events.isEmpty())
    }

    @Test
    fun testScenarioStopsAtItsListenersHiddenTag() {
        // As the factory makes it for a test scenario: the scenario's listener decodes its hidden log tag when it is
        // made; the first commit's decoder indexes its empty table, so the call stops there on the caller's thread.
        val sdk = VisaVCEHPushProvisioningInterfaceImpl(listener, VPTestScenario.UpdateTokenStatusSuccessful)
        val stop = assertThrows(ExceptionInInitializerError::class.java) {
            sdk.updateTokenStatus(VPUpdateTokenStatusRequest(VPSupportedWalletCode.GooglePayPushProvision, 1, 1), listener)
        }
        assertTrue(stop.cause is ArrayIndexOutOfBoundsException)
        assertTrue(events.isEmpty())
    }

    @Test
    fun verificationCancelledWithoutATokenFailsTheVerification() {
        val sdk = VisaVCEHPushProvisioningInterfaceImpl(listener)
        // The verification keeps its listener, then stops at a hidden string (as above).
        sdk.verifyWallet(VPVerifyWalletRequest(RuntimeEnvironment.getApplication(), VPSupportedWalletCode.GooglePayPushProvision), listener)
        stop(1)
        runCatching { VisaVCEHPushProvisioningInterfaceImpl.initServicesFor(sdk) }
        // The wallet's screen for the pending token comes back cancelled, with no wallet client to give a token.
        ListenerHolder.getListener()!!.get()!!.onActivityResult(Activity.RESULT_CANCELED, null, false, true)
        assertEquals(VPErrorType.CancelledByUser, answer(1))
        assertEquals(1, stops.size)
    }

    @Test
    fun walletFetchThatStopsReachesItsCaller() {
        // Before the core is initialised the fetch stops at once; its caller hears of it instead of waiting for ever.
        val sdk = VisaVCEHPushProvisioningInterfaceImpl(listener)
        val failure = runBlocking {
            withTimeoutOrNull(10_000) { runCatching { sdk.requestSupportedWallets(VPSupportedWalletRequest("payload")) }.exceptionOrNull() }
        }
        assertTrue(failure is UninitializedPropertyAccessException)
    }
}
