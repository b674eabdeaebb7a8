package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ixrevan.sns.internal.features.data.model.common.FormModel.Selection.SimpleSelectionItem

/** A single-choice row: one radio button per option. */
open class SNSApplicantDataRadioGroupView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    private val group = RadioGroup(context)
    protected var items: List<SimpleSelectionItem.Option> = emptyList()
        private set
    private var onSelectionChanged: ((String?) -> Unit)? = null
    private var lastReported: String? = null

    init {
        content.addView(group)
        // The group tells of one check several times (the old button, then the new one); only a
        // change of the chosen option is passed on.
        group.setOnCheckedChangeListener { _, _ ->
            val id = selectedId
            if (id != lastReported) {
                lastReported = id
                onSelectionChanged?.invoke(id)
            }
        }
    }

    /** The id of the option chosen, or null. */
    val selectedId: String?
        get() = items.getOrNull(group.checkedRadioButtonId - ID_BASE)?.id

    fun setItems(items: List<SimpleSelectionItem.Option>) {
        val listener = onSelectionChanged
        onSelectionChanged = null
        group.clearCheck()
        lastReported = null
        group.removeAllViews()
        this.items = items
        items.forEachIndexed { index, option ->
            group.addView(RadioButton(context).apply {
                id = ID_BASE + index
                text = option.description
            })
        }
        onSelectionChanged = listener
    }

    fun setSelectedId(id: String?) {
        val index = items.indexOfFirst { it.id == id }
        if (index < 0) group.clearCheck() else group.check(ID_BASE + index)
    }

    fun setOnSelectionChanged(callback: ((String?) -> Unit)?) {
        onSelectionChanged = callback
    }

    private companion object {
        val ID_BASE = View.generateViewId() + 0x10000
    }
}
