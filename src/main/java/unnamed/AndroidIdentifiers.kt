/*
 * Holds a contact's lookup key and its raw contact entries.
 */
package unnamed

data class AndroidIdentifiers(
    val lookupKey: String?,
    val rawContacts: List<Any?>,
)
