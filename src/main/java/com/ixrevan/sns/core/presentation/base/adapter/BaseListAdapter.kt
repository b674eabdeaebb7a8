package com.ixrevan.sns.core.presentation.base.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose updates go through the subclass's diff callback, so only the rows that
 * changed are rebound.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        private set

    fun submitList(list: List<T>) {
        val old = items
        items = list.toList()
        DiffUtil.calculateDiff(createDiffCallback(old, items)).dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    abstract fun createDiffCallback(old: List<T>, list: List<T>): DiffUtil.Callback
}
