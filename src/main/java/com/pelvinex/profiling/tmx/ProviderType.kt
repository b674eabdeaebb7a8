package com.pelvinex.profiling.tmx

/**
 * The device-profiling providers [ProfilerFactory] can create a [TokenSource] for.
 */
enum class ProviderType {
    THM
}
