/*
 * A sign-in the user left before it finished: the browser login was closed without a redirect, or
 * the Google account picker was dismissed.
 */
package unnamed

class AuthCancelledException : Exception("Authentication cancelled by user")

/** The name the Google sign-in continuation gives the same cancellation. */
typealias UserCancelledException = AuthCancelledException
