/*
 * Thrown for a wallet code that has no branch where it is used: the card network's click-to-pay
 * wallet (MCTCPushProvision) in the test scenarios and in the start of a provisioning.
 */
package unnamed

class UnsupportedWalletException : RuntimeException()
