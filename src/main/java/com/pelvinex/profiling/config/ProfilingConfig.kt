/*
 * Inputs for profiling: context, org ID, server URL and optional timeout in seconds.
 */
package com.pelvinex.profiling.config

import android.content.Context

data class ProfilingConfig @JvmOverloads constructor(
    val context: Context,
    val id: String,
    val serverUrl: String,
    val networkTimeout: Int? = null
)
