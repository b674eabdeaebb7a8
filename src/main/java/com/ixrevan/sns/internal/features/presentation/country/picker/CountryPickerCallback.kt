/*
 * Single reports one chosen country and Multiple a list of them. Each also has onDismiss for when
 * the picker is closed.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker

import com.ixrevan.sns.internal.features.presentation.country.CountryItem

/** What the country picker tells its opener. */
interface CountryPickerCallback {
    interface Single {
        fun onItemSelected(item: CountryItem)
        fun onDismiss()
    }

    interface Multiple {
        fun onItemsSelected(items: List<CountryItem>)
        fun onDismiss()
    }
}
