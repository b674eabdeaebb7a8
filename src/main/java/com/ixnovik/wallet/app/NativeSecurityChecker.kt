package com.ixnovik.wallet.app

/**
 * Bridge to native security checks.
 */
object NativeSecurityChecker {
    private var libraryLoaded: Boolean = false
    private var loadError: String? = null

    /**
     * Runs once, on first access to the object. A load failure is recorded instead of thrown, so
     * checkSecurity can still return a map.
     */
    init {
        try {
            System.loadLibrary("native_security")
            libraryLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            loadError = e.message
            libraryLoaded = false
        }
    }

    val isLibraryLoaded: Boolean
        get() = libraryLoaded

    /**
     * Run the native security check.
     *
     * When the library is not loaded or the check throws, returns a map with:
     * - isCompromised: false
     * - issues: empty list
     * - checkTimestamp: Long
     * - error: String
     */
    fun checkSecurity(): Map<String, Any?> {
        // The fallback reports isCompromised as false. Callers must look at "error" to tell a
        // completed check from one that never ran.
        if (!libraryLoaded) {
            return mapOf(
                "isCompromised" to false,
                "issues" to emptyList<String>(),
                "checkTimestamp" to System.currentTimeMillis(),
                "error" to (loadError ?: "Native library not loaded")
            )
        }

        return try {
            nativeSecurityCheck()
        } catch (e: Exception) {
            mapOf(
                "isCompromised" to false,
                "issues" to emptyList<String>(),
                "checkTimestamp" to System.currentTimeMillis(),
                "error" to (e.message ?: "Native check failed")
            )
        }
    }

    // Native JNI function
    external fun nativeSecurityCheck(): Map<String, Any>
}
