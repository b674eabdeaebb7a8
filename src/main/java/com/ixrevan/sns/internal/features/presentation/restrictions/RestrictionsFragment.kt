/*
 * Shows a blocked-access screen from restriction states produced by a view model: a title,
 * subtitle, icon and an optional action button. The view model is built by a saved-state factory
 * that gets the fragment arguments, where newInstance stored the initial restriction. render
 * receives each state and updates the views. A button tap sends the bound action's event back to
 * the view model, and after a failed load that event is a recheck.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.base.BaseViewModelFragment
import com.ixrevan.sns.core.widget.setSnsStepState
import com.ixrevan.sns.databinding.FragmentRestrictionsBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.SdkConfiguration
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState
import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction

internal class RestrictionsFragment : BaseViewModelFragment<FragmentRestrictionsBinding, RestrictionsViewModel.State, RestrictionsViewModel>() {

    /**
     * The view model is built lazily on first access, so serviceLocator, appListener and
     * idDocSetType must be ready by then; arguments still hold the restriction put there by
     * newInstance.
     */
    override val viewModel by viewModels<RestrictionsViewModel> {
        RestrictionsViewModelFactory(
            owner = this,
            serviceLocator = serviceLocator,
            args = arguments,
            appListener = appListener,
            idDocSetType = idDocSetType,
        )
    }

    override val screen: Screen = Screen.RestrictionsScreen
    /**
     * This is a fixed value, not read from the arguments; it reaches the analytics through the
     * factory.
     */
    override val idDocSetType: String = "Status"

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentRestrictionsBinding {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentRestrictionsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the rejected look before any state arrives; a Content state later sets its own
        // drawable on the same view.
        binding?.image?.setSnsStepState(SNSStepState.REJECTED)
    }

    override fun render(state: RestrictionsViewModel.State, savedInstanceState: Bundle?) {
        // Content and Failed states update the views. Loading leaves the previous text, icon and
        // button as they were.
        binding?.also { binding ->
            if (state is RestrictionsViewModel.State.Content) {
                with(binding) {
                    title.text = state.title
                    subtitle.text = state.subtitle

                    // The drawable comes from the configured icon handler, looked up by the
                    // restriction's image name.
                    val icon = SdkConfiguration.getIconHandler().onResolveIcon(
                        requireContext(),
                        state.restriction.imageName,
                    )

                    image.setImageDrawable(icon)

                    button.bindButton(state.button)
                }
            } else if (state is RestrictionsViewModel.State.Failed) {
                // Only the title changes on failure, so the subtitle and image keep whatever the
                // last Content state showed.
                binding.title.setText(R.string.sns_restrictions_load_failed)
                // The retry action is built here rather than taken from the state, so a failed
                // load always shows a Recheck button.
                binding.button.bindButton(RestrictionsViewModel.Action(getString(R.string.sns_restrictions_retry), RestrictionsViewModel.Event.Recheck))
            }
        }
    }

    private fun Button.bindButton(button: RestrictionsViewModel.Action?) {
        // A null action hides the button, while its old text and listener stay on the view.
        visibility = if (button != null) View.VISIBLE else View.GONE
        button?.also { action ->
            text = action.text
            // Each bind replaces the previous listener, so a tap sends only the latest action's
            // event.
            setOnClickListener { viewModel.onActionClick(action.event) }
        }
    }

    companion object {
        fun newInstance(
            restriction: Restriction,
        ): Fragment {
            return RestrictionsFragment().apply {
                arguments = Bundle().apply {
                    // The factory reads this same key back with getParcelableCompat.
                    putParcelable("arg_initial_state", restriction)
                }
            }
        }
    }
}
