/*
 * The passwordless connection a code is sent over and checked against: SMS to a phone number or
 * e-mail.
 */
package unnamed

enum class ConnectionType {
    PHONE,
    EMAIL,
}
