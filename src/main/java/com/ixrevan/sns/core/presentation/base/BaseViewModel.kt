package com.ixrevan.sns.core.presentation.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A screen's view model: it holds the screen's state, starting from [initial]. */
abstract class BaseViewModel<S>(initial: S) : ViewModel() {
    private val mutableState = MutableStateFlow(initial)

    val state: StateFlow<S> = mutableState.asStateFlow()

    protected fun setState(state: S) {
        mutableState.value = state
    }
}
