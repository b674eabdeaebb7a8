package com.ixrevan.sns.internal.log

import android.util.Log

/**
 * A log sink of the SDK; each level takes a tag, a message and an optional throwable.
 */
interface Logger {
    fun d(tag: String, message: String, throwable: Throwable? = null)
    fun e(tag: String, message: String, throwable: Throwable? = null)
}

/**
 * The SDK's root logger, writing to logcat.
 */
object LogTarget : Logger {

    /** A logger whose messages carry [name] in front of the caller's tag. */
    fun withTag(name: String): Logger = object : Logger {
        override fun d(tag: String, message: String, throwable: Throwable?) = LogTarget.d("$name/$tag", message, throwable)
        override fun e(tag: String, message: String, throwable: Throwable?) = LogTarget.e("$name/$tag", message, throwable)
    }

    fun logger(name: String): Logger = withTag(name)

    override fun d(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    override fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}

/** Reports a failure to a logger. */
object Logger2 {
    @JvmStatic
    fun log(logger: Logger, tag: String, message: String, throwable: Throwable? = null) {
        logger.e(tag, message, throwable)
    }
}

/** The logger Java callers reach as SdkLog.logger. */
object SdkLog {
    @JvmField
    val logger: Logger = LogTarget
}
