/*
 * Maps each form item subclass, or null, to the view type number FormItemAdapter uses to choose a
 * view holder; the numbers are ids and imply no order.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal object FormItemViewTypes {

    fun itemViewType(item: FormItem?): Int {
        return typeIndex(item)
    }

    private fun typeIndex(item: FormItem?): Int {
        // The when has no else, so it must cover every FormItem subtype, and adding a subtype
        // without a branch stops compilation. Other and null share 3.
        return when (item) {
            is FormItem.Section -> 4
            is FormItem.Text -> 5
            is FormItem.Date -> 6
            is FormItem.Title -> 0
            is FormItem.Subtitle -> 1
            is FormItem.Description -> 2
            is FormItem.TextArea -> 7
            is FormItem.Bool -> 8
            is FormItem.DateTime -> 9
            is FormItem.Phone -> 10
            is FormItem.CountrySelect -> 11
            is FormItem.MultipleCountrySelect -> 18
            is FormItem.RadioGroup -> 12
            is FormItem.Select -> 13
            is FormItem.MultiSelect -> 14
            is FormItem.FileAttachment -> 15
            is FormItem.MultipleFileAttachments -> 16
            is FormItem.Indent -> 17
            is FormItem.Other, null -> 3
        }
    }

}
