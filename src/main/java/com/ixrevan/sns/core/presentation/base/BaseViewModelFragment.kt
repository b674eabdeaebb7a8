/*
 * Base of the SDK's view-model screens. onCreateView inflates and keeps the binding, onViewCreated
 * sends a screen-open analytics event and starts collecting the view model's state, and
 * onDestroyView drops the binding. State is collected only while the view lifecycle is at least
 * STARTED, and each value goes to render with the saved state from when the view was created. The
 * service locator and app listener come from the host activity, which must implement SnsActivity
 * or the cast throws.
 */
package com.ixrevan.sns.core.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.analytics.eventBuilder
import com.ixrevan.sns.internal.core.common.AppListener
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import kotlinx.coroutines.launch

/**
 * A screen of the SDK: it inflates its binding, reports the screen's opening, and renders each
 * state of its view model while started. Its host activity is an [SnsActivity].
 */
abstract class BaseViewModelFragment<VB : ViewBinding, S, VM : StateViewModel<S>> : Fragment() {

    abstract val viewModel: VM

    abstract val screen: Screen

    /** The doc set type the screen's analytics events tell. */
    abstract val idDocSetType: String

    protected var binding: VB? = null
        private set

    /**
     * checkNotNull throws IllegalStateException when the host has no service locator yet.
     */
    val serviceLocator: ServiceLocator
        get() = checkNotNull((requireActivity() as SnsActivity).serviceLocator()) { "The SDK is not set up" }

    val appListener: AppListener
        get() = (requireActivity() as SnsActivity).appListener()

    abstract fun inflate(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun render(state: S, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventBuilder().screen(screen, idDocSetType).open().event().build().send()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A StateFlow hands a new collector its latest value, so each restart renders the
                // current state again.
                viewModel.state.collect { render(it, savedInstanceState) }
            }
        }
    }

    override fun onDestroyView() {
        // The binding stays null from here until the next onCreateView, so code that runs after
        // the view is gone must handle null.
        binding = null
        super.onDestroyView()
    }
}
