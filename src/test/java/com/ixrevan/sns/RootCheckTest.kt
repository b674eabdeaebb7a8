/*
 * Runs the root checks on a Robolectric device. By default the app, binary and Magisk binary
 * checks all stay false, so the overall flag equals the su check; installing a root manager
 * package turns the app check and the flag true.
 */
package com.ixrevan.sns

import org.robolectric.RuntimeEnvironment
import com.ixrevan.sns.internal.util.root.RootBeerChecker
import com.ixrevan.sns.internal.util.root.RootBeerConfig
import com.ixrevan.sns.internal.util.root.RootChecker
import com.ixrevan.sns.internal.util.root.RootCheckResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.pm.PackageInfo

@RunWith(RobolectricTestRunner::class)
class RootCheckTest {

    @Test
    fun deviceWithoutRootFilesOrAppsIsRootedOnlyBySuOnPath() {
        // Reading the lazy value runs the check on first access; the result is cast to
        // RootBeerConfig.
        val config = RootBeerChecker(RuntimeEnvironment.getApplication()).lazyResult.value as RootBeerConfig
        assertFalse(config.detectRootManagementApps || config.checkForBinary || config.checkForMagiskBinary)
        // the host running the tests may itself have an su on its PATH
        assertEquals(config.checkSuExists, config.toMap()["root_beer_isRooted"])
        // Neither flag of the second checker is set on this device.
        assertEquals(RootCheckResult(false, false), RootChecker().lazyScanner.value)
    }

    @Test
    fun installedRootManagerMarksRooted() {
        val context = RuntimeEnvironment.getApplication()
        // Registers a package under that name with the shadow package manager, so the check finds
        // it installed.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val config = RootBeerChecker.check(context)
        assertTrue(config.detectRootManagementApps)
        // That package counts as root management, not as a potentially dangerous app.
        assertFalse(config.detectPotentiallyDangerousApps)
        assertEquals(true, config.toMap()["root_beer_isRooted"])
    }
}
