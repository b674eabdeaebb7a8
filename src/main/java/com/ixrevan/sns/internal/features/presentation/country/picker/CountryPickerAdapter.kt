/*
 * Shows the picker's countries and holds the selection in a StateFlow the opener can collect. The
 * full list is fixed at construction. filter swaps the shown subset and redraws all rows, while a
 * tap changes the selection and redraws one row. Rows are built in code and read the selection
 * when bound, so their check boxes follow the current set.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

/**
 * The country list of the picker. A tap selects the country (single mode) or toggles it (with
 * check boxes); filter keeps the countries whose name or code contains the query.
 */
internal class CountryPickerAdapter(
    items: List<CountryItem>,
    preselected: Set<CountryItem>,
    isSorted: Boolean,
    private val showCheckboxes: Boolean,
) : RecyclerView.Adapter<CountryPickerAdapter.Holder>() {

    /**
     * Names are lowercased with the default locale before sorting, so case does not split the
     * order. When isSorted is false, the given order stays.
     */
    private val all = if (isSorted) items.sortedBy { it.name.lowercase(Locale.getDefault()) } else items
    private var shown = all
    private val selection = MutableStateFlow(preselected)

    /** The countries selected so far. */
    fun selectedItems(): StateFlow<Set<CountryItem>> = selection

    fun filter(query: String) {
        val q = query.trim().lowercase(Locale.getDefault())
        // A blank query brings back the full list. For example, " Ger " trims to "ger" and keeps a
        // Germany row by its name.
        shown = if (q.isEmpty()) all else all.filter {
            it.name.lowercase(Locale.getDefault()).contains(q) || it.code.lowercase(Locale.getDefault()).contains(q)
        }
        notifyDataSetChanged()
    }

    /** The countries the list shows now. */
    val shownItems: List<CountryItem> get() = shown

    fun onItemClicked(item: CountryItem) {
        val current = selection.value
        selection.value = when {
            // In single mode the tapped item becomes the only selection. With check boxes, a tap
            // removes the item if it is selected and adds it otherwise.
            !showCheckboxes -> setOf(item)
            item in current -> current - item
            else -> current + item
        }
        notifyItemChanged(shown.indexOf(item))
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LinearLayout(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(shown[position])

    inner class Holder(private val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        // The box itself takes no taps, so the selection changes only through the row's click
        // listener.
        private val check = CheckBox(row.context).apply { isClickable = false; isVisible = showCheckboxes }
        private val name = TextView(row.context)

        init {
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            row.addView(check)
            row.addView(name)
        }

        fun bind(item: CountryItem) {
            name.text = item.name
            check.isChecked = item in selection.value
            row.setOnClickListener { onItemClicked(item) }
        }
    }
}
