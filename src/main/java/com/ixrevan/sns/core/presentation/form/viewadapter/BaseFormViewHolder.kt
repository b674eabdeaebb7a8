/*
 * Binds one form item onto a field view in two fixed steps: the subclass's bindItem sets
 * type-specific state, then bindFields sets the label, example, hint, enabled flag, value, error,
 * icon, title click and input format. bind is final, so every holder keeps that order, and
 * bindFields wins wherever both steps set the same property. User actions reach the nullable
 * callback through lambdas built on each bind, and with no callback they do nothing.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import com.ixrevan.sns.core.presentation.base.adapter.BaseViewHolder
import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.presentation.form.update
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBaseFieldView
import com.ixrevan.sns.internal.core.common.SdkSettings
import com.ixrevan.sns.internal.core.common.formatLabel
import com.ixrevan.sns.internal.core.common.toSpanned
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.util.applyTo
import com.ixrevan.sns.internal.features.data.model.common.FieldFormat

internal abstract class BaseFormViewHolder<T : FormItem, V : SNSApplicantDataBaseFieldView>(
    itemView: V,
    private val callback: FormCallback?,
    private val valueProvider: FormValueProvider,
) : BaseViewHolder<T>(itemView) {

    val fieldView: V = itemView

    final override fun bind(item: T, itemCount: Int) {
        bindItem(fieldView, item, itemCount)
        bindFields(fieldView, item)
    }

    abstract fun bindItem(view: V, item: T, itemCount: Int)

    open fun bindFields(view: V, item: T) {
        val context = view.context
        val field = item.field
        // A null label becomes an empty string; otherwise the text is styled and passed with
        // isRequired to formatLabel.
        view.label = field.label?.toSpanned(context)?.formatLabel(context, item.isRequired) ?: ""
        view.example = field.example?.toSpanned(context)
        view.isEnabled = item.isEnabled
        view.hint = field.placeholder
        view.onLinkClicked = { key -> callback?.onLinkClicked(item, key) }
        view.update(item, valueProvider)
        fieldView.error = item.error
        view.titleIcon = item.icon?.let {
            SdkSettings.iconHandler.onResolveIcon(view.context, it)
        }

        if (item.isTitleClickable) {
            view.onTitleClickCallback = {
                callback?.onTitleClicked(item)
            }
        } else {
            // Holders are reused, so a handler left by a previously bound clickable item has to be
            // cleared here.
            view.onTitleClickCallback = null
        }

        // Text fields with masks skip the field format
        if (item is FormItem.Text && !item.masks.isNullOrEmpty()) {
            // Masked Text items skip the format below; TextFieldViewHolder gives them their masks
            // through setMasksString instead.
            return
        }

        item.field.format?.let { FieldFormat.parse(it) }?.applyTo(view.editText)
    }

    open fun recycle() {
    }
}
