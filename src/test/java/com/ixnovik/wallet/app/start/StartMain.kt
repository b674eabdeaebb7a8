/*
 * The start a user runs (see README): launches MainActivity under Robolectric and plays the Dart side's
 * part. Reads lines "<channel> <method> <JSON arguments>" one at a time as they come, from the file named
 * by -Dcalls or else from standard input, sends each through the engine stand-in's messenger and prints
 * each reply, error or not-implemented, and every event the program sends on an event channel; it plays
 * the browser for the URLs the app opens on the sign-in tenant. -Duri=<deep link> launches with an
 * ACTION_VIEW intent. -Dauth0.users and -Dguardian.consents are read by the stand-ins (see README).
 */
package com.ixnovik.wallet.app.start

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

object StartMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(StartSession::class.java)
        result.failures.forEach { println("start failed: ${it.trace}") }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
