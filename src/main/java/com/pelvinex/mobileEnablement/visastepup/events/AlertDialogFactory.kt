/*
 * Builds the step-up error alerts and handles clicks on links shown in them. createDialog picks
 * the message and a single button from the use case, and it reports the press, with the error, to
 * an AlertDialogListener. LogListener logs each non-empty clicked link and compares it with two
 * link strings decoded at run time. When one matches, it sends a five-field analytics event, and
 * it then opens each matching extra through openExtraLink. The decode helper finds its two
 * per-character methods by reflection and keeps them in the shared ReflectionCache.methodCache, so
 * later decodes skip the lookup.
 */
package com.pelvinex.mobileEnablement.visastepup.events

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity.LegalWebViewActivity
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

internal class AlertDialogFactory {

  /**
   * The kinds of alert the step-up screens show for an error; ErrorMapper picks one from the error type and
   * whether the alert only dismisses.
   */
  enum class AlertDialogUseCase(private val extras: List<Extra> = emptyList()) {
    NETWORK_ERROR_WITH_OK,
    NETWORK_FAILURE_WITH_DISMISS,
    GENERIC_API_ERROR_WITH_OK,
    GENERIC_API_ERROR_WITH_DISMISS,
    OTP_VERIFICATION_FAILED,
    EMPTY_CONTACT_METHODS_ERROR,
    WEB_VIEW_SSL_ERROR;

    /** The links an alert's message may carry: the link's url (key) and the title its page opens with (value). */
    class Extra(private val key: String, private val value: String) {
      fun key(): String = key

      fun value(): String = value
    }

    fun getExtraList(): List<Extra> = extras
  }

  /** Told which button of an error alert was pressed, with the error it shows. */
  interface AlertDialogListener {
    fun onNegativeButtonClicked(error: VSUError)

    fun onPositiveButtonClicked(error: VSUError)
  }

  /**
   * Builds the alert for [useCase]: its message ([message] when given), OK for the kinds that only
   * inform, Dismiss for those that end the step-up; a press is reported to [listener] with [error].
   */
  fun createDialog(
    useCase: AlertDialogUseCase,
    activity: Activity,
    message: String?,
    listener: AlertDialogListener?,
    error: VSUError?
  ): AlertDialog {
    // An explicit message wins. Only when it is null is a resource chosen: both network kinds
    // share the no-network text, OTP failure gets its own text, and every other kind falls back to
    // the generic text.
    val text = message ?: activity.getString(when (useCase) {
      AlertDialogUseCase.NETWORK_ERROR_WITH_OK, AlertDialogUseCase.NETWORK_FAILURE_WITH_DISMISS -> R.string.vsu_no_network_error
      AlertDialogUseCase.OTP_VERIFICATION_FAILED -> R.string.vsu_otp_verification_failed
      else -> R.string.vsu_generic_error
    })
    // The alert is not cancelable, so back presses and outside taps do not close it, and the
    // single button added below is the only way out.
    val builder = AlertDialog.Builder(activity, R.style.vsuAppCompatAlertDialogStyle).setMessage(text).setCancelable(false)
    when (useCase) {
      // These three kinds get only a Dismiss button that reports onNegativeButtonClicked, and the
      // other four get only an OK button that reports onPositiveButtonClicked. For example,
      // NETWORK_FAILURE_WITH_DISMISS with a null message shows the no-network text with Dismiss.
      // When error is null, the button still closes the alert but the listener is not told.
      AlertDialogUseCase.NETWORK_FAILURE_WITH_DISMISS, AlertDialogUseCase.GENERIC_API_ERROR_WITH_DISMISS,
      AlertDialogUseCase.EMPTY_CONTACT_METHODS_ERROR ->
        builder.setNegativeButton(R.string.vsu_bt_dismiss) { _, _ -> error?.let { listener?.onNegativeButtonClicked(it) } }
      else -> builder.setPositiveButton(R.string.vsu_bt_ok) { _, _ -> error?.let { listener?.onPositiveButtonClicked(it) } }
    }
    // Returns the dialog without showing it, so the caller decides when to show it.
    return builder.create()
  }

  /** Opens [url] of a clicked link in the legal web view, titled [title]. */
  fun openExtraLink(activity: Activity, tag: String, title: String, url: String) {
    // The tag is passed on in the web view's intent along with the title and url.
    activity.startActivity(LegalWebViewActivity.createIntent(activity, title, url, tag))
  }

  /**
   * Handles clicks on links: logs them, reports two known links to analytics
   * and opens every extra whose key matches the clicked link.
   */
  internal class LogListener(
    private val extras: AlertDialogUseCase,
    private val owner: AlertDialogFactory,
    private val activity: Activity
  ) : LinkTextHelper.LinkClickListener {
    override fun onLinkClicked(
      url: String?,
      tag: String
    ) {
      // Null or empty urls are ignored entirely, so nothing is logged, reported or opened for
      // them.
      if (!TextUtils.isEmpty(url)) {
        Logger.log("$tag$url")

        // Each decoded string comes back in slot 0 of a one-element array that decode fills.
        val linkOut = arrayOfNulls<Any>(1)
        decode("", 36433 - View.resolveSizeAndState(0, 0, 0), linkOut)
        // The comparison ignores case. At most one of the two known links is reported per click,
        // because the second is checked only when the first does not match.
        if ((linkOut[0] as String).intern().equals(url, ignoreCase = true)) {
          val first = arrayOfNulls<Any>(1)
          decode("", 50969 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), first)
          val second = arrayOfNulls<Any>(1)
          decode("", TextUtils.lastIndexOf("", '0') + 39398, second)
          val third = arrayOfNulls<Any>(1)
          decode("", View.MeasureSpec.getSize(0) + 36187, third)
          // Each key passed to decode is computed at run time from platform calls added to or
          // subtracted from a fixed offset.
          val uptime = SystemClock.uptimeMillis()
          val fourth = arrayOfNulls<Any>(1)
          decode("", (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 19888, fourth)
          val complex = TypedValue.complexToFloat(0)
          val fifth = arrayOfNulls<Any>(1)
          decode("", 51853 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1), fifth)
          // The five decoded strings are passed in this order, and the second branch builds its
          // own five the same way.
          StepUpAnalytics.logEvent(
            (first[0] as String).intern(),
            (second[0] as String).intern(),
            (third[0] as String).intern(),
            (fourth[0] as String).intern(),
            (fifth[0] as String).intern())
        } else {
          val uptime = SystemClock.uptimeMillis()
          val otherLinkOut = arrayOfNulls<Any>(1)
          decode("", (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 408, otherLinkOut)
          if ((otherLinkOut[0] as String).intern().equals(url, ignoreCase = true)) {
            val first = arrayOfNulls<Any>(1)
            decode("", AndroidCharacter.getMirror('0').code + 50921, first)
            val maxVolume = AudioTrack.getMaxVolume()
            val second = arrayOfNulls<Any>(1)
            decode("", 39398 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), second)
            val third = arrayOfNulls<Any>(1)
            decode("", 19949 - (ViewConfiguration.getLongPressTimeout() shr 16), third)
            val fourth = arrayOfNulls<Any>(1)
            decode("", 19889 - (ViewConfiguration.getDoubleTapTimeout() shr 16), fourth)
            val fifth = arrayOfNulls<Any>(1)
            decode("", Color.red(0) + 51853, fifth)
            StepUpAnalytics.logEvent(
              (first[0] as String).intern(),
              (second[0] as String).intern(),
              (third[0] as String).intern(),
              (fourth[0] as String).intern(),
              (fifth[0] as String).intern())
          }
        }

        // Runs after any analytics call, for known and unknown links alike. Every extra whose key
        // equals the url, ignoring case, opens a page, so duplicate keys open more than one page.
        extras.getExtraList().forEach { m ->
          if (m.key().equals(url, ignoreCase = true)) {
            // url is non-empty here because of the check above, and the elvis only satisfies the
            // nullable type.
            owner.openExtraLink(activity, tag, m.value(), url ?: "")
          }
        }
      }
    }

    companion object {
      private const val KEY_MASK = -2444101503555622712L
      private const val XOR_MASK = -0x42dc62ed177663deL
      /**
       * These keys index ReflectionCache.methodCache for the per-character method and the step
       * method.
       */
      private const val CHAR_METHOD_KEY = 2032543816
      private const val STEP_METHOD_KEY = -204100477

      /**
       * Decodes [encoded] with [key] through methods looked up reflectively
       * and stores the result in out[0].
       */
      private fun decode(encoded: String, key: Int, out: Array<Any?>) {
        val chars = encoded.toCharArray()
        // One state object carries the key and the current index. It is passed to both reflective
        // methods, which read and change it.
        val state = DecodeState()
        state.key = key
        val length = chars.size
        val scrambled = LongArray(length)
        state.index = 0
        // The loop never changes state.index itself. It ends only because the step method invoked
        // below advances the index.
        while (state.index < chars.size) {
          val index = state.index
          val ch = chars[index]
          val cache = ReflectionCache.methodCache
          // The per-character method is invoked statically with the character code and the state
          // twice, and its Long result is what gets scrambled below.
          val value = try {
            // The method is looked up once and then cached, so only the first decode pays for the
            // class load and the getMethod call.
            var method = cache[CHAR_METHOD_KEY]
            if (method == null) {
              val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
              method = (ReflectionCache.loadClass(
                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 44,
                KeyEvent.normalizeMetaState(0).toChar(),
                ViewConfiguration.getScrollBarSize() shr 8) as Class<*>)
                .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
              cache[CHAR_METHOD_KEY] = method
            }
            (method as Method).invoke(null, ch.code, state, state) as Long
          } catch (t: Throwable) {
            // Unwraps the reflective wrapper so callers see the invoked method's own exception
            // rather than an InvocationTargetException.
            throw t.cause ?: t
          }
          // The two masks are only ever used xored together, acting as one constant applied to
          // every value.
          scrambled[index] = value xor (KEY_MASK xor XOR_MASK)
          try {
            var method = cache[STEP_METHOD_KEY]
            if (method == null) {
              val nanos = SystemClock.elapsedRealtimeNanos()
              method = (ReflectionCache.loadClass(
                View.getDefaultSize(0, 0) + 44,
                TextUtils.getOffsetAfter("", 0).toChar(),
                1 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)) as Class<*>)
                .getMethod("", Any::class.java, Any::class.java)
              // This shares STEP_METHOD_KEY with the second loop, so whichever loop runs first
              // fills the cache for both.
              cache[STEP_METHOD_KEY] = method
            }
            (method as Method).invoke(null, state, state)
          } catch (t: Throwable) {
            throw t.cause ?: t
          }
        }

        val decoded = CharArray(length)
        // The index is reset because the first pass left it at the end of the array.
        state.index = 0
        while (state.index < chars.size) {
          val index = state.index
          // Each scrambled Long becomes a character by keeping only its low 16 bits.
          decoded[index] = scrambled[index].toInt().toChar()
          try {
            val cache = ReflectionCache.methodCache
            var method = cache[STEP_METHOD_KEY]
            if (method == null) {
              method = (ReflectionCache.loadClass(
                44 - (Process.myTid() shr 22),
                Gravity.getAbsoluteGravity(0, 0).toChar(),
                ViewConfiguration.getWindowTouchSlop() shr 8) as Class<*>)
                .getMethod("", Any::class.java, Any::class.java)
              cache[STEP_METHOD_KEY] = method
            }
            (method as Method).invoke(null, state, state)
          } catch (t: Throwable) {
            throw t.cause ?: t
          }
        }
        // The result is a new String built from the decoded characters, and callers intern it
        // before use.
        out[0] = String(decoded)
      }
    }
  }
}
