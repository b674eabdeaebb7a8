package com.pelvinex.mobileEnablement.visastepup.analytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.decoding.DecodeState2
import java.lang.reflect.Method

object LinkTextHelper {
  private var charKey = 0

  init {
    initKey()
  }

  @JvmStatic
  fun initKey() {
    charKey = -1920727263
  }

  /**
   * Parses the provided HTML and applies clickable underlined spans to all URLSpans.
   * The [linkClickListener] receives the link's URL and the displayed label (`linkText`)
   * when a user taps on a link.
   *
   * @param textView The TextView to render the spannable text into.
   * @param html The HTML string containing `<a href="...">` tags.
   * @param linkClickListener Callback invoked when a link is clicked.
   */
  fun setLinkedText(
    textView: TextView?,
    html: String?,
    linkClickListener: LinkClickListener
  ) {
    if (textView == null) {
      return
    }

    applyLinkSpans(textView, html, linkClickListener, /* underlined = */ true)
  }

  fun applyLinkSpans(
    textView: TextView,
    html: String?,
    listener: LinkClickListener,
    underlined: Boolean
  ) {
    val raw = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    val spannable: Spannable = SpannableStringBuilder(raw)

    val urlSpans = spannable.getSpans(0, raw.length, URLSpan::class.java)
    for (span in urlSpans) {
      val span1 = spannable.getSpanStart(span)
      val span2 = spannable.getSpanEnd(span)
      val linkText = spannable.subSequence(span1, span2).toString()
      val linkColor = ContextCompat.getColor(textView.context, R.color.vsu_default_hyperlink_color)

      val clickSpan = LinkClickSpan(listener, span, linkText, underlined, linkColor)
      spannable.setSpan(clickSpan, span1, span2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      if (underlined) {
        spannable.setSpan(
          ForegroundColorSpan(linkColor),
          span1,
          span2,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }
      spannable.removeSpan(span)

      textView.setLinksClickable(true)
      textView.setMovementMethod(LinkMovementMethod.getInstance())
    }
    textView.text = spannable
  }

  fun openUrl(name: String, activity: Activity) {
    val intern = decodeText(false, 10, 26, "", 123).intern()
    val intent = Intent(intern)

    intent.data = Uri.parse("" + name)
    activity.startActivity(intent)
  }

  /**
   * Callback invoked when a link inside the text is clicked.
   */
  interface LinkClickListener {
    fun onLinkClicked(url: String?, linkText: String)
  }

  /**
   * ClickableSpan subclass to decorate the link and handle click events.
   */
  class LinkClickSpan(
    private val listener: LinkClickListener,
    private val span: URLSpan,
    private val linkText: String,
    private val underlined: Boolean,
    private val linkColor: Int
  ) : ClickableSpan() {
    override fun onClick(widget: View) {
      listener.onLinkClicked(span.getURL(), linkText)
    }

    override fun updateDrawState(ds: TextPaint) {
      if (underlined) {
        ds.setColor(linkColor)
        ds.isUnderlineText = true
      } else {
        super.updateDrawState(ds)
      }
    }
  }

  /**
   * Decodes an obfuscated string: shifts each char by [offset], maps it through a
   * reflectively resolved helper, then optionally rotates and reverses the result.
   */
  private fun decodeText(
    reverse: Boolean,
    rotation: Int,
    length: Int,
    str: String?,
    offset: Int
  ): String {
    val charArray = str?.toCharArray()
    val state = DecodeState2()
    var cArr = CharArray(length)

    state.index = 0
    while (state.index < length) {
      val index = state.index
      state.current = charArray!![index]
      cArr[index] = (offset + state.current.code).toChar()
      cArr[index] = invokeCached(
        -1281295439,
        arrayOf<Class<*>>(Int::class.java, Int::class.java),
        cArr[index].code,
        charKey
      ) as Char
      invokeCached(1790059886, arrayOf<Class<*>>(Any::class.java, Any::class.java), state, state)
    }

    if (rotation > 0) {
      state.rotation = rotation
      val copy = CharArray(length)
      System.arraycopy(cArr, 0, copy, 0, length)
      System.arraycopy(copy, 0, cArr, length - state.rotation, state.rotation)
      System.arraycopy(copy, state.rotation, cArr, 0, length - state.rotation)
    }

    if (reverse) {
      val reversed = CharArray(length)
      state.index = 0
      while (state.index < length) {
        reversed[state.index] = cArr[length - state.index - 1]
        invokeCached(1790059886, arrayOf<Class<*>>(Any::class.java, Any::class.java), state, state)
      }
      cArr = reversed
    }

    return String(cArr)
  }

  /**
   * Resolves (and caches under [key]) a static helper method and invokes it,
   * rethrowing the underlying cause of any failure.
   */
  private fun invokeCached(key: Int, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
    try {
      val cache = ReflectionCache.methodCache
      var method = cache[key]
      if (method == null) {
        method = (ReflectionCache.loadClass(44, 0.toChar(), 0) as Class<*>)
          .getMethod("", *parameterTypes)
        cache[key] = method
      }
      return (method as Method).invoke(null, *args)
    } catch (t: Throwable) {
      throw t.cause ?: t
    }
  }
}
