/*
 * Answers one bridge method by gathering signs of a rooted or hooked device. handle routes the
 * request to reportSecurityState. That method merges issues from NativeSecurityChecker with those
 * from collectDetectedIssues, whose four checks each scan a /proc or /sys file. Each check returns
 * false on any read error, so an unreadable file yields no finding.
 */
package com.ixnovik.wallet.app

import android.content.Context
import java.io.File
import kotlin.random.Random
import unnamed.BridgeHandler

class SecurityCheckHandler(val context: Context) : BridgeHandler {
    override fun supportedMethods(): List<String> = listOf("security.enhancedRootCheck")

    override fun handle(request: BridgeRequest, callback: (BridgeResponse) -> Unit) {
        // Any other method name gets a methodNotFound failure that echoes the request id.
        when (request.method) {
            "security.enhancedRootCheck" -> reportSecurityState(request, callback)
            else -> callback(BridgeResponse.failure(
                BridgeError.methodNotFound(request.method),
                requestId = request.requestId
            ))
        }
    }

    fun hasRootSockets(): Boolean {
        return try {
            // Matching is a case-insensitive substring search over the whole socket table, so
            // "@magisk_daemon" also matches "@magisk".
            val unixSocks = File("/proc/net/unix").readText()
            listOf("@magisk", "@superuser", "@su_daemon", "@zygisk").any {
                unixSocks.contains(it, ignoreCase = true)
            }
        } catch (e: Exception) {
            false
        }
    }

    fun hasMountAnomalies(): Boolean {
        return try {
            val mounts = File("/proc/self/mounts").readText()
            val mountInfo = File("/proc/self/mountinfo").readText()
            val anomalies = listOf("/sbin/.magisk", "/dev/.magisk", "/data/adb/modules")
            // Reports a hit if any listed path appears in either file. Unlike the socket and maps
            // checks, this match is case-sensitive.
            anomalies.any { mounts.contains(it) || mountInfo.contains(it) }
        } catch (e: Exception) {
            false
        }
    }

    fun hasSuspiciousMaps(): Boolean {
        return try {
            val maps = File("/proc/self/maps").readText()
            val suspiciousLibs = listOf("libsubstrate", "libriru", "libzygisk", "libxposed", "libart_hook", "frida", "lsposed")
            suspiciousLibs.any { maps.contains(it, ignoreCase = true) }
        } catch (e: Exception) {
            false
        }
    }

    fun hasPermissiveSelinux(): Boolean {
        return try {
            val enforce = File("/sys/fs/selinux/enforce")
            // A value of "0" returns true at once, without reading the process context.
            if (enforce.exists() && enforce.readText().trim() == "0") return true

            val attrCurrent = File("/proc/self/attr/current")
            if (attrCurrent.exists()) {
                val context = attrCurrent.readText()
                // These are substring checks, so any occurrence of these words anywhere in the
                // context text returns true.
                return context.contains("permissive") || context.contains("su") || context.contains("magisk")
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    fun reportSecurityState(request: BridgeRequest, callback: (BridgeResponse) -> Unit) {
        try {
            // Collect issues from all detection mechanisms
            val mergedIssues = mutableListOf<String>()

            // From native checker
            val nativeState = NativeSecurityChecker.checkSecurity()
            val nativeIssues = (nativeState["issues"] as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList()
            // Native issues are kept only when the native map also reports isCompromised as true.
            // A missing or non-Boolean flag drops them.
            if (nativeState["isCompromised"] as? Boolean == true) {
                mergedIssues.addAll(nativeIssues.map { "native_$it" })
            }

            // From Kotlin-level detection
            val kotlinIssues = collectDetectedIssues()
            // The prefixes keep the two sources apart, so a socket hit becomes
            // "kotlin_abstract_socket".
            mergedIssues.addAll(kotlinIssues.map { "kotlin_$it" })

            callback(BridgeResponse.success(
                mapOf(
                    "isCompromised" to mergedIssues.isNotEmpty(),
                    "issues" to mergedIssues,
                    "checkTimestamp" to System.currentTimeMillis(),
                    "nativeLibLoaded" to NativeSecurityChecker.isLibraryLoaded
                ),
                requestId = request.requestId
            ))
        } catch (e: Exception) {
            // Any exception raised while gathering the checks becomes an internalError failure
            // with the same request id.
            callback(BridgeResponse.failure(
                BridgeError.internalError(e.message ?: "Unknown error"),
                requestId = request.requestId
            ))
        }
    }

    fun collectDetectedIssues(): List<String> {
        // Random delay before running the checks
        Thread.sleep(Random.nextLong(200, 800))

        val issues = mutableListOf<String>()
        if (hasRootSockets()) issues.add("abstract_socket")
        if (hasMountAnomalies()) issues.add("mount_anomaly")
        if (hasSuspiciousMaps()) issues.add("suspicious_maps")
        if (hasPermissiveSelinux()) issues.add("selinux_permissive")
        return issues
    }
}
