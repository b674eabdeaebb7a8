/*
 * Shows a document image in a zoomable viewer with confirm and retake buttons and hands the user's
 * choice back to the caller as a result bundle. The view model comes from a factory fed with the
 * fragment's arguments. Its success states arrive in handleSuccessState and are drawn by
 * renderState. onViewCreated styles the bottom sheet and wires the toolbar rotate button, which
 * keeps `rotation` current. It also presets a canceled result, so closing the screen still returns
 * a bundle. Each button tap logs an analytics event and then finishes with a bundle built by
 * createResult, which reads the image data and `rotation`.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import unnamed.ShapeAppearanceModel
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.BaseState
import com.ixrevan.sns.core.presentation.base.BaseViewBindingFragment
import com.ixrevan.sns.core.presentation.helper.SNSThemeHelper
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.widget.SNSPrimaryButton
import com.ixrevan.sns.core.widget.SNSRotationZoomableImageView
import com.ixrevan.sns.core.widget.SNSSecondaryButton
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.databinding.SimpleDocumentViewerBinding
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.SNSCoreHolder
import com.ixrevan.sns.internal.core.common.isLightTheme
import com.ixrevan.sns.internal.core.common.onClick
import com.ixrevan.sns.internal.features.domain.documents.ConfirmResult
import com.ixrevan.sns.internal.features.domain.documents.ImageData
import com.ixrevan.sns.internal.features.domain.documents.RetakeResult
import com.ixrevan.sns.internal.features.domain.documents.RotateResult

internal class DocumentPreviewFragment : BaseViewBindingFragment<SimpleDocumentViewerBinding, PreviewState, PreviewViewModel>() {

    /**
     * The view model is built lazily through the factory. The factory gets the parcelled image
     * data, this fragment, the full arguments and the service locator. The viewModel property
     * below reads this delegate.
     */
    private val viewModelDelegate: Lazy<PreviewViewModel> = viewModels {
        PreviewViewModelFactory(
            arguments?.getParcelable<ImageData>("image_data"),
            this,
            arguments,
            serviceLocator
        )
    }

    override val screen: Screen
        get() = Screen.DocumentPreviewScreen

    /**
     * Falls back to "TYPE_UNKNOWN" when there are no arguments or no doc_set_type entry.
     */
    override val idDocSetType: String?
        get() = arguments?.getString("doc_set_type") ?: "TYPE_UNKNOWN"

    /**
     * The open event carries only the gallery flag. With no image data it is an empty map, not
     * null.
     */
    override val openPayload: Map<String, Any?>?
        get() = getImageData()?.let {
            mapOf("isFromGallery" to it.isFromGallery)
        } ?: emptyMap()

    /**
     * when(true) takes the first branch whose flag is true, so the withRetake branch wins when
     * both flags are set. With neither flag the result is a RotateResult. For example, an image
     * that arrives at 90 and is left at 90 reports a null rotation, while one turned to 0 reports
     * 0.
     */
    private fun createResult(
        withRetake: Boolean = false,
        withConfirm: Boolean = false
    ): Bundle? = bundleOf(
        "result_data" to when (true) {
            withRetake -> RetakeResult(getImageData()?.imageFile)
            withConfirm -> ConfirmResult(getImageData()?.imageFile, getImageData()?.isFromGallery ?: false)
            else -> {
                // The rotation is only reported when it differs from the one the image came with
                RotateResult(
                    getImageData()?.imageFile,
                    rotation.takeIf { it != null && it != getImageData()?.rotation }
                )
            }
        }
    )

    /**
     * Re-read from the arguments on every call, so it is null whenever there are no arguments or
     * no image_data entry.
     */
    private fun getImageData(): ImageData? = arguments?.getParcelable("image_data")

    /**
     * Starts from the image's own rotation and is overwritten by each toolbar rotate tap.
     * createResult compares it with the original value.
     */
    private var rotation: Int? = getImageData()?.rotation

    /**
     * Every success state is cast to PreviewState, so a state of any other type throws
     * ClassCastException here.
     */
    override fun handleSuccessState(state: BaseState, result: Bundle?) {
        renderState(state as PreviewState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the top two corners are rounded. The radius comes from the theme metric, or from
        // the dimension resource when the theme gives none.
        viewBinding?.bottomSheet?.let {
            val topCornerSize = SNSThemeHelper.getCornerSize(SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS)
                ?: resources.getDimensionPixelSize(R.dimen.sns_bottom_sheet_corner_radius).toFloat()
            val topRoundedCornerShape = ShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, topCornerSize)
                .setTopRightCorner(CornerFamily.ROUNDED, topCornerSize)
                .build()
            // Uses the theme's bottom-sheet colour for the sheet's light or dark configuration.
            // Falls back to the colour resource when no theme is set or the theme yields no
            // colour.
            val bgColor =
                SNSThemeHelper.theme?.let { theme ->
                    SNSThemeHelper.getColor(
                        theme,
                        SNSColorElement.BOTTOM_SHEET_BACKGROUND,
                        it.resources.configuration.isLightTheme
                    )
                }
                    ?: ContextCompat.getColor(requireContext(), R.color.sns_bottomSheetBackground)
            // A shape drawable fills only the rounded outline, so the colour follows the top
            // corners.
            it.background = MaterialShapeDrawable(topRoundedCornerShape).apply {
                this.setFillColor(ColorStateList.valueOf(bgColor))
            }
        }
        viewBinding?.toolbar?.apply {
            optionButtonDrawable = SNSCoreHolder.iconHandler.onResolveIcon(context, SNSIconHandler.SNSCommonIcons.ROTATE_CCW.imageName)
            // Each tap turns the image counter-clockwise and copies the view's new angle into
            // rotation, so the later confirm result reflects it.
            onOptionButtonClickListener = {
                viewBinding?.imageView?.rotateCCW()
                this@DocumentPreviewFragment.rotation = viewBinding?.imageView?.rotationAngle
            }
            // Shown only for images known not to come from the gallery. Missing image data gives
            // null == false, which hides the button.
            isOptionButtonVisible = getImageData()?.isFromGallery == false
            iconTintList = ColorStateList.valueOf(Color.WHITE)
            optionButtonTintList = ColorStateList.valueOf(Color.WHITE)
        }

        // If the screen closes without a button tap, the caller receives RESULT_CANCELED. Both
        // flags are set here, so the bundle comes from the withRetake branch. A later
        // finishWithResult call replaces this result.
        setResult(
            Activity.RESULT_CANCELED,
            createResult(
                withRetake = true,
                withConfirm = true
            )
        )
    }

    override val viewModel: PreviewViewModel
        get() = viewModelDelegate.value

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): SimpleDocumentViewerBinding {
        val view = inflater.inflate(
            R.layout.sns_layout_simple_document_viewer, container, false
        )
        // Every child view is required; the first missing one is reported by its resource name
        var id = R.id.sns_bottom_sheet
        val bottomSheet = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
        if (bottomSheet != null) {
            id = R.id.sns_image_view
            val imageView = ViewBindings.findChildViewById<SNSRotationZoomableImageView>(view, id)
            if (imageView != null) {
                id = R.id.sns_primary_button
                val primaryButton = ViewBindings.findChildViewById<SNSPrimaryButton>(view, id)
                if (primaryButton != null) {
                    id = R.id.sns_secondary_button
                    val secondaryButton = ViewBindings.findChildViewById<SNSSecondaryButton>(view, id)
                    if (secondaryButton != null) {
                        id = R.id.sns_toolbar
                        val toolbar = ViewBindings.findChildViewById<SNSToolbarView>(view, id)
                        if (toolbar != null) {
                            id = R.id.sns_warning_icon
                            val warningIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (warningIcon != null) {
                                id = R.id.sns_warning_message
                                val warningMessage = ViewBindings.findChildViewById<SNSSubtitle2TextView>(view, id)
                                if (warningMessage != null) {
                                    // The cast assumes the layout's root is a ConstraintLayout;
                                    // any other root type throws ClassCastException.
                                    return SimpleDocumentViewerBinding(
                                        view as ConstraintLayout,
                                        bottomSheet,
                                        imageView,
                                        primaryButton,
                                        secondaryButton,
                                        toolbar,
                                        warningIcon,
                                        warningMessage
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. `id` still holds the id of the view that was
        // being looked up.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Does nothing when the binding is null, for example after the view is destroyed. Only
     * NormalPreviewState is handled, so other states leave the views unchanged.
     */
    private fun renderState(state: PreviewState) = viewBinding?.run {
        when (state) {
            is NormalPreviewState -> {
                imageView.setImageBitmap(state.bitmap)
                primaryButton.text = state.continueButton
                secondaryButton.text = state.retakeButton
                // Visibility is reset on every render, so an earlier state cannot leave the
                // warning showing.
                secondaryButton.visibility = View.VISIBLE
                warningIcon.visibility = View.GONE
                warningMessage.visibility = View.GONE

                // Listeners are set again on each render. The tap is tracked with the same gallery
                // flag as the open event before the screen finishes.
                secondaryButton.onClick {
                    analyticsDelegate.track(
                        Control.RetakeButton,
                        getImageData()?.let { mapOf("isFromGallery" to it.isFromGallery) } ?: emptyMap()
                    )

                    // Finishes with the bundle from the withRetake branch, which holds the image
                    // file.
                    finishWithResult(result = createResult(withRetake = true))
                }

                primaryButton.onClick {
                    analyticsDelegate.track(
                        Control.ConfirmButton,
                        getImageData()?.let { mapOf("isFromGallery" to it.isFromGallery) } ?: emptyMap()
                    )

                    // Neither flag is set, so the result is a RotateResult with the file and the
                    // rotation, which is null when the image was not turned.
                    finishWithResult(result = createResult(withRetake = false))
                }
            }
        }
    }
}
