package com.pelvinex.mobileEnablement.visastepup.events

import android.media.AudioTrack
import android.view.ViewConfiguration
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Unit

/**
 * MutableLiveData that hands each value set on it to its observer only once.
 */
internal class OnceLiveData<T> : MutableLiveData<T>() {
  private val pending = AtomicBoolean(false)

  @MainThread
  override fun observe(
    owner: LifecycleOwner,
    observer: Observer<in T>
  ) {
    if (hasActiveObservers()) {
      ViewConfiguration.getTapTimeout()
    }
    super.observe(owner, Observer<T> { t ->
      if (pending.compareAndSet(true, false)) {
        observer.onChanged(t)
      }
    })
  }

  @MainThread
  override fun setValue(t: T?) {
    pending.set(true)
    super.setValue(t)
  }

  @MainThread
  fun emit() {
    setValue(Unit as T)
  }

  /** [emit] under the name the code screen's view model calls. */
  @MainThread
  fun call() = emit()

  companion object {
    init {
      AudioTrack.getMaxVolume()
    }
  }
}
