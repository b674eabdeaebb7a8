/*
 * Holds one shared ProvisionCallbacks listener through a weak reference, so keeping it here never
 * stops it being garbage-collected; each setListener replaces the previous one.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.callbacks

import java.lang.ref.WeakReference

object ListenerHolder {
    private var listener: WeakReference<ProvisionCallbacks>? = null

    fun setListener(callbacks: ProvisionCallbacks) {
        listener = WeakReference(callbacks)
    }

    /**
     * Null until setListener runs, and get() may still return null once the listener is collected.
     */
    fun getListener(): WeakReference<ProvisionCallbacks>? {
     return listener
    }
}
