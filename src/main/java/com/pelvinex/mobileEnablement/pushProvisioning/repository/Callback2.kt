package com.pelvinex.mobileEnablement.pushProvisioning.repository

/**
 * Told once a supported-wallets fetch that a spinner screen waits on has finished, whatever its
 * outcome (the spinner's resume asks for the wallets again and closes on this call).
 */
interface Callback2 {
    fun onFinished()
}
