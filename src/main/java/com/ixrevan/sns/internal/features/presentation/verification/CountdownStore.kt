package com.ixrevan.sns.internal.features.presentation.verification

import androidx.lifecycle.SavedStateHandle

/** Where countdown end times are kept: in the saved state, and in memory. */
internal class CountdownStore(val handle: SavedStateHandle, val cache: MutableMap<String, Long>)
