/*
 * Immutable card record that can cross Android components as a Parcelable and reach Dart as a
 * string map. The fields are written and read in the same order: number, holder name, expiry.
 * Changing one order without the other shifts the values.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CardDetails(
    val cardNumber: String,
    val cardHolderName: String,
    val expiryDate: String
) : Parcelable {

    /**
     * A null string read from the parcel becomes empty, so every field stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    fun toMap(): Map<String, String> = mapOf(
        "cardNumber" to cardNumber,
        "cardHolderName" to cardHolderName,
        "expiryDate" to expiryDate
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardNumber)
        dest.writeString(cardHolderName)
        dest.writeString(expiryDate)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CardDetails> {
        override fun createFromParcel(parcel: Parcel): CardDetails {
            return CardDetails(parcel)
        }

        override fun newArray(size: Int): Array<CardDetails?> {
            return arrayOfNulls(size)
        }
    }
}
