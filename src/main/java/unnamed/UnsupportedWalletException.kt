/*
 * A push to a wallet the SDK does not provision to (the card scheme's MCTC wallet).
 */
package unnamed

class UnsupportedWalletException : Exception()
