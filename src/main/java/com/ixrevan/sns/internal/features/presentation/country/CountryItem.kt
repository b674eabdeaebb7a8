/*
 * Writes code then name to the Parcel, and CREATOR reads them back in that same order, so both
 * sides must change together.
 */
package com.ixrevan.sns.internal.features.presentation.country

import android.os.Parcel
import android.os.Parcelable

/** A country in the country picker: its code and the name shown. */
data class CountryItem(val code: String, val name: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryItem> {
            // The !! means a parcel with a missing code or name throws NullPointerException.
            override fun createFromParcel(source: Parcel) = CountryItem(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<CountryItem>(size)
        }
    }
}
