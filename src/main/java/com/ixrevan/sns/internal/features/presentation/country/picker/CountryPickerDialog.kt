/*
 * Shows a full-height bottom sheet that lets the user pick one or several countries from a list,
 * with a search field that filters the list. The factory methods put the mode, items, preselected
 * items and sort flag into the arguments Bundle and keep the callback in a field. onCreate picks a
 * SelectionHandler for the mode, and onViewCreated builds the adapter, binds it to that handler
 * and wires up search and the select button. In multi mode a count label is shown and the
 * selection is reported on confirm. In single mode the first non-empty selection is reported at
 * once and the sheet closes.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.SnsActivity
import com.ixrevan.sns.core.presentation.base.adapter.decorator.SeparatorItemDecoration
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.theme.SNSTypographyElement
import com.ixrevan.sns.core.widget.SNSTextInputLayout
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.databinding.CountryPickerDialogBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.analytics.eventBuilder
import com.ixrevan.sns.internal.core.common.SdkSettings as SdkConfig
import com.ixrevan.sns.internal.core.common.collectIn
import com.ixrevan.sns.internal.core.common.observe
import com.ixrevan.sns.internal.core.common.screenTypeOf
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

internal class CountryPickerDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; the `!!` reads below assume the view has been created and not yet
     * destroyed.
     */
    private var binding: CountryPickerDialogBinding? = null
    /**
     * Only the field matching the factory method used is set; the other stays null, so the `?.`
     * calls on it do nothing.
     */
    private var singleSelectionCallback: CountryPickerCallback.Single? = null
    private var multiSelectionCallback: CountryPickerCallback.Multiple? = null

    /**
     * Read from the arguments on every access; entries that are not CountryItem are dropped, and a
     * missing array gives an empty list.
     */
    private val items
        get() = requireArguments().getParcelableArray("extra_items")?.filterIsInstance<CountryItem>() ?: emptyList()
    private val preselectedItems
        get() = requireArguments().getParcelableArray("extra_preselected_items")?.filterIsInstance<CountryItem>() ?: emptyList()
    /**
     * Throws if the argument is absent; both factory methods always put it.
     */
    private val selectionMode
        get() = requireArguments().getParcelable<SelectionMode>("extra_selection_mode")!!
    /**
     * Defaults to true when the key is absent; both factory methods store true.
     */
    private val isSorted
        get() = requireArguments().getBoolean("extra_sort", true)

    /**
     * Assigned in onCreate, which runs before onViewCreated reads it.
     */
    private lateinit var selectionHandler: SelectionHandler

    /**
     * Full display height in pixels; expandBottomSheet uses it so the sheet covers the whole
     * screen.
     */
    private val screenHeight: Int
        get() {
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            return dm.heightPixels
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Sizing and styling run when the dialog is shown, when the sheet container view can
            // be found through the dialog.
            setOnShowListener {
                val bottomSheetDialog = it as BottomSheetDialog
                expandBottomSheet(bottomSheetDialog)
                applyBottomSheetStyle(bottomSheetDialog)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Exhaustive over both modes; the handler holds whichever callback field the factory set.
        selectionHandler = when (selectionMode) {
            SelectionMode.SINGLE -> SingleSelectionCallback(singleSelectionCallback)
            SelectionMode.MULTI -> MultiSelectionCallback(multiSelectionCallback)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CountryPickerDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        setupToolbar(binding.toolbar)
        binding.toolbar.setOnCloseButtonClickListener(::onCancelClicked)
        setupSearchField(binding.searchField)
        // Only preselected items that are present in the list stay selected
        val preselectedItemsSet = preselectedItems.intersect(items.toSet())
        // For example, preselected {A, X} with items [A, B] passes only {A}. showCheckboxes is
        // true only for the multi handler.
        val adapter = CountryPickerAdapter(items, preselectedItemsSet, isSorted, selectionHandler.getConfig().showCheckboxes)
        // Gives the adapter to the handler, whose selection flows stay idle until this emits it.
        selectionHandler.bindAdapter(adapter)
        // Each edit of the search text refilters the adapter.
        binding.searchField.editText?.addTextChangedListener(SearchTextWatcher(adapter, binding.searchField))
        // This local shadows the `items` property for the rest of the method.
        val items = binding.list
        items.layoutManager = LinearLayoutManager(requireContext())
        items.addListDecoration()
        items.adapter = adapter
        val selectButton = binding.selectButton
        selectButton.setOnClickListener(::onConfirmClicked)
        // A null text hides the button. The single handler emits only null, so the button never
        // shows in single mode.
        selectionHandler.getSelectionTextFlow().observe(this) { text ->
            selectButton.visibility = if (text != null) View.VISIBLE else View.GONE
            selectButton.text = text
        }
        trackScreenView()
    }

    private fun expandBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        // Expects the Material bottom sheet container id to be present in the dialog's layout.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout?>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val params = bottomSheet.layoutParams
        val height = screenHeight
        // Stretches the container to the full screen height, then opens it expanded rather than at
        // peek height.
        params?.height = height
        bottomSheet.layoutParams = params
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun applyBottomSheetStyle(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        // Does nothing when no current theme gives a color.
        resolveBackgroundColor(bottomSheet)?.let { backgroundColor ->
            val rootBackground = bottomSheet.background
            // With a Material shape background, the corner radius comes from the theme metric if
            // one is set and the fill takes the theme color. The content root's own background is
            // cleared so that only the sheet drawable paints. Otherwise the container is made
            // transparent.
            if (rootBackground is MaterialShapeDrawable) {
                ThemeHelper.currentTheme()?.let { theme ->
                    ThemeHelper.getMetric(theme, SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS)
                        ?.let { rootBackground.setCornerSize(it) }
                }
                rootBackground.fillColor = ColorStateList.valueOf(backgroundColor)
                binding!!.root.background = null
            } else
                bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Set by onCancel so that the onDismiss which follows a cancel does not report a second time.
     */
    private var cancelReported = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //Applying callback on every way to finish listening dialog
        if (!cancelReported) {
            multiSelectionCallback?.onDismiss()
            singleSelectionCallback?.onDismiss()
        }
        // Cleared so that a later dismiss of this fragment reports again.
        cancelReported = false
    }

    /**
     * A cancel, such as a back press or a touch outside, reports onDismiss itself, then raises the
     * flag that onDismiss checks.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        //Applying callback on every way to finish listening dialog
        multiSelectionCallback?.onDismiss()
        singleSelectionCallback?.onDismiss()
        cancelReported = true
    }

    /// Setup
    private fun setupToolbar(toolBar: SNSToolbarView) {
        val context = requireContext()
        // Uses the icon handler's close icon if it resolves one, otherwise the bundled drawable.
        toolBar.setCloseButtonDrawable(
            SdkConfig.iconHandler.onResolveIcon(context, SNSIconHandler.SNSCommonIcons.CLOSE.imageName)
                ?: ResourcesCompat.getDrawable(context.resources, R.drawable.sns_ic_close, context.theme)
        )
    }

    /// Setup
    private fun setupSearchField(searchField: SNSTextInputLayout) {
        val context = requireContext()
        searchField.setStartIconDrawable(
            SdkConfig.iconHandler.onResolveIcon(context, SNSIconHandler.SNSCommonIcons.SEARCH.imageName)
                ?: ResourcesCompat.getDrawable(context.resources, R.drawable.sns_ic_search, context.theme)
        )
        // The hint color is applied only when a current theme exists.
        ThemeHelper.currentTheme()?.let { theme ->
            ThemeHelper.getColor(theme, SNSColorElement.FIELD_PLACEHOLDER, ThemeHelper.defaultColor(searchField))
        }?.let {
            searchField.editText?.setHintTextColor(it)
        }
        val editText = searchField.editText
        if (editText != null) {
            ThemeHelper.applyTypography(editText, SNSTypographyElement.SUBTITLE2, SNSColorElement.FIELD_CONTENT)
        }
        // The placeholder loads asynchronously and may be null if the strings or the key are
        // unavailable.
        lifecycleScope.launch {
            val hint = fetchDynamicStrings()?.getString("sns_countries_search_placeholder")
            searchField.editText?.hint = hint
        }
    }

    private fun RecyclerView.addListDecoration() {
        val theme = ThemeHelper.currentTheme()
        // Each separator value is taken from the theme, falling back to resources when there is no
        // theme or the entry is null. Both margins fall back to sns_margin_medium.
        val listSeparatorColor = theme?.let {
            ThemeHelper.getColor(it, SNSColorElement.LIST_SEPARATOR, ThemeHelper.defaultColor(this))
        } ?: ContextCompat.getColor(context, R.color.sns_listSeparator)
        val listSeparatorHeight = theme?.let {
            ThemeHelper.getMetric(it, SNSMetricElement.LIST_SEPARATOR_HEIGHT)
        } ?: resources.getDimensionPixelSize(R.dimen.sns_list_separator_height_default).toFloat()
        val listSeparatorMarginLeft = theme?.let {
            ThemeHelper.getMetric(it, SNSMetricElement.LIST_SEPARATOR_MARGIN_LEFT)
        } ?: resources.getDimensionPixelSize(R.dimen.sns_margin_medium).toFloat()
        val listSeparatorMarginRight = theme?.let {
            ThemeHelper.getMetric(it, SNSMetricElement.LIST_SEPARATOR_MARGIN_RIGHT)
        } ?: resources.getDimensionPixelSize(R.dimen.sns_margin_medium).toFloat()
        addItemDecoration(
            SeparatorItemDecoration(
                listSeparatorMarginLeft,
                listSeparatorMarginRight,
                listSeparatorHeight,
                listSeparatorColor
            )
        )
    }

    /**
     * Returns null without a current theme, which makes applyBottomSheetStyle skip all styling.
     */
    private fun resolveBackgroundColor(view: View): Int? {
        return ThemeHelper.currentTheme()?.let {
            ThemeHelper.getColor(it, SNSColorElement.BOTTOM_SHEET_BACKGROUND, ThemeHelper.defaultColor(view))
        }
    }

    fun trackScreenView() {
        // Falls back to "TYPE_UNKNOWN" when no screen type is found for this fragment.
        val screenType = screenTypeOf(this) ?: "TYPE_UNKNOWN"
        eventBuilder().screen(Screen.CountriesScreen, screenType).open().event().build().send()
    }

    private fun onConfirmClicked(view: View) {
        selectionHandler.onConfirm()
    }

    /**
     * Flow chain: adapterState starts as null and waits for bindAdapter. transformLatest then
     * follows that adapter's selectedItems flow. stateIn, started eagerly in lifecycleScope, keeps
     * the latest set readable as `value`, starting from an empty set.
     */
    inner class MultiSelectionCallback(private val callback: CountryPickerCallback.Multiple?) : SelectionHandler {

        private val config = SelectionHandler.Config(true)
        private val adapterState = MutableStateFlow<CountryPickerAdapter?>(null)
        private val itemsFlow = adapterState
            .filterNotNull()
            .transformLatest { emitAll(it.selectedItems()) }
            .stateIn(lifecycleScope, SharingStarted.Eagerly, emptySet())

        /**
         * For example, 3 selected items give selectMultiple with {count} replaced by "3", and 0
         * items give selectNothing.
         */
        override fun getSelectionTextFlow() =
            itemsFlow.countItems().selectionText(this@CountryPickerDialog)

        override fun onConfirm() {
            // Reports the latest snapshot, an empty list if nothing is selected, then closes the
            // sheet.
            callback?.onItemsSelected(itemsFlow.value.toList())
            dismiss()
        }

        override fun bindAdapter(adapter: CountryPickerAdapter) {
            // emit is a suspend call, so it runs in a coroutine tied to the fragment lifecycle.
            lifecycleScope.launch { adapterState.emit(adapter) }
        }

        override fun getConfig(): SelectionHandler.Config { return config }
    }

    inner class SingleSelectionCallback(private val callback: CountryPickerCallback.Single?) : SelectionHandler {

        /**
         * Rows show no checkboxes in single mode.
         */
        private val config = SelectionHandler.Config(false)
        private val adapterState = MutableStateFlow<CountryPickerAdapter?>(null)
        private val itemsFlow = adapterState
            .filterNotNull()
            .transformLatest { emitAll(it.selectedItems()) }
            .stateIn(lifecycleScope, SharingStarted.Eagerly, emptySet())

        /**
         * Always null, so the select button stays hidden.
         */
        override fun getSelectionTextFlow(): Flow<CharSequence?> = flowOf(null)

        /**
         * In single mode a choice is confirmed by the selection itself, through bindAdapter.
         */
        override fun onConfirm() {
            /*no-op*/
        }

        override fun bindAdapter(adapter: CountryPickerAdapter) {
            lifecycleScope.launch {
                adapterState.emit(adapter)
                // Empty sets, including the initial empty value from stateIn, are skipped. The
                // first element of the first non-empty set is reported once, because of take(1),
                // and then the sheet closes.
                itemsFlow.selectionConfirm()
                    .filterNotNull()
                    .take(1)
                    .collectIn(lifecycleScope) { item ->
                        callback?.onItemSelected(item)
                        dismiss()
                    }
            }
        }

        private fun <T> Flow<Set<T>>.selectionConfirm(): Flow<T?> {
            return nonEmptySelection().firstItem()
        }

        private fun <T> Flow<Set<T>>.nonEmptySelection(): Flow<Set<T>> {
            return filter { it.isNotEmpty() }
        }

        /**
         * On a set that passed nonEmptySelection, firstOrNull always yields an element.
         */
        private fun <T> Flow<Set<T>>.firstItem(): Flow<T?> {
            return map { it.firstOrNull() }
        }

        override fun getConfig(): SelectionHandler.Config {
            return config
        }
    }

    private inner class SearchTextWatcher(
        private val adapter: CountryPickerAdapter,
        searchField: SNSTextInputLayout
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null text filters with an empty string.
            adapter.filter(s?.toString().orEmpty())
        }
    }

    /**
     * Maps each selection set to its size for the label.
     */
    private fun Flow<Set<CountryItem?>>.countItems() = map { it.size }
    private fun Flow<Int>.selectionText(dialog: CountryPickerDialog) = map {
        dialog.run {
            // Counts of zero or less use the "nothing selected" string. The string fetch can
            // return null, which hides the button.
            if (it <= 0) {
                fetchDynamicStrings()?.getString("sns_countries_action_selectNothing")
            } else {
                fetchDynamicStrings()?.getString("sns_countries_action_selectMultiple")?.replace("{count}", "$it")
            }
        }
    }

    /**
     * Null when the activity is not an SnsActivity or any step in the chain gives null.
     */
    private suspend fun fetchDynamicStrings() =
        (requireActivity() as? SnsActivity)?.serviceLocator()?.dynamicRepository()?.fetch()?.data() as DynamicRepository.DynamicStrings?

    private fun onCancelClicked(view: View) {
        // dismiss leads to onDismiss, which reports to the callback.
        dismiss()
    }

    /**
     * Per-mode strategy: bindAdapter receives the adapter, getSelectionTextFlow drives the select
     * button, onConfirm handles its click, and getConfig sets checkbox display.
     */
    interface SelectionHandler {
        fun bindAdapter(adapter: CountryPickerAdapter)
        fun getSelectionTextFlow(): Flow<CharSequence?>
        fun onConfirm()
        fun getConfig(): Config

        data class Config(val showCheckboxes: Boolean)
    }

    @Parcelize
    enum class SelectionMode : Parcelable { SINGLE, MULTI }

    companion object Factory {

        fun createMultiDialog(
            items: List<CountryItem>,
            preselectedItems: Set<CountryItem>,
            callback: CountryPickerCallback.Multiple,
        ) = CountryPickerDialog().apply {
            // The callback is kept in a field; only the mode, items and flags go into the
            // arguments.
            multiSelectionCallback = callback
            arguments = Bundle().apply {
                putParcelable("extra_selection_mode", SelectionMode.MULTI)
                putParcelableArray("extra_items", items.toTypedArray())
                putParcelableArray("extra_preselected_items", preselectedItems.toTypedArray())
                putBoolean("extra_sort", true)
            }
        }

        fun createSingleDialog(
            items: List<CountryItem>,
            preselectedItems: Set<CountryItem> = emptySet(),
            callback: CountryPickerCallback.Single
        ) = CountryPickerDialog().apply {
            singleSelectionCallback = callback
            arguments = Bundle().apply {
                putParcelable("extra_selection_mode", SelectionMode.SINGLE)
                putParcelableArray("extra_items", items.toTypedArray())
                putParcelableArray("extra_preselected_items", preselectedItems.toTypedArray())
                putBoolean("extra_sort", true)
            }
        }
    }
}
