/*
 * Checks that a value put into non-secure storage under a preferences name can be read back
 * through a second storage obtained for the same name.
 */
package com.pelvinex.mobileFoundation.storage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageProviderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun plainStorageReadsBackWhatWasPut() {
        val storage = StorageProvider.getNonSecureStorage(context, "plain_prefs")
        storage.put("count", 3)
        assertEquals(3, StorageProvider.getNonSecureStorage(context, "plain_prefs").getInt("count"))
    }
}
