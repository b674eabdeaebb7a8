package com.pelvinex.profiling.tmx

import kotlin.jvm.JvmOverloads

/**
 * ProfilerFactory provides a factory method to instantiate [TokenSource] implementations
 * for different providers (e.g., ThreatMetrix).
 *
 * The [ProviderType.THM] provider type maps to [ThreatMetrixProfiler].
 */
class ProfilerFactory {
    companion object Companion {
        /**
         * Creates a [TokenSource] instance based on the given [ProviderType].
         *
         * @param type The profiling provider type. Defaults to [ProviderType.THM].
         * @return An instance of [TokenSource]. Currently supports:
         *   - [ThreatMetrixProfiler] for [ProviderType.THM]
         */
        @JvmOverloads
        fun createProfiler(type: ProviderType = ProviderType.THM): TokenSource {
            return when (type) {
                ProviderType.THM -> ThreatMetrixProfiler()
            }
        }
    }
}
