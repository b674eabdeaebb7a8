package com.ixrevan.sns.internal.log.logger

import com.ixrevan.sns.internal.log.LogTarget

/** The shared logger Java code reaches as Loggers.instance. */
object Loggers {
    @JvmField
    val instance: com.ixrevan.sns.internal.log.Logger = LogTarget
}
