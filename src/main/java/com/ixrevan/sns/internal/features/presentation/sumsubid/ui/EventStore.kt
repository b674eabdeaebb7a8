/*
 * Renders each SumsubIdState variant into the shared screen. The when in render picks one of five
 * private builders, and each one hands StateSwitcher an inflater for its layout, a bind block and,
 * for some states, an onViewCreated block. Every bind block fills the state's own views and also
 * resets the host binding's primary button, secondary button and toolbar option button, so those
 * shared controls follow the last rendered state. Clicks, link taps, checkbox changes and email
 * submission never change state here; they become SumsubIdAction values passed to the action
 * callback, and button clicks are also tracked through the analytics delegate.
 */
package com.ixrevan.sns.internal.features.presentation.sumsubid.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.webkit.CookieManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.Presentation
import com.ixrevan.sns.core.presentation.helper.UiHelper
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.presentation.base.adapter.decorator.SpaceItemDecoration
import com.ixrevan.sns.databinding.SnsSumsubidBinding
import com.ixrevan.sns.databinding.SnsSumsubidStateAgreementsBinding
import com.ixrevan.sns.databinding.SnsSumsubidStateDocumentsBinding
import com.ixrevan.sns.databinding.SnsSumsubidStateEmailBinding
import com.ixrevan.sns.databinding.SnsSumsubidStateNodataBinding
import com.ixrevan.sns.databinding.SnsSumsubidStateWebviewBinding
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.common.applyFormatting
import com.ixrevan.sns.internal.core.common.setClickListener
import com.ixrevan.sns.internal.core.common.setDestroyOnStop
import com.ixrevan.sns.internal.core.common.setLink
import com.ixrevan.sns.internal.core.common.setTextIfNeeded
import com.ixrevan.sns.internal.core.common.showKeyboard
import com.ixrevan.sns.internal.core.presentation.util.StateSwitcher
import com.ixrevan.sns.internal.features.presentation.sumsubid.SumsubIdAction
import com.ixrevan.sns.internal.features.presentation.sumsubid.SumsubIdState
import com.ixrevan.sns.internal.features.presentation.sumsubid.ui.adapter.DocumentsAdapter
import unnamed.StateBinding

/**
 * The binding may be null. In that case every update to the host controls is skipped through safe
 * calls, and the switcher is built with a null container.
 */
internal class EventStore(
    private val binding: SnsSumsubidBinding?,
    private val analyticsDelegate: () -> Analytics,
    private val action: (Presentation.Action) -> Unit
) {

    /**
     * The change callback ignores both of its arguments and only calls trackStateChange. It calls
     * analyticsDelegate on each change rather than keeping one Analytics instance.
     */
    private val stateSwitcher: StateSwitcher<SumsubIdState> =
        StateSwitcher(binding?.content) { _, _ -> analyticsDelegate().trackStateChange() }

    /**
     * The when has no else branch, which the compiler accepts only because the branches cover
     * every SumsubIdState subtype. A new subtype therefore fails to compile until it gets a
     * builder here.
     */
    fun render(state: SumsubIdState): StateBinding? {
        return when (state) {
            is SumsubIdState.Email -> renderEmail(state)
            is SumsubIdState.NoData -> renderNoData(state)
            is SumsubIdState.Agreements -> renderAgreements(state)
            is SumsubIdState.Documents -> renderDocuments(state)
            is SumsubIdState.WebView -> renderWebView(state)
        }
    }

    private fun renderEmail(state: SumsubIdState.Email) = stateSwitcher.showState(
        state = state,
        viewBinding = SnsSumsubidStateEmailBinding::inflate,
        bind = {
            it.emailInput.addTextChangedListener(EmailTextWatcher(it))

            it.title.setTextIfNeeded(state.title)
            it.subtitle.setTextIfNeeded(state.subtitle)

            it.emailInput.hint = state.hint
            if (state.email.isNullOrBlank()) {
                it.emailInput.showKeyboard()
            }

            binding?.primaryButton?.apply {
                visibility = View.VISIBLE
                text = state.buttonText
                setClickListener {
                    analyticsDelegate().trackClick(Control.ContinueButton)
                    // The input text is read when the button is clicked, not when the state is
                    // bound, so the action carries whatever the user has typed.
                    action(SumsubIdAction.EmailEntered(it.emailInput.text.toString()))
                }
                isEnabled = true
            }

            binding?.secondaryButton?.visibility = View.GONE
            binding?.toolbar?.setOptionButtonVisible(false)
        },
        onViewCreated = {
            it.emailInput.setText(state.email)
            it.emailLayout.error = state.error
            it.emailInput.setSelection(state.email?.length ?: 0)
        }
    )


    /**
     * The only exit from this state is closing. The primary button sends Close, and the toolbar
     * option button is shown, as it is in Documents.
     */
    private fun renderNoData(state: SumsubIdState.NoData) = stateSwitcher.showState(
        state = state,
        viewBinding = SnsSumsubidStateNodataBinding::inflate,
        bind = {
            it.root.setDestroyOnStop()

            it.title.setTextIfNeeded(state.title)

            it.subtitle.setTextIfNeeded(state.subtitle)

            binding?.primaryButton?.apply {
                // The primary button is shared by all states, so visibility, text, listener and
                // enabled flag are all set again here. Without this, values left by the previous
                // state would stay.
                visibility = View.VISIBLE
                text = state.buttonText
                setClickListener {
                    analyticsDelegate().trackClick(Control.ContinueButton)
                    action(SumsubIdAction.Close)
                }
                isEnabled = true
            }

            binding?.secondaryButton?.visibility = View.GONE
            binding?.toolbar?.setOptionButtonVisible(true)
        }
    )

    /**
     * Both link texts send any tapped link as OpenLink. A null link text is assigned as null,
     * because the safe call skips applyFormatting. Each of the three icons is tinted with its
     * themed element color, and falls back to the bundled resource color when getElementColor
     * returns null.
     */
    private fun renderAgreements(state: SumsubIdState.Agreements) = stateSwitcher.showState(
        state = state,
        viewBinding = SnsSumsubidStateAgreementsBinding::inflate,
        bind = {
            it.root.setDestroyOnStop()

            it.title.setTextIfNeeded(state.title)

            it.subtitle.setTextIfNeeded(state.subtitle)

            it.primaryLinkText.text = state.primaryLinkText?.applyFormatting(it.root.context)
            it.primaryLinkText.setLink { link -> action(SumsubIdAction.OpenLink(link)) }

            it.secondaryLinkText.text = state.secondaryLinkText?.applyFormatting(it.root.context)
            it.secondaryLinkText.setLink { link -> action(SumsubIdAction.OpenLink(link)) }

            it.agreementsCheckbox.isChecked = state.checked

            it.agreementsCheckbox.setOnCheckedChangeListener { _, _ ->
                action(SumsubIdAction.AgreementsChecked(it.agreementsCheckbox.isChecked))
            }

            it.instantText.text = state.instantText
            it.lockText.text = state.lockText
            it.successText.text = state.successText

            it.instantIcon.setImageDrawable(
                UiHelper.getIcon(
                    it.instantIcon.context,
                    SNSIconHandler.SNSCommonIcons.INSTANT_ACTION.getImageName()
                )
            )

            it.instantIcon.imageTintList = ColorStateList.valueOf(
                UiHelper.getElementColor(it.instantIcon, SNSColorElement.CONTENT_WARNING)
                    ?: ContextCompat.getColor(it.instantIcon.context, R.color.sns_contentWarning)
            )

            it.lockIcon.setImageDrawable(
                UiHelper.getIcon(
                    it.lockIcon.context,
                    SNSIconHandler.SNSCommonIcons.LOCK.getImageName()
                )
            )

            it.lockIcon.imageTintList = ColorStateList.valueOf(
                UiHelper.getElementColor(it.lockIcon, SNSColorElement.CONTENT_INFO)
                    ?: ContextCompat.getColor(it.lockIcon.context, R.color.sns_contentInfo)
            )

            it.successIcon.setImageDrawable(
                UiHelper.getIcon(
                    it.successIcon.context,
                    SNSIconHandler.SNSCommonIcons.SUCCESS_ROUNDED.getImageName()
                )
            )

            it.successIcon.imageTintList = ColorStateList.valueOf(
                UiHelper.getElementColor(it.successIcon, SNSColorElement.CONTENT_SUCCESS)
                    ?: ContextCompat.getColor(it.successIcon.context, R.color.sns_contentSuccess)
            )

            binding?.primaryButton?.apply {
                // Continue sends Proceed, while the skip button below sends Close. The checkbox
                // itself only reports its value and leaves the decision to whoever handles
                // AgreementsChecked.
                visibility = View.VISIBLE
                text = state.continueButtonText
                setClickListener {
                    analyticsDelegate().trackClick(Control.ContinueButton)
                    action(SumsubIdAction.Proceed)
                }
                // The button is set from state.checked here and again in onViewCreated.
                // Ticking the checkbox only dispatches AgreementsChecked; this code never enables
                // the button directly.
                isEnabled = state.checked
            }

            binding?.secondaryButton?.apply {
                // Skip is tracked as SkipButton but dispatches the same Close that NoData's
                // primary button sends.
                visibility = View.VISIBLE
                text = state.skipButtonText
                setClickListener {
                    analyticsDelegate().trackClick(Control.SkipButton)
                    action(SumsubIdAction.Close)
                }
            }

            binding?.toolbar?.setOptionButtonVisible(false)
        },
        onViewCreated = {
            binding?.primaryButton?.isEnabled = state.checked
        }
    )

    /**
     * Documents is a read-only list followed by a final confirmation. The toolbar option button
     * stays visible, as it does in NoData.
     */
    private fun renderDocuments(state: SumsubIdState.Documents) = stateSwitcher.showState(
        state = state,
        viewBinding = SnsSumsubidStateDocumentsBinding::inflate,
        bind = {
            it.root.setDestroyOnStop()

            it.documentsList.apply {
                layoutManager = LinearLayoutManager(it.root.context)
                // The adapter's callback does nothing, so tapping a row has no effect. When
                // documents is null, setItems is never called.
                adapter = DocumentsAdapter {
                    // No op
                }.apply {
                    state.documents?.let { documents -> setItems(documents) }
                }
                // The spacing between rows comes from sns_margin_small, converted to whole pixels
                // by getDimensionPixelSize.
                addItemDecoration(
                    SpaceItemDecoration(
                        it.root.context.resources.getDimensionPixelSize(R.dimen.sns_margin_small)
                    )
                )
                itemAnimator?.w(0L)
            }
            it.title.text = state.title

            binding?.primaryButton?.apply {
                // Continue here sends Complete, unlike Email (EmailEntered), Agreements (Proceed)
                // and NoData (Close).
                visibility = View.VISIBLE
                text = state.buttonText
                setClickListener {
                    analyticsDelegate().trackClick(Control.ContinueButton)
                    action(SumsubIdAction.Complete)
                }
            }

            binding?.secondaryButton?.visibility = View.GONE
            binding?.toolbar?.setOptionButtonVisible(true)
        }
    )

    /**
     * The annotation covers the javaScriptEnabled assignment below. The cookie is stored in the
     * CookieManager before loadUrl, so it is already there when the first request for state.url is
     * made.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun renderWebView(state: SumsubIdState.WebView) = stateSwitcher.showState(
        state = state,
        viewBinding = SnsSumsubidStateWebviewBinding::inflate,
        bind = {
            CookieManager.getInstance().setCookie(state.cookieUrl, state.cookie)

            it.webView.apply {
                webViewClient = WebViewClientHandler()
                // The chrome client is given this EventStore. Because multiple windows are
                // enabled, the WebView passes new-window requests from the page to that client's
                // onCreateWindow.
                webChromeClient = WebChromeClientHandler(this@EventStore)
                settings.setSupportMultipleWindows(true)
                settings.javaScriptEnabled = true
                // Loading starts inside bind, and the host primary button, secondary button and
                // toolbar option button are all hidden afterwards. This leaves the loaded page as
                // the only content this state shows.
                loadUrl(state.url)
            }

            binding?.primaryButton?.visibility = View.GONE
            binding?.secondaryButton?.visibility = View.GONE
            binding?.toolbar?.setOptionButtonVisible(false)
        }
    )
}
