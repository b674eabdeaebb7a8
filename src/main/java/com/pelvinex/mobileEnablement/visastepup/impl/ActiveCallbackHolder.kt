/*
 * Keeps at most one StepUpCallback, shared process-wide; each set replaces the previous one, and
 * get returns null after clear.
 */
package com.pelvinex.mobileEnablement.visastepup.impl

internal object ActiveCallbackHolder {
    private var callback: StepUpCallback? = null

    fun setCallback(c: StepUpCallback) { callback = c }
    fun getCallback(): StepUpCallback? = callback
    fun clearCallback() { callback = null }
}
