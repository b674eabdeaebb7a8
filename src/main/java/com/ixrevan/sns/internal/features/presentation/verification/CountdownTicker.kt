/*
 * Turns a fixed end time into a stream of seconds left, with one emission per second.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.math.ceil

/**
 * Emits the remaining whole seconds (rounded up) until [endTime], waking on each
 * second boundary, and emits `null` once the countdown has expired.
 *
 * [endTime] must be in [System.currentTimeMillis] units.
 */
internal fun countdownTicker(endTime: Long): Flow<Long?> = flow {
    while (true) {
        val remainingMs = endTime - System.currentTimeMillis()
        if (remainingMs <= 0) {
            emit(null)
            break
        }
        // Rounding up means 1 ms left still shows 1, not 0.
        emit(ceil(remainingMs / 1_000f).toLong())
        // Sleeps to the next whole-second boundary: with 2,500 ms left it emits 3, waits 500 ms,
        // then sees about 2,000 ms and emits 2. Exactly on a boundary it waits a whole second.
        delay((remainingMs - 1) % 1_000 + 1)
    }
}
