/*
 * one Function0 for several lazy activity initialisers, chosen by arity. They report the activity
 * as fully drawn, create and register a back-navigation input, build a SavedStateViewModelFactory,
 * or build an OnBackPressedDispatcher. Any arity above 3 or below 0 builds the dispatcher.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.SavedStateViewModelFactory

class ActivityInitializer(
    @JvmField val activity: ComponentActivity,
    @JvmField val arity: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (arity) {
            0 -> {
                activity.reportFullyDrawn()
                Unit
            }
            1 -> ComponentActivity.d(activity)
            2 -> BackNavigationInput().also { activity.navigationEventDispatcher.a(it) }
            3 -> {
                SavedStateViewModelFactory(
                    activity.application,
                    activity,
                    activity.intent?.extras
                )
            }
            else -> {
                OnBackPressedDispatcher(ComponentActivityRunnable(activity, 1)).also {
                    // below API 33 no observer is added. On 33 and above, the dispatcher is
                    // returned at once, even when registration is only posted to the main thread.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // the observer must be registered on the main thread
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            Handler(Looper.getMainLooper()).post(IndexedRunnable(26, activity, it))
                        } else {
                            activity.lifecycle.addObserver(DispatcherLifecycleObserver(0, it, activity))
                        }
                    }
                }
            }
        }
    }
}
