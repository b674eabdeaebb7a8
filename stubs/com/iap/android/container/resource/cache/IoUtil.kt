// Stand-in for the Alipay+ container SDK's stream helper (not served), which its WebView resource cache uses.
package com.iap.android.container.resource.cache

import java.io.Closeable

object IoUtil {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
