/*
 * Holds one contact's fields and flattens them into string-keyed maps of plain values, encoding
 * photo bytes as Base64. Equality and hashing cover every field except metadata.
 */
package unnamed

import android.util.Base64
import java.util.Objects

internal data class Contact(
    val id: String?,
    val displayName: String? = null,
    val photo: ContactPhoto? = null,
    val name: ContactName? = null,
    val phones: List<ContactPhone> = emptyList(),
    val emails: List<ContactEmail> = emptyList(),
    val addresses: List<ContactAddress> = emptyList(),
    val organizations: List<ContactOrganization> = emptyList(),
    val websites: List<ContactWebsite> = emptyList(),
    val socialMedias: List<ContactSocialMedia> = emptyList(),
    val events: List<ContactEvent> = emptyList(),
    val relations: List<ContactRelation> = emptyList(),
    val notes: List<ContactNote> = emptyList(),
    val android: AndroidData? = null,
    val metadata: ContactMetadata? = null
) {
    /**
     * The LinkedHashMap keeps keys in insertion order. Null fields and an empty phones list add no
     * key, and the other lists go through putMapped.
     */
    fun toMap(): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        id?.let { map["id"] = it }
        displayName?.let { map["displayName"] = it }
        if (phones.isNotEmpty()) map["phones"] = phones.map { it.toMap() }
        map.putMapped("emails", emails, ContactEmail::toMap)
        map.putMapped("addresses", addresses, ContactAddress::toMap)
        map.putMapped("organizations", organizations, ContactOrganization::toMap)
        map.putMapped("websites", websites, ContactWebsite::toMap)
        map.putMapped("socialMedias", socialMedias, ContactSocialMedia::toMap)
        map.putMapped("events", events, ContactEvent::toMap)
        map.putMapped("relations", relations, ContactRelation::toMap)
        map.putMapped("notes", notes, ContactNote::toMap)
        // A present photo always adds a "photo" key, even when thumbnail, fullSize and metadata
        // are all null, in which case the value is an empty map. NO_WRAP keeps each Base64 string
        // on one line.
        photo?.let { ph ->
            val photoMap = mutableMapOf<String, Any?>()
            ph.thumbnail?.let { photoMap["thumbnail"] = Base64.encodeToString(it, Base64.NO_WRAP) }
            ph.fullSize?.let { photoMap["fullSize"] = Base64.encodeToString(it, Base64.NO_WRAP) }
            ph.metadata?.let { photoMap["metadata"] = it.toMap() }
            map["photo"] = photoMap
        }
        name?.let { map["name"] = it.toMap() }
        android?.let { map["android"] = it.toMap() }
        // Properties are flattened into a single list and accounts are stored as they are, so this
        // map's shape differs from ContactMetadata itself.
        metadata?.let { m ->
            map["metadata"] = mapOf(
                "properties" to m.properties.flatten().toList(),
                "accounts" to m.accounts
            )
        }
        return map
    }

    // metadata takes no part in equality or the hash code
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contact) return false
        return id == other.id && displayName == other.displayName && name == other.name &&
            phones == other.phones && emails == other.emails && addresses == other.addresses &&
            organizations == other.organizations && websites == other.websites &&
            socialMedias == other.socialMedias && events == other.events &&
            relations == other.relations && notes == other.notes &&
            android == other.android && photo == other.photo
    }

    /**
     * Hashes exactly the fields that equals compares, so equal contacts get equal codes, with
     * metadata left out on both sides.
     */
    override fun hashCode(): Int = Objects.hash(
        id, displayName, name, phones, emails, addresses, organizations,
        websites, socialMedias, events, relations, notes, android, photo
    )
}
