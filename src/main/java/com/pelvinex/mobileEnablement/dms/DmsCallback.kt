package com.pelvinex.mobileEnablement.dms

/** Told when the device has registered with DMS. */
interface DmsCallback {
    fun onRegistered()
}
