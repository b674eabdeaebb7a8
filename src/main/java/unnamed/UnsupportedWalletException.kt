package unnamed

/** Thrown for a wallet that a test scenario's listener has no entry for (the card network's click to pay). */
class UnsupportedWalletException : RuntimeException()
