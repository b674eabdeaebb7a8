/*
 * Supplies a Profiler for the requested ProfilerType; THM, the default, yields a
 * ThreatMetrixProfiler.
 */
package com.pelvinex.fraud.profiling

import kotlin.jvm.JvmOverloads

class ProfilerFactory {
  companion object {
    @JvmOverloads
    fun create(profilerType: ProfilerType = ProfilerType.THM): Profiler {
      return when (profilerType) {
        ProfilerType.THM -> ThreatMetrixProfiler()
      }
    }
  }
}
