/*
 * Keeps countdown end timestamps under normalized keys in both a saved-state handle and an
 * in-memory map, and turns a stored timestamp into a live seconds-remaining flow. Adding or
 * removing writes both stores; observing reads only the handle.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.log.Loggers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import java.util.Locale

/**
 * Stores countdown end timestamps in [SavedStateHandle] and mirrors them in [CountdownStore.cache].
 */
internal class CountdownKeeper(handle: SavedStateHandle, map: MutableMap<String, Long>) {

    val state = CountdownStore(handle, map)

    fun addCountdown(id: String, endTime: Long) {
        Loggers.common.d("CountdownKeeper", "addCountdown id: $id, endTime: $endTime")
        val key = keyFor(id)
        state.cache[key] = endTime
        state.handle[key] = endTime
    }

    fun removeCountdown(id: String) {
        Loggers.common.d("CountdownKeeper", "removeCountdown id: $id")
        val key = keyFor(id)
        state.cache -= key
        state.handle.remove<Long>(key)
    }

    fun observeCountdown(id: String): Flow<Long?> = run {
        val key = keyFor(id)
        // Starts as null when nothing is stored; transformLatest cancels the running ticker
        // whenever a new end time is set for this key and restarts from it.
        state.handle.getStateFlow<Long?>(key, null)
    }.transformLatest { endTime ->
        collectCountdown(endTime, id)
    }

    /**
     * keyFor trims and lowercases ids with Locale.US, so " Abc " and "abc" both map to
     * "countdown_id_abc".
     */
    companion object {
        /** SavedState key for a countdown's end timestamp. */
        fun keyFor(id: String) = "countdown_id_${id.trim().lowercase(Locale.US)}"
    }
}
