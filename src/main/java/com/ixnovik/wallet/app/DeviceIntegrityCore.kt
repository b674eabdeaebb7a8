/*
 * Runs a native device-integrity scan and returns its outcome as a plain map. The native library
 * is loaded once, when the object is first used, and the result is kept in nativeLibraryLoaded and
 * loadError. performCheck reads that state first. It calls runIntegrityScan only after a
 * successful load and turns the returned integer codes into issue names. Every path yields
 * isCompromised, issues and checkTimestamp, plus error when the scan could not run.
 */
package com.ixnovik.wallet.app

/**
 * JNI bridge for device integrity verification.
 *
 * Loads libnative_security.so and invokes the native security scan.
 */
object DeviceIntegrityCore {

    /**
     * Public and mutable so Java reads it as a static field; in this object only the init block
     * assigns it.
     */
    @JvmField
    var nativeLibraryLoaded = false
    @JvmField
    var loadError: String? = null

    /**
     * A missing library is recorded rather than thrown, so using the object never fails on load.
     */
    init {
        try {
            System.loadLibrary("native_security")
            nativeLibraryLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            loadError = e.message
            nativeLibraryLoaded = false
        }
    }

    // Issue codes reported by the native scan.
    private const val ITEM_SU_BINARY = 1
    private const val ITEM_MAGISK_PATHS = 2
    private const val ITEM_PROC_MAPS = 3
    private const val ITEM_MOUNT_INFO = 4
    private const val ITEM_SELINUX_PERMISSIVE = 5
    private const val ITEM_FRIDA_PROCESS = 6
    private const val ITEM_ABSTRACT_SOCKETS = 7
    private const val ITEM_FRIDA_THREAD = 8
    private const val ITEM_SUSPICIOUS_REGION = 9

    external fun runIntegrityScan(): IntArray

    private fun mapIssueCode(code: Int): String? = when (code) {
        ITEM_SU_BINARY -> "su_binary"
        ITEM_MAGISK_PATHS -> "magisk_paths"
        ITEM_PROC_MAPS -> "proc_maps"
        ITEM_MOUNT_INFO -> "mount_info"
        ITEM_SELINUX_PERMISSIVE -> "selinux_permissive"
        ITEM_FRIDA_PROCESS -> "frida_process"
        ITEM_ABSTRACT_SOCKETS -> "abstract_sockets"
        ITEM_FRIDA_THREAD -> "frida_thread"
        ITEM_SUSPICIOUS_REGION -> "suspicious_region"
        else -> null
    }

    fun isNativeLibraryLoaded(): Boolean = nativeLibraryLoaded

    fun performCheck(): Map<String, Any> {
        // The native method cannot be linked here, so the result reports not compromised and
        // carries the load error instead.
        if (!nativeLibraryLoaded) {
            return mapOf(
                "isCompromised" to false,
                "issues" to emptyList<String>(),
                "checkTimestamp" to System.currentTimeMillis(),
                "error" to (loadError ?: "Native library not loaded"),
            )
        }
        return try {
            val issues = mutableListOf<String>()
            val raw = runIntegrityScan()
            // Unknown codes are dropped and repeats are kept: a scan returning [1, 6, 6, 42] gives
            // su_binary, frida_process, frida_process and isCompromised true.
            for (code in raw) mapIssueCode(code)?.let { issues.add(it) }
            mapOf(
                "isCompromised" to issues.isNotEmpty(),
                "issues" to issues,
                "checkTimestamp" to System.currentTimeMillis(),
            )
        } catch (e: Exception) {
            mapOf(
                "isCompromised" to false,
                "issues" to emptyList<String>(),
                "checkTimestamp" to System.currentTimeMillis(),
                "error" to (e.message ?: "Native check failed"),
            )
        }
    }
}
