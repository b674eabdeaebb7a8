package com.ixrevan.sns.internal.features.presentation.restrictions

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.StateViewModel
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.common.DeeplinkHandler
import com.ixrevan.sns.internal.core.domain.Navigator
import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DataRepository
import kotlinx.coroutines.launch

/**
 * Shows why the applicant is blocked. It starts from the restriction it was opened with (or loads
 * the current one); the button opens the restriction's link, or checks again. Once no restriction
 * is left, the applicant is reloaded and the screen is left.
 */
internal class RestrictionsViewModel(
    initialRestriction: Restriction?,
    private val repo: DataRepository,
    @Suppress("unused") private val commonRepo: CommonRepository,
    private val navigator: Navigator,
    private val restrictionsStateLoader: RestrictionsStateLoader,
    private val deeplinkHandler: DeeplinkHandler,
    private val analytics: RestrictionsAnalytics,
) : StateViewModel<RestrictionsViewModel.State>(State.Loading) {

    init {
        if (initialRestriction != null) show(initialRestriction) else recheck()
    }

    fun onActionClick(event: Event) {
        (state.value as? State.Content)?.let { analytics.trackAction(it.restriction.code, Control.PrimaryButton) }
        when (event) {
            is Event.OpenLink -> deeplinkHandler.handle(event.link)
            Event.Recheck -> recheck()
        }
    }

    private fun recheck() {
        viewModelScope.launch {
            when (val loaded = restrictionsStateLoader.loadState()) {
                RestrictionsStateLoader.RestrictionsState.Allowed -> {
                    repo.loadApplicant(forceReload = true)
                    navigator.back()
                }
                is RestrictionsStateLoader.RestrictionsState.Blocked -> show(loaded.restriction)
                // A shown restriction stays; with none shown yet the screen offers a retry.
                RestrictionsStateLoader.RestrictionsState.UpdateFailed -> if (state.value !is State.Content) setState(State.Failed)
            }
        }
    }

    private fun show(restriction: Restriction) {
        analytics.trackView(restriction.code)
        val button = restriction.actionText?.let { text ->
            Action(text, restriction.link?.let { Event.OpenLink(it) } ?: Event.Recheck)
        }
        setState(State.Content(restriction.title, restriction.text, restriction, button))
    }

    sealed interface State {
        data object Loading : State
        data object Failed : State
        data class Content(val title: CharSequence?, val subtitle: CharSequence?, val restriction: Restriction, val button: Action?) : State
    }

    /** The button: its text and what a click does. */
    data class Action(val text: CharSequence, val event: Event)

    sealed interface Event {
        data class OpenLink(val link: String) : Event
        data object Recheck : Event
    }
}
