package com.ixrevan.sns.internal.log

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * A log sink of the SDK; each level takes a tag, a message and an optional throwable.
 */
interface Logger {
    fun v(tag: String, message: String, throwable: Throwable? = null)
    fun d(tag: String, message: String, throwable: Throwable? = null)
    fun e(tag: String, message: String, throwable: Throwable? = null)
}

/** The kinds of sinks that can be added to [LogTarget]. */
enum class LoggerType { LOGCAT, KIBANA }

/**
 * The SDK's root logger: writes to logcat and to every sink added with [addLogger].
 */
object LogTarget : Logger {

    private val loggers = ConcurrentHashMap<LoggerType, Logger>()

    fun addLogger(type: LoggerType, logger: Logger) {
        loggers[type] = logger
    }

    /** A logger whose messages carry [name] in front of the caller's tag. */
    fun withTag(name: String): Logger = object : Logger {
        override fun v(tag: String, message: String, throwable: Throwable?) = LogTarget.v("$name/$tag", message, throwable)
        override fun d(tag: String, message: String, throwable: Throwable?) = LogTarget.d("$name/$tag", message, throwable)
        override fun e(tag: String, message: String, throwable: Throwable?) = LogTarget.e("$name/$tag", message, throwable)
    }

    fun logger(name: String): Logger = withTag(name)

    override fun v(tag: String, message: String, throwable: Throwable?) {
        Log.v(tag, message, throwable)
        loggers.values.forEach { it.v(tag, message, throwable) }
    }

    override fun d(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
        loggers.values.forEach { it.d(tag, message, throwable) }
    }

    override fun e(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
        loggers.values.forEach { it.e(tag, message, throwable) }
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
