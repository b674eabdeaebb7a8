/*
 * Holds the text, code length, identifier, id and countdown end time of a verify-code step, and
 * writes them to a Parcel and reads them back by hand. createFromParcel must read fields in
 * exactly the order writeToParcel writes them. Equality, hashing and toString cover all six
 * fields.
 */
package com.ixrevan.sns.internal.features.presentation.verification

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

internal class VerifyCodeStepData(
    val title: CharSequence?,
    val subtitle: CharSequence?,
    val verificationCodeLength: Int?,
    val identifier: String,
    val id: String,
    val endTime: Long,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VerifyCodeStepData> {
            override fun createFromParcel(parcel: Parcel): VerifyCodeStepData {
                val title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                val subtitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                // A leading flag int says whether a length follows, so a null length comes back as
                // null rather than 0.
                val hasLength = parcel.readInt() != 0
                val length = if (hasLength) parcel.readInt() else null
                // A null string reads back as empty, so identifier and id are never null after
                // unparceling.
                val identifier = parcel.readString().orEmpty()
                val id = parcel.readString().orEmpty()
                val endTime = parcel.readLong()
                return VerifyCodeStepData(
                    title = title,
                    subtitle = subtitle,
                    verificationCodeLength = length,
                    identifier = identifier,
                    id = id,
                    endTime = endTime,
                )
            }

            override fun newArray(size: Int): Array<VerifyCodeStepData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // TextUtils keeps the CharSequence's supported styling spans, and CHAR_SEQUENCE_CREATOR
        // reads them back from the same slot.
        TextUtils.writeToParcel(title, parcel, flags)
        TextUtils.writeToParcel(subtitle, parcel, flags)
        // Length 6 is written as ints 1, 6; null is written as a single 0.
        verificationCodeLength?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(identifier)
        parcel.writeString(id)
        parcel.writeLong(endTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyCodeStepData) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (verificationCodeLength != other.verificationCodeLength) return false
        if (identifier != other.identifier) return false
        if (id != other.id) return false
        if (endTime != other.endTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Nulls contribute 0, matching how equals treats null fields.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (verificationCodeLength?.hashCode() ?: 0)
        result = 31 * result + identifier.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "VerifyCodeStepData(title=$title, subtitle=$subtitle, verificationCodeLength=$verificationCodeLength, identifier=$identifier, id=$id, endTime=$endTime)"
    }
}
