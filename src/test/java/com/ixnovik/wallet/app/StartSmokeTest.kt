/*
 * Builds the activity declared in the other package, then checks that MyApplication.instance is
 * the very same application object Robolectric created, not merely an equal one.
 */
package com.ixnovik.wallet.app

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartSmokeTest {
    @Test
    fun applicationPublishesItself() {
        Robolectric.buildActivity(com.ixnovik.wallet.dtc_wallet_app_v2.MainActivity::class.java).setup()
        assertSame(MyApplication.instance, org.robolectric.RuntimeEnvironment.getApplication())
    }
}
