package com.ixrevan.sns.core.presentation.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A screen's view model that holds only its state, starting from [initial] (the full BaseViewModel of the data-driven screens is not in the tree). */
abstract class StateViewModel<S>(initial: S) : ViewModel() {
    private val mutableState = MutableStateFlow(initial)

    val state: StateFlow<S> = mutableState.asStateFlow()

    protected fun setState(state: S) {
        mutableState.value = state
    }
}
