/*
 * Data class pairing a ContactChangeType with a contact id string, compared by both fields.
 */
package unnamed

internal data class ContactChange(
    val type: ContactChangeType,
    val contactId: String
)
