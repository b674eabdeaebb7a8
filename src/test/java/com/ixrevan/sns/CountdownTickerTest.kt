/*
 * Tests countdownTicker, a flow that emits the remaining whole seconds and ends with null. It also
 * tests CountdownKeeper, which keeps end times in a SavedStateHandle and in a plain map and serves
 * tickers by id. Real clock times are used, so each run takes a few seconds.
 */
package com.ixrevan.sns

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.features.presentation.verification.CountdownKeeper
import com.ixrevan.sns.internal.features.presentation.verification.countdownTicker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountdownTickerTest {

    @Test
    fun countdownCountsWholeSecondsDownThenEnds() = runBlocking {
        // 2.5 s left rounds up to 3; then 2 and 1 follow, and a final null completes the flow.
        val ticks = countdownTicker(System.currentTimeMillis() + 2_500).toList()
        assertEquals(listOf(3L, 2L, 1L, null), ticks)
        // On a second boundary it sleeps a whole second, not zero: no repeated tick.
        assertEquals(listOf(1L, null), countdownTicker(System.currentTimeMillis() + 1_000).toList())
        // An end time already past emits only null.
        assertEquals(listOf(null), countdownTicker(System.currentTimeMillis() - 1).toList())
    }

    @Test
    fun keeperStoresEndTimesUnderNormalisedIdsInBothStores() = runBlocking {
        val handle = SavedStateHandle()
        val cache = mutableMapOf<String, Long>()
        val keeper = CountdownKeeper(handle, cache)
        // An id with no stored end time gives null at once.
        assertNull(keeper.observeCountdown("email").first())

        // The id is trimmed and lowercased into the key countdown_id_email, and both stores get
        // it; 1.5 s left rounds up to 2.
        keeper.addCountdown(" Email ", System.currentTimeMillis() + 1_500)
        assertTrue(handle.contains("countdown_id_email"))
        assertEquals(setOf("countdown_id_email"), cache.keys)
        // Looked up with different case, the same countdown is found.
        assertEquals(listOf(2L, 1L, null), keeper.observeCountdown("EMAIL").take(3).toList())

        keeper.removeCountdown("email")
        assertFalse(handle.contains("countdown_id_email"))
        // Removal clears the entry from both stores.
        assertTrue(cache.isEmpty())
    }
}
