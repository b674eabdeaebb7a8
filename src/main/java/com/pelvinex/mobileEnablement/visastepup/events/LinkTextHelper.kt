/*
 * Renders HTML into a TextView so that each anchor calls a LinkClickListener with its URL and
 * visible text, instead of opening the link directly. openSchemeIntent builds an intent whose
 * action comes from decryptString and whose data is the given scheme parsed as a URI, then starts
 * it. decryptString transforms characters one at a time through methods it resolves by reflection
 * and caches in ReflectionCache, then can rotate and reverse the result. seedKey feeds that
 * transform, and the init block sets it before any decode can run.
 */
package com.pelvinex.mobileEnablement.visastepup.events

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.SystemClock
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.CipherState2
import java.lang.reflect.Method

internal object LinkTextHelper {
  // Counters driving the string decoder and the opaque checks.
  private var stateA: Int = 1
  private var stateB: Int = 0
  private var stateC: Int = 0
  private var stateD: Int = 1
  private var seedKey: Int = 0

  init {
    initSeedKey()
    ViewConfiguration.getGlobalActionKeyTimeout()
    View.resolveSizeAndState(0, 0, 0)
    TextUtils.indexOf("", "", 0)
    ViewConfiguration.getMinimumFlingVelocity()
    TextUtils.indexOf("", "", 0)
    SystemClock.currentThreadTimeMillis()
    SystemClock.uptimeMillis()
    ViewConfiguration.getMinimumFlingVelocity()
    ViewConfiguration.getScrollFriction()
    val step = stateA.plus(19)
    stateB = step.rem(128)
    if (step % 2 != 0) {
      throw NullPointerException()
    }
  }

  /**
   * Decodes an obfuscated string: offsets every char, transforms it through reflectively
   * resolved helpers, then optionally rotates and reverses the result.
   */
  private fun decryptString(
    isKey: Boolean,
    inputLength: Int,
    length: Int,
    inputString: String?,
    indexOffset: Int,
    result: Array<Any?>
  ) {
    // These keys index ReflectionCache.methodCache. methodKeyA is used in both loops, so its
    // method is resolved once and then shared.
    val methodKeyA = 1790059886
    val methodKeyB = -1281295439
    stateD = stateC.plus(55).rem(128)
    val chars = inputString?.toCharArray()
    val paramsB = CipherState2()
    // inputString must hold at least length chars; if it is null and length is above zero, the
    // first read throws.
    var array = CharArray(length)
    paramsB.index = 0
    while (paramsB.index < length) {
      stateD = stateC.plus(17).rem(128)
      paramsB.current = chars!![paramsB.index].code
      // The offset is added to the char code before the reflective step, for example an offset of
      // 3 on code 97 gives 100.
      array[paramsB.index] = (indexOffset + paramsB.current).toChar()
      val k = seedKey
      // The first reflective method takes the shifted char code and seedKey as two ints and
      // returns the Char that replaces this slot.
      val argsA = kotlin.arrayOfNulls<Any>(2)
      argsA.apply {
        this[1] = k
        this[0] = array[paramsB.index].code
      }
      try {
        var invokeMethodA = ReflectionCache.methodCache[methodKeyB]
        if (invokeMethodA == null) {
          val pointLength = PointF.length(0.0f, 0.0f)
          val klass = ReflectionCache.resolveClass(
              TextUtils.indexOf("", "", 0, 0) + 44,
              KeyEvent.keyCodeFromString("").toChar(),
              if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
          ) as Class<*>
          invokeMethodA = klass.getMethod(
              "",
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType
          )
          ReflectionCache.methodCache[methodKeyB] = invokeMethodA
        }
        array[paramsB.index] = (invokeMethodA as Method).invoke(null, *argsA) as Char
      } catch (e: Throwable) {
        // Reflection wraps exceptions thrown by the invoked method, so the cause is rethrown to
        // show callers the original exception.
        throw e.cause ?: e
      }
      // The loop never increments paramsB.index itself, so the loop moves forward only if this
      // invoked method changes the shared paramsB.
      val argsB = kotlin.arrayOfNulls<Any>(2)
      argsB.apply {
        this[1] = paramsB
        this[0] = paramsB
      }
      try {
        var invokeMethodB = ReflectionCache.methodCache[methodKeyA]
        if (invokeMethodB == null) {
          val `class` = ReflectionCache.resolveClass(
              (ViewConfiguration.getTapTimeout() shr 16) + 44,
              (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
              TextUtils.indexOf("", '0', 0) + 1
          ) as Class<*>
          invokeMethodB = `class`.getMethod(
              "",
              Any::class.java,
              Any::class.java)
          ReflectionCache.methodCache[methodKeyA] = invokeMethodB
        }
        (invokeMethodB as Method).invoke(null, *argsB)
      } catch (e: Throwable) {
        throw e.cause ?: e
      }
    }
    // The result is rotated left by inputLength. With length 5 and shift 2, "abcde" becomes
    // "cdeab". A shift larger than length makes arraycopy throw.
    if (inputLength > 0) {
      stateC = stateD.plus(21).rem(128)
      paramsB.shift = inputLength
      val temp = CharArray(length)
      System.arraycopy(array, 0, temp, 0, length)
      System.arraycopy(temp, 0, array, length - paramsB.shift, paramsB.shift)
      System.arraycopy(temp, paramsB.shift, array, 0, length - paramsB.shift)
      stateC = stateD.plus(39).rem(128)
    }
    // Reversal fills temp from the end of array. As in the first loop, the index moves only
    // through the reflective call on paramsB.
    if (isKey) {
      stateD = stateC.plus(115).rem(128)
      val temp = CharArray(length)
      paramsB.index = 0
      while (paramsB.index < length) {
        temp[paramsB.index] = array[length - paramsB.index - 1]
        val argsC = kotlin.arrayOfNulls<Any>(2)
        argsC.apply {
          this[1] = paramsB
          this[0] = paramsB
        }
        try {
          var invokeMethodC = ReflectionCache.methodCache[methodKeyA]
          if (invokeMethodC == null) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val klass = ReflectionCache.resolveClass(
                44 - View.MeasureSpec.getSize(0),
                Color.blue(0).toChar(),
                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1
            ) as Class<*>
            invokeMethodC = klass.getMethod(
                "",
                Any::class.java,
                Any::class.java)
            ReflectionCache.methodCache[methodKeyA] = invokeMethodC
          }
          (invokeMethodC as Method).invoke(null, *argsC)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      array = temp
    }
    // The result goes back through the caller's one-element array, not as a return value.
    result[0] = String(array).toString()
  }

  @JvmStatic
  fun initSeedKey() {
    seedKey = -1920727263
  }

  /**
   * A null textView leaves the text unchanged. Otherwise links are always bound with explicit
   * coloring.
   */
  fun setLinkifiedHtml(
    textView: TextView?,
    content: String?,
    callback: LinkClickListener
  ) {
    textView?.let {
      stateA = stateB.plus(51).rem(128)
      linkifyText(it, content, callback, true)
    }
    val step = stateA.plus(47)
    stateB = step.rem(128)
    if (step % 2 != 0) {
      val i = 22 / 0
    }
  }

  fun linkifyText(
    textView: TextView,
    htmlText: String?,
    callback: LinkClickListener,
    bindActionToLink: Boolean
  ) {
    // Only the anchors that come out as URLSpan are converted below. Other HTML formatting stays
    // as parsed.
    val linksHtml = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
    val builder = SpannableStringBuilder(linksHtml)
    val urlSpans = builder.getSpans(0, linksHtml.length, URLSpan::class.java)
    for (urlSpan in urlSpans) {
      val start = builder.getSpanStart(urlSpan)
      val end = builder.getSpanEnd(urlSpan)
      val text = builder.subSequence(start, end).toString()
      var textColor = ContextCompat.getColor(textView.context, R.color.vsu_default_hyperlink_color)
      // The callback span covers the same range as the URLSpan, so a tap reports the URL and the
      // visible text instead of opening the link.
      val linkSpan = CallbackLinkSpan(callback, urlSpan, text, bindActionToLink, textColor)
      builder.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      // Without bindActionToLink, no foreground span is added and CallbackLinkSpan falls back to
      // the default ClickableSpan styling.
      if (bindActionToLink) {
        builder.setSpan(
            ForegroundColorSpan(textColor),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      // The URLSpan is removed so LinkMovementMethod finds only the callback span on the range and
      // does not also open the URL.
      builder.removeSpan(urlSpan)
      // This is set only when at least one link exists, so plain text keeps the TextView's current
      // movement method.
      textView.linksClickable = true
      textView.movementMethod = LinkMovementMethod.getInstance()
    }
    textView.text = builder
    val step = stateA.plus(99)
    stateB = step.rem(128)
    if (step % 2 != 0) {
      throw NullPointerException()
    }
  }

  /**
   * The arguments fix the decode's rotation, length and char offset, and reversal is off. If no
   * activity handles the resulting intent, startActivity throws ActivityNotFoundException.
   */
  fun openSchemeIntent(scheme: String, activity: Activity) {
    val param1 =
      10 - ExpandableListView.getPackedPositionGroup(0L)
    val param2 =
      (26 + ExpandableListView.getPackedPositionType(0L))
    val param3 =
      123 - TextUtils.indexOf("", "", 0)
    val tempArray1: Array<Any?> = kotlin.arrayOfNulls(1)
    decryptString(false, param1, param2, "", param3, tempArray1)
    val intentAction = tempArray1.get(0) as String
    val intent = Intent(intentAction.intern())
    intent.data = Uri.parse("" + scheme)
    activity.startActivity(intent)
    stateA = stateB.plus(105).rem(128)
  }

  /**
   * The listener gets the raw href and the link's visible text, which is read before the spans are
   * replaced.
   */
  interface LinkClickListener {
    fun onLinkClicked(url: String?, title: String)
  }

  class CallbackLinkSpan(
    private val listener: LinkClickListener,
    private val spanUrl: URLSpan,
    private val plainText: String,
    private val isColored: Boolean,
    private val textColor: Int
  ) : ClickableSpan() {
    override fun onClick(widget: View) {
      listener.onLinkClicked(spanUrl.url, plainText)
    }

    /**
     * When isColored is set, the resolved hyperlink color and an underline are applied. Otherwise
     * ClickableSpan's default link styling is used.
     */
    override fun updateDrawState(ds: TextPaint) {
      if (isColored) {
        ds.color = textColor
        ds.isUnderlineText = true
      } else {
        super.updateDrawState(ds)
      }
    }
  }
}
