/*
 * Turns Contact values into ContentProvider operations for the Android contacts provider. Inserts
 * start with a RawContacts row and add one data row per name, phone, email and other field. They
 * keep a running back-reference index so a caller-supplied predicate can decide each row's
 * yieldAllowed flag. Updates run per-field writers only for requested field names, then append one
 * Contacts-row update for the starred, ringtone and voicemail flags. Small helpers cover
 * per-thread observer storage, state creation and filling ContentValues.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract

internal object ContactOperations {
    /**
     * Writes only the flags that are non-null on c.android, so a contact with no android data, or
     * with all three flags null, yields null rather than an empty update; for example starred =
     * true alone gives one update setting starred to 1.
     */
    fun buildContactUpdate(id: Long, c: Contact): ContentProviderOperation? {
        val builder = ContentProviderOperation.newUpdate(
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
        )
        val changed = BooleanRef()
        val android = c.android
        val starred = if(android == null) null else android.starred
        if(starred != null) {
            builder.withValue("starred", if(starred) 1 else 0)
            changed.element = true
        }

        val customRingtone = if(android == null) null else android.customRingtone
        if(customRingtone != null) {
            builder.withValue("custom_ringtone", customRingtone)
            changed.element = true
        }

        val sendToVoicemail = if(android == null) null else android.sendToVoicemail
        if(sendToVoicemail != null) {
            builder.withValue("send_to_voicemail", if(sendToVoicemail) 1 else 0)
            changed.element = true
        }

        if(changed.element) {
            return builder.build()
        }

        return null
    }

    /**
     * Operations come back in a fixed order: raw contact, name, nickname, phones, emails,
     * addresses, organizations, websites, social media, events, relations, notes. refIndex starts
     * at startRefIndex and rises by one per operation, and yieldBackRef is asked with the index
     * the next operation will take. Example: with startRefIndex 0, a name with a nickname and one
     * phone, the raw contact moves the index to 1, the name pair moves it to 3, and the phone asks
     * yieldBackRef(3).
     */
    fun buildInsertOperations(
        c: Contact,
        account: AccountInfo2?,
        rawContactId: Int,
        startRefIndex: Int,
        yieldBackRef: ContactPredicate?
    ): ArrayList<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>()
        val refIndex = IntRef()
        refIndex.element = startRefIndex
        val builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
        // With no account, both columns are put as null.
        builder.withValue("account_type", if(account == null) null else account.type)
        builder.withValue("account_name", if(account == null) null else account.name)
        addOperation(operations, refIndex, builder.build())
        val name = c.name
        if(name != null) {
            // One yield decision is shared by the name and nickname rows, so both use the index of
            // the name row.
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            val nameOperations = ArrayList<ContentProviderOperation>()
            nameOperations.add(name.buildNameOperation(rawContactId, null, yieldAllowed))
            // A blank nickname adds no row, and the index then advances by one instead of two.
            if(name.nickname?.trim()?.isNotEmpty() == true) {
                nameOperations.add(name.buildNicknameOperation(rawContactId, null, yieldAllowed))
            }

            operations.addAll(nameOperations)
            refIndex.element += nameOperations.size
        }

        // The trailing 1 leaves the first argument of each build call at its default.
        for(phone in c.phones) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, PhoneNode.buildOperation(phone, null, rawContactId, yieldAllowed, 1))
        }

        for(email in c.emails) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, EmailNode.buildOperation(email, null, rawContactId, yieldAllowed, 1))
        }

        for(address in c.addresses) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, AddressNode.buildOperation(address, null, rawContactId, yieldAllowed, 1))
        }

        for(organization in c.organizations) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, OrganizationNode.buildOperation(organization, null, rawContactId, yieldAllowed, 1))
        }

        for(website in c.websites) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, WebsiteNode.buildOperation(website, null, rawContactId, yieldAllowed, 1))
        }

        for(socialMedia in c.socialMedias) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, SocialMediaNode.buildOperation(socialMedia, null, rawContactId, yieldAllowed, 1))
        }

        for(event in c.events) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, EventNode.buildOperation(event, null, rawContactId, yieldAllowed, 1))
        }

        for(relation in c.relations) {
            val yieldAllowed = invokeCondition(yieldBackRef, refIndex)
            addOperation(operations, refIndex, RelationNode.buildOperation(relation, null, rawContactId, yieldAllowed, 1))
        }

        // Notes pass through the ContactPredicate(4) filter first; rejected notes add no operation
        // and leave the index unchanged.
        for(note in c.notes.asSequence().filter(ContactPredicate(4))) {
            addOperation(operations, refIndex, NoteNode.buildOperation(note, null, rawContactId, invokeCondition(yieldBackRef, refIndex), 1))
        }

        return operations
    }

    /**
     * Every single-row append goes through here, so the index always equals startRefIndex plus the
     * number of operations added so far.
     */
    fun addOperation(buffer: ArrayList<ContentProviderOperation>, index: IntRef, operation: ContentProviderOperation) {
        buffer.add(operation)
        index.element += 1
    }

    /**
     * A null condition makes yieldAllowed false for every operation.
     */
    fun invokeCondition(condition: Function1<Int, Boolean>?, index: IntRef): Boolean = condition != null && condition.invoke(index.element)

    /**
     * Field operations come first, in the order name, phone, email, address, organization,
     * website, social media, event, relation, note, and the Contacts-row update, if any, is
     * appended last. Each FieldWriter gets a code from 1 to 8, or 0 for notes, and appends to the
     * shared operations list when run.
     */
    fun buildUpdateOperations(
        resolver: ContentResolver,
        oldContact: Contact,
        newContact: Contact,
        requestedFields: Set<String>,
        rawContactId: Long
    ): ArrayList<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>()
        ifFieldRequested(requestedFields, "name", NameFieldWriter(newContact, operations, rawContactId))
        ifFieldRequested(requestedFields, "phone", FieldWriter(operations, oldContact, newContact, rawContactId, 1))
        ifFieldRequested(requestedFields, "email", FieldWriter(operations, oldContact, newContact, rawContactId, 2))
        ifFieldRequested(requestedFields, "address", FieldWriter(operations, oldContact, newContact, rawContactId, 3))
        ifFieldRequested(requestedFields, "organization", FieldWriter(operations, oldContact, newContact, rawContactId, 4))
        ifFieldRequested(requestedFields, "website", FieldWriter(operations, oldContact, newContact, rawContactId, 5))
        ifFieldRequested(requestedFields, "socialMedia", FieldWriter(operations, oldContact, newContact, rawContactId, 6))
        ifFieldRequested(requestedFields, "event", FieldWriter(operations, oldContact, newContact, rawContactId, 7))
        ifFieldRequested(requestedFields, "relation", FieldWriter(operations, oldContact, newContact, rawContactId, 8))
        ifFieldRequested(requestedFields, "note", FieldWriter(operations, oldContact, newContact, rawContactId, 0))
        val oldAndroid = oldContact.android
        // The Contacts row is addressed through the old contact's id, not the new one's.
        val contactId = oldContact.id.toLong()
        val builder = ContentProviderOperation.newUpdate(
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        )
        val changed = BooleanRef()
        val newAndroid = newContact.android
        val starred = if(newAndroid == null) null else newAndroid.starred
        val oldStarred = if(oldAndroid == null) null else oldAndroid.starred
        // A flag is written only when requested, changed from the old value and non-null, so
        // changing a flag to null writes nothing; for example, favorite requested with old starred
        // false and new true sets starred to 1.
        if(requestedFields.contains("favorite") && starred != oldStarred && starred != null) {
            builder.withValue("starred", if(starred) 1 else 0)
            changed.element = true
        }

        val customRingtone = if(newAndroid == null) null else newAndroid.customRingtone
        val oldCustomRingtone = if(oldAndroid == null) null else oldAndroid.customRingtone
        if(requestedFields.contains("ringtone") && customRingtone != oldCustomRingtone && customRingtone != null) {
            builder.withValue("custom_ringtone", customRingtone)
            changed.element = true
        }

        val sendToVoicemail = if(newAndroid == null) null else newAndroid.sendToVoicemail
        val oldSendToVoicemail = if(oldAndroid == null) null else oldAndroid.sendToVoicemail
        if(requestedFields.contains("sendToVoicemail") && sendToVoicemail != oldSendToVoicemail && sendToVoicemail != null) {
            builder.withValue("send_to_voicemail", if(sendToVoicemail) 1 else 0)
            changed.element = true
        }

        // No Contacts-row update is added when no flag qualified, so the list may hold only field
        // operations or be empty.
        if(changed.element) {
            operations.add(builder.build())
        }

        return operations
    }

    /**
     * Runs block at most once and discards its result.
     */
    fun ifFieldRequested(requestedFields: Set<String>, fieldName: String, block: Function0<*>) {
        if(requestedFields.contains(fieldName)) {
            block.invoke()
        }
    }

    // Returns the current thread's observer vector, creating and storing an empty one on first use.
    fun currentObservers(): ObserverVector {
        val holder = ObserverRegistry.localObservers
        var observers = holder.get() as ObserverVector?
        if(observers == null) {
            // Starts from an empty array, so later calls on this thread reuse the stored vector.
            observers = ObserverVector(arrayOfNulls<StateObserver>(0))
            holder.set(observers)
        }
        return observers
    }

    /**
     * Each call makes a new ValueState paired with the shared EqualityPolicy instance.
     */
    fun createState(value: Any?): ValueState {
        val policy = EqualityPolicy.INSTANCE
        return ValueState(value, policy)
    }

    // Stores the trimmed value only when it is not empty.
    fun putTrimmed(values: ContentValues, key: String, value: String?) {
        // Example: " a " stores "a", while "   " or null stores nothing, leaving any earlier value
        // for key in place.
        if(value != null) {
            val trimmed = value.trim()
            if(trimmed.length > 0) {
                values.put(key, trimmed)
            }
        }
    }

    // Stores the type as data2 and the label as data3 when it applies to that type.
    fun putTypeAndLabel(values: ContentValues, type: Int, label: String, customType: Int?) {
        // data2 is always written. With customType null, a non-empty label goes with any type;
        // otherwise it goes only when type equals customType, so type 2 with customType 0 drops
        // the label, and an empty label is never stored.
        values.put("data2", type)
        if(label.length > 0 && (customType == null || type == customType)) {
            values.put("data3", label)
        }
    }
}
