/*
 * Tells DiffUtil which form items are the same row and which need rebinding; a row's identity is
 * its field id together with its section id.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import androidx.recyclerview.widget.DiffUtil
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.form.model.withError

internal class DiffCallback(private val oldList: List<FormItem>, private val newList: List<FormItem>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Errors are ignored only when the old item had one: with all else equal, an old error and
        // a new none compare equal with no rebind, while no old error and a new error compare
        // different and rebind.
        return if (oldItem.error != null) {
            // Compare both items without the error
            val oldItemJson = oldItem.withError(null)
            val newItemJson = newItem.withError(null)
            oldItemJson == newItemJson
        } else {
            oldItem == newItem
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return (oldItem.field.id == newItem.field.id) && (oldItem.sectionId == newItem.sectionId)
    }
}
