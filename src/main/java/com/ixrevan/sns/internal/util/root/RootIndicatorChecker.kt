package com.ixrevan.sns.internal.util.root

import java.io.File

/**
 * Files whose presence shows root: [firstIndicators] are su binaries, [secondIndicators] are
 * files left by root tools (busybox, magisk, superuser apks).
 */
class RootIndicatorChecker {

    @JvmField
    val firstIndicators = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
        "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/data/local/su", "/data/local/bin/su",
        "/data/local/xbin/su", "/su/bin/su"
    )

    @JvmField
    val secondIndicators = listOf(
        "/system/app/Superuser.apk", "/system/xbin/busybox", "/system/bin/busybox", "/sbin/magisk",
        "/data/adb/magisk", "/cache/.disable_magisk", "/dev/.magisk.unblock"
    )

    fun isPresent(path: String): Boolean = File(path).exists()
}

/** [suFound]: an su binary exists; [toolsFound]: files of root tools exist. */
data class RootCheckResult(val suFound: Boolean, val toolsFound: Boolean)
