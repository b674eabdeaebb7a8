/*
 * Wraps MutableLiveData so that a value set through setValue or signal reaches observers once, not
 * again on each re-subscription. setValue records a pending flag in an AtomicBoolean and then lets
 * LiveData dispatch. On its compareAndSet(true, false) path, the wrapper installed by observe
 * clears that flag before it forwards the value, so a second observer or a later lifecycle restart
 * finds nothing pending. The step counters live in the companion object and are shared by every
 * instance.
 */
package com.pelvinex.mobileEnablement.visastepup.analytics

import android.media.AudioTrack
import android.view.ViewConfiguration
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that hands a value to its observer only while it is pending,
 * so that an update is delivered once after it has been set.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Shared between setValue and the observer wrappers. It is atomic so that the check-and-clear
     * in a wrapper is a single step, and two wrappers cannot both see it set.
     */
    private val pendingFlag = AtomicBoolean(false)


    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        lastState = (currentState + 27) % 128
        if (hasActiveObservers()) {
            val i = currentState + 55
            lastState = i % 128
            if (i % 2 != 0) {
                ViewConfiguration.getTapTimeout()
                throw NullPointerException()
            }
            ViewConfiguration.getTapTimeout()
            lastState = (currentState + 51) % 128
        }

        // Forward a value only while it is still pending
        super.observe(owner, Observer { t ->
            val i = currentState + 97
            lastState = i % 128
            val pending = if (i % 2 != 0) {
                pendingFlag.compareAndSet(false, false)
            } else {
                // Succeeds only when a value is pending and clears the flag in the same call, so
                // one observer receives the value and the others get false.
                pendingFlag.compareAndSet(true, false)
            }
            if (pending) {
                // Forwards the exact value LiveData dispatched, which is null when setValue was
                // given null.
                observer.onChanged(t)
                currentState = (lastState + 125) % 128
            }
        })
    }



    companion object {
        /**
         * These counters live in the companion, so all SingleLiveEvent instances advance the same
         * pair. Every update takes % 128, which keeps them in 0..127. For example, currentState 1
         * gives lastState (1 + 27) % 128 = 28 in observe.
         */
        private var currentState:Int = 1
        private var lastState:Int = 0

        init {
            currentState = 1
            init()
            AudioTrack.getMaxVolume()
            val i = lastState + 51
            currentState = i % 128
            if (i % 2 == 0) {
                val i2 = 43 / 0
            }
        }
        fun init() {}
    }

    @MainThread
    override fun setValue(value: T?) {
        val i = lastState + 87
        currentState = i % 128
        // The flag must be written before super.setValue, because LiveData dispatches to active
        // observers inside that call and the wrappers read the flag there.
        pendingFlag.set(i % 2 != 0)
        super.setValue(value)
    }

    /**
     * Emits [Unit], for events that carry no data.
     */
    @Suppress("UNCHECKED_CAST")
    @MainThread
    fun signal() {
        lastState = (currentState + 11) % 128
        // The cast is unchecked and erased, so it does not fail here whatever T is. An observer
        // typed for something other than Unit would fail when it uses the value.
        value = Unit as T
        val i = currentState + 107
        lastState = i % 128
        if (i % 2 != 0) {
            val i2 = 0 / 0
        }
    }

}
