/*
 * A multiple-choice row. setItems builds one check box per option in order, so the box at index i
 * stands for items[i]. Each toggle reports the full list of checked ids, while setSelectedIds
 * updates the boxes without reporting.
 */
package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import com.ixrevan.sns.internal.features.data.model.common.FormModel.Selection.SimpleSelectionItem

/** A multiple-choice row: one check box per option. */
open class SNSApplicantDataMutilselectFieldView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    /**
     * This holds only check boxes, indexed the same as items, and selectedIds relies on that
     * match.
     */
    private val boxes = LinearLayout(context).apply { orientation = VERTICAL }
    private var items: List<SimpleSelectionItem.Option> = emptyList()
    private var onSelectionChanged: ((List<String>) -> Unit)? = null
    /**
     * This is true while setSelectedIds sets the boxes, so those changes don't reach the callback.
     */
    private var silent = false

    init {
        content.addView(boxes)
    }

    /** The ids of the options checked, in option order. */
    val selectedIds: List<String>
        get() = items.filterIndexed { index, _ -> (boxes.getChildAt(index) as CheckBox).isChecked }.map { it.id }

    fun setItems(items: List<SimpleSelectionItem.Option>) {
        this.items = items
        boxes.removeAllViews()
        items.forEach { option ->
            boxes.addView(CheckBox(context).apply {
                text = option.description
                // Each toggle reports all checked ids, not just this one: with options a, b and c
                // and a already checked, checking c reports [a, c].
                setOnCheckedChangeListener { _, _ -> if (!silent) onSelectionChanged?.invoke(selectedIds) }
            })
        }
    }

    fun setSelectedIds(ids: Collection<String>?) {
        silent = true
        // Options not listed get unchecked, and a null collection unchecks every box.
        items.forEachIndexed { index, option -> (boxes.getChildAt(index) as CheckBox).isChecked = ids?.contains(option.id) == true }
        silent = false
    }

    fun setOnSelectionChanged(callback: ((List<String>) -> Unit)?) {
        onSelectionChanged = callback
    }

    /** Grouped options sit indented together under the label. */
    fun setGrouped(grouped: Boolean) {
        // The inset is 16 dp in pixels: at density 2.0 it comes to 32 px.
        val inset = if (grouped) (16 * resources.displayMetrics.density).toInt() else 0
        boxes.setPadding(inset, 0, 0, 0)
    }
}
