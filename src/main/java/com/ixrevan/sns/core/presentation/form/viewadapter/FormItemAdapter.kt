/*
 * Feeds a list of form items to a RecyclerView. getItemViewType asks FormItemViewTypes for a
 * number, onCreateViewHolder turns that number into a matching view and holder, and
 * onBindViewHolder binds the item at a position. List changes go through DiffCallback, and
 * recycled holders get recycle so their views can release what they hold. Every holder shares the
 * adapter's value provider and whichever callback wrapper exists at the moment the holder is
 * created.
 */
package com.ixrevan.sns.core.presentation.form.viewadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixrevan.sns.core.presentation.base.adapter.BaseListAdapter
import com.ixrevan.sns.core.presentation.form.FormCallback
import com.ixrevan.sns.core.presentation.form.FormValueProvider
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBaseFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBoolFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataCalendarFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataDateTimeFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataDescriptionView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataFileFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataMultipleCountrySelectionFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataMutilselectFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataPhoneFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataRadioGroupView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSectionView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSelectionCountryFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSelectionFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSubtitleView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataTextAreaFieldView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataTitleView
import com.ixrevan.sns.core.widget.applicantData.SNSIndentView
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

internal class FormItemAdapter(private val valueProvider: FormValueProvider) :
    BaseListAdapter<FormItem, BaseFormViewHolder<FormItem, SNSApplicantDataBaseFieldView>>() {

    /**
     * This is public and mutable, and holders copy the reference when they are created, so a later
     * change reaches only holders created after it.
     */
    var callbackHolder: FormCallbackWrapper? = null

    /**
     * Call this before the list is shown, because holders made earlier keep the previous wrapper
     * or null. A null value clears the wrapper, after which new holders get no callback. Each
     * non-null call wraps the value in a new FormCallbackWrapper.
     */
    fun setCallback(value: FormCallback?) {
        callbackHolder = null
        value?.let {
            callbackHolder = FormCallbackWrapper(value)
        }
    }

    override fun onBindViewHolder(holder: BaseFormViewHolder<FormItem, SNSApplicantDataBaseFieldView>, position: Int) {
        // isBinding is true exactly while bind runs, so FormCallbackWrapper can tell calls
        // triggered by setting view state during bind apart from later ones. If bind throws, the
        // flag stays true.
        callbackHolder?.isBinding = true
        // checkNotNull throws IllegalStateException when getItem returns null for this position.
        holder.bind(checkNotNull(getItem(position)), itemCount)
        callbackHolder?.isBinding = false
    }

    /**
     * The cast is unchecked because each holder is typed to a narrower item and view. It holds
     * only while each view type's holder receives items of its own type, which getItemViewType
     * arranges through FormItemViewTypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFormViewHolder<FormItem, SNSApplicantDataBaseFieldView> {
        val ctx = parent.context
        // These numbers must match FormItemViewTypes. Number 3, which FormItemViewTypes uses for
        // Other and null, has no branch here, so like any unknown number it falls to the else text
        // field holder.
        return when (viewType) {
            0 -> TitleViewHolder(
                itemView = SNSApplicantDataTitleView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            1 -> SubtitleViewHolder(
                itemView = SNSApplicantDataSubtitleView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            2 -> DescriptionViewHolder(
                itemView = SNSApplicantDataDescriptionView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            4 -> SectionViewHolder(
                itemView = SNSApplicantDataSectionView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            5 -> TextFieldViewHolder(
                itemView = SNSApplicantDataFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            6 -> CalendarFieldViewHolder(
                itemView = SNSApplicantDataCalendarFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            7 -> TextAreaFieldViewHolder(
                itemView = SNSApplicantDataTextAreaFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            8 -> BoolFieldViewHolder(
                itemView = SNSApplicantDataBoolFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            9 -> DateTimeFieldViewHolder(
                itemView = SNSApplicantDataDateTimeFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            10 -> PhoneFieldViewHolder(
                itemView = SNSApplicantDataPhoneFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            11 -> CountrySelectionFieldViewHolder(
                itemView = SNSApplicantDataSelectionCountryFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            12 -> RadioGroupViewHolder(
                itemView = SNSApplicantDataRadioGroupView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider,
            )
            13 -> SelectionFieldViewHolder(
                itemView = SNSApplicantDataSelectionFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            14 -> MultiselectFieldViewHolder(
                itemView = SNSApplicantDataMutilselectFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            15 -> FileFieldViewHolder(
                itemView = SNSApplicantDataFileFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            // Type 16 builds the same file view as type 15 but pairs it with
            // AltFileFieldViewHolder.
            16 -> AltFileFieldViewHolder(
                itemView = SNSApplicantDataFileFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            17 -> IndentViewHolder(
                itemView = SNSIndentView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            18 -> MultipleCountrySelectionViewHolder(
                itemView = SNSApplicantDataMultipleCountrySelectionFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
            else -> TextFieldViewHolder(
                itemView = SNSApplicantDataFieldView(ctx),
                callback = callbackHolder,
                valueProvider = valueProvider
            )
        }.apply {
            // Views built in code have no layout params, so these make each row full width and
            // only as tall as its content.
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } as BaseFormViewHolder<FormItem, SNSApplicantDataBaseFieldView>
    }

    /**
     * super runs first, then recycle, which for FileFieldViewHolder calls the view's cleanup.
     */
    override fun onViewRecycled(holder: BaseFormViewHolder<FormItem, SNSApplicantDataBaseFieldView>) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * A new DiffCallback is built for each old and new pair of lists that the base adapter
     * compares.
     */
    override fun createDiffCallback(old: List<FormItem>, list: List<FormItem>): DiffUtil.Callback {
        return DiffCallback(oldList = old, newList = list)
    }

    /**
     * getItem may yield null here; FormItemViewTypes maps null to 3, which onCreateViewHolder
     * sends to its else branch.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return FormItemViewTypes.itemViewType(item)
    }
}
