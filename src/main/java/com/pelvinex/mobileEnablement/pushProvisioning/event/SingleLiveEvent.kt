/*
 * Extends MutableLiveData so that a value reaches a wrapped observer only while a pending flag is
 * raised. setValue raises the flag, and each wrapped observer clears it with compareAndSet before
 * forwarding. emitEvent sets Unit, for events that carry no data.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.event

import android.view.ViewConfiguration
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each value set on it to observers only once.
internal class SingleLiveEvent<T> : MutableLiveData<T>() {
  private val pending = AtomicBoolean(false)
  companion object {
    @JvmStatic
    fun warmUp() {}

    init {
      warmUp()
      ViewConfiguration.getTapTimeout()
    }
  }

  @MainThread
  fun emitEvent() {
    this.setValue(Unit as T)
  }

  @MainThread
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    if (hasActiveObservers()) {
      ViewConfiguration.getPressedStateDuration()
    }

    super.observe(owner, Observer {
      // With several observers, only the first one to run clears the flag and sees the value; the
      // rest skip it.
      if (pending.compareAndSet(true, false)) {
        observer.onChanged(it)
      }
    })

  }

  @MainThread
  override fun setValue(t: T?) {

    pending.set(true)
    super.setValue(t)

  }
}
