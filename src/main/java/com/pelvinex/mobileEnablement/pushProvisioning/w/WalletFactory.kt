/*
 * Supplies SamsungPayGateway instances, building a new SamsungPayServiceImpl on every
 * createGateway call.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.w

class WalletFactory{
    companion object{
        fun createGateway(): SamsungPayGateway {
            return SamsungPayServiceImpl()
        }

    }
}
