/*
 * Feeds pairs of FormItem lists to DiffUtil with DiffCallback and records each update as a string
 * such as "change 0". Rows count as the same item only when field and section match. When the old
 * row has an error, errors are left out of the content comparison; an error appearing on a row
 * that had none is a change. The last test fixes the view type number for several item kinds and
 * for null.
 */
package com.ixrevan.sns

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.ixrevan.sns.core.presentation.form.viewadapter.DiffCallback
import com.ixrevan.sns.core.presentation.form.viewadapter.FormItemViewTypes
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.remote.response.FormField
import org.junit.Assert.assertEquals
import org.junit.Test

class FormDiffTest {

    private fun updates(old: List<FormItem>, new: List<FormItem>): List<String> {
        val out = mutableListOf<String>()
        // Only the update kind and position are recorded; counts and payloads are ignored.
        DiffUtil.calculateDiff(DiffCallback(old, new)).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) { out += "insert $position" }
            override fun onRemoved(position: Int, count: Int) { out += "remove $position" }
            override fun onMoved(fromPosition: Int, toPosition: Int) { out += "move $fromPosition" }
            override fun onChanged(position: Int, count: Int, payload: Any?) { out += "change $position" }
        })
        return out
    }

    private val name = FormItem.Text("personal", FormField("firstName", label = "First name"))

    @Test
    fun errorOnTheOldRowIsIgnoredButANewErrorIsAChange() {
        assertEquals(emptyList<String>(), updates(listOf(name.copy(error = "required")), listOf(name)))
        // The old row has an error, so a different error on the new row is still no change.
        assertEquals(emptyList<String>(), updates(listOf(name.copy(error = "required")), listOf(name.copy(error = "too long"))))
        assertEquals(listOf("change 0"), updates(listOf(name), listOf(name.copy(error = "required"))))
        // A changed field label is a change even when the old row has an error.
        assertEquals(listOf("change 0"), updates(listOf(name.copy(error = "x")), listOf(name.copy(field = FormField("firstName", label = "Name")))))
    }

    @Test
    fun rowsAreTheSameFieldOnlyWithinOneSection() {
        // The same field moved to another section is a remove and an insert, not a change.
        assertEquals(listOf("remove 0", "insert 0"), updates(listOf(name), listOf(name.copy(sectionId = "address"))))
    }

    @Test
    fun eachKindOfRowHasItsViewType() {
        val field = FormField("f")
        assertEquals(5, FormItemViewTypes.itemViewType(name))
        assertEquals(18, FormItemViewTypes.itemViewType(FormItem.MultipleCountrySelect(null, field)))
        assertEquals(16, FormItemViewTypes.itemViewType(FormItem.MultipleFileAttachments(null, field)))
        assertEquals(3, FormItemViewTypes.itemViewType(FormItem.Other(null, field)))
        // An Other item and a null item share view type 3.
        assertEquals(3, FormItemViewTypes.itemViewType(null))
    }
}
