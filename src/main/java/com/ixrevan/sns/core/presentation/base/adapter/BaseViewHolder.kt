package com.ixrevan.sns.core.presentation.base.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row that shows one item; [itemCount] is the size of the list it is in. */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context get() = itemView.context

    abstract fun bind(item: T, itemCount: Int)
}
