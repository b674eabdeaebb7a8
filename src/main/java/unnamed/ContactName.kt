/*
 * Holds a person's name parts and nickname and turns them into insert operations on the contacts
 * Data table: one structured-name row and, separately, one nickname row. Both build methods aim
 * the row at a known raw contact id or, when that id is null, at the result of an earlier
 * operation in the same batch through a back reference. Blank name parts are dropped from the
 * structured-name row. The metadata field is printed by toString but takes no part in equality or
 * hashing.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import java.util.Objects

public class ContactName(

    public val first: String? = null,
    public val middle: String? = null,
    public val last: String? = null,

    public val prefix: String? = null,
    public val suffix: String? = null,

    public val phoneticFirst: String? = null,
    public val phoneticMiddle: String? = null,
    public val phoneticLast: String? = null,

    public val nickname: String? = null,

    public val metadata: ContactMetadata? = null,

    ) {

    /**
     * Each name part goes through trimToNull and is written only if text remains. For example,
     * first = " Ann " with all else null yields a row holding just GIVEN_NAME = "Ann", the raw
     * contact id and the structured-name MIME type.
     */
    public fun buildNameOperation(
        backReferenceIndex: Int,
        rawContactId: Long?,
        isYieldAllowed: Boolean,
    ): ContentProviderOperation {

        val opBuilder = ContentProviderOperation.newInsert(
            ContactsContract.Data.CONTENT_URI,
        ).apply {
            // A non-null rawContactId wins and backReferenceIndex is then ignored. Otherwise the
            // id comes from the operation at backReferenceIndex in the same applyBatch call, so
            // that index must point to an earlier raw contact insert.
            if (rawContactId != null) {
                withValue(Data.RAW_CONTACT_ID, rawContactId)
            } else {
                withValueBackReference(Data.RAW_CONTACT_ID, backReferenceIndex)
            }
            // The yield flag is set only when asked for, and the builder default is left in place
            // otherwise.
            if (isYieldAllowed) withYieldAllowed(true)
        }.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)

        first.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.GIVEN_NAME, it) }

        middle.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.MIDDLE_NAME, it) }

        last.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.FAMILY_NAME, it) }

        prefix.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.PREFIX, it) }

        suffix.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.SUFFIX, it) }

        phoneticFirst.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.PHONETIC_GIVEN_NAME, it) }

        phoneticMiddle.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.PHONETIC_MIDDLE_NAME, it) }

        phoneticLast.trimToNull()
            ?.let { opBuilder.withValue(StructuredName.PHONETIC_FAMILY_NAME, it) }

        return opBuilder.build()

    }

    /**
     * The caller must ensure nickname is non-null, because the !! below throws
     * NullPointerException otherwise. Unlike the name row, the value is trimmed but never dropped,
     * so "   " is written as an empty NAME.
     */
    public fun buildNicknameOperation(
        backReferenceIndex: Int,
        rawContactId: Long?,
        isYieldAllowed: Boolean,
    ): ContentProviderOperation {

        val normalizedNickname = nickname!!.trim()

        val opBuilder = ContentProviderOperation.newInsert(
            ContactsContract.Data.CONTENT_URI,
        ).apply {
            if (rawContactId != null) {
                withValue(Data.RAW_CONTACT_ID, rawContactId)
            } else {
                withValueBackReference(Data.RAW_CONTACT_ID, backReferenceIndex)
            }
            if (isYieldAllowed) withYieldAllowed(true)
        }.withValue(Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE)

        opBuilder.withValue(Nickname.NAME, normalizedNickname)

        return opBuilder.build()

    }

    /**
     * Only the nine name fields are compared, so two instances that differ only in metadata are
     * equal, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactName) return false
        if (first != other.first) return false
        if (middle != other.middle) return false
        if (last != other.last) return false
        if (prefix != other.prefix) return false
        if (suffix != other.suffix) return false
        if (phoneticFirst != other.phoneticFirst) return false
        if (phoneticMiddle != other.phoneticMiddle) return false
        if (phoneticLast != other.phoneticLast) return false
        if (nickname != other.nickname) return false
        return true
    }

    /**
     * Hashes the same nine fields that equals compares, leaving out metadata, so equal objects
     * always hash alike.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            first,
            middle,
            last,
            prefix,
            suffix,
            phoneticFirst,
            phoneticMiddle,
            phoneticLast,
            nickname,
        )
    }

    /**
     * Unlike equals, the output includes metadata, and null fields print as the text null.
     */
    override fun toString(): String {
        return buildString {
            append("Name(")
            append("first=").append(first)
            append(", ").append("middle=").append(middle)
            append(", ").append("last=").append(last)
            append(", ").append("prefix=").append(prefix)
            append(", ").append("suffix=").append(suffix)
            append(", ").append("phoneticFirst=").append(phoneticFirst)
            append(", ").append("phoneticMiddle=").append(phoneticMiddle)
            append(", ").append("phoneticLast=").append(phoneticLast)
            append(", ").append("nickname=").append(nickname)
            append(", ").append("metadata=").append(metadata)
            append(")")
        }
    }

    public companion object {
        /**
         * Null stays null, and whitespace-only text becomes null. Anything else comes back
         * trimmed, so " Lee " becomes "Lee".
         */
        private fun String?.trimToNull(): String? {
            if (this == null) return null
            val trimmed = trim()
            return trimmed.ifEmpty { null }
        }
    }

}
