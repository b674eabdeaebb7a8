package com.ixrevan.sns.internal.log

/** The SDK's named loggers. */
object Loggers {
    /** General messages of the SDK's screens. */
    val common: Logger = LogTarget

    /** Errors. */
    object Errors {
        val logger: Logger = LogTarget
    }
}
