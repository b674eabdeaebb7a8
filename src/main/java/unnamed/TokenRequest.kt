/*
 * MainActivity.handleAuth0Redirect builds its authorization-code exchange as TokenRequest: that
 * request is Auth0TokenClient.
 */
package unnamed

typealias TokenRequest = Auth0TokenClient
