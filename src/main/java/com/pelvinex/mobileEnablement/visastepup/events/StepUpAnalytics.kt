package com.pelvinex.mobileEnablement.visastepup.events

import android.content.Context
import com.pelvinex.mobileEnablement.mepAnalytics.IMepAnalytics
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsEvent
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway

/**
 * The step-up flow's analytics: an instance for the flow's component, opened when a step-up starts,
 * to which the screens push their events, shown screens and errors.
 */
internal object StepUpAnalytics {
  private var analytics: IMepAnalytics? = null

  val instance: StepUpAnalytics
    get() = this

  fun recordStepUpStarted(context: Context, componentId: String) {
    analytics = MepAnalyticsGateway.createInstance(componentId)
  }

  fun logEvent(name: String, category: String, label: String, vararg details: String) {
    push(name, category, label, details)
  }

  fun trackEvent(name: String, category: String, label: String, vararg details: String) = logEvent(name, category, label, *details)

  fun sendAnalyticEvents(name: String, category: String, label: String, vararg details: String) = logEvent(name, category, label, *details)

  fun sendAnalyticResult(name: String, screen: String) = logScreen(name, screen)

  fun logScreen(name: String, screen: String) {
    push(name, screen, null, emptyArray())
  }

  fun logError(name: String, screen: String, description: String, vararg details: String) {
    push(name, screen, description, details)
  }

  /** Index-style entry of the screens: args are this instance, then the arguments of [logError]. */
  fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
    logError(args[1] as String, args[2] as String, args[3] as String, *Array(args.size - 4) { args[it + 4] as String })
    return null
  }

  private fun push(name: String, category: String, label: String?, details: Array<out String>) {
    analytics?.pushEvent(MepAnalyticsEvent(name, category, label, details.withIndex().associate { "${it.index}" to it.value }))
  }
}
