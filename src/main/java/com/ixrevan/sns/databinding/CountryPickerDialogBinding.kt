/*
 * Inflates the country picker dialog layout and finds its toolbar, search field, list and select
 * button once by id. The root is kept as a plain LinearLayout property, and the class does not
 * implement ViewBinding.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrevan.sns.R
import com.ixrevan.sns.core.widget.SNSTextInputLayout
import com.ixrevan.sns.core.widget.SNSToolbarView

/** The views of layout/country_picker_dialog.xml. */
class CountryPickerDialogBinding private constructor(
    val root: LinearLayout,
    val toolbar: SNSToolbarView,
    val searchField: SNSTextInputLayout,
    val list: RecyclerView,
    val selectButton: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CountryPickerDialogBinding {
            // The layout is inflated unattached and only added to the parent afterwards if asked.
            // A layout whose root is not a LinearLayout makes this cast throw.
            val root = inflater.inflate(R.layout.country_picker_dialog, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // Each !! throws if the layout lacks that id, so a missing view fails at inflation
            // rather than at first use.
            return CountryPickerDialogBinding(
                root,
                root.findViewById<SNSToolbarView>(R.id.toolbar)!!,
                root.findViewById<SNSTextInputLayout>(R.id.search_field)!!,
                root.findViewById<RecyclerView>(R.id.list)!!,
                root.findViewById<Button>(R.id.select_button)!!,
            )
        }
    }
}
