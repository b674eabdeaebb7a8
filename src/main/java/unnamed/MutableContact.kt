/*
 * Turns a mutable contact record into a Contact through buildContact. Depending on the requested
 * field names, that method reads the full-resolution display photo and the raw data rows from the
 * contacts provider. It also drops repeated phones, emails and other entries, and builds
 * AndroidData only when some Android value is present. The field set is also handed to
 * ContactMetadata together with the accounts.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Base64
import java.io.FileNotFoundException

/**
 * Scalar fields stay null while unknown; buildContact relies on that to leave out AndroidData and
 * AndroidIdentifiers when nothing was set.
 */
data class MutableContact(
    val contactId: String,
    var displayName: String? = null,
    var photo: ContactPhoto? = null,
    var name: ContactName? = null,
    val phones: MutableList<ContactPhone> = mutableListOf(),
    val emails: MutableList<ContactEmail> = mutableListOf(),
    val addresses: MutableList<ContactAddress> = mutableListOf(),
    val organizations: MutableList<ContactOrganization> = mutableListOf(),
    val websites: MutableList<ContactWebsite> = mutableListOf(),
    val socialMedias: MutableList<ContactSocialMedia> = mutableListOf(),
    val events: MutableList<ContactEvent> = mutableListOf(),
    val relations: MutableList<ContactRelation> = mutableListOf(),
    val notes: MutableList<ContactNote> = mutableListOf(),
    var isFavorite: Boolean? = null,
    var customRingtone: String? = null,
    var sendToVoicemail: Boolean? = null,
    var lastUpdatedTimestamp: Long? = null,
    var lookupKey: String? = null,
    val rawContactInfos: MutableList<ContactRawInfo> = mutableListOf(),
    var accounts: List<ContactAccount> = emptyList(),
) {

    fun buildContact(fields: Set<String>, contentResolver: ContentResolver): Contact {
        val name = displayName
        var photo = photo

        if ("photoFullRes" in fields) {
            // contactId must parse as a Long here, otherwise toLong throws NumberFormatException
            // before any query runs.
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId.toLong())
            val displayPhotoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO)
            val photoBytes = try {
                val fd = contentResolver.openAssetFileDescriptor(displayPhotoUri, "r")
                // A null descriptor yields null bytes; use closes both the stream and the
                // descriptor after reading.
                fd?.use { it.createInputStream().use { stream -> stream.readBytes() } }
            } catch (e: FileNotFoundException) {
                null
            }
            // Only non-null bytes change the photo: an existing photo gets its highResImage
            // replaced through copy, a missing one becomes a new ContactPhoto, and with no bytes
            // the earlier value, null or not, is kept.
            photo = when {
                photoBytes != null && photo != null -> photo.copy(highResImage = photoBytes)
                photoBytes != null && photo == null -> ContactPhoto(highResImage = photoBytes)
                photoBytes != null || photo == null -> null
                else -> photo
            }
        }

        // Phones without a number are always kept; the rest are kept once per number and label.
        val seenPhones = HashSet<Triple<String, Any?, Any?>>()
        // Filtering keeps the first of each duplicate in list order before sorting; two entries
        // for number 555 with the same label type and customLabel leave one, while a differing
        // customLabel keeps both.
        val phones = phones
            .filter { phone ->
                val number = phone.number
                number == null || seenPhones.add(Triple(number, phone.label.type, phone.label.customLabel))
            }
            .sortedWith(ComparatorFactory.byFields(SortKey(ContactFieldSelector(16), 1), SortKey(ContactFieldSelector(17), 2)))

        // Emails with a blank address are always kept; the rest are kept once per normalized address and label.
        val seenEmails = HashSet<Triple<String, Any?, Any?>>()
        val emails2 = emails
            .filter { email ->
                val key = email.address.trim().lowercase()
                key.isEmpty() || seenEmails.add(Triple(key, email.label.type, email.label.customLabel))
            }
            .sortedWith(ComparatorFactory.byFields(SortKey(ContactFieldSelector(11), 1), SortKey(ContactFieldSelector(13), 2)))

        // These locals shadow the properties, so the Contact below gets the lists returned by
        // ProfileProjection.deduplicate with each list's selector.
        val addresses = ProfileProjection.deduplicate(addresses, ContactFieldSelector(21))
        val organizations = ProfileProjection.deduplicate(organizations, ContactFieldSelector(12))
        val websites = ProfileProjection.deduplicate(websites, ContactFieldSelector(14))
        val socialMedias = ProfileProjection.deduplicate(socialMedias, ContactFieldSelector(20))
        val events = ProfileProjection.deduplicate(events, ContactFieldSelector(19))
        val relations = ProfileProjection.deduplicate(relations, ContactFieldSelector(15))
        val notes = ProfileProjection.deduplicate(notes, ContactFieldSelector(18))

        val debugData = if ("debugData" in fields) {
            val dataByMimeType = linkedMapOf<String, MutableList<Map<String, Any?>>>()
            // A null projection returns every column; the selection limits rows to this contact in
            // visible groups, and a null cursor leaves the map empty.
            contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                "contact_id = ? AND in_visible_group = 1",
                arrayOf(contactId),
                null,
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val map = (0 until cursor.columnCount).associate { index ->
                            val columnName = cursor.getColumnName(index)
                            // Each column is read by its stored type: blobs become Base64 without
                            // line breaks, floats Double, integers Long, anything else a string.
                            val value = when (cursor.getType(index)) {
                                Cursor.FIELD_TYPE_NULL -> null
                                Cursor.FIELD_TYPE_BLOB -> Base64.encodeToString(cursor.getBlob(index), Base64.NO_WRAP)
                                Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index)
                                Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index)
                                else -> cursor.getString(index)
                            }
                            columnName to value
                        }
                        cursor.stringOrNull("mimetype")
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { mimeType ->
                                dataByMimeType.getOrPut(mimeType) { mutableListOf() } += map
                            }
                    } while (cursor.moveToNext())
                }
            }
            // An empty map becomes null, so no matching rows and an unrequested debugData look the
            // same.
            dataByMimeType.takeIf { it.isNotEmpty() }
        } else {
            null
        }

        val lookupKey = lookupKey
        val records = rawContactInfos.toList()
        val ids = AndroidIdentifiers(lookupKey, records).takeIf {
            lookupKey != null || records.isNotEmpty()
        }
        // AndroidData is kept only if one of its parts is non-null; with all of them null the
        // Contact gets null here.
        val android = AndroidData(
            isFavorite,
            customRingtone,
            sendToVoicemail,
            lastUpdatedTimestamp,
            ids,
            debugData,
        ).takeIf { isFavorite != null || customRingtone != null || sendToVoicemail != null || lastUpdatedTimestamp != null || ids != null || debugData != null }
        val accounts2 = ContactMetadata(fields, accounts)

        // The second argument is the local name, which holds displayName, while this.name passes
        // the ContactName property.
        return Contact(
            contactId,
            name,
            photo,
            this.name,
            phones,
            emails2,
            addresses,
            organizations,
            websites,
            socialMedias,
            events,
            relations,
            notes,
            android,
            accounts2,
        )
    }
}
