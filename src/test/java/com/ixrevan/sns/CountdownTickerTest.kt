package com.ixrevan.sns

import com.ixrevan.sns.internal.features.presentation.verification.countdownTicker
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CountdownTickerTest {

    @Test
    fun countdownCountsWholeSecondsDownThenEnds() = runBlocking {
        val ticks = countdownTicker(System.currentTimeMillis() + 2_500).toList()
        assertEquals(listOf(3L, 2L, 1L, null), ticks)
        assertEquals(listOf(null), countdownTicker(System.currentTimeMillis() - 1).toList())
    }
}
